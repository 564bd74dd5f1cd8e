/*
 * Adds one invisible row to the delegate-adapter list. It uses a linear layout helper, reports a
 * single item, and builds a holder whose root wraps a full-width child of zero height, so binding
 * has nothing to set.
 */
package com.gallavan.app.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class GWDBlankAdapter extends GWDDelegateAdapter.Adapter {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout rootView = new LinearLayout(parent.getContext());
        View v = new View(parent.getContext());
        // The child's height of 0 is what keeps the row empty. Only the wrapping layout's own size
        // decides how much space the row takes.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        rootView.addView(v);
        return new RecyclerView.ViewHolder(rootView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // This is fixed at one, so each instance of this adapter yields exactly one blank row.
        return 1;
    }
}
