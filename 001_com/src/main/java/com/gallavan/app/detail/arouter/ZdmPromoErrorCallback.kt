/*
 * Reports any network failure as a null ZDMPromo and ignores the exception, so the callback sees
 * failure only as null.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.net.response.NetWorkError

class ZdmPromoErrorCallback: NetWorkError{

    var callback: ((ZDMPromo?) -> Unit)

    constructor(callback: ((ZDMPromo?) -> Unit)) {
        this.callback = callback
    }

    override fun onFailer(e: Exception?) {
        callback(null)
    }
}
