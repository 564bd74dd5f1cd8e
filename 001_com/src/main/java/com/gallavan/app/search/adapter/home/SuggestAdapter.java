/*
 * Lists search suggestions as a vertical block inside a vlayout delegate adapter, with one title
 * row per entry. setSuggest swaps the list and redraws it. Each bind reads its entry by position,
 * hides the divider on the last row and forwards taps to the CallBack.
 */
package com.gallavan.app.search.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.HistoryItem;
import com.gallavan.app.search.databinding.SearchItemSuggestBinding;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.List;

public class SuggestAdapter extends GWDDelegateAdapter.Adapter {

    private List<HistoryItem> historyItems;

    private CallBack callBack;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper stacks the rows one per line within the delegate layout.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position);
        }
    }

    public void setSuggest(List<HistoryItem> historyItems) {
        this.historyItems = historyItems;
        notifyDataSetChanged();
    }

    /**
     * 内容大小
     *
     * @return count
     */
    @Override
    public int getItemCount() {
        // Null until setSuggest is called, which gives zero rows.
        return historyItems == null ? 0 : historyItems.size();
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {

        private SearchItemSuggestBinding viewBinding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = SearchItemSuggestBinding.bind(itemView);
        }

        public void bindView(int position) {
            // Null entries get an empty row with no divider and no click action.
            HistoryItem item = historyItems.get(position);
            if (item == null) {
                viewBinding.title.setText(null);
                viewBinding.divider.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled and could otherwise
                // keep an earlier row's click action.
                viewBinding.getRoot().setOnClickListener(null);
                return;
            }
            viewBinding.title.setText(item.name);
            // The divider only separates rows. With three suggestions, positions 0 and 1 show it
            // and position 2 hides it.
            viewBinding.divider.setVisibility(position == historyItems.size() -1 ?  View.GONE : View.VISIBLE);

            viewBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack is read at tap time, so a listener set after binding is still
                    // reached, and a tap with none set does nothing.
                    if (callBack == null) {
                        return;
                    }
                    callBack.onClickItemSuggest(item);
                }
            });
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * 点击搜索提示
         *
         * @param item
         */
        void onClickItemSuggest(HistoryItem item);
    }
}
