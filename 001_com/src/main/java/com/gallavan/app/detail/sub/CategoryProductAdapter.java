/*
 * Shows a one-column list of UrlProduct rows as a section of a vlayout delegate adapter. The
 * adapter owns a private list: setProducts replaces its contents and addProducts appends to it,
 * each sending the matching RecyclerView notifications. Binding reads that list by position, so
 * the first-row and last-row separators depend on the list size at bind time. Each row shows
 * image, market, title, price, labels, promotions, review text and a derived coupon price, and a
 * tap passes the row's product to the CallBack set through setCallBack.
 */
package com.gallavan.app.detail.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemSubCategoryProductLayoutBinding;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.adapter.ProductPromoInfoAdapter;
import com.gallavan.core.util.DetailViewBindingUtil;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class CategoryProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Created empty in the constructor. setProducts and addProducts copy elements into it and
     * never keep the caller's list, so later changes to that list do not reach the adapter.
     */
    private List<UrlProduct> products;
    private CallBack callBack;

    public CategoryProductAdapter() {
        this.products = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the parent only supplies layout params and RecyclerView
        // adds the view itself.
        return new ItemProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_sub_category_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemProductViewHolder) {
            ((ItemProductViewHolder) holder).bindViewWithIndex(position);
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }


    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    /**
     * Null or empty input clears the list, and the full notifyDataSetChanged rebinds every row,
     * including their separators.
     */
    public void setProducts(List<UrlProduct> products) {
        if (this.products == null) {
            this.products = new ArrayList<>();
        }
        this.products.clear();
        if (products != null && !products.isEmpty()) {
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    public void addProducts(List<UrlProduct> products) {
        // Null or empty input changes nothing and sends no notification.
        if (products != null && !products.isEmpty()) {
            this.products.addAll(products);
            int preIndex = this.products.size() - products.size();
            // The new rows are inserted and the old last row is rebound, so it shows its divider
            // again. For example, with 5 rows plus 3 added, size is 8 and preIndex is 5, so rows 5
            // to 7 are inserted and row 4 is refreshed.
            notifyItemRangeInserted(preIndex, products.size());
            if (preIndex > 0) {
                notifyItemChanged(preIndex - 1);
            }
        }
    }

    /**
     * indexOf matches with the elements' equals, and -1 means either an empty list or no match.
     */
    public int getCurrentPosition(QWProduct product) {
        if (products == null) {
            return -1;
        }
        if (products.isEmpty()) {
            return -1;
        }
        return products.indexOf(product);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private class ItemProductViewHolder extends RecyclerView.ViewHolder {


        /**
         * A new promo adapter is built on every bind, so its contents always belong to the row's
         * current product.
         */
        private ProductPromoInfoAdapter promoInfoAdapter;
        private DetailItemSubCategoryProductLayoutBinding viewBinding;

        public ItemProductViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailItemSubCategoryProductLayoutBinding.bind(itemView);
        }

        protected void bindViewWithIndex(int position) {
            UrlProduct urlProduct = products.get(position);
            // A null entry returns before any view is set.
            if (urlProduct == null) {
                return;
            }

            ImageUtil.shared().load(viewBinding.image, urlProduct.getImageUrl());
            Market market = urlProduct.getMarket();
            ImageUtil.shared().load(viewBinding.marketIcon, market == null ? null : market.getIconUrl());
            DetailViewBindingUtil.setProductTitle(viewBinding.title, urlProduct);
            viewBinding.marketName.setText((market == null ? null : market.getSiteName()));


            // The displayed price is the original price, falling back to the current price when
            // the original is null, formatted for the product's site id.
            Double pValue = urlProduct.getOriginalPrice();
            if (pValue == null) {
                pValue = urlProduct.getPrice();
            }
            viewBinding.price.setText(GWDHelper.getPrice(urlProduct.getSiteId(), pValue));

            // With three products, row 0 hides topView, row 2 hides line, and row 1 shows both.
            viewBinding.topView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            viewBinding.line.setVisibility(position == products.size() - 1 ? View.GONE : View.VISIBLE);

            List<String> labels = urlProduct.getLabels();
            if (labels == null || labels.isEmpty()) {
                viewBinding.labelFlowLayout.setVisibility(View.GONE);
            } else {
                viewBinding.labelFlowLayout.setVisibility(View.VISIBLE);
                // A fresh tag adapter is attached on each bind and then filled, so labels never
                // carry over from a recycled row.
                ProductTagAdapter tagAdapter = new ProductTagAdapter();
                viewBinding.labelFlowLayout.setAdapter(tagAdapter);
                tagAdapter.clearAddAll(labels);
            }

            List<PromoInfo> promoInfos;
            // Even with no promotions an adapter over an empty list is set, so the hidden flow
            // layout drops the previous row's items.
            if (urlProduct.getCurrentPromoInfos() == null || urlProduct.getCurrentPromoInfos().isEmpty()) {
                promoInfos = new ArrayList<>();
                promoInfoAdapter = new ProductPromoInfoAdapter(promoInfos);
                viewBinding.promoFlowLayout.setVisibility(View.GONE);
            } else {
                promoInfos = urlProduct.getCurrentPromoInfos();
                promoInfoAdapter = new ProductPromoInfoAdapter(promoInfos);
                viewBinding.promoFlowLayout.setVisibility(View.VISIBLE);
            }

            viewBinding.promoFlowLayout.setAdapter(promoInfoAdapter);
            String extraString = urlProduct.getReviewCountString();

            viewBinding.extraText.setText(extraString);

            Double memberPrice = urlProduct.getMemberPrice();
            Double promotionPrice = urlProduct.getPromotionPrice();
            // Stays null unless the product has both a price and a coupon price. If hasCoupon is
            // true, the current price is used. Otherwise the coupon amount is taken off a positive
            // original price, and only a positive result counts. For example, 100 − 20 gives 80,
            // while 15 − 20 leaves null.
            Double couponPrice = null;
            if (urlProduct.hasPrice() && urlProduct.hasCouponPrice()) {
                if (!urlProduct.hasCoupon()) {
                    if (urlProduct.getOriginalPrice() != null && urlProduct.getOriginalPrice() > 0) {
                        Double sc = urlProduct.getOriginalPrice() - urlProduct.getCoupon().price;
                        if (sc > 0) {
                            couponPrice = sc;
                        }
                    }
                } else {
                    couponPrice = urlProduct.getPrice();
                }
            }
            viewBinding.priceView.setPricesWithSite(couponPrice, promotionPrice, memberPrice,urlProduct.getSiteId());
            // The listener is set again on each bind and captures this row's product. callBack is
            // read at tap time, so a CallBack set after binding still receives clicks.
            viewBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack == null) {
                        return;
                    }
                    callBack.onClickItemCategoryProduct(urlProduct);
                }
            });
        }
    }


    /**
     * Renders each label string into the title view of the shared tag layout, and taps on tags do
     * nothing.
     */
    private class ProductTagAdapter extends FlowLayoutAdapter<String> {

        public ProductTagAdapter() {
            super(new ArrayList<>());
        }

        @Override
        public int getItemLayoutID(int position, String entity) {
            return com.wg.module_core.R.layout.detail_product_tag_layout;
        }

        @Override
        public void onItemClick(int position, String entity) {

        }

        @Override
        public void bindDataToView(ViewHolder holder, int position, String entity) {
            holder.setText(R.id.title, entity);
        }
    }

    /**
     * Receives the tapped row's UrlProduct, which this code passes where a Product is expected.
     */
    public interface CallBack {
        void onClickItemCategoryProduct(Product product);
    }
}
