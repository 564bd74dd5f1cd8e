/*
 * Singleton factory that builds a new RelatedRankProvider with its no-argument constructor each
 * time it is invoked.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.provider.RelatedRankProvider
import kotlin.jvm.functions.Function0

object RelatedRankProviderFactory : Function0<RelatedRankProvider>  {
    override fun invoke(): RelatedRankProvider {
        return RelatedRankProvider()
    }
}
