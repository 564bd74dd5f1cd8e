/*
 * Groups required promotion click callbacks; two handlers receive the tapped PromoInfo or
 * PromoPlan.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan

data class UrlProductPromoActions(
    val onClickWorthLabel: () -> Unit,
    val onClickItemPromo: (PromoInfo) -> Unit,
    val onClickFavorableLabel: (PromoPlan) -> Unit,
)
