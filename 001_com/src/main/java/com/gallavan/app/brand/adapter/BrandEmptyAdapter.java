/*
 * Adds one empty-state row, inflated from brand_empty_layout, to a vlayout-based list; setVisible
 * shows or hides it. The row is static, so nothing is bound per position.
 */
package com.gallavan.app.brand.adapter;

import com.gallavan.app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class BrandEmptyAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * False by default, so the row is absent until setVisible(true) is called.
     */
    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
        // A full refresh is needed because the count switches between 0 and 1.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out one item, which matches a count of at most one.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_empty_layout, parent, false));
    }

    /**
     * Nothing to bind; the inflated layout is shown as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    private final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
