/*
 * Holds a nullable id and url; data-class equality compares both fields.
 */
package com.gallavan.app.detail.activity.vm

data class EmptyData(val id: String?,val url:String?)
