/*
 * Lists related ranking entries as cells of one grid card, one cell per RelateRank, with a card
 * background and qb_px_12 margins on top, left and right. setRanks stores the list, sets the
 * column count to the number of ranks and refreshes, so all ranks share a single row. Each cell
 * shows a site label, the rank name and, when known, the position. A tap hands that RelateRank to
 * the Callback.
 */
package com.gallavan.app.detail.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@Deprecated
public class DetailRankAdapter extends GWDDelegateAdapter.Adapter {

    private List<RelateRank> mRanks;

    private Callback callback;

    private WGGridLayoutHelper gridLayoutHelper;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is built once and reused, so span count changes made in setRanks survive
        // later calls here.
        if (gridLayoutHelper == null) {
            gridLayoutHelper = new WGGridLayoutHelper(1);
            gridLayoutHelper.setBGBackgroundRes(R.drawable.default_card_background_new12);
            gridLayoutHelper.setMarginTop(LayoutUtils.dpToPx(R.dimen.qb_px_12));
            gridLayoutHelper.setMarginLeft(LayoutUtils.dpToPx(R.dimen.qb_px_12));
            gridLayoutHelper.setMarginRight(LayoutUtils.dpToPx(R.dimen.qb_px_12));
        }
        return gridLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailRankAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.detail.R.layout.detail_item_rank_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailRankAdapter.ItemViewHolder) {
            ((DetailRankAdapter.ItemViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return mRanks == null ? 0 : mRanks.size();
    }

    public void setRanks(List<RelateRank> ranks) {
        this.mRanks = ranks;
        // gridLayoutHelper only exists after onCreateLayoutHelper has run, so setRanks with two or
        // more ranks needs that order. Example: 3 ranks give span count 3. With 0 or 1 rank the
        // count is left unchanged, and it starts at 1.
        if (ranks != null && !ranks.isEmpty() && ranks.size() > 1) {
            gridLayoutHelper.setSpanCount(ranks.size());
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View root;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(com.gallavan.app.detail.R.id.root);
            tvTitle = itemView.findViewById(com.gallavan.app.detail.R.id.tv_title);
        }

        public void bindView(int position) {
            final RelateRank rank = mRanks.get(position);

            String rankName = "";

            // siteId is compared as text: a site id of 3 picks the first fixed site label, and any
            // other value picks the second.
            if ("3".equals(String.valueOf(rank.getSiteId()))) {
                rankName += "京东";
            } else {
                rankName += "天猫";
            }
            rankName += rank.getName() + " ";

            // Example: name "Phones" with ranking 2 yields the site label + "Phones 第2名". A null
            // or non-positive ranking leaves only the label, the name and a trailing space.
            if (rank.getRanking() != null && rank.getRanking() > 0) {
                rankName += "第" + rank.getRanking() + "名";
            }
            tvTitle.setText(rankName);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemRank(rank);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onClickItemRank(RelateRank rank);
    }
}
