/*
 * Provides a single blank divider row for a vlayout-based list, laid out with a
 * LinearLayoutHelper. The row is a plain full-width View with a chosen height and background
 * colour. setShow adds or removes it and setHeight resizes it, each by notifying the adapter so
 * the row is rebound.
 */
package com.gallavan.app.detail.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class GWDDividerDelegateAdapter extends GWDDelegateAdapter.Adapter {

    private int height;
    private int color;
    private boolean show;

    public GWDDividerDelegateAdapter(int height, int color) {
        this.show = true;
        this.height = height;
        this.color = color;
    }

    /**
     * Defaults to a transparent background, so the row only adds space.
     */
    public GWDDividerDelegateAdapter(int height) {
        this(height, Color.TRANSPARENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        // Height and colour are applied here, when the view is created. onBindViewHolder reapplies
        // the height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.height));
        view.setBackgroundColor(this.color);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = this.height;
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // At most one item: 1 while shown, 0 when hidden.
        return this.show ? 1 : 0;
    }

    public void setShow(boolean show) {
        this.show = show;
        this.notifyDataSetChanged();
    }

    /**
     * The colour has no setter; notifyDataSetChanged rebinds the row, which applies the new height
     * to a view already created.
     */
    public void setHeight(int height) {
        this.height = height;
        this.notifyDataSetChanged();
    }
}
