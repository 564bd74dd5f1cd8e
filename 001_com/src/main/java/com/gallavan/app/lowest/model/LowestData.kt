/*
 * Pairs a product with optional keys and preference filter items; each flag is false whenever its
 * item is null.
 */
package com.gallavan.app.lowest.model

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem

data class LowestData @JvmOverloads constructor(var product: QWProduct?, var keys: FilterItem?, var preference: FilterItem? = null) {

    val isKey: Boolean
        get() = keys?.hasChilds() ?: false

    val isPreference: Boolean
        get() = preference?.hasChilds() ?: false

}
