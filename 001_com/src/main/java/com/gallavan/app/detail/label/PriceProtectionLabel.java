package com.gallavan.app.detail.label;

import com.gallavan.app.enty.Label;

/**
 * The label of a price-protected product: shown as the price-protection icon in front of a
 * product's other labels, where a tap opens the price-protection help.
 */
public class PriceProtectionLabel extends Label {

    public PriceProtectionLabel(String text) {
        super(text);
    }
}
