/*
 * Feeds one vlayout delegate section of search results to a RecyclerView. Each Enty in mProducts
 * becomes one of several row kinds: ordinary search products, promos, ZDM products or ZDM promos,
 * with a header slot and product slots counted after them for mStkProducts. getItemViewType picks
 * the row kind from each entry's flags and runtime class, onCreateViewHolder creates the matching
 * view and holder, and onBindViewHolder passes the position to that holder's bindView, which reads
 * mProducts again by index. Holders fill text, images, prices and flow layouts, and wire click
 * listeners that mark products looked, record them with LookedManager, refresh the row and report
 * to the optional Callback. setProducts replaces the list and clears mStkProducts, addProducts
 * appends, and both refresh every row.
 */
package com.gallavan.app.search.ui.adapter;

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

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.enty.ZDMPromo;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.SearchProduct;
import com.gallavan.app.search.databinding.SearchAdapterZdmPromoBinding;
import com.gallavan.app.search.databinding.SearchResultItemNormalProductLayoutBinding;
import com.gallavan.app.search.databinding.SearchResultItemZdmProductLayoutBinding;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.ListProductManager;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.ColorTextView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps no copy of its data: mProducts is the list object handed to setProducts, so holders index
 * straight into it, and addProducts appends to that same object.
 */
