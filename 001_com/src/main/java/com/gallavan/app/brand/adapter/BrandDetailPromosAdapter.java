/*
 * Shows a brand's promos in a RecyclerView as at most three cells. A single promo gets one wide
 * cell. Otherwise there are up to two normal cells, plus a trailing "more" cell built in code when
 * more than two promos exist. setPromos copies the list and refreshes, and getItemCount and
 * getItemViewType derive the cell count and kind from the list size alone. onCreateViewHolder and
 * onBindViewHolder pick the holder by that kind. Taps go to the optional OnPromoActionListener: a
 * promo cell reports its Promo, and the "more" cell calls onMoreClick.
 */
package com.gallavan.app.brand.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;

import com.gallavan.app.enty.Promo;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.RoundAngleFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailPromosAdapter extends RecyclerView.Adapter {

    /**
     * May be null; every click handler checks it before calling, so taps before setListener do
     * nothing.
     */
    private OnPromoActionListener listener;

    /**
     * Private copy filled only by setPromos; never null, so the count and type methods need no
     * null check.
     */
    private List<Promo> promos = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Example: 0 promos give 0 cells, 2 give 2, and 5 give 3 (two promos and the "more" cell);
        // promos after the second are never shown.
        if (this.promos.isEmpty()) return 0;
        // at most two promos, followed by a "more" item
        return this.promos.size() > 2 ? 3 : promos.size();
    }

    /**
     * Example with 5 promos: positions 0 and 1 return 2 and position 2 returns 3. With 2 promos
     * both positions return 2, because the "more" cell only exists above two.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.promos.size() == 1) return 1; // 单个
        if (this.promos.size() > 2 && position == getItemCount() - 1) return 3; // 多个最后一个
        return 2; // 普通
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The "more" cell takes no position because it shows no promo data.
        if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder)holder).bindMore();
        } else if (holder instanceof PromoViewHolder) {
            ((PromoViewHolder)holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 inflate XML layouts that must both contain the promo_item, title and
        // subtitle ids read by PromoViewHolder; type 3 is assembled in code below.
        switch (viewType) {
            case 1:
                return new PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_detail_promo_single_layout, parent, false));
            case 2:
                return new PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_detail_promo_layout, parent, false));
            case 3: {
                LinearLayout layout = new LinearLayout(parent.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setGravity(Gravity.CENTER_VERTICAL);

                RoundAngleFrameLayout frameLayout = new RoundAngleFrameLayout(parent.getContext());
                // Width and height come from dimension resources; the 10dp right margin and 4dp
                // corner radius are converted to pixels for the current screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getContext().getResources().getDimensionPixelSize(R.dimen.brand_promo_more_width), parent.getContext().getResources().getDimensionPixelSize(R.dimen.brand_promo_more_height));
                params.rightMargin = ScreenUtil.dpToPx(parent.getContext(), 10.0F);
                frameLayout.setLayoutParams(params);
                frameLayout.setRadius(ScreenUtil.dpToPx(parent.getContext(), 4.0F));

                TextView txt = new TextView(parent.getContext());
                // MoreViewHolder finds this view by R.id.title to attach its click handler, so
                // changing the id silently drops the "more" tap.
                txt.setId(R.id.title);
                txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                txt.setGravity(Gravity.CENTER);
                txt.setText("更\n多");
                // The unit is raw pixels because getDimensionPixelSize has already converted the
                // resource; passing sp here would scale it twice.
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.brand_more_text_size));
                txt.setLineSpacing(0 ,1.2f);
                txt.setTextColor(0xFFFFFFFF);
                txt.setBackgroundColor(Color.parseColor("#FF7D63"));
                frameLayout.addView(txt);

                // Alpha on the frame fades the text and its coloured background together.
                frameLayout.setAlpha(0.7f);

                layout.addView(frameLayout);

                return new MoreViewHolder(layout);
            }
        }

        return null;
    }

    public void setPromos(List<Promo> promos) {
        // Clearing first means a null or empty argument leaves zero cells. The elements are
        // copied, so later changes to the caller's list are not seen until the next call.
        this.promos.clear();
        if (promos != null && !promos.isEmpty()) {
            this.promos.addAll(promos);
        }
        // A full refresh is needed because the count and every cell's view type can change with
        // the list size.
        this.notifyDataSetChanged();
    }

    public void setListener(OnPromoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Serves both the single and the normal layout, so the ids it looks up must exist in both.
     */
    private class PromoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView subtitleView;

        private TextView priceView;

        public PromoViewHolder(@NonNull View itemView) {
            super(itemView);

            priceView = itemView.findViewById(R.id.promo_item);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }

        public void bind(int position) {
            // The position is used directly as the list index; this holds because promo cells only
            // ever sit at positions 0 and 1, ahead of the "more" cell.
            Promo promo = promos.get(position);
            titleView.setText(promo.getTitle());
            // Hidden first so that a recycled cell does not keep a previous promo's subtitle when
            // this promo has none.
            subtitleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(promo.getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(promo.getSubtitle());
            }

            // Re-set on every bind so the captured promo matches the cell's current position. The
            // listener field is read at tap time, so a listener set after binding still receives
            // the click.
            priceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPromoClick(promo);
                    }
                }
            });
        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * The TextView built in onCreateViewHolder case 3.
         */
        private View moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.title);
        }

        public void bindMore() {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    public interface OnPromoActionListener {

        void onPromoClick(Promo promo);

        void onMoreClick();
    }
}
