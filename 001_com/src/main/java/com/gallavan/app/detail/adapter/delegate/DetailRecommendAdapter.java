/*
 * Shows a single recommendation row in the detail list while recommendation data is set, and no
 * row while the data is null. setData stores the data and refreshes the adapter. The holder copies
 * the data into the embedded recommend view, shows or hides the divider from showFooter, and
 * installs a keyword callback. That callback routes each click to the listener given to the
 * constructor, then fires the inherited track listener. setFooterVisible and setData both call
 * notifyDataSetChanged, so each change triggers a rebind that reads the current fields.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemRecommendLayoutBinding;
import com.gallavan.app.detail.widget.DefaultRecommendView;
import com.gallavan.core.adapter.BindingViewHolder;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DetailRecommendAdapter extends DetailDelegateAdapter {

    private OnRecommendClickListener listener;
    /**
     * Controls the divider under the row. It defaults to shown and is read again on every bind,
     * which setFooterVisible forces.
     */
    private boolean showFooter = true;

    /**
     * Plain holder for what the row displays. index is set to 0 here and passed unchanged into the
     * view's own data type.
     */
    public static class RecommendData {
        public String title;
        public Double price;
        public boolean showPrice;
        public Map<Integer, Map<String, String>> specs;
        private int index = 0;
        private String url;

        public RecommendData(String title, Double price, Map<Integer, Map<String, String>> specs, boolean showPrice, String url) {
            this.title = title;
            this.price = price;
            this.showPrice = showPrice;
            this.index = 0;
            this.url = url;
            this.specs = specs;
        }
    }

    public interface OnRecommendClickListener {
        void onRecommendClick(String url,String title, List<String> filterKeys);
    }

    private RecommendData data;

    public DetailRecommendAdapter(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // At most one row, and none while data is null, so bindData is only reached with the data
        // last passed to setData.
        return data == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            ((RecommendViewHolder) holder).bindData(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendViewHolder(DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.detail_item_recommend_layout,
                parent,
                false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setFooterVisible(boolean visible) {
        this.showFooter = visible;
        notifyDataSetChanged();
    }

    public void setData(RecommendData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private class RecommendViewHolder extends BindingViewHolder<DetailItemRecommendLayoutBinding, RecommendData> {

        public RecommendViewHolder(@NonNull DetailItemRecommendLayoutBinding binding) {
            super(binding);

            // Runs the base adapter's item setup on the root view once for each created holder,
            // not on each bind.
            DetailRecommendAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(final RecommendData data) {
            super.bindData(data);
            binding.setRecommendInfo(data);

            // Copies the fields into the recommend view's own data type; the constructor takes
            // price before title.
            DefaultRecommendView.RecommendData recommendData = new DefaultRecommendView.RecommendData(data.price, data.title, data.specs, data.showPrice, data.index, data.url);

            binding.divider.setVisibility(showFooter ? View.VISIBLE : View.GONE);

            binding.recommendView.setData(recommendData);
            // Called after setData, so it works on the data just handed to the view.
            binding.recommendView.refreshPrice();
            binding.recommendView.setCallBack(new DefaultRecommendView.OnKeywordClickListener() {
                @Override
                public void onKeywordClick(String keyword,List<String> filterkeys) {
                    if (listener != null) {
                        // Routing depends on the keyword: a link keyword, a plain keyword and a
                        // null keyword each send different url and title values.
                        if (keyword != null){
                            Pattern urlPattern = Pattern.compile("^http[s]?://");
                            if (urlPattern.matcher(keyword).find()){
                                // Link keyword: forwards the row's url, with the keyword passed as
                                // the title.
                                listener.onRecommendClick(data.url,keyword,filterkeys);
                            }else {
                                // Plain keyword: url and title are both null, so only the filter
                                // keys reach the listener.
                                listener.onRecommendClick(null,null,filterkeys);
                            }
                        }else {
                            // No keyword: forwards the row's url with a null title.
                            listener.onRecommendClick(data.url,keyword,filterkeys);
                        }

                    }
                    // Tracking fires on every keyword click, even when no click listener is set.
                    if (trackListener != null) {
                        trackListener.onTrack();
                    }
                }
            });
            // Applies setRecommendInfo right away instead of waiting for the next frame.
            binding.executePendingBindings();
        }
    }
}
