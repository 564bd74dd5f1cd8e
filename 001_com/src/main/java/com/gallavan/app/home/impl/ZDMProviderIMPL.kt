package com.gallavan.app.home.impl

import com.gallavan.app.home.net.ZDMProvider
import com.gallavan.core.exception.DataException
import com.gallavan.core.router.zdm.IZDMProvider
import io.reactivex.disposables.Disposable

class ZDMProviderIMPL : IZDMProvider {

    private val zdmProvider by lazy { ZDMProvider() }

    override fun init() {
    }

    override fun requestDetailZDMProducts(page: Int, pageSize: Int, callBack: IZDMProvider.OnZDMProductsCallBack?): Disposable {
        return zdmProvider.requestProductList(1, pageSize, null, false, null, null, false, false
        ) {
            setOnSuccess { result ->
                if (result != null) {
                    // A missing or empty list is reported as a DataException, so callers handle
                    // "no products" through the error argument.
                    if (result.getZDMProductList() != null && result.getZDMProductList()!!.isNotEmpty()) {
                        callBack?.onZDMProductsGetDone(result.getZDMProductList()!!, null)
                    } else {
                        callBack?.onZDMProductsGetDone(null, DataException())
                    }
                }
            }
            setOnError {
                // Request errors go to the same callback unchanged, with no product list.
                callBack?.onZDMProductsGetDone(null, it)
            }
        }
    }

}
