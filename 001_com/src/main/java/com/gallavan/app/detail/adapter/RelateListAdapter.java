/*
 * Shows related products in a RecyclerView, one row per product with image, title, market name, a
 * price line and an optional row of text labels. setDataSources replaces the list and redraws
 * every row, while addDataSources appends and announces only the new range. getItemCount reads the
 * same list, which stays null until one of those two is called. Each bind builds the price text
 * from the product's type, coupon and promo data. A tap on a row goes to the Callback given to
 * setCallback, which is read when the tap happens, not when the row is bound.
 */
package com.gallavan.app.detail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.ListProductManager;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class RelateListAdapter extends RecyclerView.Adapter {
    /**
     * Receiver of row taps; while it is null, taps do nothing.
     */
    private Callback callback;
    /**
     * Rows in display order, null until the first set or add call. The list is super-bounded so
     * lists of any QWProduct subtype can be copied in, and for the same reason bindView must cast
     * each element back to QWProduct.
     */
    private List<? super QWProduct> mDataSources;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every row gets this layout and an ItemViewHolder
        // whatever viewType is.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_relate_list_item_layout, parent, false);
        return new ItemViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders only come from onCreateViewHolder, so this check always passes; it guards the
        // cast.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bindView(position);
        }
    }

    /**
     * Copies dataSources into a fresh list, which is empty for null or empty input, so later
     * changes to the caller's list do not reach the adapter. It then redraws all rows.
     */
    public void setDataSources(List<? extends QWProduct> dataSources) {
        this.mDataSources = new ArrayList<>();
        if (dataSources != null && !dataSources.isEmpty()) {
            this.mDataSources.addAll(dataSources);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows. index is the size before adding, so with 5 rows and 3 new
     * ones the adapter reports 3 items inserted from position 5. Null or empty input changes
     * nothing and sends no notification.
     */
    public void addDataSources(List<? extends QWProduct> dataSources) {
        if (this.mDataSources == null) {
            this.mDataSources = new ArrayList<>();
        }
        if (dataSources != null && !dataSources.isEmpty()) {
            int index = this.mDataSources.size();
            this.mDataSources.addAll(dataSources);
            notifyItemRangeInserted(index, dataSources.size());
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setDataSources or addDataSources has created the list.
        return mDataSources == null ? 0 : mDataSources.size();
    }

    /**
     * Holds one row's views and fills them for a position. As an inner class it reads the
     * adapter's list and callback directly.
     */
    private final class ItemViewHolder extends RecyclerView.ViewHolder {

        private View root, firstTopDivider;
        private SimpleDraweeView image;
        private TextView tvTitle, tvMarketName, tvPrice;
        private FlowLayout labelFlowLayout, promoFlowLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.container);
            firstTopDivider = itemView.findViewById(R.id.fist_top_divider);
            image = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.title);
            tvMarketName = itemView.findViewById(R.id.market_name);
            tvPrice = itemView.findViewById(R.id.price);
            labelFlowLayout = itemView.findViewById(R.id.label_flow_layout);
            promoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
        }

        /**
         * The price view first gets the site price built from the list original price. It is
         * replaced at the end only when the branches below produce a non-empty priceStr.
         */
        public void bindView(int position) {

            // Only the first row shows the top divider. This is set before the null check, so a
            // reused holder always gets the right divider state.
            firstTopDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            QWProduct product = (QWProduct) mDataSources.get(position);
            if (product == null) return;

            ImageUtil.shared().load(image, product.getImageUrl());
            tvTitle.setText(ListProductManager.getProductTitleWithList(product));
            tvPrice.setText(GWDHelper.getPrice(product.getSiteId(), product.getListOriginalPrice()));

            tvMarketName.setText(product.getMarket() == null ? null : product.getMarket().getSiteName());
            // The promo row is always hidden here; only the label row can appear.
            promoFlowLayout.setVisibility(View.GONE);
            // The listener captures this row's product and reads callback at tap time, so a
            // callback set after binding still receives taps.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemRelateProduct(product);
                    }
                }
            });

            // A new label adapter is built on every bind, and the label row is shown only when it
            // has at least one label.
            FlowLabelAdapter labelAdapter = new FlowLabelAdapter(product.getLabelsNew());
            if (labelAdapter.getCount() > 0) {
                labelFlowLayout.setVisibility(View.VISIBLE);
                labelFlowLayout.setAdapter(labelAdapter);
            } else {
                labelFlowLayout.setVisibility(View.GONE);
            }

            String priceStr = null;
            // ZDM products use their own price info as the text. Other products show a coupon
            // price when one can be found, else the site-formatted list price.
            if (product instanceof ZDMProduct) {
                ZDMProduct zdmProduct = (ZDMProduct) product;
                priceStr = zdmProduct.getPriceInfo();
            } else {
                Double originalPrice = product.getListOriginalPrice();

                if (product.hasCoupon()) {
                    Double couponPrice = null;
                    // The coupon price is the original price minus the coupon amount, computed by
                    // GWDHelper.subtract, when both are present and positive. Otherwise the list
                    // price stands in.
                    if (originalPrice != null && originalPrice > 0 && product.getCoupon().price != null && product.getCoupon().price > 0) {
                        couponPrice = GWDHelper.subtract(originalPrice, product.getCoupon().price);
                    } else {
                        couponPrice = product.getListPrice();
                    }
                    // A positive coupon price is shown in yuan with a note that a coupon is
                    // needed, formatted with pattern 0.##. A missing or non-positive one falls
                    // back to the list price.
                    if (couponPrice != null && couponPrice > 0) {
                        priceStr = String.format("%s元，需用券", GWDHelper.formatPriceNum(couponPrice, "0.##"));
                    } else {
                        priceStr = GWDHelper.getPrice(product.getSiteId(), product.getListPrice());
                    }
                } else {
                    Double couponPrice = null;

                    // Without a coupon object, any promo entry tagged as a coupon makes the promo
                    // price the coupon price. The loop stops at the first match because the price
                    // taken does not depend on which entry matched.
                    List<PromoInfo> promoInfos = product.getListPromoInfos();
                    if (promoInfos != null && !promoInfos.isEmpty()) {
                        for (PromoInfo promoInfo : promoInfos) {
                            if (promoInfo.isCouponTag()) {
                                couponPrice = product.getListPromoPrice();
                                break;
                            }
                        }
                    }
                    if (couponPrice != null && couponPrice > 0) {
                        priceStr = String.format("%s元，需用券", GWDHelper.formatPriceNum(couponPrice, "0.##"));
                    } else {
                        priceStr = GWDHelper.getPrice(product.getSiteId(), product.getListPrice());
                    }
                }
            }
            // A null or empty priceStr keeps the text set earlier from the original price.
            if (!TextUtils.isEmpty(priceStr)) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(priceStr);
            }
        }

        /**
         * Shows the product's labels as grey text items in the FlowLayout, with divider views
         * between them.
         */
        private class FlowLabelAdapter extends FlowLayoutAdapter<Label> {

            public FlowLabelAdapter(List<Label> productLabels) {
                super(productLabels);
            }

            @Override
            public void bindDataToView(ViewHolder viewHolder, int pos, Label label) {
                viewHolder.setText(R.id.title, label.getText());
            }

            @Override
            public void onItemClick(int position, Label label) {

            }

            @Override
            public View getItemLayout(View parent, int viewType, Label label) {
                // The text view gets the id R.id.title so that bindDataToView's setText on that id
                // finds it.
                GWDTextView textView = new GWDTextView(parent.getContext());
                textView.setId(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                textView.setTextColor(Color.parseColor("#999999"));
                return textView;
            }

            @Override
            public View getDividerView(FlowLayout parent, int viewType, Label label) {
                // A plain view filled with the core divider color and sized from core dimension
                // resources.
                View view = new View(parent.getContext());
                view.setBackgroundColor(LayoutUtils.color(parent.getContext(), com.wg.module_core.R.color.divider_background_color));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8p5));
                view.setLayoutParams(layoutParams);
                return view;
            }
        }
    }

    public void setCallback(Callback mCallback) {
        this.callback = mCallback;
    }

    public interface Callback {

        void onClickItemRelateProduct(QWProduct product);
    }
}
