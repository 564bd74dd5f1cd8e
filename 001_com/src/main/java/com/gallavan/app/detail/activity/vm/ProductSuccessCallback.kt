/*
 * Forwards each received Product unchanged to the onSuccess function passed in at construction.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product

class ProductSuccessCallback(
    private val onSuccess: (Product) -> Unit
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        onSuccess.invoke(product)
    }
}
