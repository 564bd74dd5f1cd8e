/*
 * Singleton factory that builds a new RelateProductProvider with its no-argument constructor each
 * time it is invoked.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.core.provider.RelateProductProvider
import kotlin.jvm.functions.Function0

object RelateProductProviderFactory : Function0<RelateProductProvider> {
    override fun invoke(): RelateProductProvider {
        return RelateProductProvider()
    }
}
