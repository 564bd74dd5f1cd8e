package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.noRippleClickable

// Sort bar with its sub-sort choices, the site label and the list of
// same-similar products, each followed by a separator except the last.
@Composable
fun SamesContent(modifier: Modifier = Modifier, 
    state: SameSimilarsUIState = SameSimilarsUIState(),
    actions: SamesActions) {
    // A null list draws nothing at all, not even the sort bar. An empty list still draws the bar.
    val samesList = state.list ?: return

    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier
            .height(49.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.width(12.dp))

            val title = state.title ?: ""
            DangText(text = title,
                color = colorResource(id = R.color.detail_activity_adapter_header_text_color),
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_15),
                fontWeight = FontWeight.Bold)

            // fill = false lets this row take only the width it needs after the title, with the
            // choices pushed to the end and 28dp between them.
            Row(modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(28.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically) {
                val sortFilter = state.sortFilter
                if (sortFilter?.hasChilds() == true) {
                    sortFilter.subitems?.forEach { item ->
                        val isSortChecked = sortFilter.hasCheckedSub(item)

                        Box(modifier = Modifier
                            .noRippleClickable {
                                // 标记清空
                                state.sortFilter?.subitems?.forEach {
                                    // Clears the selection of every other sort item so only the
                                    // tapped one stays active. The tapped item keeps its selection
                                    // because the toggle below reads it.
                                    if (it != item) it.selectedItems.clear()
                                }

                                val morItems = item.subitems ?: emptyList()
                                // With two or more sub-items a tap toggles between the first two.
                                // If the first is currently selected the second is sent, otherwise
                                // the first. For example, with subitems [A, B]: selected A sends
                                // B, selected B or nothing sends A. Sub-items past the second are
                                // never sent.
                                if (morItems.size > 1) {
                                    val selectedItems = item.selectedItems
                                    if (selectedItems?.isNotEmpty() == true) {
                                        if (selectedItems.firstOrNull() == morItems[0]) {
                                            actions.onClickItemSort(item, morItems[1])
                                        } else actions.onClickItemSort(item, morItems[0])
                                    } else actions.onClickItemSort(item, morItems.firstOrNull())
                                } else {
                                    // With exactly one sub-item, that sub-item is sent. With none,
                                    // the item itself is sent as the chosen value.
                                    val items = item.subitems ?: emptyList()
                                    if (items.size == 1) {
                                        actions.onClickItemSort(item, items.firstOrNull())
                                    } else actions.onClickItemSort(item, item)
                                }
                            }, contentAlignment = Alignment.TopStart) {
                            // The icon is shown only under the same "more than one sub-item"
                            // condition the click handler uses, so the two must change together.
                            if (item.subitems?.size?:0 > 1) {
                                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                    Text(text = item.name ?: "",
                                        color = Color(if (isSortChecked) 0xFFFF463D else 0xFF888888),
                                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                                        fontWeight = if (isSortChecked) FontWeight.Bold else FontWeight.Normal)

                                    // The icon follows the same rule as the toggle. The first
                                    // sub-item selected shows the asc icon, any other selection
                                    // shows desc, and no selection shows the default icon.
                                    val resID = if (item.selectedItems?.isNotEmpty() == true) {
                                        if (item.selectedItems.firstOrNull() == item.subitems?.firstOrNull()) {
                                            R.mipmap.detail_sort_third_same_similar_asc_icon
                                        } else {
                                            R.mipmap.detail_sort_third_same_similar_desc_icon
                                        }
                                    } else {
                                        R.mipmap.detail_sort_third_same_similar_default_icon
                                    }

                                    Image(painterResource(id = resID),
                                        contentDescription = "")
                                }
                            } else {
                                Text(text = item.name ?: "",
                                    color = Color(if (isSortChecked) 0xFFFF463D else 0xFF888888),
                                    fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                                    fontWeight = if (isSortChecked) FontWeight.Bold else FontWeight.Normal)
                            }
                        }
                    }
                }

                // The site label shows only when the site filter has sub-items, and it has no
                // click handler.
                val shopFilters = state.siteFilter?.subitems ?: emptyList()
                if (shopFilters.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "商城", fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),)
                    }
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
        }

        Column (modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,) {
            samesList.forEachIndexed { index, product ->

                if (index > 0) Spacer(Modifier.height(16.dp))
                ItemSameContent(modifier = Modifier.fillMaxWidth(), product = product)
                Spacer(Modifier.height(16.dp))

                // 分隔线
                if (index < samesList.size - 1) {
                    // The separator appears only between products, so n products get n-1 lines.
                    // Every product except the first also gets 16dp above, and every product gets
                    // 16dp below.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(Color(0xFFDFDFDF))
                        .alpha(0.5f))
                }
            }
        }
    }
}
