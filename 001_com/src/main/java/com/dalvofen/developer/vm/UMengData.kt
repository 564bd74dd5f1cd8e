/*
 * Three copyable identifiers for the developer screen; any may be null.
 */
package com.dalvofen.developer.vm

data class UMengData(
    val tjValue: String?,
    val pushValue: String?,
    val oaidValue: String?
)
