/*
 * Shows related ranking entries as one grid row inside the delegate-adapter list and passes taps
 * to an optional listener. setItems stores the list and refreshes it. Each holder builds its title
 * from the entry's site id, name and ranking, and hooks its root to the listener. The grid helper
 * is created on first request, with a column count taken from the list size at that moment. Later
 * calls to setItems do not change that count.
 */
package com.gallavan.app.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.RelateRank;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.List;

public class ItemRankAdapter extends GWDDelegateAdapter.Adapter {
    private List<RelateRank> items;
    private GridLayoutHelper layoutHelper;

    public void setItems(List<RelateRank> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that is still null because setItems has not run counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankViewHolder) {
            ((RankViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (layoutHelper == null) {
            // The column count equals the number of entries: 3 entries give 3 columns in one row.
            // A null or empty list falls back to 1 column. The helper is cached, so this count
            // stays as first computed.
            layoutHelper = new GridLayoutHelper(items != null && !items.isEmpty() ? items.size(): 1);
        }
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_rank_layout_new, parent, false));
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RelateRank item);
    }

    private OnItemClickListener itemClickListener;

    private final class RankViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView titleView;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root);
            this.titleView = itemView.findViewById(R.id.tv_title);
        }

        public void bind(int position) {
            RelateRank rank = items.get(position);
            // The site id is compared as text, so an id equal to 3, as a number or a string, picks
            // the first site label. Any other value picks the second.
            boolean isJD = "3".equals(String.valueOf(rank.getSiteId()));
            String desc = "";
            // The rank suffix appears only for a positive ranking. A null or zero ranking leaves
            // desc empty, so the title ends with the space after the name.
            if (rank.getRanking() != null && rank.getRanking() > 0) {
                desc = "第" + rank.getRanking() + "名";
            }
            String title = String.format("%s%s %s", isJD ? "京东" : "天猫", rank.getName(), desc);
            this.titleView.setText(title);

            // The listener field is read at click time, not at bind time, so a listener set after
            // binding still receives taps.
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(rank);
                    }
                }
            });
        }
    }
}
