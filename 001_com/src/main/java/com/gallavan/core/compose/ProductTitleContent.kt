/*
 * Holds a product title and an optional label, compared by value.
 */
package com.gallavan.core.compose

data class ProductTitleContent(val title: String, val label: String?)
