/*
 * Supplies a single placeholder row, shown only while the visible flag is set, from a static
 * layout with nothing to bind. Its linear layout helper paints the section with the act_background
 * color from application resources.
 */
package com.gallavan.app.detail.adapter.delegate.empty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.base.BaseAdapter;
import com.gallavan.core.AppContext;

public class EmptyAdpter extends BaseAdapter {

    /**
     * False by default, so the row stays hidden until setVisible(true) is called.
     */
    private boolean visible;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_empty_layout, parent, false));
    }

    /**
     * Left empty because the layout is static and has no per-item data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(AppContext.getInstance().getContext().getResources().getColor(R.color.act_background));
        return layoutHelper;
    }

    private final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

            // The inflated view goes through the base class's initItemView when the holder is
            // created.
            initItemView(itemView);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // A full refresh is needed because the item count flips between 0 and 1.
        notifyDataSetChanged();
    }
}
