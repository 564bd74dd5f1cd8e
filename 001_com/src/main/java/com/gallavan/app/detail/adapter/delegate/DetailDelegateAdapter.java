package com.gallavan.app.detail.adapter.delegate;

import com.gallavan.app.detail.adapter.base.BaseAdapter;

/**
 * Common base type for the detail delegate adapters. It adds nothing to BaseAdapter.
 */
public abstract class DetailDelegateAdapter extends BaseAdapter {
}
