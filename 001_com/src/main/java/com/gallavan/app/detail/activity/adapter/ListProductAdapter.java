/*
 * Shows one section of list products in a RecyclerView through a vlayout LayoutHelper: a single
 * loading row, or an optional header and sort row, then product rows capped at ten until the user
 * expands them, then a "see more" footer. getItemCount, getItemViewType and onBindViewHolder must
 * agree on the same layout, so each applies the same offset of one or two rows before the first
 * product. The adapter's fields (products, section, showAll, showSubSortRow, selfProMode) are read
 * by every inner view holder while it binds. Clicks, sort and tab choices and the self-pro toggle
 * are reported to the ProductActionListener, tagged with listKey.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailLayoutItemListproductHeaderBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.ListProduct;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoItem;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ProductTextBinder;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.SortUpDownView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.flow.FlowLayout;
import imageloader.ImageLoader;
import layouthelper.ListLayoutHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ListProductAdapter extends TabAdapter {


    /**
     * Filter data for one section: sortItem feeds the sort row, tabItem feeds the tab strip, and
     * selfProItem decides whether the header shows the self-pro toggle; the extra constructor
     * argument is not kept.
     */
    public static class ListSection {
        private String title;
        private FilterItem sortItem;
        private FilterItem tabItem;
        private FilterItem selfProItem;

        public ListSection(String title, String extra, FilterItem sortItem, FilterItem tabItem, FilterItem selfProItem) {
            this.title = title;
            this.sortItem = sortItem;
            this.tabItem = tabItem;
            this.selfProItem = selfProItem;
        }

        public boolean hasTabChildren(){
            return tabItem != null && tabItem.hasChilds();
        }

        /**
         * True when either the sort item or the tab item has children; only then can the second
         * row (sort or tab plus sort) appear.
         */
        public boolean hasSubItems(){
            return (sortItem != null && sortItem.hasChilds()) || (tabItem != null && tabItem.hasChilds());
        }
    }

    private ProductActionListener actionListener;
    private List<ListProduct> products;
    private String listKey;
    /**
     * When non-null, a header row always comes first, and product positions shift by one or two.
     */
    private ListSection section;
    /**
     * Set here when the list has ten or fewer products, or by the footer click; nothing in this
     * class sets it back to false.
     */
    private boolean showAll;
    /**
     * Only checked for null: without a config no footer is offered, even when more than ten
     * products exist.
     */
    private Config filterConfig;
    /**
     * Gates the second row together with section.hasSubItems(); it starts false and this class
     * never changes it.
     */
    private boolean showSubSortRow = false;
    private boolean showHeaderCount = true;
    /**
     * 0 shows the default self-pro icon and 1 the checked one; the header click flips it.
     */
    private int selfProMode = 0;

    // 是否正在加载中
    private boolean loading = false;

    /**
     * A new FilterItem is built on each call, so callers get no shared instance.
     */
    @Override
    public FilterItem getFilterItem() {
        return new FilterItem("markets","比价");
    }

    /**
     * 是否有更多数据可以显示
     */
    private boolean hasMoreProducts(){
        // True only when more than ten products exist, the list is not expanded and a filter
        // config is set; the size check alone already rules out null and empty lists.
        return products != null && !products.isEmpty() && products.size() > 10 && !showAll && filterConfig != null;
    }

    @Override
    public int getItemCount() {
        // While loading, the whole adapter is one loading row and the section and products are
        // ignored.
        if(loading){
            return 1;
        }

        if(products == null){
            return 0;
        }
        if(products.isEmpty()){
            return 0;
        }
        // Only the first 10 products are shown until the list is expanded
        int count = products.size();
        // A list of ten or fewer counts as fully shown. This write happens inside getItemCount,
        // and since getItemViewType calls getItemCount, merely laying out the rows can change
        // showAll.
        if(count <= 10){
            showAll = true;
        }
        if(!showAll){
            count = 10;
        }
        // One header row, plus one sort or tab row when sub-items exist and showSubSortRow is on.
        if(section != null){
            if(section.hasSubItems() && showSubSortRow){
                count += 2;
            }else {
                count += 1;
            }
        }
        // Example: 25 products, a section without a sub-row and a config set gives 10 + 1 = 11
        // rows, plus the footer, for 12. Without a config it is 11: ten products and no footer.
        return hasMoreProducts() ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // 56200 creates the LoadingViewHolder; the other values map to the holders chosen in
        // onCreateViewHolder.
        if(loading){
            return 56200;
        }

        if(section != null){
            // 5620 is the header row, always first when a section is set.
            if(position == 0){
                return 5620;
            }
            else if(position == 1 && section.hasSubItems() && showSubSortRow){
                if(section.hasTabChildren()) {
                    return 5621;
                }else {
                    return 5622;
                }
            }else{
                // The last row is the footer (5624) only while more products are hidden; every
                // other row is a product (5623).
                if(position == getItemCount() -1  && hasMoreProducts()){
                    return 5624;
                }
                return 5623;
            }
        }
        // Without a section there is no header, so products start at position zero.
        if(position == getItemCount() -1  && hasMoreProducts()){
            return 5624;
        }else {
            return 5623;
        }
    }

    public String getListKey() {
        return listKey;
    }

    public void setActionListener(ProductActionListener listener){
        this.actionListener = listener;
    }

    /**
     * The config only affects hasMoreProducts, so setting it can add or remove the footer; hence
     * the refresh.
     */
    public void setFilterConfig(Config config){
        this.filterConfig = config;
        notifyDataSetChanged();
    }

    /**
     * Replaces the products and the section together, so the header, sort row and product rows are
     * rebuilt from one consistent state.
     */
    public void setSection(ListSection section, List<ListProduct> products){
        this.products = products;
        this.section = section;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder type reads adapter fields directly; only product rows need their position
        // converted.
        if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder)holder).bind();
        } else if(holder instanceof TabSortViewHolder){
            ((TabSortViewHolder)holder).bind();
        }else if(holder instanceof SortViewHolder){
            ((SortViewHolder)holder).bind();
        }else if(holder instanceof ProductViewHolder){
            // Subtracts the same rows that getItemCount added before the products. Example: with
            // the sub-row shown, adapter position 2 maps to product 0; with the header only,
            // position 1 maps to product 0.
            int realPosition = position;
            if(section != null){
                if(section.hasSubItems() && showSubSortRow){
                    realPosition = position - 2;
                }else {
                    realPosition = position - 1;
                }
            }
            ((ProductViewHolder)holder).bind(realPosition);
        }else if(holder instanceof FooterViewHolder){
            ((FooterViewHolder)holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new ListLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match the values from getItemViewType; each inflates its own layout without
        // attaching it to the parent.
        switch (viewType){
            case 5620:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_header,parent,false));
            case 5621:
                return new TabSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_sort,parent,false));
            case 5622:
                return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_sort1,parent,false));
            case 5623:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_product,parent,false));
            case 5624:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_product_footer_layout,parent,false));
            case 56200:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_product_loading_layout,parent,false));

        }
        return null;
    }

    /**
     * Keeps the current section and showAll state; only the product rows and the header count
     * change.
     */
    public void setProducts(List<ListProduct> products){
        this.products = products;
        notifyDataSetChanged();
    }

    public void setListKey(String key){
        this.listKey = key;
    }

    public void refreshProduct(Product product){
        if(products == null){
            return;
        }
        if(products.isEmpty()){
            return;
        }
        // indexOf matches by equals against the ListProduct entries. Only when a match is found is
        // the whole list redrawn, since the row is not looked up by position.
        if(products.indexOf(product) < 0){
            return ;
        }
        notifyDataSetChanged();
    }

    public static class Config{
        public Config(FilterItem config){
            this(config,false);
        }
        public Config(FilterItem config,boolean padding){

        }
    }

    /**
     * One product card: image, title, price with an optional promo label and original price,
     * market name, sales or review text, and promo tags.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView image;
        private TextView title;
        private PriceTextView price;
        private TextView marketName;
        private TextView desc;
        private View container;
        private ImageView ivPriceTrend;
        private View background;

        private FlowLayout promoFlowLayout;
        private View bottomDivider;
        private ImageView ivPromoPriceLabel;
        private TextView tvOrgPrice;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            marketName = itemView.findViewById(R.id.market_name);
            desc = itemView.findViewById(R.id.desc);
            container = itemView.findViewById(R.id.container);
            ivPriceTrend = itemView.findViewById(R.id.iv_price_trend);
            background = itemView.findViewById(R.id.background);
            promoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            ivPromoPriceLabel = itemView.findViewById(R.id.iv_promo_price_label);
            tvOrgPrice = itemView.findViewById(R.id.tv_org_price);
        }

        /**
         * position is the index into products, already offset by onBindViewHolder.
         */
        public void bind(int position){
            ListProduct product = products.get(position);
            itemView.setTag(product);

            // end is the last visible row: the last product, or index 9 when the list is capped
            // and a footer follows.
            int first = 0;
            int end = products.size() - 1;
            if(hasMoreProducts()){
                end = 9;
            }

            // The last visible card drops its divider. Example: with 25 products capped it is row
            // 9; with 4 products it is row 3.
            bottomDivider.setVisibility(position == end ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().load(image,product.getImageUrl());
            // Only the first card shows the top background and the first-card drawable, so the
            // list reads as one card joined to the header.
            background.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if(position == first){
                container.setBackgroundResource(R.drawable.list_card_background_first_no_top_radius);
            }else {
                container.setBackgroundResource(R.drawable.list_card_background);
            }
            ProductTextBinder.bindTitle(title,product);

              // Holders are recycled, so the promo label and the original price are reset first
              // and only shown again by the branches below.
              ivPromoPriceLabel.setVisibility(View.GONE);
              tvOrgPrice.setText(null);
              tvOrgPrice.setVisibility(View.GONE);
            Double orgPrice = product.getListOriginalPrice();
            Double currentPrice = product.getListPrice();
            Coupon listCoupon = product.getListCoupon();
            Double promoPrice = product.getPromotionPrice();
            List<PromoItem> promoInfos = product.getCurrentPromoInfos();

            // Coupon with a positive amount: if the original price is above that amount, the shown
            // price becomes original minus coupon. Example: 100 and a 20 coupon give 80. Otherwise
            // the list price stays.
            if (listCoupon != null && listCoupon.amount != null && listCoupon.amount > 0) {
                if (orgPrice != null && orgPrice > 0 && orgPrice > listCoupon.amount) {
                    currentPrice = PriceFormatter.subtract(orgPrice,listCoupon.amount);
                }
            } else if (listCoupon == null || (TextUtils.isEmpty(listCoupon.desc) && TextUtils.isEmpty(listCoupon.title))) {
                currentPrice = null;
            }

            // Tmall products never show a discounted price, whatever the coupon gave.
            boolean tmailSite = product.getMarket() != null && product.getMarket().isTmall();

            if (tmailSite == true) {
                currentPrice = null;
            }
            // This original-price default is replaced by whichever branch below applies.
            price.setPrice(PriceFormatter.getCurrencySymbol(product.getSiteId()),orgPrice);
              // A positive promotion price wins over the coupon price: it is shown with the promo
              // label and the original price beside it.
              if(promoPrice != null && promoPrice > 0){
                  price.setPrice(PriceFormatter.getCurrencySymbol(product.getSiteId()),promoPrice);

                  ivPromoPriceLabel.setVisibility(View.VISIBLE);
                  tvOrgPrice.setVisibility(View.VISIBLE);
                  tvOrgPrice.setText(PriceFormatter.formatPrice(product.getSiteId(),orgPrice));
              }else if(currentPrice != null && currentPrice > 0){
                  price.setPrice(PriceFormatter.getCurrencySymbol(product.getSiteId()),currentPrice);

                  ivPromoPriceLabel.setVisibility(View.VISIBLE);
                  tvOrgPrice.setVisibility(View.VISIBLE);
                  tvOrgPrice.setText(PriceFormatter.formatPrice(product.getSiteId(),orgPrice));
              }else {
                  price.setPrice(PriceFormatter.getCurrencySymbol(product.getSiteId()),orgPrice);
              }

            Market market = product.getMarket();
            marketName.setText(market != null ? market.getName() : null);
            // Sales count text takes precedence; review count text is only used when the sales
            // string is empty.
            String salecountStr = product.getSaleCountString();
            if(TextUtils.isEmpty(salecountStr)){
                String review = product.getReviewCountString();
                desc.setText(review);
            }else {
                desc.setText(salecountStr);
            }

            // The listeners capture this bind's position and product, and each bind replaces them,
            // so a recycled card reports the product it now shows.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onProductClick(listKey,position,product);
                    }
                }
            });
            ivPriceTrend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onPriceTrendClick(product);
                    }
                }
            });

            // A new tag adapter is built per bind; with no promo info the flow layout is hidden so
            // no tags from an earlier product remain.
            if(promoInfos != null && !promoInfos.isEmpty()){
                promoFlowLayout.setAdapter(new CouponTagAdapter(promoInfos));
                promoFlowLayout.setVisibility(View.VISIBLE);
            }else {
                promoFlowLayout.setVisibility(View.GONE);
            }
        }


        /**
         * Builds a single-line tag for each promo item; onBindView styles coupons differently from
         * other promotions.
         */
        private class CouponTagAdapter extends FlowAdapter<PromoItem>{
            public CouponTagAdapter(List<PromoItem> datas) {
                super(datas);
            }
            @Override
            public View onCreateView(View parent, int position, PromoItem item) {
                GWDTextView tvPromoTag = new GWDTextView(parent.getContext());
                tvPromoTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.getDimensionPixelSize(R.dimen.qb_px_16)));
                // Giving the tag the title id lets onBindView reach it through holder.setText and
                // holder.getView(R.id.title).
                tvPromoTag.setId(R.id.title);
                tvPromoTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPixelSize(R.dimen.qb_px_11));
                tvPromoTag.setTextColor(Color.parseColor("#FF463D"));
                tvPromoTag.setGravity(Gravity.CENTER);

                tvPromoTag.setLines(1);
                tvPromoTag.setPadding(AppUtils.getDimensionPixelSize(R.dimen.qb_px_4),0,AppUtils.getDimensionPixelSize(R.dimen.qb_px_3),0);

                return tvPromoTag;
            }

            @Override
            public void onBindView(FlowAdapter.FlowViewHolder holder, int position, PromoItem item) {
                // Coupon tags use the coupon text when there is one and fall back to the plain
                // text, and get a coupon background with slightly changed padding.
                if (item.isCoupon()) {
                    String content;
                    if (item.getCouponText() == null) {
                        content = item.getText();
                    } else {
                        content = item.getCouponText();
                    }
                    holder.setText(R.id.title,content);
                    holder.getView(R.id.title).setBackgroundResource(R.drawable.list_product_coupon_value_background2);
                    holder.getView(R.id.title).setPadding(
                            AppUtils.getDimensionPixelSize(R.dimen.qb_px_4),
                            AppUtils.getDimensionPixelSize(R.dimen.qb_px_0p5),
                            AppUtils.getDimensionPixelSize(R.dimen.qb_px_3),
                            0);
                } else {
                    // Non-coupon promotions get the "促销：" prefix and the promo tag background.
                    holder.setText(R.id.title,String.format("促销：%s",item.getText()));
                    holder.getView(R.id.title).setBackgroundResource(R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public void onItemClick(int position, PromoItem item) {
            }
        }
    }

    /**
     * The second row when the tab item has children: a horizontal strip of sort options above a
     * GWDTabLayout fed from section.tabItem.
     */
    private class TabSortViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;
        private GWDTabLayout tabLayout;
        private SortAdapter adapter;
        private LinearSpacingItemDecoration decoration;
        private View root;
        private View topDivider;
        private View divider;


        public TabSortViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.sort_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,false));

            tabLayout = itemView.findViewById(R.id.tab_layout);
            root = itemView.findViewById(R.id.root);
            topDivider = itemView.findViewById(R.id.top_divider);
            divider = itemView.findViewById(R.id.divider);
        }


        public void bind(){
            topDivider.setVisibility(View.GONE);
            root.setBackgroundColor(Color.WHITE);
            divider.setVisibility(View.VISIBLE);

            // The decoration is created once per holder and removed before it is added again, so
            // repeated binds do not stack the spacing.
            if(decoration != null){
                recyclerView.removeItemDecoration(decoration);
            }
            if(decoration == null) {
                decoration = new LinearSpacingItemDecoration(AppUtils.getDimensionPixelSize(R.dimen.qb_px_8), 0, true,AppUtils.getDimensionPixelSize(R.dimen.qb_px_15));
            }
            recyclerView.addItemDecoration(decoration);
            // false means wrap-content cells, which suits the horizontal strip.
            adapter = new SortAdapter(false);
            recyclerView.setAdapter(adapter);


            // The callback reads section.tabItem when it fires, not when bind runs, so it reflects
            // the current section's selection.
            tabLayout.setCallback(new GWDTabLayout.Callback() {
                @Override
                public void onSelectIndex(int index, FilterItem item) {
                    Log.d("ListProductAdapter", "onSelectIndex: " + index);

                    if(actionListener != null){
                        // Reports the first selected tab child, or null when none is selected.
                        actionListener.onTabSelected(listKey,section.tabItem.hasSelected() ? section.tabItem.selectedItems.get(0) : null);
                    }
                }

                @Override
                public void onToggleExpand(boolean checked) {
                    if(actionListener != null){
                        // The tab layout is passed both as the anchor view and as the tab layout
                        // itself.
                        actionListener.onTabFilterSelected(section.tabItem,tabLayout,tabLayout,checked);
                    }
                }

                @Override
                public void onBindTab(RecyclerView.ViewHolder holder, FilterItem item, int index, boolean checked) {
                    TextView title = holder.itemView.findViewById(R.id.title);
                    title.setText(item.name);
                    title.setBackgroundResource(checked ? R.drawable.detail_site_background_selected : R.drawable.detail_site_background_unselected);
                    title.setTextColor(Color.parseColor(checked ? "#00B3BE" : "#999999"));
                }
            });
            // Set after the callback so that binding the tabs uses the new callback.
            tabLayout.setDataSource(section.tabItem);
        }
    }

    /**
     * The second row when only sort options exist: a grid with one column per sort option.
     */
    private class SortViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;
        private SortAdapter adapter;
        private View root;
        private View topDivider;
        private View divider;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.sort_recycler_view);
            // Reads section.sortItem at construction, so the column count is fixed to the option
            // count of the section present when the holder was created; the section and its
            // sortItem must be set by then.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),section.sortItem.subitems.size()));
            root = itemView.findViewById(R.id.root);
            topDivider = itemView.findViewById(R.id.top_divider);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bind(){
            root.setBackgroundColor(Color.WHITE);
            topDivider.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);

            // true makes each cell fill its grid column.
            adapter = new SortAdapter(true);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The "see more" row, shown only while more than ten products are hidden.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        public void bind(){
            titleView.setText("查看更多");
            Drawable drawable = titleView.getResources().getDrawable(R.mipmap.detail_footer_more_icon_new);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding makes hasMoreProducts false, so after the refresh all products are
                    // shown and this footer disappears; the listener then gets the section title.
                    showAll = true;
                    notifyDataSetChanged();
                    if(actionListener != null){
                        actionListener.onMoreClick(section.title);
                    }
                }
            });
        }
    }

    /**
     * Header with the section title, the product count, and an optional self-pro toggle.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder{

        private DetailLayoutItemListproductHeaderBinding binding;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DetailLayoutItemListproductHeaderBinding.bind(itemView);
        }

        public void bind(){
            binding.tvTitle.setText(section.title);
            // The count is the full product list size, not the ten shown. Example: 25 products
            // show "（25个）" while capped.
            int productCount = 0;
            if ( products != null && !products.isEmpty()) {
                productCount = products.size();
            }
            binding.tvCount.setText(String.format("（%d个）",productCount));

            // showHeaderCount starts true and this class does not change it.
            binding.extraView.setVisibility(showHeaderCount ? View.VISIBLE : View.GONE);

            // The toggle is shown only when the self-pro filter has children; the icon follows
            // selfProMode.
            if (section.selfProItem != null && section.selfProItem.hasChilds()) {
                Drawable selfProDrawable = binding.tvSelfPro.getResources().getDrawable(selfProMode == 0 ? R.mipmap.detail_list_product_self_pro_icon_default : R.mipmap.detail_list_product_self_pro_icon_checked);
                binding.tvSelfPro.setCompoundDrawablesWithIntrinsicBounds(selfProDrawable,null,null,null);
                binding.tvSelfPro.setVisibility(View.VISIBLE);
            }else {
                binding.tvSelfPro.setVisibility(View.GONE);
            }

            // The listener is set on every bind, even when the toggle is hidden.
            binding.tvSelfPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // The mode flips only when a listener exists, so with no listener a click
                        // does nothing. The refresh redraws the icon before the new state is
                        // reported.
                        selfProMode = selfProMode == 0 ? 1 : 0;
                        notifyDataSetChanged();
                        actionListener.onSelfProToggled(selfProMode == 1);
                    }
                }
            });
        }
    }

    /**
     * Lists section.sortItem's options: a plain option (type 1), or an up/down option (type 2) for
     * an option with more than one child.
     */
    private class SortAdapter extends RecyclerView.Adapter{

        /**
         * true makes every cell match its parent's width (grid row); false wraps its content
         * (horizontal strip).
         */
        private boolean wide;

        public SortAdapter(boolean wide) {
            this.wide = wide;
        }

        @Override
        public int getItemCount() {

            if(section == null || section.sortItem == null || section.sortItem.subitems == null){
                return 0;
            }
            return section.sortItem.subitems.size();
        }

        @Override
        public int getItemViewType(int position) {

            // An option with two or more children, such as an ascending and a descending choice,
            // gets the up/down view; one child or none gives a plain option.
            if(section.sortItem.subitems.get(position).hasChilds() && section.sortItem.subitems
                    .get(position).subitems.size() > 1){
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof NormalSortViewHolder){
                ((NormalSortViewHolder)holder).bind(position);
            }else if(holder instanceof SortUpDownViewHolder){
                ((SortUpDownViewHolder)holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType){
                case 1:
                    return new NormalSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_normal_layout,parent,false));
                case 2:
                    return new SortUpDownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_up_down_layout,parent,false));
            }
            return null;
        }

        /**
         * Sort cell with up and down states; each state change selects that option in the section
         * and the chosen direction inside it.
         */
        private class SortUpDownViewHolder extends RecyclerView.ViewHolder{

            private SortUpDownView sortUpDownView;
            private View container;

            public SortUpDownViewHolder(@NonNull View itemView) {
                super(itemView);
                sortUpDownView = itemView.findViewById(R.id.sort_up_down_view);
                container = itemView.findViewById(R.id.container);
            }


            public void bind(int position){
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                // Width is set on every bind because the same cell layout serves both the grid and
                // the horizontal strip.
                if(wide){
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                container.setLayoutParams(layoutParams);
                FilterItem item = section.sortItem.subitems.get(position);
                sortUpDownView.setData(item);
                sortUpDownView.setCallback(new SortUpDownView.Callback() {
                    @Override
                    public void onSortChanged(SortUpDownView.State filterState, FilterItem listenItem) {
                        switch (filterState){
                            case Up:
                                // Selects this option among the section's sort options, then the
                                // direction child inside it.
                                section.sortItem.singleToggleChild(item,true);
                                item.singleToggleChild(listenItem,true);
                                // Inside this holder the call resolves to SortAdapter, so only the
                                // sort cells are redrawn, not the product list.
                                notifyDataSetChanged();

                                if(actionListener != null){
                                    // filterOrder 1 reports the up state and 2 the down state;
                                    // plain options report 0.
                                    actionListener.onSortSelected(listKey,listenItem, item.name,1);
                                }
                                break;
                            case Down:
                                section.sortItem.singleToggleChild(item,true);
                                item.singleToggleChild(listenItem,true);
                                notifyDataSetChanged();

                                if(actionListener != null){
                                    actionListener.onSortSelected(listKey,listenItem, item.name,2);
                                }
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Plain sort cell: a title colored by whether the option is checked, single-select on
         * click.
         */
        private class NormalSortViewHolder extends RecyclerView.ViewHolder{

            private TextView title;
            private View container;
            public NormalSortViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                container = itemView.findViewById(R.id.container);
            }


            public void bind(int position){
                if(wide){
                    container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }else {
                    container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                container.setLayoutParams(container.getLayoutParams());

                FilterItem filterItem = section.sortItem.subitems.get(position);

                // Selected is read from the parent sort item, so color follows whichever option
                // was last toggled there.
                boolean selected = section.sortItem.hasCheckedSub(filterItem);

                title.setText(filterItem.name);
                title.setVisibility(View.VISIBLE);
                title.setTextColor(selected ? Color.parseColor("#00B29D") : title.getContext().getResources().getColor(R.color.color_111111));

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 单选
                        for (FilterItem item : section.sortItem.subitems) {
                            item.selectedItems = new ArrayList<>();
                        }
                        // Then this option becomes the single selection, and only the sort adapter
                        // is refreshed.
                        section.sortItem.singleToggleChild(filterItem,true);
                        notifyDataSetChanged();

                        if(actionListener != null){
                            actionListener.onSortSelected(listKey,filterItem,filterItem.name,0);
                        }
                    }
                });
            }
        }
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder{
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for user actions; the listKey arguments pass back the key from setListKey.
     */
    public interface ProductActionListener {
        void onPriceTrendClick(Product product);

        /**
         * position is the product index in the list, not the adapter position.
         */
        void onProductClick(String listKey, int position, ListProduct product);

        void onTabFilterSelected(FilterItem item, View view, GWDTabLayout tabLayout, boolean checked);

        void onTabSelected(String listKey,FilterItem selectItem);

        /**
         * filterOrder is 0 for a plain option, 1 for up and 2 for down; categoryName is the name
         * of the sort option.
         */
        void onSortSelected(String listKey,FilterItem selectItem, String categoryName, int filterOrder);

        /**
         * Called after the list has been expanded and refreshed, with the section title.
         */
        void onMoreClick(String title);

        /**
         * true when selfProMode has just become 1.
         */
        void onSelfProToggled(boolean toggle);
    }
}
