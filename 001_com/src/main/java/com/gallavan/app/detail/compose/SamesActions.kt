/*
 * Holds one callback that takes two FilterItem values when a sort item is clicked.
 */
package com.gallavan.app.detail.compose

import com.gallavan.core.model.FilterItem

data class SamesActions(val onClickItemSort: (FilterItem, FilterItem) -> Unit)
