/*
 * A vlayout section holding one fixed, centered notice row. setVisible switches the item count
 * between 1 and 0. The TextView is built and styled in code instead of being inflated, and nothing
 * is bound per position, since its content never changes.
 */
package com.gallavan.app.search.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.search.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class StkHeaderAdapter extends GWDDelegateAdapter.Adapter {
    private boolean visible;

    /**
     * Rebinds the section so the row appears or disappears.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Full width, with its height from the qb_px_42 dimension of the core module.
        TextView textView = new TextView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_42));

        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        // A fixed notice that the entries below are expired past discounts, shown for purchase
        // reference only.
        textView.setText("以下是已过期历史折扣，仅供购买参考");
        // The size is given in pixels because the dimension resource is read as a pixel size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
        textView.setTextColor(Color.parseColor("#999A9D"));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(textView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
}
