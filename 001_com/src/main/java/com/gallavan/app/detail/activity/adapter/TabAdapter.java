/*
 * Abstract delegate adapter whose subclasses must supply their own filter item.
 */
package com.gallavan.app.detail.activity.adapter;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public abstract class TabAdapter extends GWDDelegateAdapter.Adapter {
    public abstract FilterItem getFilterItem();
}
