/*
 * Builds a single product card as one row of a vlayout-based delegate list. The card holds an
 * image pager, shop name, title, a sale or review count, a promo-plan selector or a plain price,
 * and a flow row of labels. Selecting a promo plan rebuilds a second flow row of that plan's promo
 * entries. The selectPromoPlanIndex field is shared between setProduct and the selector listener,
 * so a plan change is reported only when the index differs from the last one. Both flow rows use a
 * null element to mark a leading cell that is not backed by data. User taps go out through the
 * Callback interface.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemLayoutSaleProductInfoNewBinding;
import com.gallavan.app.detail.widget.DetailPromoPlanView;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class SaleProductInfoAdapter extends GWDDelegateAdapter.Adapter {
    private QWProduct product;
    private Callback callback;
    /**
     * Index of the promo plan last reported through the callback. It starts at 0, so selecting
     * plan 0 after a new product raises no onSelectItemPromoPlan.
     */
    private int selectPromoPlanIndex = 0;

    /**
     * Replacing the product resets the selected plan to the first one and rebinds the whole card.
     */
    public void setProduct(QWProduct product) {
        this.product = product;
        selectPromoPlanIndex = 0;

        notifyDataSetChanged();
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolderNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_layout_sale_product_info_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolderNew){
            ((InfoViewHolderNew) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // The card is a single row, or no row while no product is set. This guarantees that
        // bindView always sees a non-null product.
        return (product == null ? 0 : 1);
    }


    /**
     * Keeps the view binding and one image pager adapter per holder. bindView reads the enclosing
     * adapter's product and callback fields directly, so it always shows the current product.
     */
    private class InfoViewHolderNew extends RecyclerView.ViewHolder {
        private DetailItemLayoutSaleProductInfoNewBinding binding;
        private ImageViewPagerAdapter mPagerAdapter;
        public InfoViewHolderNew(View view){
            super(view);
            binding = DetailItemLayoutSaleProductInfoNewBinding.bind(view);
            mPagerAdapter = new ImageViewPagerAdapter(view.getContext());
            // The pager callback is set once, but it reads the outer callback field at click time.
            // A Callback passed to setCallback later therefore still receives image clicks.
            mPagerAdapter.setCallback(new ImageViewPagerAdapter.Callback() {
                @Override
                public void onClickItemImage(int pos) {
                    if (callback != null) {
                        callback.onClickItemImage(pos);
                    }
                }
            });
        }
        private void bindView(){
            List<String> imageUrls = product.getImageUrls();
            List<String> urls = new ArrayList<>();
            // Without an image list, the pager gets a one-element list holding the main image URL,
            // which may itself be null.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                urls.addAll(imageUrls);
            } else {
                urls.add(product.getImageUrl());
            }

            Market market = product.getMarket();
            binding.marketName.setText(market == null ? null : market.getShopName());

            DetailViewBindingUtil.setDetailProductTitle(binding.tvTitle, product);

            String tempSaleTxt = product.getSaleCountString();
            // Shows the sale count text, falling back to the review count text when the sale count
            // is null or empty.
            tempSaleTxt = TextUtils.isEmpty(tempSaleTxt) ? product.getReviewCountString() : tempSaleTxt;
            binding.tvSaleCount.setText(tempSaleTxt);

            mPagerAdapter.setDataSources(urls);
            binding.viewPager.setAdapter(mPagerAdapter);

            // 以图搜同款。
            binding.ivSameImageTag.setVisibility(product.isSearchImageSwitch() ? View.VISIBLE : View.GONE);
            binding.ivSameImageTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickSameImageSwitch();
                    }
                }
            });
            // The currency symbol comes from the product's site id; the same lookup feeds the
            // plain price view further down.
            binding.detailPromoPlanView.setSym(GWDHelper.getSymbol(product.getSiteId()));
            binding.detailPromoPlanView.setCallback(new DetailPromoPlanView.Callback() {
                @Override
                public void onSelectItemPromoPlan(int index, List<PromoInfo> promotionInfos, PromoPlan planBtn) {

                    // Each plan selection either rebuilds the promo flow row from the plan's promo
                    // list or hides the row when that list is null or empty.
                    if (promotionInfos != null && !promotionInfos.isEmpty()) {

                        List<PromoInfo> promoInfoListTemp = new ArrayList<>();
                        // A null at index 0 becomes the caption cell in PromoAdapter. For example,
                        // two promos give [null, p1, p2], which is three cells.
                        promoInfoListTemp.add(null);
                        promoInfoListTemp.addAll(promotionInfos);
                        binding.promoFlowLayout.setAdapter(new PromoAdapter(promoInfoListTemp));
                        binding.promoFlowParentLayout.setVisibility(View.VISIBLE);
                    }else {

                        binding.promoFlowParentLayout.setVisibility(View.GONE);
                    }

                    // Only an index change is reported. Re-selecting the current plan still
                    // rebuilds the promo row but calls no callback.
                    if (selectPromoPlanIndex != index){
                        selectPromoPlanIndex = index;
                        if (callback != null){
                            callback.onSelectItemPromoPlan(planBtn);
                        }
                    }
                }
            });

            binding.detailPromoPlanView.setDataSources(product.getPromoPlans());
            binding.detailPromoPlanView.setLeftViewBg(R.drawable.detail_promo_plan_view_left_background1);
            binding.detailPromoPlanView.setDividerIconRes(R.drawable.detail_promo_plan_view_icon2);

            // With no promo plans, the plain price is shown and the selector and promo row are
            // hidden. Otherwise the selector replaces the price, and view1 appears only when there
            // are at least two plans.
            if (product.getPromoPlans() == null || product.getPromoPlans().isEmpty()){

                binding.view1.setVisibility(View.GONE);
                binding.priceTextView.setVisibility(View.VISIBLE);
                binding.detailPromoPlanView.setVisibility(View.GONE);
                binding.promoFlowParentLayout.setVisibility(View.GONE);
            }else {

                binding.view1.setVisibility(product.getPromoPlans().size() > 1 ? View.VISIBLE : View.GONE);
                binding.detailPromoPlanView.setVisibility(View.VISIBLE);
                binding.priceTextView.setVisibility(View.GONE);
            }
            // The plain price view is always filled with the original price, even while it is
            // hidden.
            binding.priceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), product.getOriginalPrice());

            List<Label> labelsList = product.getLabelsNew();
            List<Label> labelsTemp = new ArrayList<>();
            if (labelsList != null && !labelsList.isEmpty()){

                for (Label label : labelsList){

                    //只保留详情页需要显示的标签
                    if (label != null && label.needShowOnDetail()){

                        labelsTemp.add(label);
                    }
                }
            }
            if (product.isPriceProtected()){

                // For a price-protected product, a null is put in front, which LabelAdapter draws
                // as the clickable icon. [a] therefore becomes [null, a].
                labelsTemp.add(0, null);
            }
            if (!labelsTemp.isEmpty()){

                binding.labelFlowLayout.setVisibility(View.VISIBLE);
                binding.labelFlowLayout.setAdapter(new LabelAdapter(labelsTemp));
            }else {

                binding.labelFlowLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Promo cells are built in code. The null element is a grey caption with no click action;
         * every other element is a single-line red cell with a pressable background.
         */
        private class PromoAdapter extends FlowLayoutAdapter<PromoInfo> {

            public PromoAdapter(List<PromoInfo> dataSources) {
                super(dataSources);
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, PromoInfo item) {

                if (item != null) {

                    TextView titleTextView = (TextView) holder.getView(R.id.title);
                    titleTextView.setText(item.getTextWithTag());

                    // The trailing arrow drawable is dropped when the text or URL is empty, or
                    // when the text is exactly ">". The endsWith call is reversed, so it holds
                    // only for "" or ">".
                    titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, (TextUtils.isEmpty(item.getTextWithTag()) || TextUtils.isEmpty(item.getUrl()) || ">".endsWith(item.getTextWithTag())) ? null : titleTextView.getResources().getDrawable(R.drawable.detail_promo_item_row), null);
                    titleTextView.setCompoundDrawablePadding(titleTextView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3));
                }

            }

            @Override
            public void onItemClick(int position, PromoInfo item) {
                // The caption cell carries no PromoInfo, so taps on it are ignored.
                if (item  != null && callback != null){

                    callback.onClickCurrentPromoInfo(item);
                }
            }

            @Override
            public View getItemLayout(View parent, int position, PromoInfo item) {
                GWDTextView textView = new GWDTextView(parent.getContext());
                textView.setId(R.id.title);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The caption cell wraps its content and has only vertical padding. Data cells
                // also get horizontal padding, a single line and end ellipsis.
                if (item == null) {

                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setText("相关优惠：");
                    textView.setPadding(0, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1), 0, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1));
                } else {
                    textView.setLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
                    textView.setTextColor(Color.parseColor("#FF1212"));
                    textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background);
                    textView.setPadding(parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4), parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1), parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4), parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1));
                }

                return textView;
            }

        }

        /**
         * Label cells are built in code. A null element is the icon image, which reports
         * onClickWorthIcon when tapped; every other element is grey text that ignores taps.
         */
        private class LabelAdapter extends FlowLayoutAdapter<Label> {

            public LabelAdapter(List<Label> dataSources) {
                super(dataSources);
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, Label item) {

                // The icon cell has no title view, so there is nothing to bind.
                if (item == null){

                    return;
                }
                holder.setText(R.id.title, item.getText());
            }

            @Override
            public void onItemClick(int position, Label item) {
                if (item == null){

                    if (callback != null){

                        callback.onClickWorthIcon();
                    }
                }
            }

            @Override
            public View getItemLayout(View parent, int position, Label item) {
                if (item == null){

                    ImageView imageView = new ImageView(parent.getContext());
                    imageView.setId(R.id.image);
                    imageView.setImageResource(R.drawable.detail_worth_icon_new);
                    return imageView;
                }
                GWDTextView textView = new GWDTextView(parent.getContext());
                textView.setId(R.id.title);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
                return textView;
            }

            @Override
            public View getDividerView(FlowLayout parent, int position, Label item) {
                View dividerView = new View(parent.getContext());
                dividerView.setBackgroundColor(LayoutUtils.color(parent.getContext(), com.wg.module_core.R.color.divider_background_color));
                // For the icon's null item the divider gets zero size. Any other label gets a thin
                // line sized from the qb_px_0p5 and qb_px_8p5 dimensions.
                dividerView.setLayoutParams(item == null ? new ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0)) : new ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8p5)));
                return dividerView;
            }
        }

    }

    /**
     * Receives the card's user actions. Every call site checks for null, so without a callback the
     * taps are simply dropped.
     */
    public interface Callback {

        void onClickCurrentPromoInfo(PromoInfo promoInfo);
        void onClickItemImage(int index);
        void onClickSameImageSwitch();
        void onSelectItemPromoPlan(PromoPlan promoPlan);
        void onClickWorthIcon();
    }

}
