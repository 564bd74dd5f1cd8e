/*
 * RecyclerView adapter listing overseas markets by country, with a mark on the selected one.
 * Selection lives in each market's isSelected flag on the list passed to setMarkets. A tap clears
 * every flag, sets the tapped one, redraws all rows and reports the choice through Callback.
 * getSelectedMarket reads the same flags back.
 */
package com.gallavan.app.overseas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;

import java.util.List;

@Deprecated
public class ContryAdapter extends RecyclerView.Adapter {

    private List<OverseasMarket> markets;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemContryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.overseas_adapter_item_contry, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemContryViewHolder) {
            ((ItemContryViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        if (markets == null) return 0;
        return markets.size();
    }

    /**
     * Keeps the caller's list reference, so flags changed by taps are visible to the caller too.
     */
    public void setMarkets(List<OverseasMarket> markets) {
        this.markets = markets;
        notifyDataSetChanged();
    }

    /**
     * Returns the first market flagged as selected, or null when the list is null, empty or has no
     * flag set.
     */
    public OverseasMarket getSelectedMarket() {
        if (markets == null) return null;
        if (markets.isEmpty()) return null;
        for (OverseasMarket market : markets) {
            if (market.isSelected) {
                return market;
            }
        }
        return null;
    }

    private class ItemContryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVTitle;
        private ImageView mIVRow;

        public ItemContryViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVTitle = itemView.findViewById(R.id.title);
            mIVRow = itemView.findViewById(R.id.iv_row);
        }

        private void bindView(int position) {
            // Positions come from getItemCount, so they stay within the list's bounds.
            final OverseasMarket market = markets.get(position);
            mTVTitle.setText(market.getContry());

            // Only the selected market's row shows the indicator image.
            mIVRow.setVisibility(market.isSelected ? View.VISIBLE : View.GONE);

            // The listener is set on every bind because holders are recycled, and it must capture
            // this position's market.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OverseasMarket market : markets) {
                        market.isSelected = false;
                    }
                    market.isSelected = true;
                    // A full refresh is needed so the previously selected row hides its mark.
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onClickItemMarket(market);
                    }
                }
            });
        }
    }

    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemMarket(OverseasMarket market);
    }
}
