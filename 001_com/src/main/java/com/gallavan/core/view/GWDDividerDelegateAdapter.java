/*
 * A section for the project's GWDDelegateAdapter that shows one divider row or none. The row is a
 * full-width LinearLayout holding one View. Color, margins and background drawable are fixed when
 * the holder is created, but the height is reapplied on every bind. So setHeight affects existing
 * rows and setBgDrawableRes does not. setShow switches between one and zero items, and both
 * setShow and setHeight notify so the container rebinds.
 */
package com.gallavan.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

/**
 * 分割线
 */
public class GWDDividerDelegateAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Height, color, margins and drawable are applied in onCreateViewHolder; binding reapplies
     * the height.
     */
    private int height;
    /**
     * Starts visible, so a new adapter shows its row until setShow(false).
     */
    private boolean show = true;
    private int bgColor;
    private int bgDrawableRes;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * Leaves height, color and margins at 0, so the row is zero-height and transparent until
     * setHeight gives it a size.
     */
    public GWDDividerDelegateAdapter() {
    }


    /**
     * 指定高度 / 颜色 / 边距
     */
    public GWDDividerDelegateAdapter(int height, int color, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.height = height;
        this.bgColor = color;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    /**
     * 是否显示
     */
    public void setShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    /**
     * 设置背景资源
     */
    public void setBgDrawableRes(int bgDrawableRes) {
        // Does not notify and is not reapplied on bind, so only holders created afterwards use it.
        this.bgDrawableRes = bgDrawableRes;
    }

    /**
     * 设置高度
     */
    public void setHeight(int height) {
        // This notifies, so an existing holder takes the new height when it is bound again.
        this.height = height;
        notifyDataSetChanged();
    }

    /**
     * 获取高度
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * 指定高度
     */
    public GWDDividerDelegateAdapter(int height) {
        this(height, 0, 0, 0, 0, 0);
    }

    /**
     * 指定高度 / 颜色
     */
    public GWDDividerDelegateAdapter(int height, int color) {
        this(height, color, 0, 0, 0, 0);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        View view = new View(parent.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.height);
        lp.leftMargin = this.marginLeft;
        lp.topMargin = this.marginTop;
        lp.rightMargin = this.marginRight;
        lp.bottomMargin = this.marginBottom;
        view.setLayoutParams(lp);
        view.setBackgroundColor(this.bgColor);
        // A positive resource id replaces the color background set just above; 0 keeps the color.
        if (this.bgDrawableRes > 0) {
            view.setBackgroundResource(this.bgDrawableRes);
        }


        linearLayout.addView(view);
        return new RecyclerView.ViewHolder(linearLayout) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item view is the LinearLayout built in onCreateViewHolder, and its first child is
        // the divider, so this cast and index rely on that structure. Changing the existing
        // params' height and requesting layout resizes the row without recreating it.
        View view = ((ViewGroup) holder.itemView).getChildAt(0);
        view.getLayoutParams().height = this.height;
        view.requestLayout();
    }

    @Override
    public int getItemCount() {
        // Returning 0 removes the row entirely rather than drawing an empty one.
        return this.show ? 1 : 0;
    }
}
