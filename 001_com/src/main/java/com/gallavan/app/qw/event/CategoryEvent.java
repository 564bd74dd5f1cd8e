package com.gallavan.app.qw.event;

import com.gallavan.core.model.FilterItem;

/**
 * The category of a shop-around category page, posted on the default EventBus.
 */
public class CategoryEvent {

    private FilterItem item;

    public void setItem(FilterItem item) {
        this.item = item;
    }
}
