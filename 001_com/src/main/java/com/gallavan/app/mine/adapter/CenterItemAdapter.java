/*
 * Shows the sub-functions of one Function as a card-styled vertical list inside a vlayout delegate
 * adapter, one row of icon and title per entry. setDataSource supplies the parent Function and
 * refreshes all rows. A row click forwards that entry's Menu to the listener set through
 * setFunctionItemClick, which is read at click time, so it may be set before or after binding.
 */
package com.gallavan.app.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.mine.model.Function;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;
import com.wg.module_core.R;

public class CenterItemAdapter extends GWDDelegateAdapter.Adapter{

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The same qb_px_12 dimension gives both the top margin and the side margins, so changing
        // that one resource moves all three; no bottom margin is set.
        WGLinearLayoutHelper layoutHelper = new WGLinearLayoutHelper();
        int top = LayoutUtils.dpToPx(R.dimen.qb_px_12);
        int margin = LayoutUtils.dpToPx(R.dimen.qb_px_12);
        layoutHelper.setBGBackgroundRes(R.drawable.default_card_background_new);
        layoutHelper.setMarginTop(top);
        layoutHelper.setMarginLeft(margin);
        layoutHelper.setMarginRight(margin);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.R.layout.app_center_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null source or null subFunctions both mean an empty list, which also keeps bindView
        // from being reached with nothing to read.
        if (mDataSource == null) return 0;
        if (mDataSource.subFunctions == null) return 0;
        return mDataSource.subFunctions.size();
    }

    private Function mDataSource;
    public void setDataSource(Function dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    private IFunctionItemClick iFunctionItemClick;
    public void setFunctionItemClick(IFunctionItemClick iFunctionItemClick) {
        this.iFunctionItemClick = iFunctionItemClick;
    }

    /**
     * Non-static so bindView reads the adapter's current mDataSource and click listener.
     */
    private final class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(com.gallavan.app.R.id.image);
            tvTitle = itemView.findViewById(com.gallavan.app.R.id.title);
        }

        public void bindView(int position) {
            // Looks the entry up by adapter position on each bind, so a holder reused for another
            // row gets a fresh Function and a fresh click listener that captures it.
            Function function = mDataSource.subFunctions.get(position);
            ivIcon.setImageResource(function.icon);
            tvTitle.setText(function.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iFunctionItemClick != null) {
                        iFunctionItemClick.onClickItemFunction(function.menu);
                    }
                }
            });
        }
    }

}
