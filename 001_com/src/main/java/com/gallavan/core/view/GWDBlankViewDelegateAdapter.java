/*
 * Supplies one blank row with a fixed pixel height and a solid colour to a GWDDelegateAdapter
 * list, placed by a SpaceLayoutHelper; the row is fully built in onCreateViewHolder, so there is
 * nothing to bind.
 */
package com.gallavan.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.SpaceLayoutHelper;

public class GWDBlankViewDelegateAdapter extends GWDDelegateAdapter.Adapter {

    private int backgroundColor, backgroundRes, height;
    public GWDBlankViewDelegateAdapter(int height, int backgroundColor) {
        this.height = height;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new SpaceLayoutHelper();
        return layoutHelper;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View lineView = new View(parent.getContext());
        // The row spans the parent's width, and height is used as-is in pixels, so callers must
        // convert any dp value first.
        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        lineView.setBackgroundColor(backgroundColor);
        if (backgroundRes > 0) {
            lineView.setBackgroundResource(backgroundRes);
        }
        return new RecyclerView.ViewHolder(lineView) {
        };
    }

    @Override
    public int getItemCount() {
        // Each adapter always yields exactly one row, so another spacer in the list needs another
        // adapter.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

}
