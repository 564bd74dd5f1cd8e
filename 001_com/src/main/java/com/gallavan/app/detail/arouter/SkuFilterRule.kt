/*
 * Joins a list of titles, accepting every entry and writing null as an empty string.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.core.util.List2String

class SkuFilterRule: List2String<String> {

    constructor(titles: ArrayList<String>) : super(titles)

    override fun canAdd(t: String?): Boolean = true

    override fun addText(t: String?) = t ?: ""

}
