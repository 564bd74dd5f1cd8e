package com.gallavan.app.detail.adapter.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.adapter.DetailAdapterListener;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public abstract class BaseAdapter extends GWDDelegateAdapter.Adapter {

    protected DetailAdapterListener adapterListener;

    /**
     * Empty default, so subclasses that bind nothing need not override it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public void setAdapterListener(DetailAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * A tap on a row's view tells the page's listener; a view of the row with its own click
     * listener keeps its tap.
     */
    protected void initItemView(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    adapterListener.onAdapterClicked();
                }
            }
        });
    }
}
