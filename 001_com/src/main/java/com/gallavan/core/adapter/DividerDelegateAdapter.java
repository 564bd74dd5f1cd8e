/*
 * Puts one full-width coloured divider row into a vlayout DelegateAdapter list. The row is built
 * in code when the view holder is created, and the fields fix the divider's height, colour and
 * margins there. The row count is one while the divider is visible and zero otherwise.
 */
package com.gallavan.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * 分割线
 */
public class DividerDelegateAdapter extends DelegateAdapter.Adapter {
    /**
     * Set true by the constructor; read by getItemCount to decide if the row exists at all.
     */
    private boolean visible;//是否展示分割线
    private int dividerHeight;//分割线高度
    private int dividerColor;//分割线颜色
    /**
     * Margins in pixels around the divider inside its wrapper row; they start at zero.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * A divider of the given height and colour, shown, without margins.
     */
    public DividerDelegateAdapter(int dividerHeight, int dividerColor) {
        this.visible = true;
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;
    }

    @Override
    public int getItemCount() {
        // Returning 0 rather than hiding a view drops the row entirely, so a hidden divider takes
        // no space.
        return visible ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain single-column linear layout is enough for one row.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The wrapper is a LinearLayout so the divider can carry LinearLayout.LayoutParams, whose
        // margins that parent applies.
        LinearLayout parentView = new LinearLayout(parent.getContext());
        parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View dividerView = new View(parent.getContext());
        // The height is in pixels, e.g. 2 gives a two-pixel line stretched to the row's width.
        ViewGroup.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        ((LinearLayout.LayoutParams) dividerParams).leftMargin = marginLeft;
        ((LinearLayout.LayoutParams) dividerParams).topMargin = marginTop;
        ((LinearLayout.LayoutParams) dividerParams).rightMargin = marginRight;
        ((LinearLayout.LayoutParams) dividerParams).bottomMargin = marginBottom;
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackgroundColor(dividerColor);
        parentView.addView(dividerView);

        // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(parentView) {
        };
    }

    /**
     * Nothing to bind: height, colour and margins are fixed when the holder is created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
