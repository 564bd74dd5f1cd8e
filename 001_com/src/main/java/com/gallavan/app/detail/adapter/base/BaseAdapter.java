package com.gallavan.app.detail.adapter.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public abstract class BaseAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Empty default, so subclasses that bind nothing need not override it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
