/*
 * Shows a product's price block as a single row when the product has at least one promo plan. The
 * row holds the current price, an optional original price, coupon or rebate icons, a member price,
 * a plan selector and a horizontal list of the selected plan's promo entries. bindPromo fills all
 * of these from the product at each bind, and the selector's callback puts a new
 * PlanContentAdapter for the chosen plan's promo list into the inner list. Plan selection and
 * deselection, and taps on promo entries that have a URL, are reported to an optional
 * PromoPlanListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailPromoPlanView;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;

import java.util.List;

public class DetailPromoAdapterNew extends DetailNeedProductAdapter{

    /**
     * Optional: every call through it checks for null, so events are dropped while it is unset.
     */
    private PromoPlanListener listener;

    @Override
    public int getItemCount() {
        // One row only for a non-null product with a non-empty plan list; otherwise the section is
        // empty.
        if (product == null) {
            return 0;
        }
        List<PromoPlan> plans = product.getPromoPlans();
        if (plans == null) {
            return 0;
        }
        if (plans.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PromoBlockViewHolder) {
            ((PromoBlockViewHolder) holder).bindPromo();
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_item_promo_layout_new, parent, false);
        return new PromoBlockViewHolder(view);
    }

    public void setListener(PromoPlanListener listener) {
        this.listener = listener;
    }

    private final class PromoBlockViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView originalPriceView;
        private TextView plusPriceView;
        private View plusPriceLayout;
        private DetailPromoPlanView buyPlanView;
        private ImageView couponIcon;
        private ImageView rebateIcon;
        private RecyclerView promoRecyclerView;
        private View promosLayout;

        /**
         * Created once per holder and reused, so each bind applies the same spacing instance.
         */
        private LinearSpacingItemDecoration decoration;

        public PromoBlockViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.price);
            originalPriceView = itemView.findViewById(R.id.org_price);
            plusPriceView = itemView.findViewById(R.id.plus_price);
            plusPriceLayout = itemView.findViewById(R.id.plus_price_layout);
            buyPlanView = itemView.findViewById(R.id.buy_plan_view);
            couponIcon = itemView.findViewById(R.id.iv_after_coupon);
            rebateIcon = itemView.findViewById(R.id.iv_after_rebate);
            promoRecyclerView = itemView.findViewById(R.id.promo_recycler_view);
            promosLayout = itemView.findViewById(R.id.promos_layout);
        }

        private void bindPromo() {
            // Starts from the product's price; the coupon-price and rebate branches below may
            // overwrite it with a discounted value.
            priceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getPrice()));
            List<PromoPlan> plans = product.getPromoPlans();
            buyPlanView.setDataSources(plans);

            // RecyclerView keeps every decoration it is given, so the instance is removed before
            // being added again; otherwise each bind would add its spacing once more.
            if (decoration != null) {
                promoRecyclerView.removeItemDecoration(decoration);
            }
            if (decoration == null) {
                // Half of the dimension is passed, and integer division drops the remainder: a
                // resolved 17 pixels gives 8.
                int spacing = promoRecyclerView.getResources().getDimensionPixelSize(R.dimen.qb_px_17);
                decoration = new LinearSpacingItemDecoration(spacing / 2, 0, true);
            }
            promoRecyclerView.addItemDecoration(decoration);
            // A new horizontal LinearLayoutManager replaces the previous one at each bind.
            promoRecyclerView.setLayoutManager(new LinearLayoutManager(promoRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));

            buyPlanView.setCallback(new DetailPromoPlanView.Callback() {
                @Override
                public void onSelectItemPromoPlan(int index, List<PromoInfo> promos, PromoPlan plan) {
                    if (listener != null) {
                        listener.onPlanSelected(plan);
                    }
                    // Each selection builds a new adapter from the chosen plan's promoLists and
                    // hides the promo area when that list is null or empty.
                    List<PromoInfo> plans = plan.promoLists;
                    promoRecyclerView
                            .setAdapter(new PlanContentAdapter(plans));
                    promosLayout.setVisibility(plans == null || plans.isEmpty() ? View.GONE : View.VISIBLE);
                }

                public void onPlanDeselected(PromoPlan plan) {
                    if (listener != null) {
                        listener.onPlanDeselected(plan);
                    }
                }
            });

            // Hidden first so that every path below starts from a known state.
            originalPriceView.setVisibility(View.GONE);
            if (product.getOriginalPrice() == null || product.getPrice() == null) {
                originalPriceView.setText(null);
                originalPriceView.setVisibility(View.GONE);
            } else {
                String text = PriceFormatter.formatPrice(product.getSiteId(), product.getPrice());
                String orgText = PriceFormatter.formatPrice(product.getSiteId(), product.getOriginalPrice());
                // The original price is shown only when its formatted text differs from the
                // current price; equal prices of 99 give the same text and stay hidden.
                if (text == null || text.equals(orgText)) {
                    originalPriceView.setText(null);
                    originalPriceView.setVisibility(View.GONE);
                } else {
                    originalPriceView.setText(orgText);
                    originalPriceView.setVisibility(View.VISIBLE);
                }
            }

            // At most one of coupon, coupon price or rebate applies, checked in that order. Both
            // icons are hidden first, so a reused holder keeps none from an earlier bind.
            couponIcon.setVisibility(View.GONE);
            rebateIcon.setVisibility(View.GONE);
            if (product.hasCoupon()) {
                couponIcon.setVisibility(View.VISIBLE);
            } else if (product.hasCouponPrice()) {
                Double price = product.getOriginalPrice();
                // With an original price of 120 and a coupon price of 20, the price shows 100 and
                // the original shows 120. If the coupon is not below the original price, the
                // price, the icon and the original text are left as they were.
                if (price != null && product.getCoupon().price != null && price > product.getCoupon().price) {
                    priceView.setText(PriceFormatter.formatPrice(product.getSiteId(), price - product.getCoupon().price));
                    couponIcon.setVisibility(View.VISIBLE);
                    originalPriceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getOriginalPrice()));
                    originalPriceView.setVisibility(View.VISIBLE);
                }
            } else if (product.getRebate() != null) {
                // Unlike the coupon-price branch, the rebate icon is shown whenever a rebate
                // exists, even when the subtracted price is not applied.
                rebateIcon.setVisibility(View.VISIBLE);
                Double price = product.getOriginalPrice();
                // An original price of 80 with a rebate of 5 shows 75, with 80 as the original
                // price.
                if (price != null && product.getRebate().getPrice() != null && price > product.getRebate().getPrice()) {
                    priceView.setText(PriceFormatter.formatPrice(product.getSiteId(), price - product.getRebate().getPrice()));
                    originalPriceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getOriginalPrice()));
                    originalPriceView.setVisibility(View.VISIBLE);
                }
            }

            // The member price appears only when no coupon, coupon price or rebate applies, and in
            // that case the original price is hidden.
            if (product.hasPlusPrice()) {
                if (product.hasCoupon()) {
                    plusPriceLayout.setVisibility(View.GONE);
                } else if (product.hasCouponPrice()) {
                    plusPriceLayout.setVisibility(View.GONE);
                } else if (product.getRebate() != null) {
                    plusPriceLayout.setVisibility(View.GONE);
                } else {
                    plusPriceLayout.setVisibility(View.VISIBLE);
                    plusPriceView.setText(PriceFormatter.formatPrice(product.getSiteId(), product.getMemberPrice()));

                    originalPriceView.setText(null);
                    originalPriceView.setVisibility(View.GONE);
                }
            } else {
                plusPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists the selected plan's promo entries; a null list gives zero items.
     */
    private class PlanContentAdapter extends RecyclerView.Adapter {
        private List<PromoInfo> plans;

        public PlanContentAdapter(List<PromoInfo> plans) {
            this.plans = plans;
        }

        @Override
        public int getItemCount() {
            return plans == null ? 0 : plans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PlanContentViewHolder) {
                ((PlanContentViewHolder) holder).bind(position);
            }
        }

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_item_promo_content_layout, parent, false);
            return new PlanContentViewHolder(view);
        }

        private class PlanContentViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            public PlanContentViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
            }

            public void bind(int position) {
                PromoInfo tag = plans.get(position);
                title.setText(tag.getText());

                // Entries with a URL get a trailing > and an underline. setFlags replaces every
                // paint flag, so anti-aliasing is turned back on right after. Entries without a
                // URL reset the flags to anti-alias only, which removes an underline left by a
                // recycled view.
                if (!TextUtils.isEmpty(tag.getUrl())) {
                    title.setText(tag.getText() + ">");
                    title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    title.getPaint().setAntiAlias(true);
                } else {
                    title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on entries without a URL are ignored; otherwise the entry's URL,
                        // not its text, is passed to onTagSelected.
                        if (TextUtils.isEmpty(tag.getUrl())) {
                            return;
                        }
                        if (listener != null) {
                            listener.onTagSelected(tag.getUrl());
                        }
                    }
                });
            }
        }
    }

    /**
     * onTagSelected receives a promo entry's URL, not its display text.
     */
    public interface PromoPlanListener {
        void onTagSelected(String promoTag);

        void onPlanSelected(PromoPlan plan);

        void onPlanDeselected(PromoPlan plan);
    }

}
