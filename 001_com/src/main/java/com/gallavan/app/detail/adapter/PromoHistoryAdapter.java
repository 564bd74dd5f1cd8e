/*
 * Shows a product's promotion history as a timeline in a RecyclerView. Position 0 is always a
 * divider View and each later position is one PromoHistory entry, so adapter position p shows
 * datas[p - 1]. Each row shows a date, an optional tag, a title chosen from the entry's lowest and
 * promoPrice flags, prices with the currency symbol, and the joined promotion infos. setPromos
 * replaces the whole list and refreshes every row.
 */
package com.gallavan.app.detail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;

import java.util.ArrayList;
import java.util.List;

public class PromoHistoryAdapter extends RecyclerView.Adapter {

    /**
     * View types for the leading divider and the history rows; getItemViewType gives DIVIDER only
     * to position 0.
     */
    private final int DIVIDER = 1;
    private final int ITEM = 2;

    private List<PromoHistory> datas;

    public PromoHistoryAdapter() {
        datas = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case DIVIDER: {
                View view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.detail_divider_height)));
                view.setBackgroundColor(parent.getResources().getColor(com.wg.module_core.R.color.act_background));
                return new RecyclerView.ViewHolder(view) {
                };
            }
            case ITEM: {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_promo_history_layout, parent, false));
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Shifts by one for the leading divider: adapter position 3 binds datas index 2. The
        // divider holder has nothing to bind.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position - 1);
        }
    }

    /**
     * True when the entry's time falls in a different calendar year from now; the time is
     * multiplied by 1000 before formatting, so it is read as seconds.
     */
    private boolean changedDate(int position) {
        return !DateUtils.dateFormat(datas.get(position).time * 1000l, "yyyy").equals(DateUtils.dateFormat(System.currentTimeMillis(), "yyyy"));
    }

    @Override
    public int getItemCount() {
        // The divider is counted even with no entries, so an empty history still has one row;
        // three entries give four rows.
        if (datas == null) {
            return 1;
        }
        if (datas.isEmpty()) {
            return 1;
        }
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return DIVIDER;
        } else {
            return ITEM;
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show; null
     * clears it.
     */
    public void setPromos(List<PromoHistory> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView timer;
        View point;
        View topLine;
        View bottomLine;
        TextView promoTabTitle;
        TextView promoPrice;
        TextView promoPagePrice;
        TextView promoDetail;
        TextView promoTag;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            timer = itemView.findViewById(R.id.timer);
            point = itemView.findViewById(R.id.point);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            promoTabTitle = itemView.findViewById(R.id.promo_tab_title);
            promoPrice = itemView.findViewById(R.id.promo_price);
            promoPagePrice = itemView.findViewById(R.id.promo_page_price);
            promoDetail = itemView.findViewById(R.id.promo_detail);
            promoTag = itemView.findViewById(R.id.promo_tag);
        }

        /**
         * position is already an index into datas, shifted by onBindViewHolder.
         */
        public void bindView(int position) {
            PromoHistory promoHistory = datas.get(position);

            // The tag is reset first because a recycled view keeps the state of the entry it
            // showed before.
            promoTag.setVisibility(View.GONE);
            promoTag.setText(null);

            // With lowestStyle set, the tag is always shown: style 1 uses the selected point and
            // white text on the lowest background, any other value the default point and the
            // timer-low styling. Without a style the tag shows only when lowestStr is set.
            if (promoHistory.lowestStyle != null) {
                if (promoHistory.lowestStyle == 1) {
                    point.setBackgroundResource(com.wg.module_core.R.drawable.detail_bg_promohistory_flag_view_selected);

                    promoTag.setTextColor(Color.WHITE);
                    promoTag.setBackgroundResource(R.drawable.detail_promo_tag_loweset_background);
                } else {
                    point.setBackgroundResource(com.wg.module_core.R.drawable.detail_bg_promohistory_flag_view_default);

                    promoTag.setBackgroundResource(R.drawable.detail_promo_tag_timer_low_background);
                    promoTag.setTextColor(Color.parseColor("#46C9BA"));

                }
                promoTag.setVisibility(View.VISIBLE);
                promoTag.setText(promoHistory.lowestStr);
            } else {
                point.setBackgroundResource(com.wg.module_core.R.drawable.detail_bg_promohistory_flag_view_default);
                if (promoHistory.lowestStr != null) {
                    promoTag.setVisibility(View.VISIBLE);
                    promoTag.setText(promoHistory.lowestStr);
                    promoTag.setBackgroundResource(R.drawable.detail_promo_tag_timer_low_background);
                    promoTag.setTextColor(Color.parseColor("#46C9BA"));
                }
            }

            // Entries from the current year show month and day only; entries from any other year
            // add the year.
            if (changedDate(position)) {
                timer.setText(DateUtils.dateFormat(promoHistory.time * 1000l, "yyyy-MM-dd"));
            } else {
                timer.setText(DateUtils.dateFormat(promoHistory.time * 1000l, "MM-dd"));
            }

            // The connecting lines are hidden at the ends: no top line on the first entry and no
            // bottom line on the last, so a single entry shows neither.
            topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            bottomLine.setVisibility(position == datas.size() - 1 ? View.GONE : View.VISIBLE);
            // lowest is a nullable Boolean and null counts as false; the title is one of four
            // labels picked by lowest and then promoPrice.
            if (promoHistory.lowest != null && promoHistory.lowest) {
                if (promoHistory.promoPrice) {
                    promoTabTitle.setText("凑单最低价: ");
                } else {
                    promoTabTitle.setText("到手最低价: ");
                }
            } else {
                if (promoHistory.promoPrice) {
                    promoTabTitle.setText("凑单价: ");
                } else {
                    promoTabTitle.setText("到手价: ");
                }
            }

            // A missing price clears the text, so a recycled row does not keep the previous
            // entry's value; the page price below is handled the same way.
            if (promoHistory.price != null) {
                promoPrice.setText(String.format("%s%s", GWDHelper.rmbSymbol(), GWDHelper.formatPriceNum(promoHistory.price, "0.##")));
            } else {
                promoPrice.setText(null);
            }
            if (promoHistory.originalPrice != null) {
                promoPagePrice.setText(String.format("页面价: %s%s", GWDHelper.rmbSymbol(), GWDHelper.formatPriceNum(promoHistory.originalPrice, "0.##")));
            } else {
                promoPagePrice.setText(null);
            }

            // Each info becomes "tag：text" when its tag is not empty, or just its text otherwise,
            // and all are joined with four spaces; no infos clears the text.
            if (promoHistory.infos != null && !promoHistory.infos.isEmpty()) {
                List<String> texts = new ArrayList<>(promoHistory.infos.size());
                for (PromoInfo info : promoHistory.infos) {
                    if (!TextUtils.isEmpty(info.getTag())) {
                        texts.add(String.format("%s：%s", info.getTag(), info.getText()));
                    } else {
                        texts.add(info.getText());
                    }
                }
                promoDetail.setText(TextUtils.join("    ", texts));
            } else {
                promoDetail.setText(null);
            }
        }
    }
}