public class SearchResultProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * View type ids for the rows, switched on by getItemViewType and onCreateViewHolder, so each
     * must differ from every other id here. STK_HEADER and STK_PRODUCT belong to the slots after
     * mProducts.
     */
    private static final int PRODUCT = 0xe11;
    private static final int PROMO = 0xe12;
    private static final int STK_HEADER = 0xe13;
    private static final int STK_PRODUCT = 0xe14;

    /**
     * View type ids for ZDMProduct and ZDMPromo rows, kept distinct from the four above.
     */
    private static final int ZDM_PRODUCT = 0xa2d;
    private static final int ZDM_PROMO = 0xa2e;

    /**
     * Entries shown first, at adapter positions 0 to size-1. It may be null, in which case
     * hasProducts reports false and it adds no rows.
     */
    private List<Enty> mProducts;
    /**
     * Entries counted after mProducts. setProducts resets it to null, and while it is null or
     * empty no STK rows appear.
     */
    private List<Enty> mStkProducts;
    /**
     * Optional receiver for click events. Every listener checks it for null before calling.
     */
    private Callback callback;

    /**
     * Maps a position to a row kind. With 5 entries in mProducts and 3 in mStkProducts,
     * getItemCount is 8: positions 0-4 come from mProducts, 5 is STK_HEADER and 6-7 are
     * STK_PRODUCT, so the header uses one of the STK slots. Any case not matched falls through to
     * PRODUCT.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasProducts()) {
            if (position < mProducts.size()) {
                // Product entries are split by runtime class. ZDMPromo is tested before
                // ZDMProduct, so an entry that is an instance of both becomes ZDM_PROMO.
                if (mProducts.get(position).isProduct()) {
                    if (mProducts.get(position) instanceof ZDMPromo) {
                        return ZDM_PROMO;
                    } else if (mProducts.get(position) instanceof ZDMProduct) {
                        return ZDM_PRODUCT;
                    } else {
                        return PRODUCT;
                    }
                } else if(mProducts.get(position).isPromo()){
                    return PROMO;
                } else {
                    // Entries that are neither product nor promo still use the normal product row,
                    // whose bindView does nothing unless the entry is a SearchProduct.
                    return PRODUCT;
                }
            } else if (hasStkProducts()) {

                if (position == mProducts.size()) {
                    return STK_HEADER;
                } else if (position > mProducts.size()) {
                    return STK_PRODUCT;
                }
            }
        } else if (hasStkProducts()) {

            // Without main results the STK header takes position 0 and every later position is an
            // STK product.
            if (position == 0) {
                return STK_HEADER;
            } else {
                return STK_PRODUCT;
            }
        }
        return PRODUCT;
    }

    /**
     * The whole section is laid out by one WGLinearLayoutHelper, which is the LayoutHelper this
     * delegate adapter hands to vlayout.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    /**
     * Inflates the layout for the view type without attaching it, because RecyclerView attaches
     * the row itself. An unknown type yields null, but getItemViewType only returns the six ids
     * handled here.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case PRODUCT:
                View mDefaultItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_normal_product_layout, parent, false);
                viewHolder = new ItemNormalViewHolder(mDefaultItemView);
                break;
            case PROMO:
                View mPromoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_promo_layout, parent, false);
                viewHolder = new PromoItemViewHolder(mPromoItemView);
                break;
            case ZDM_PROMO:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter_zdm_promo, parent, false);
                viewHolder = new ZDMPromoViewHolder(contentView);
                break;
            case ZDM_PRODUCT:
                View mItemZDMView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_zdm_product_layout, parent, false);
                viewHolder = new ItemZDMViewHolder(mItemZDMView);
                break;
            case STK_HEADER:
            {
                // The STK header is an empty LinearLayout of full width and zero height, so it
                // takes a slot without showing anything.
                LinearLayout mSpaceView = new LinearLayout(parent.getContext());
                mSpaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                viewHolder = new StkHeaderViewHolder(mSpaceView);
            }
                break;
            case STK_PRODUCT:
                // STK product rows reuse the normal product layout but get a holder that has no
                // binding logic.
                View mItemZDMProductView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_normal_product_layout, parent, false);
                viewHolder = new StkProduViewHolder(mItemZDMProductView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatches by holder class to that holder's bindView with the adapter position. The four
     * holder classes are unrelated, so the order of the tests does not matter. STK holders match
     * no branch and stay as created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromoItemViewHolder){

            PromoItemViewHolder promoItemViewHolder = (PromoItemViewHolder) holder;
            promoItemViewHolder.bindView(position);
        } else if (holder instanceof ItemZDMViewHolder){

            ItemZDMViewHolder holder1 = (ItemZDMViewHolder) holder;
            holder1.bindView(position);
        } else if (holder instanceof ZDMPromoViewHolder) {
            ZDMPromoViewHolder holder1 = (ZDMPromoViewHolder) holder;
            holder1.bindView(position);
        } else if (holder instanceof ItemNormalViewHolder){

            ItemNormalViewHolder holder1 = (ItemNormalViewHolder) holder;
            holder1.bindView(position);
        }
    }

    /**
     * Stores the caller's list itself, drops any STK entries and redraws everything. Passing null
     * or an empty list leaves zero rows.
     */
    public void setProducts(List<Enty> products) {
        this.mProducts = products;
        this.mStkProducts = null;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns without a refresh. Otherwise the entries are appended to the
     * current list, and a new one is created if none exists. When the current list came from
     * setProducts, the caller's list object grows too, so it must accept addAll.
     */
    public void addProducts(List<Enty> products) {
        if (products == null || products.isEmpty()) {
            return;
        }
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        mProducts.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * True only for a non-null, non-empty list. All position maths go through this check and
     * hasStkProducts, so a null list counts as zero rows.
     */
    private boolean hasProducts() {
        return mProducts != null && !mProducts.isEmpty();
    }

    private boolean hasStkProducts() {
        return mStkProducts != null && !mStkProducts.isEmpty();
    }

    /**
     * Adds the size of each list only when that list is non-empty.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (hasProducts()) {
            count += mProducts.size();
        }
        if (hasStkProducts()) {
            count += mStkProducts.size();
        }
        return count;
    }

    /**
     * Does not look for the product's row: a non-null argument triggers a full redraw, and null
     * does nothing.
     */
    public void updateItemProduct(Product product) {
        if (product == null) {
            return;
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier callback. Passing null stops click reports, since each listener checks
     * for it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Row for a Promo entry. Consecutive promos form a group in which only the first shows the
     * title and only the last shows the bottom divider.
     */
    private class PromoItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvBuy;
        private View bottomDivider;

        public PromoItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            tvDesc = itemView.findViewById(R.id.promo_desc);
            tvBuy = itemView.findViewById(R.id.submit);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }

        /**
         * Computes isFirst and isLast from the neighbouring entries. For [product, promo, promo,
         * product], position 1 gets isFirst true and isLast false, and position 2 gets isFirst
         * false and isLast true, so one title and one divider frame the pair.
         */
        public void bindView(int position) {

            Promo promo = (Promo) mProducts.get(position);

            boolean isFirst = true;
            boolean isLast = true;
            // The last position has no following entry to inspect, so it is always last. A
            // single-entry list is both first and last.
            if (position == mProducts.size() - 1){
                if (position == 0){
                    isFirst = true;
                    isLast = true;
                } else {
                    isFirst = !mProducts.get(position - 1).isPromo();
                    isLast = true;
                }
            } else {
                // In this branch position is below the last index, so the size test in isLast is
                // false and the next entry decides.
                isFirst = position == 0 || !mProducts.get(position - 1).isPromo();
                isLast = position == mProducts.size() - 1 || !mProducts.get(position + 1).isPromo();
            }
            bottomDivider.setVisibility(isLast ? View.VISIBLE : View.GONE);
            tvTitle.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            tvDesc.setText(promo.getText());
            // The buy button reports the promo bound now, and each rebind replaces the listener.
            tvBuy.setOnClickListener(v->{
                if (callback != null) {
                    callback.onClickItemPromo(promo);
                }
            });

        }
    }

    /**
     * Holder for the zero-height STK header. It has no fields and is never bound.
     */
    private class StkHeaderViewHolder extends RecyclerView.ViewHolder{

        public StkHeaderViewHolder(View view){
            super(view);
        }
    }

    /**
     * Holder for STK product rows on the normal product layout. It binds nothing, so the inflated
     * views keep their layout defaults.
     */
    private class StkProduViewHolder extends RecyclerView.ViewHolder{

        public StkProduViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Row for a ZDMProduct: image, title, shop, price, update time and the labels marked for list
     * display.
     */
    private class ItemZDMViewHolder extends RecyclerView.ViewHolder{

        private SearchResultItemZdmProductLayoutBinding viewBinding;

        public ItemZDMViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = SearchResultItemZdmProductLayoutBinding.bind(itemView);
        }

        /**
         * Binds only when the entry is a ZDMProduct; any other entry leaves the views untouched.
         */
        public void bindView(int position) {
            Enty enty = mProducts.get(position);
            if (enty instanceof ZDMProduct) {
                ZDMProduct zdmProduct = (ZDMProduct) enty;

                ImageUtil.shared()
                        .load(viewBinding.ivImage, zdmProduct.getImageUrl());
                viewBinding.tvTitle.setText(ListProductManager.getProductTitleWithListNew(zdmProduct));
                // The title's selected state mirrors whether the product was already opened. After
                // a click it is refreshed through notifyItemChanged.
                viewBinding.tvTitle.setSelected(zdmProduct.isLooked());
                viewBinding.tvMarketName.setText(zdmProduct.getMarket() == null ? null : zdmProduct.getMarket().getSiteShopName());
                viewBinding.tvPriceInfo.setText(zdmProduct.getPriceInfo());
                // When isZDMStateOfOut is true, the price view is disabled and its text becomes a
                // fixed prefix, the price from GWDHelper.formatPriceNum and a fixed suffix,
                // replacing getPriceInfo.
                viewBinding.tvPriceInfo.setEnabled(!zdmProduct.isZDMStateOfOut());
                if (zdmProduct.isZDMStateOfOut()){

                    viewBinding.tvPriceInfo.setText("历史优惠：" + GWDHelper.formatPriceNum(zdmProduct.getPrice()) + "元");
                }

                Date updateDate = zdmProduct.getUpdateDate();
                if (updateDate != null){

                    // The date is turned into a yyyy-MM-dd HH:mm:ss string because that string is
                    // what DateUtils.formatUpdatetime receives. A missing date clears the field,
                    // so a recycled row does not keep another product's time.
                    String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(updateDate);
                    viewBinding.tvUpdateTime.setText(DateUtils.formatUpdatetime(dateStr));
                } else {

                    viewBinding.tvUpdateTime.setText(null);
                }

                // 仅保留需要在列表中显示的标签
                List<Label> zdmLabels = new ArrayList<>();
                // A null or empty label list leaves zdmLabels empty.
                List<Label> labels = zdmProduct.getLabelsNew();
                if (labels != null && !labels.isEmpty()) {
                    for (Label label : labels) {
                        if (label.needShowOnList()) {
                            zdmLabels.add(label);
                        }
                    }
                }

                // 适配器
                LabelAdapter adapter = new LabelAdapter(zdmLabels);
                viewBinding.flowLayout.setAdapter(adapter);
                // The flow layout is hidden when no label passed the filter, for example when
                // every label of the product fails needShowOnList.
                viewBinding.flowLayout.setVisibility(viewBinding.flowLayout.getAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);

                // On click, the product is marked looked and its row is rebound to show that. Its
                // id is then saved under the Search config of LookedManager, and the callback gets
                // the product, this adapter and the position captured at bind time.
                viewBinding.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zdmProduct.setLooked(true);
                        notifyItemChanged(position);
                        LookedManager.getInstance().saveProductConfig(LookedManager.Config.Search, zdmProduct.getId());
                        if (callback != null){
                            callback.onClickItemProduct(zdmProduct, SearchResultProductAdapter.this, position);
                        }
                    }
                });
            }
        }

        /**
         * Flow adapter for ZDM labels. Every label uses the same item layout, shows its text in a
         * ColorTextView with id title and ignores clicks.
         */
        private class LabelAdapter extends FlowLayoutAdapter<Label>{
            public LabelAdapter(List<Label> datas) {
                super(datas);
            }

            @Override
            public int getItemLayoutID(int position, Label itemData) {
                return R.layout.search_result_zdm_item_label_item_layout;
            }

            @Override
            public void onItemClick(int position, Label itemData) {

            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, Label itemData) {
                ColorTextView tvTitle = (ColorTextView) holder.getView(R.id.title);
                tvTitle.setText(itemData.getText());
            }
        }
    }

    /**
     * Row for a SearchProduct, also used as the fallback row kind. It shows a rank badge, image,
     * title, price with an optional discounted price, tags, promos, shop name and a description
     * line.
     */
    private class ItemNormalViewHolder extends RecyclerView.ViewHolder{

        private SearchResultItemNormalProductLayoutBinding viewBinding;

        public ItemNormalViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = SearchResultItemNormalProductLayoutBinding.bind(itemView);
        }

        public void bindView(int position) {

            Enty enty = mProducts.get(position);
            if (enty instanceof SearchProduct) {
                SearchProduct product = (SearchProduct)enty;

                bindRank(product);
                ImageUtil.shared().load(viewBinding.image, product.getImageUrl());
                viewBinding.title.setText(ListProductManager.getProductTitleWithListNew(product));
                viewBinding.title.setSelected(product.isLooked());
                // The original list price is shown first and is replaced below when a promo price
                // exists.
                viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()), product.getListOriginalPrice());

                Coupon coupon = product.getListCoupon();
                Double promo = product.getListPromoPrice();
                boolean isTaoBaoMarket = product.getMarket() == null ? false :  product.getMarket().isTaoBaoOrTMall();
                // The promo price comes from getListPromoPrice when that is positive. Otherwise it
                // is derived from a positive coupon, except on markets whose isTaoBaoOrTMall is
                // true. For an original price of 100 and a coupon of 20 on another market, promo
                // becomes 80; with no usable coupon it is null.
                if (promo == null || promo <= 0) {
                    if (coupon != null && coupon.price != null &&  coupon.price > 0 && !isTaoBaoMarket) {
                        promo = GWDHelper.subtract(product.getListOriginalPrice(), coupon.price);
                    } else {
                        promo = null;
                    }
                }
                // The promo label and original price are reset first, so a recycled row does not
                // keep them when this product has no promo.
                viewBinding.ivPromoPriceLabel.setVisibility(View.GONE);
                viewBinding.tvOrgPrice.setText(null);
                if (promo != null) {

                    // With a promo, the main price shows the promo value and tvOrgPrice shows the
                    // original price, both using the site's symbol.
                    viewBinding.ivPromoPriceLabel.setVisibility(View.VISIBLE);
                    viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()), promo);
                    viewBinding.tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), product.getListOriginalPrice()));
                }

                bindTags(product);
                bindPromos(product);

                Market market = product.getMarket();
                viewBinding.marketName.setText(market != null ? market.getSiteShopName() : null);

                // The description prefers the update time, then the sale count text, then the
                // review count text. Each is used only when every earlier one is empty.
                String upateTime = product.getUpdateTime();
                if (!TextUtils.isEmpty(upateTime)) {
                    viewBinding.desc.setText(upateTime);
                }else {
                    String saletime = product.getSaleCountString();
                    if (TextUtils.isEmpty(saletime)) {
                        String markettime = product.getReviewCountString();
                        viewBinding.desc.setText(markettime);
                    } else {
                        viewBinding.desc.setText(saletime);
                    }
                }

                // Same flow as the ZDM row: mark the product looked, rebind this position, record
                // the id with LookedManager, then notify the callback.
                viewBinding.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        product.setLooked(true);
                        notifyItemChanged(position);
                        LookedManager.getInstance().saveProductConfig(LookedManager.Config.Search, product.getId());
                        if (callback != null){
                            callback.onClickItemProduct(product, SearchResultProductAdapter.this, position);
                        }
                    }
                });

                // The price trend icon only forwards the product to the callback.
                viewBinding.priceTrendIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null){
                            callback.onClickItemPriceTrend(product);
                        }
                    }
                });
            }
        }

        /**
         * Chooses the rank badge image. A non-zero tag state shows the badge, and states 1, 2 and
         * 3 each pick a drawable; any other non-zero state shows the view with its previous image.
         * A positive rank then overrides the image for market id 3, or for market ids 123 and 83.
         */
        private void bindRank(SearchProduct searchProduct) {
            boolean isSetRank = false;
            int labelVisiable = searchProduct.getTagState();
            if (labelVisiable != 0) {
                viewBinding.ivRankLabel.setVisibility(View.VISIBLE);
                if (labelVisiable == 1) {
                    viewBinding.ivRankLabel.setImageResource(com.wg.module_core.R.drawable.search_zdm_label);
                    isSetRank = true;
                } else if (labelVisiable == 2) {
                    viewBinding.ivRankLabel.setImageResource(com.wg.module_core.R.drawable.search_laset_label);
                    isSetRank = true;
                } else if (labelVisiable == 3) {
                    viewBinding.ivRankLabel.setImageResource(com.wg.module_core.R.drawable.search_taocoupon_label);
                    isSetRank = true;
                }
            } else {
                viewBinding.ivRankLabel.setVisibility(View.GONE);
            }
            // With no positive rank the tag-state result stands, and the badge is hidden only if
            // no tag-state drawable was set.
            Integer rank = searchProduct.getRank();
            if (rank == null || rank <= 0){
                if (!isSetRank) {
                    viewBinding.ivRankLabel.setVisibility(View.GONE);
                }
                return;
            }
            Integer mkId = searchProduct.getMarket() == null ? null : searchProduct.getMarket().getId();
            // Tag state 1 with rank 5 in market 3 ends with the market 3 rank drawable, because
            // the rank step runs last. With any other market id the tag-state image is kept, or
            // the badge is hidden if no tag-state image was set.
            if (mkId != null && mkId == 3) {
                viewBinding.ivRankLabel.setImageResource(com.wg.module_core.R.drawable.search_rank_jd_item_label);
                viewBinding.ivRankLabel.setVisibility(View.VISIBLE);
            } else if (mkId != null && (mkId == 123 || mkId == 83)) {
                viewBinding.ivRankLabel.setImageResource(com.wg.module_core.R.drawable.search_rank_tmall_item_label);
                viewBinding.ivRankLabel.setVisibility(View.VISIBLE);
            } else {
                if (!isSetRank) {
                    viewBinding.ivRankLabel.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Shows the product's labels in the tag flow layout, or hides the layout when the list is
         * null or empty. A new, empty TagAdapter is attached first and then filled through
         * clearAddAll.
         */
        private void bindTags(QWProduct product) {
            List<Label> labels = product.getLabelsNew();
            if (labels == null || labels.isEmpty()) {
                viewBinding.labelFlowLayout.setVisibility(View.GONE);
                return;
            }

            TagAdapter adapter = new TagAdapter();
            viewBinding.labelFlowLayout.setAdapter(adapter);
            adapter.clearAddAll(labels);

            viewBinding.labelFlowLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Builds the promo chips. A coupon entry comes first, taken from coupon.detail when that
         * is non-empty or else built from a positive coupon.price; every entry of
         * getListPromoInfos follows. With no promo infos and no usable coupon, the flow layout is
         * hidden.
         */
        private void bindPromos(QWProduct product) {
            List<PromoInfo> promoInfos = product.getListPromoInfos();
            List<PromoInfo> promoTextList = new ArrayList<>();
            if (promoInfos == null || promoInfos.isEmpty()) {
                Coupon coupon = product.getListCoupon();
                if (coupon != null){
                    String couponTag = coupon.detail;
                    if (!TextUtils.isEmpty(couponTag)){

                        promoTextList.add(new PromoInfo("coupon", couponTag));
                    } else if (coupon.price != null && coupon.price > 0){
                        // The coupon amount is formatted with the pattern 0.## before it is placed
                        // in the fixed text.
                        couponTag = String.format("领%s元券", GWDHelper.formatPriceNum(coupon.price,"0.##"));
                        promoTextList.add(new PromoInfo("coupon", couponTag));
                    }
                }
            }

            if (promoInfos != null && !promoInfos.isEmpty()) {

                Coupon coupon = product.getListCoupon();
                if (coupon != null){
                    String couponTag = coupon.detail;
                    if (!TextUtils.isEmpty(couponTag)){

                        promoTextList.add(new PromoInfo("coupon", couponTag));
                    } else if (coupon.price != null && coupon.price > 0){
                        couponTag = String.format("领%s元券", GWDHelper.formatPriceNum(coupon.price,"0.##"));
                        promoTextList.add(new PromoInfo("coupon", couponTag));
                    }
                }
                promoTextList.addAll(promoInfos);
            }
            if (promoTextList.isEmpty()) {
                viewBinding.promoFlowLayout.setVisibility(View.GONE);
            } else {
                PromoAdapter adapter = new PromoAdapter(promoTextList);
                viewBinding.promoFlowLayout.setAdapter(adapter);
                // A new layout pass is requested after the adapter is swapped, so the flow layout
                // measures the new chips.
                viewBinding.promoFlowLayout.requestLayout();
                viewBinding.promoFlowLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Chips for promo infos. The item views are built in code rather than inflated.
         */
        private class PromoAdapter extends FlowLayoutAdapter<PromoInfo> {

            public PromoAdapter(List<PromoInfo> datas) {
                super(datas);
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, PromoInfo itemData) {
                // Entries whose isCouponTag is true get the coupon prefix, the coupon background
                // and a small top padding. All other entries get the promo prefix and background
                // and keep the padding set in getItemLayout.
                if (itemData.isCouponTag()) {
                    holder.setText(R.id.title, String.format("券：%s", itemData.getText()));
                    holder.getView(R.id.title)
                            .setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2);
                    holder.getView(R.id.title)
                            .setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3), 0);
                } else {
                    holder.setText(R.id.title, String.format("促销：%s", itemData.getText()));
                    holder.getView(R.id.title)
                            .setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background);
                }
            }

            @Override
            public View getItemLayout(View parentView, int position, PromoInfo itemData) {
                // The TextView gets the id title so bindDataToView can find it through the holder.
                // dpToPx receives dimen resource ids here, giving a height of qb_px_16 and a text
                // size of qb_px_11 in pixels.
                GWDTextView textView = new GWDTextView(parentView.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16));
                textView.setLayoutParams(layoutParams);
                textView.setId(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11));
                textView.setTextColor(Color.parseColor("#FF463D"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3), 0);
                return textView;
            }

            @Override
            public void onItemClick(int position, PromoInfo itemData) {

            }
        }

        /**
         * Flow adapter for product labels. It starts with an empty list and gets its data from
         * bindTags.
         */
        private final class TagAdapter extends FlowLayoutAdapter<Label> {

            public TagAdapter() {
                super(new ArrayList<>());
            }

            @Override
            public int getItemLayoutID(int position, Label itemData) {
                return com.wg.module_core.R.layout.search_item_tag_layout;
            }

            /**
             * Supplies a thin grey bar of qb_px_0p5 by qb_px_8p5 as the divider view.
             */
            @Override
            public View getDividerView(FlowLayout parent, int position, Label itemData) {
                View itemView = new View(parent.getContext());
                itemView.setBackgroundColor(Color.parseColor("#DFDFDF"));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8p5));
                itemView.setLayoutParams(layoutParams);
                return itemView;
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, Label itemData) {

                // Writes the label text into the view with id title from the tag item layout.
                holder.setText(R.id.title, itemData.getText());
                TextView tvTitle = (TextView) holder.getView(R.id.title);

                List<String> colors = itemData.getColorStrs();
                if (colors == null || colors.isEmpty()) {
                    tvTitle.setTextColor(Color.parseColor("#888888"));
                } else {
                    if (colors.size() > 1) {
                        tvTitle.setTextColor(Color.parseColor(colors.get(1)));
                    } else {
                        tvTitle.setTextColor(Color.parseColor("#888888"));
                    }
                }
                tvTitle.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onItemClick(int position, Label itemData) {

            }
        }
    }

    /**
     * Row for a ZDMPromo: image, title set through DetailViewBindingUtil, shop name, short price
     * info and update time.
     */
    private class ZDMPromoViewHolder extends RecyclerView.ViewHolder{

        private SearchAdapterZdmPromoBinding viewBinding;

        public ZDMPromoViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = SearchAdapterZdmPromoBinding.bind(itemView);
        }

        void bindView(int position) {

            // The entry is cast directly, since getItemViewType assigns this row only to ZDMPromo
            // instances.
            ZDMPromo zdmPromo = (ZDMPromo) mProducts.get(position);
            ImageUtil.shared()
                    .load(viewBinding.ivImage, zdmPromo.getImageUrl());
            DetailViewBindingUtil.setProductTitle(viewBinding.tvTitle, zdmPromo);

            String shopName = null;
            if (zdmPromo.getMarket() != null){
                shopName = zdmPromo.getMarket().getSiteShopName();
            }

            viewBinding.tvMarket.setText(shopName);
            viewBinding.tvPrice.setText(zdmPromo.getPinfoShort());

            // Same date handling as the ZDM product row: the date is formatted to the yyyy-MM-dd
            // HH:mm:ss string passed to DateUtils.formatUpdatetime, or the field is cleared when
            // there is no date.
            if (zdmPromo.getUpdateDate() != null) {
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(zdmPromo.getUpdateDate());
                dateStr = DateUtils.formatUpdatetime(dateStr);
                viewBinding.tvUpdateTime.setText(dateStr);
            } else {
                viewBinding.tvUpdateTime.setText(null);
            }

            // Unlike product rows, a click here marks nothing looked and only reports the promo.
            viewBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (callback != null){
                        callback.onClickItemZDMPromo(zdmPromo);
                    }
                }
            });

        }
    }

    /**
     * Receives row clicks. Each method is called from a view click listener, so on the main
     * thread, and only while a callback is set.
     */
    public interface Callback {

        /**
         * Gets the clicked product, this adapter and the position captured when the row was bound.
         * By then the product is already marked looked and the row refresh has been requested.
         */
        void onClickItemProduct(Product product, SearchResultProductAdapter searchResultProductAdapter, int index);

        /**
         * Called from the buy button of a promo row.
         */
        void onClickItemPromo(Promo promo);

        /**
         * Called when a ZDM promo row is tapped.
         */
        void onClickItemZDMPromo(ZDMPromo zdmPromo);

        /**
         * Called from the price trend icon of a normal product row.
         */
        void onClickItemPriceTrend(QWProduct qwProduct);
    }
}
