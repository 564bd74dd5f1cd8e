package com.gallavan.price.protection.model;

import com.gallavan.router.price.protection.IPriceProtectionSevice;

import org.greenrobot.eventbus.EventBus;

/**
 * The older add-a-purchase screen's model of the protected list: after a purchase is added,
 * refresh tells the list pages (code 1001 on EventBus) to drop what they show and load again.
 */
public class PriceProtectModel {

    public void refresh() {
        EventBus.getDefault().post(new IPriceProtectionSevice.PriceProtectionEvent(1001));
    }
}
