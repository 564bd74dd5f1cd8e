package com.gallavan.app.detail.adapter.delegate;

import com.gallavan.app.detail.adapter.base.BaseAdapter;

/**
 * Common base type for the detail delegate adapters. It adds nothing to BaseAdapter.
 */
public abstract class DetailDelegateAdapter extends BaseAdapter {

    /**
     * Told after a row's tap has been handed on, so the page can track it.
     */
    public interface TrackListener {
        void onTrack();
    }

    protected TrackListener trackListener;
}
