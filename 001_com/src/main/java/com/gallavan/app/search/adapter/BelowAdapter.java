/*
 * Shows one footer row in a vlayout delegate list that holds the names of the first one or two
 * FilterItem entries of belows, as a left and a right label, and passes a tap on either label to
 * CallBack. setBelows stores the list and refreshes the list. getItemCount exposes the row only
 * while the list holds at least one item. Entries after the second are not shown.
 */
package com.gallavan.app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.search.R;
import com.gallavan.app.search.databinding.SearchItemNoMoreDataLayoutBinding;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.List;

/**
 * 无更多数据
 */
public class BelowAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Receives the FilterItem whose label was tapped. Taps are dropped while no callback has been
     * set through setCallBack.
     */
    public interface CallBack {
        void onClickItemFooter(FilterItem filterItem);
    }

    private CallBack callBack;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item_no_more_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private SearchItemNoMoreDataLayoutBinding viewBinding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = SearchItemNoMoreDataLayoutBinding.bind(itemView);
        }

        public void bindView() {
            // Reading index 0 needs no check: getItemCount creates this row only for a non-empty
            // list.
            viewBinding.left.setText(belows.get(0).name);
            if (belows.size() > 1) {
                viewBinding.right.setText(belows.get(1).name);
                viewBinding.right.setVisibility(View.VISIBLE);
            } else {
                // With a single item the right label is GONE, so its listener, which reads index
                // 1, gets no taps.
                viewBinding.right.setVisibility(View.GONE);
            }

            // The listeners read the belows field when the tap happens, not when the row is bound,
            // so they see the list last passed to setBelows.
            viewBinding.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack == null) return;
                    callBack.onClickItemFooter(belows.get(0));
                }
            });

            viewBinding.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack == null) return;
                    callBack.onClickItemFooter(belows.get(1));
                }
            });
        }
    }

    private List<FilterItem> belows;

    @Override
    public int getItemCount() {
        // A null list and an empty list both mean no row, so bindView is never called without
        // data.
        if (belows == null) return 0;
        if (belows.isEmpty()) return 0;
        return 1;
    }

    public void setBelows(List<FilterItem> belows) {
        this.belows = belows;
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
