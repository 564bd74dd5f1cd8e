package com.gallavan.app.adapter;

import android.content.Context;

/**
 * The share targets of the older share sheet, in the order of ShareModel.ShareAction.
 */
public class ShareActionAdapter extends com.gallavan.core.adapter.ShareActionAdapter {

    public ShareActionAdapter(Context context) {
        super();
    }
}
