/*
 * Looks up the IProductDetailProvider through ARouter by path on each invocation; the cast throws
 * if navigation returns null or a different type.
 */
package com.gallavan.app.detail.activity.vm

import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.provider.IProductDetailProvider

private object ProductDetailServiceLazy : (() -> IProductDetailProvider) {
    override fun invoke(): IProductDetailProvider {
        return ARouter.getInstance().build("/detail/product/service")
            .navigation() as IProductDetailProvider
    }
}
