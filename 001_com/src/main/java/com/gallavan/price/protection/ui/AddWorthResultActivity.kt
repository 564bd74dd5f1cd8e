/*
 * Result screen reusing WorthOrderInfoBaseActivity, with the plus layout always allowed.
 */
package com.gallavan.price.protection.ui

class AddWorthResultActivity: WorthOrderInfoBaseActivity() {

    override fun canShowPlusLayout(): Boolean = true

}
