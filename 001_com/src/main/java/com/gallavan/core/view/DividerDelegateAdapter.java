/*
 * A vlayout DelegateAdapter section that renders a single divider row, or no row at all, inside a
 * linear layout helper. The row is a full-width LinearLayout that wraps one View. That View's
 * height, margins and background come from the fields as they are when the holder is created, and
 * binding changes nothing. setShow switches the item count between one and zero and notifies.
 * setHeight and setBgDrawableRes only affect holders created afterwards.
 */
package com.gallavan.core.view;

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
     * Height in pixels given to the divider view's layout params.
     */
    private int height;
    private boolean show = true;
    /**
     * Color int; the height-only constructor passes 0, which is transparent.
     */
    private int bgColor;
    private int bgDrawableRes;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;


    /**
     * 指定高度 / 颜色 / 边距
     */
    public DividerDelegateAdapter(int height, int color, int marginLeft, int marginTop, int marginRight, int marginBottom) {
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
        // Notifying makes the container re-query getItemCount, so the row is added or removed.
        this.show = show;
        notifyDataSetChanged();
    }

    /**
     * 设置高度
     */
    public void setHeight(int height) {
        // Does not notify, so a holder that already exists keeps its old height.
        this.height = height;
    }

    /**
     * 指定高度 / 颜色
     */
    public DividerDelegateAdapter(int height, int color) {
        this(height, color, 0, 0, 0, 0);
    }

    /**
     * 指定高度
     */
    public DividerDelegateAdapter(int height) {
        this(height, 0, 0, 0, 0, 0);
    }

    /**
     * 设置背景资源
     */
    public void setBgDrawableRes(int bgDrawableRes) {
        this.bgDrawableRes = bgDrawableRes;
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

    /**
     * Empty because every value is fixed when the holder is created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // At most one row; when hidden the section takes no space at all.
        return this.show ? 1 : 0;
    }
}
