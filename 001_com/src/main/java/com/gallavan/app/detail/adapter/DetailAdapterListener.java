package com.gallavan.app.detail.adapter;

/**
 * Told by a detail section adapter of what happens in its rows: a tap on a row, or an action a row
 * asks of the page.
 */
public interface DetailAdapterListener {

    void onAdapterClicked();

    void onAdapterAction(int action);
}
