/*
 * Adds a single empty-state row to a vlayout list when the caller turns the flag on, and no rows
 * otherwise.
 */
package com.gallavan.app.user.collect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.user.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class AllEmptyAdapter extends GWDDelegateAdapter.Adapter {

    private boolean showEmpty;

    /**
     * Refreshes the whole adapter on every call, even when the flag has not changed.
     */
    public void setEmptyVisible(boolean showEmpty) {
        this.showEmpty = showEmpty;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row when shown and none when hidden.
        return showEmpty ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_follow_all_empty_layout, parent, false));
    }

    /**
     * Nothing is bound here; the inflated view receives no data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
