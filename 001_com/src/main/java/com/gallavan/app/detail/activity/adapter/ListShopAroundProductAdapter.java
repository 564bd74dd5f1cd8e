/*
 * Feeds a vlayout delegate list with shop-around product cards, optionally topped by a single sort
 * row. The Header object decides what that row looks like. When its sort or site filter has
 * children, position 0 becomes a sort row, which also carries a site tab strip when the site
 * filter has children, and every product then moves down one position. Each product card works out
 * its shown price from the original price, the list price, the list promo price and a coupon. Sort
 * and site taps change the FilterItem selection state held inside Header, refresh the whole
 * adapter and report the choice through Callback, which also carries product and price-trend taps
 * out of the adapter.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.SortUpDownView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ListShopAroundProductAdapter extends GWDDelegateAdapter.Adapter {
    private static final String TAG = "ListProductAdapter";

    /**
     * View-type ids, used as distinct keys only. SortAll is the sort row with site tabs; SortOnly
     * is the grid row used when only sort options exist.
     */
    private final int Header = 0x15f4, SortAll = 0x15f5, SortOnly = 0x15f6, Item = 0x15f7;

    /**
     * Optional. While it is null there is no sort row, and products start at position 0.
     */
    private Header header;
    /**
     * Kept by reference, not copied, so addProducts appends to the same list object that
     * setProducts was given. When it is null or empty the adapter reports zero rows.
     */
    private List<QWProduct> products;
    private Callback callback;

    /**
     * Only position 0 can be a sort row, and only when the header has sort or site options. It is
     * SortAll when the site filter has children and SortOnly otherwise. Every other position, and
     * every position while header is null, is a product. Example: with sort options but no site,
     * position 0 is SortOnly and position 1 is product index 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (header != null) {
            boolean hasSortLayout = header.hasSortLayout();
            if (position == 0 && hasSortLayout) {
                if(header.hasSite()){
                    return SortAll;
                }
                return SortOnly;
            }
        }

        return Item;
    }

    public List<QWProduct> getProducts() {
        return products;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps each view type to its layout and holder; an unknown type yields null.
        switch (viewType) {
            case Header: {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_header, parent, false);
                return new HeaderViewHolder(layoutView);
            }
            case SortAll: {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_sort, parent, false);
                return new SortViewHolder(layoutView);
            }
            case SortOnly: {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_sort1, parent, false);
                return new Sort1ViewHolder(layoutView);
            }
            case Item: {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_item_listproduct_product, parent, false);
                return new ItemViewHolder(layoutView);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindView();
            return;
        } else if (holder instanceof SortViewHolder) {
            ((SortViewHolder) holder).bindView();
            return;
        } else if (holder instanceof Sort1ViewHolder) {
            ((Sort1ViewHolder) holder).bindView();
            return;
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Takes away the sort row so the adapter position becomes a product index. This must
            // stay in step with getItemViewType and getItemCount. Example: with a sort row,
            // adapter position 3 binds products.get(2).
            if (header != null) {
                boolean hasSortLayout = header.hasSortLayout();
                if (hasSortLayout) {
                    position -= 1;
                }
            }

            itemViewHolder.bindView(position);
            return;
        }
    }

    public void setHeader(Header header) {
        this.header = header;
        // Setting a header can add or remove the sort row, which shifts every product's position,
        // so the whole list is refreshed.
        this.notifyDataSetChanged();
    }

    public void setProducts(List<QWProduct> products) {
        this.products = products;
        this.notifyDataSetChanged();
    }

    public void addProducts(List<QWProduct> products) {
        // Null or empty input changes nothing and skips the refresh. A list is created here when
        // none was set before.
        if (products == null || products.isEmpty()) return;

        if (this.products == null) {
            this.products = new ArrayList<>();
        }

        this.products.addAll(products);
        this.notifyDataSetChanged();
    }

    /**
     * Looks the product up through equals in the list of QWProduct. If it is absent nothing
     * happens. If it is found, every row is redrawn rather than only the one at that index.
     */
    public void updateProduct(Product product) {
        if (products == null || products.isEmpty()) return;

        int indexOfProduct = products.indexOf(product);
        if (indexOfProduct < 0) {
            return;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header row never shows on its own: with no products the count is 0 even when a sort
        // row would apply.
        if (products == null || products.isEmpty()) return 0;

        int addCount = 0;
        if (header != null) {
            boolean hasSortLayout = header.hasSortLayout();
            if (hasSortLayout) {
                addCount = 1;
            }
        }

        // Example: 10 products with a sort row give 11 rows; the same 10 without one give 10.
        return products.size() + addCount;
    }

    /**
     * Holds the title and description plus the two filter trees, sort options and site tabs. The
     * sort rows render these trees, and the click handlers change their selection state in place.
     */
    public static class Header {
        private String title;
        private String desc;
        private FilterItem sort;
        private FilterItem site;

        public Header(String title, String desc, FilterItem sort,FilterItem site) {
            this.title = title;
            this.desc = desc;
            this.sort = sort;
            this.site = site;
        }

        /**
         * False only when both sort and site are null or have no children; either one with
         * children is enough. Example: a sort filter with options and a null site gives true.
         */
        public boolean hasSortLayout() {
            if (sort == null || !sort.hasChilds()) {
                if(site == null || !site.hasChilds()){
                    return false;
                }
            }

            return true;
        }

        /**
         * Chooses between SortAll and SortOnly for the row at position 0.
         */
        public boolean hasSite(){
            return site!=null && site.hasChilds();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * In onClickItemSort the type is 0 for a plain option, 1 for ascending (Up) and 2 for
     * descending (Down), as sent by SortAdapter.
     */
    public interface Callback {
        void onClickItemSort(FilterItem item,String name, int type );

        void onClickItemListProduct(Product product);

        void onClickItemListProductPriceTrend(Product product);

        void onClickItemSite(FilterItem item);

        /**
         * Empty by default, so implementers that do not expand site filters need not override it.
         */
        default void onExpandListProductSiteFilters(FilterItem filterItem, View anchorView, GWDTabLayout tabLayout, boolean isExpand){

        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View topDivider;
        private TextView mTVTitle;
        private TextView mTVDesc;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVDesc = itemView.findViewById(R.id.desc);
            topDivider = itemView.findViewById(R.id.top_divider);
        }

        public void bindView() {
            // The whole row is set to GONE, so the title and description are filled in but the row
            // takes no space and does not show.
            itemView.setVisibility(View.GONE);
            topDivider.setVisibility(View.VISIBLE);
            mTVTitle.setText(header.title);
            mTVDesc.setText(header.desc);
        }
    }

    /**
     * One product card. Each bind sets every view it touches again, because a holder is reused for
     * different products as the list scrolls.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSDVImage;
        private TextView mTVTitle;
        private PriceTextView mTVPrice;
        private TextView mTVMarketName;
        private TextView mTVDesc;
        private View container;
        private ImageView mIVPriceTrend;
        private View background;
        private FlowLayout mPromoFlowLayout;

        // 促销和优惠额
        private ImageView mIVPromoPriceLabel;
        private TextView mTVOrgPrice;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            mSDVImage = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVPrice = itemView.findViewById(R.id.price);
            mTVMarketName = itemView.findViewById(R.id.market_name);
            mTVDesc = itemView.findViewById(R.id.desc);
            container = itemView.findViewById(R.id.container);
            mIVPriceTrend = itemView.findViewById(R.id.iv_price_trend);
            background = itemView.findViewById(R.id.background);
            mPromoFlowLayout = itemView.findViewById(R.id.promo_flow_layout);
            mIVPromoPriceLabel = itemView.findViewById(R.id.iv_promo_price_label);
            mTVOrgPrice = itemView.findViewById(R.id.tv_org_price);
        }

        public void bindView(int position) {
            QWProduct product = products.get(position);
            // The tag lets code that holds only the row view reach the bound product.
            itemView.setTag(product);

            ImageUtil.shared().load(mSDVImage, product.getImageUrl());
            // Only the first card, product index 0 (the one right under any sort row), shows the
            // background view and uses the card drawable without top corner radius. Every later
            // card uses the plain card background.
            background.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (position == 0) {
                container.setBackgroundResource(com.wg.module_core.R.drawable.list_card_background_first_no_top_radius);
            } else {
                container.setBackgroundResource(com.wg.module_core.R.drawable.list_card_background);
            }
            // 没有优惠
            mIVPromoPriceLabel.setVisibility(View.GONE);
            // Together with the line above, this hides the promo label and original price at the
            // start of each bind. A reused holder may still show them from a discounted product,
            // and the branches below turn them back on when needed.
            mTVOrgPrice.setVisibility(View.GONE);
            mTVTitle.setText(product.getTitle());

            // originalPromo is the base price. promoPrice starts as the list price and may be
            // replaced or cleared below.
            Double originalPromo = product.getListOriginalPrice(); // 原价
            Double promoPrice = product.getListPrice(); // 促销价
            Coupon coupon = product.getListCoupon(); // 优惠券
            Double listPromoPrice = product.getListPromoPrice();
            // 优惠
            List<PromoInfo> promoInfos = product.getCurrentPromoInfos();

            // With a coupon price above 0 and an original price above it, the promo price becomes
            // original minus coupon, e.g. 199 − 30 = 169. If the original is not above the coupon,
            // the list price stays. Without a positive coupon price, the promo is cleared when
            // there is no coupon or the coupon has neither detail nor url. A coupon with detail or
            // url but no price keeps the list price.
            if (coupon != null && null != coupon.price && coupon.price > 0) {
                if (null != originalPromo && originalPromo > 0 && originalPromo > coupon.price) {
                    promoPrice = GWDHelper.subtract(originalPromo, coupon.price);
                }
            } else if (coupon == null || (TextUtils.isEmpty(coupon.detail) && TextUtils.isEmpty(coupon.url))){
                promoPrice = null;
            }

            // Taobao or Tmall markets never show this computed promo price, whatever the coupon.
            if (product.getMarket() != null && product.getMarket().isTaoBaoOrTMall()) {
                promoPrice = null;
            }

            // Shows the original price first; each branch below sets the price text again.
            mTVPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), originalPromo);
            // Priority order: a list promo price above 0 wins, then a promo price above 0, and
            // otherwise the original price stands alone. Both discounted branches show the label
            // and the original price next to the lower price. Example: list promo 150 with promo
            // 169 shows 150 beside 199.
            if (listPromoPrice != null && listPromoPrice > 0) {
                mIVPromoPriceLabel.setVisibility(View.VISIBLE);
                mTVOrgPrice.setVisibility(View.VISIBLE);
                mTVPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), listPromoPrice);
                mTVOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), originalPromo));
            } else if (promoPrice != null && promoPrice > 0) {
                mIVPromoPriceLabel.setVisibility(View.VISIBLE);
                mTVOrgPrice.setVisibility(View.VISIBLE);
                mTVPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), promoPrice);
                mTVOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), originalPromo));
            } else {
                mTVPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), originalPromo);
            }
            Market market = product.getMarket();
            // A null market clears the shop name instead of leaving the previous product's text.
            mTVMarketName.setText(market != null ? market.getSiteShopName() : null);
            String saleCountString = product.getSaleCountString();

            // The sales count is preferred; the review count is shown only when the sales string
            // is null or empty.
            if (TextUtils.isEmpty(saleCountString)) {
                String reviewCountString = product.getReviewCountString();
                mTVDesc.setText(reviewCountString);
            } else {
                mTVDesc.setText(saleCountString);
            }


            // Listeners are replaced on every bind so they capture this bind's product. Callback
            // is read at click time, so a later setCallback still takes effect.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemListProduct(product);
                    }
                }
            });

            mIVPriceTrend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemListProductPriceTrend(product);
                    }
                }
            });

            // A new tag adapter is built on each bind; the flow layout is hidden when there are no
            // promo entries.
            if (promoInfos != null && !promoInfos.isEmpty()) {
                mPromoFlowLayout.setAdapter(new PromoAdapter(promoInfos));
                mPromoFlowLayout.setVisibility(View.VISIBLE);
            } else {
                mPromoFlowLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Makes one small tag view per PromoInfo inside the card's flow layout.
         */
        private class PromoAdapter extends FlowLayoutAdapter<PromoInfo> {

            public PromoAdapter(List<PromoInfo> dataList) {
                super(dataList);
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, PromoInfo data) {
                // Coupon tags get the "券：" prefix unless the text already starts with 券 or 领券.
                // Example: "满200减20" becomes "券：满200减20", while "领券减5" stays as it is. Empty text
                // skips the prefix.
                if(data .isCouponTag()){
                    if(!TextUtils.isEmpty(data.getText()) && !Pattern.compile("^[领]?券").matcher(data.getText()).find()){
                        holder.setText(R.id.title,String.format("券：%s",data.getText()));
                    }else{
                        holder.setText(R.id.title,String.format("%s",data.getText()));
                    }
                    holder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2);
                    // Only coupon tags get this extra padding; promo tags keep the padding set in
                    // getItemLayout.
                    holder.getView(R.id.title).setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4),LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5),LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3),0);
                } else {
                    // Promo tags get the "促销：" prefix unless the text already starts with 促销;
                    // empty text skips the prefix.
                    if(!TextUtils.isEmpty(data.getText()) && !Pattern.compile("^促销").matcher(data.getText()).find()){
                        holder.setText(R.id.title,String.format("促销：%s",data.getText()));
                    }else{
                        holder.setText(R.id.title,String.format("%s",data.getText()));
                    }
                    holder.getView(R.id.title).setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public View getItemLayout(View parent, int position, PromoInfo promoInfo) {
                // Each tag view is built in code and given the id R.id.title, so the
                // holder.setText and getView lookups in bindDataToView find it. It has a fixed
                // height from a dimension resource and centered red text.
                GWDTextView promoTextView = new GWDTextView(parent.getContext());
                promoTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16)));
                promoTextView.setId(R.id.title);
                promoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                promoTextView.setTextColor(Color.parseColor("#FF463D"));
                promoTextView.setGravity(Gravity.CENTER);
                promoTextView.setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0);
                return promoTextView;
            }

            @Override
            public void onItemClick(int position, PromoInfo promoInfo) {

            }
        }
    }

    /**
     * Sort row with horizontally scrolling sort options above a tab strip of site filters.
     */
    private class SortViewHolder extends RecyclerView.ViewHolder {
        private View topDivider2;
        private RecyclerView mSortRecyclerView;
        private LinearSpacingItemDecoration sortSpaceingItemDecoration;
        private SortAdapter mSortAdapter;
        private GWDTabLayout mTabLayout;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            mSortRecyclerView = itemView.findViewById(R.id.sort_recycler_view);
            mSortRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            mTabLayout = itemView.findViewById(R.id.tab_layout);
            topDivider2 = itemView.findViewById(R.id.top_divider_2);
        }

        public void bindView() {
            topDivider2.setVisibility(View.VISIBLE);
            // The decoration is removed before it is added again, so repeated binds of this holder
            // do not stack extra spacing. It is created once per holder and then reused.
            if (sortSpaceingItemDecoration != null) {
                mSortRecyclerView.removeItemDecoration(sortSpaceingItemDecoration);
            }

            if (sortSpaceingItemDecoration == null) {
                sortSpaceingItemDecoration = new LinearSpacingItemDecoration(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_7), 0, false, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_15));
            }

            mSortRecyclerView.addItemDecoration(sortSpaceingItemDecoration);

            // A new adapter is made on each bind; match false makes each option wrap its content
            // inside the horizontal scroll.
            mSortAdapter = new SortAdapter(false);
            mSortRecyclerView.setAdapter(mSortAdapter);

            mTabLayout.setCallback(new GWDTabLayout.Callback() {
                @Override
                public void onBindTabLayout(RecyclerView.ViewHolder holder, FilterItem item, int index, boolean selected) {
                    TextView titleTextView = holder.itemView.findViewById(R.id.title);
                    titleTextView.setText(item.name);
                    titleTextView.setBackgroundResource(R.drawable.detail_list_product_site_background);
                    titleTextView.setTextColor(LayoutUtils.getTabTextColor(titleTextView.getContext(), R.color.detail_list_product_site_normal_text_color, R.color.detail_list_product_site_selected_text_color));
                    titleTextView.setSelected(selected);
                }

                @Override
                public void onSelectIndex(int index, FilterItem item) {
                    if (null != callback) {
                        // Reports the site filter's first selected child, or null when none is
                        // selected, rather than the index and item passed to this method.
                        FilterItem currentSelectItem = (header.site.hasSelected() ? header.site.selectedItems.get(0) : null);
                        callback.onClickItemSite(currentSelectItem);
                    }
                }

                @Override
                public void onToggleExpand(boolean isExpand) {
                    if (null != callback) {
                        // The tab layout is passed both as the anchor view and as the tab layout.
                        callback.onExpandListProductSiteFilters(header.site, mTabLayout, mTabLayout, isExpand);
                    }
                }
            });
            // The data source is set after the callback, so the tab binding above already applies
            // when the tabs are built.
            mTabLayout.setDataSource(header.site);
        }
    }

    private class Sort1ViewHolder extends RecyclerView.ViewHolder {
        private View topDivider2;
        private RecyclerView mSortRecyclerView;
        private SortAdapter mSortAdapter;

        public Sort1ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSortRecyclerView = itemView.findViewById(R.id.sort_recycler_view);
            // Span count equals the number of sort options, fixed when the holder is created, so
            // each option gets one equal column. This holder is only created when hasSortLayout is
            // true and the site has no children, which means sort is non-null and has children.
            mSortRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), header.sort.subitems.size()));
            topDivider2 = itemView.findViewById(R.id.top_divider_2);
        }

        public void bindView() {
            // match true makes each option fill its grid cell.
            mSortAdapter = new SortAdapter(true);
            mSortRecyclerView.setAdapter(mSortAdapter);

            topDivider2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders header.sort.subitems. It reads header on every call, so it always follows the
     * current selection state.
     */
    private class SortAdapter extends RecyclerView.Adapter {
        /**
         * These values match cases 1 and 2 in onCreateViewHolder.
         */
        private final int Normal = 1, UpDown = 2;

        private boolean match;

        public SortAdapter(boolean match) {
            this.match = match;
        }

        @Override
        public int getItemViewType(int position) {
            FilterItem item = header.sort.subitems.get(position);

            // An option gets the up/down control only when it has more than one child. Example: an
            // option with ascending and descending children is UpDown; an option with one child is
            // Normal.
            if (item.hasChilds() && header.sort.subitems.get(position).subitems.size() > 1) {
                return UpDown;
            }

            return Normal;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1: {
                    View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_normal_layout, parent, false);
                    return new ItemSortViewHodler(layoutView);
                }
                case 2: {
                    View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_up_down_layout, parent, false);
                    return new UpDownSortViewHolder(layoutView);
                }
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemSortViewHodler) {
                ItemSortViewHodler itemSortViewHodler = (ItemSortViewHodler) holder;
                itemSortViewHodler.bindView(position);
                return;
            }

            if (holder instanceof UpDownSortViewHolder) {
                UpDownSortViewHolder upDownSortViewHolder = (UpDownSortViewHolder) holder;
                upDownSortViewHolder.bindView(position);
                return;
            }
        }

        @Override
        public int getItemCount() {
            // No rows when the header, its sort filter or the sort filter's subitems are missing.
            if (header == null) return 0;
            if (header.sort == null) return 0;
            if (header.sort.subitems == null) return 0;
            return header.sort.subitems.size();
        }

        private class ItemSortViewHodler extends RecyclerView.ViewHolder {
            private TextView tvSort;
            private View container;

            public ItemSortViewHodler(@NonNull View itemView) {
                super(itemView);
                tvSort = itemView.findViewById(R.id.title);
                container = itemView.findViewById(R.id.container);
            }

            public void bindView(int position) {
                // The match flag sets the width: the full cell in the grid row, or wrap content in
                // the horizontal row.
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (match) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                container.setLayoutParams(layoutParams);

                FilterItem item = header.sort.subitems.get(position);
                // The selected state comes from the parent sort filter, not from the option
                // itself.
                boolean selected = header.sort.hasCheckedSub(item);
                tvSort.setText(item.name);
                tvSort.setVisibility(View.VISIBLE);

                tvSort.setSelected(selected);

                tvSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every option's child selection resets any up or down direction
                        // chosen earlier. Then this option becomes the only selected one.
                        for (FilterItem subitem : header.sort.subitems) {
                            subitem.selectedItems = new ArrayList<>();
                        }

                        header.sort.singleToggleChild(item, true);
                        // Refreshes the outer adapter, which rebinds the sort row and gives it a
                        // new SortAdapter showing the new selection.
                        ListShopAroundProductAdapter.this.notifyDataSetChanged();

                        if (callback != null) {
                            callback.onClickItemSort(item,item.name, 0);
                        }
                    }
                });
            }
        }

        private class UpDownSortViewHolder extends RecyclerView.ViewHolder {

            private SortUpDownView sortUpDownView;
            private View container;

            public UpDownSortViewHolder(@NonNull View itemView) {
                super(itemView);
                sortUpDownView = itemView.findViewById(R.id.sort_up_down_view);
                container = itemView.findViewById(R.id.container);
            }

            public void bindView(int position) {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (match) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                container.setLayoutParams(layoutParams);

                FilterItem item = header.sort.subitems.get(position);
                sortUpDownView.setData(item);
                // The listener is replaced on every bind so it refers to this position's option.
                sortUpDownView.setCallback(new SortUpDownView.Callback() {
                    @Override
                    public void onSortChanged(SortUpDownView.State state, FilterItem selectedItem) {
                        // Up and Down select the same way: the option becomes the only chosen one
                        // in sort, and selectedItem becomes the option's only chosen child. They
                        // differ only in the type code sent, 1 or 2, along with the child and the
                        // option's name.
                        switch (state) {
                            case Up: {
                                header.sort.singleToggleChild(item, true);
                                item.singleToggleChild(selectedItem, true);

                                ListShopAroundProductAdapter.this.notifyDataSetChanged();

                                if (callback != null) {
                                    callback.onClickItemSort(selectedItem,item.name, 1);
                                }
                                break;
                            }
                            case Down: {
                                header.sort.singleToggleChild(item, true);
                                item.singleToggleChild(selectedItem, true);

                                ListShopAroundProductAdapter.this.notifyDataSetChanged();

                                if (callback != null) {
                                    callback.onClickItemSort(selectedItem,item.name, 2);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }
    }
}
