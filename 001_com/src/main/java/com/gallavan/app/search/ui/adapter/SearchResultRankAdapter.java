/*
 * Shows related ranking cards as one section of a vlayout GWDDelegateAdapter. A single ranking
 * gets the one-card layout; two or more sit side by side in one grid row, one column per ranking.
 * Each card shows one of two artwork sets and a fixed title chosen by rank.isJD(), with the
 * ranking's name below, and reports taps through Callback. The grid helper made in
 * onCreateLayoutHelper is reconfigured inside getItemCount, so onCreateLayoutHelper must run
 * before the count is first asked for a non-empty list.
 */
package com.gallavan.app.search.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGGridLayoutHelper;
import com.wg.module_core.R;

import java.util.List;

public class SearchResultRankAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * View types that pick between the one-card layout and the side-by-side layout.
     */
    private final int ONE = 1301;
    private final int OTHER = 1302;
    /**
     * Null until setRanks; getItemCount treats null and empty alike as zero rows.
     */
    private List<RelateRank> mDataSources;
    private WGGridLayoutHelper wgGridLayoutHelper;
    private Callback callback;

    /**
     * All positions share one type: ONE when there is exactly one ranking, OTHER otherwise. The
     * list must be non-null, which holds whenever getItemCount has returned more than zero.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.mDataSources.size() == 1) {
            return ONE;
        } else {
            return OTHER;
        }
    }

    /**
     * The helper is made once and kept so getItemCount can change its spans and gaps later; the
     * bottom margin is reapplied on each call.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (wgGridLayoutHelper == null) {
            wgGridLayoutHelper = new WGGridLayoutHelper(1);
        }
        wgGridLayoutHelper.setMarginBottom(LayoutUtils.dpToPx(R.dimen.qb_px_13));
        return wgGridLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i){
            case ONE:
                return new OneRankViewHolder(LayoutInflater.from(viewGroup.getContext()).
                        inflate(com.gallavan.app.search.R.layout.search_result_rank_one_layout,viewGroup,false));
            case OTHER:
                return new OtherRankViewHolder(LayoutInflater.from(viewGroup.getContext()).
                        inflate(com.gallavan.app.search.R.layout.search_result_rank_other_layout,viewGroup,false));
        }
        // getItemViewType yields only ONE or OTHER.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof OneRankViewHolder) {
            ((OneRankViewHolder) viewHolder).bindView(i);
        } else if (viewHolder instanceof OtherRankViewHolder) {
            ((OtherRankViewHolder) viewHolder).bindView(i);
        }
    }

    public void setRanks(List<RelateRank> mDataSources) {
        this.mDataSources = mDataSources;
        notifyDataSetChanged();
    }

    /**
     * The count call also shapes the grid. Example: three rankings give three columns with the
     * qb_px_11 gap; one ranking gives one column with no gap. Both cases get qb_px_12 side
     * margins.
     */
    @Override
    public int getItemCount() {
        if (this.mDataSources == null) {
            return 0;
        }

        if (this.mDataSources.isEmpty()) {
            return 0;
        }

        if (this.mDataSources.size() == 1) {
            wgGridLayoutHelper.setSpanCount(1);
            wgGridLayoutHelper.setHGap(0);
        } else {
            wgGridLayoutHelper.setSpanCount(this.mDataSources.size());
            wgGridLayoutHelper.setHGap(LayoutUtils.dpToPx(R.dimen.qb_px_11));
        }

        wgGridLayoutHelper.setMarginLeft(LayoutUtils.dpToPx(R.dimen.qb_px_12));
        wgGridLayoutHelper.setMarginRight(LayoutUtils.dpToPx(R.dimen.qb_px_12));

        return this.mDataSources.size();
    }

    /**
     * Binds the views shared by both card layouts; the subclasses only turn a position into a
     * RelateRank.
     */
    protected abstract class RankAbsViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ivBg;
        private ImageView ivLabel;
        private TextView tvTitle;
        private TextView tvDesc;

        public RankAbsViewHolder(@NonNull View itemView) {
            super(itemView);

            ivBg = itemView.findViewById(com.gallavan.app.search.R.id.image_bg);
            ivLabel = itemView.findViewById(com.gallavan.app.search.R.id.iv_rank_label);
            tvTitle = itemView.findViewById(com.gallavan.app.search.R.id.tv_rank_title);
            tvDesc = itemView.findViewById(com.gallavan.app.search.R.id.tv_rank_desc);
        }

        /**
         * A null rank returns early, leaving the views and click listener from the previous
         * binding in place.
         */
        protected void bindView(final RelateRank rank) {
            if (rank == null) {
                return ;
            }

            // The branches differ only in artwork and title text; the description is the ranking's
            // name in both.
            if (rank.isJD()) {
                ivBg.setImageResource(com.gallavan.app.search.R.drawable.search_result_rank_jd_background);
                ivLabel.setImageResource(com.gallavan.app.search.R.drawable.search_result_rank_jd_label);
                tvTitle.setText("京东排行榜");
                tvDesc.setText(rank.getName());
            } else {
                ivBg.setImageResource(com.gallavan.app.search.R.drawable.search_result_rank_tmall_background);
                ivLabel.setImageResource(com.gallavan.app.search.R.drawable.search_result_rank_tmall_label);
                tvTitle.setText("天猫排行榜");
                tvDesc.setText(rank.getName());
            }

            // The listener captures this rank, so a tap reports the ranking bound here, not one
            // looked up by position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemRank(rank);
                    }
                }
            });
        }
    }

    /**
     * Binds like OtherRankViewHolder; only the inflated layout differs.
     */
    private class OneRankViewHolder extends RankAbsViewHolder {

        public OneRankViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindView(final int position) {
            final RelateRank rank = mDataSources.get(position);
            super.bindView(rank);
        }
    }

    private class OtherRankViewHolder extends RankAbsViewHolder {

        public OtherRankViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindView(int position) {
            final RelateRank rank = mDataSources.get(position);
            super.bindView(rank);
        }
    }

    public interface Callback {
        void onClickItemRank(RelateRank rank);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
