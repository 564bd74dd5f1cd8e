package com.gallavan.app.qw.event;

import com.gallavan.core.model.FilterItem;

/**
 * A category selected on a shop-around page, shared through QWViewModel's selection.
 */
public class SelectionEvent {

    private FilterItem item;

    public FilterItem getItem() {
        return item;
    }
}
