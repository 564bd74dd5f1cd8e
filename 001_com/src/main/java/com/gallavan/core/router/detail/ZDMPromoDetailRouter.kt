/*
 * Navigates to the promo detail route through GoRouter, passing the caller's id as the "dp_id"
 * string extra.
 */
package com.gallavan.core.router.detail

import com.dalrarix.router.GoRouter

object ZDMPromoDetailRouter {

    private val path: String
        get() {
            return "/detail/ui/zdm/promo"
        }

    fun go(id: String) {
        GoRouter.getInstance().build(path)
            .withString("dp_id", id)
            .greenChannel()
            .go()
    }

}
