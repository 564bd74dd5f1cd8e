/*
 * Forwards a same-image lookup's JSON string, which may be null, to onSuccess, or forwards its
 * exception to onError when onError is set.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.app.detail.provider.SameImageProductProvider

class SameImageCallback: SameImageProductProvider.OnSameProductGet {

    private var onError: ((Exception) -> Unit)? = null
    private var onSuccess: ((String?) -> Unit)

    constructor(onError: ((Exception) -> Unit)?,
                onSuccess: (String?) -> Unit) {
        this.onError = onError
        this.onSuccess = onSuccess
    }

    override fun onSameProductDataJsonGetDone(json: String?, e: Exception?) {
        // The interface's default handling runs first, before either lambda.
        super.onSameProductDataJsonGetDone(json, e)
        if (e != null) {
            onError?.let { it(e) }
            return
        }
        onSuccess(json)
    }
}
