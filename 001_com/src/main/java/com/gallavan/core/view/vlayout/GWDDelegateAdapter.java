package com.gallavan.core.view.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * The app's delegate adapter: a list made of sections, each its own adapter with its own layout
 * helper.
 */
public class GWDDelegateAdapter extends DelegateAdapter {

    /** One section of the list. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {
    }

    public GWDDelegateAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }
}
