package com.gallavan.core.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections: each CategoryItem is a vlayout section (a header, a group of
 * sub-category cells, a spacing row, ...) shown in the order given.
 */
public class CategoryAdapter extends DelegateAdapter {

    /**
     * One section of the list, with its own layout helper, rows and views.
     */
    public abstract static class CategoryItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    }

    public CategoryAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }

    /**
     * Replaces the sections; a null list empties the list.
     */
    public void setItems(List<? extends CategoryItem> items) {
        setAdapters(items == null ? new ArrayList<DelegateAdapter.Adapter>() : new ArrayList<DelegateAdapter.Adapter>(items));
        notifyDataSetChanged();
    }
}
