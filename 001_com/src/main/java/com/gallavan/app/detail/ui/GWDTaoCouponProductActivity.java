/*
 * Shows the detail screen for a TaoCouponProduct as a RecyclerView of section adapters, in the
 * order set by onAdaptersReady. bindProduct stores the product. retrackProduct hands it to the
 * adapters and the presenter and starts its coupon, price-history, description, shop and
 * related-product requests. onProductDataChanged, handlePriceHistoryChanged and
 * onRelateProductsLoaded refill the matching sections. A scroll listener fades the toolbar in over
 * the first half of the top child's height. retrackProduct dereferences the presenter, so onCreate
 * creates the presenter before calling it.
 */
package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.BigImageActivity;
import com.gallavan.app.detail.activity.RelateListActivity;
import com.gallavan.app.detail.adapter.delegate.DetailDescAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailShopAdapter;
import com.gallavan.app.detail.adapter.delegate.RelateProductAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailTaoCouponInfoAdapter;
import com.gallavan.app.detail.databinding.DetailActivityTaoCouponProductLayoutBinding;
import com.gallavan.app.detail.manager.RelateManager;
import com.gallavan.app.detail.mvp.presenter.TaoCouponPresenter;
import com.gallavan.app.detail.mvp.view.ProductViewCallback;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWDTaoCouponProductActivity extends GWDProductActivity<DetailActivityTaoCouponProductLayoutBinding>
        implements DetailMultiImageAdapter.MultiImageClickListener, DetailDescAdapter.DescClickListener, RelateProductAdapter.RelateProductListener, ProductViewCallback {

    private TaoCouponProduct taoCouponProduct;

    private TaoCouponPresenter presenter;

    private DetailMultiImageAdapter imageAdapter;
    private DetailTaoCouponInfoAdapter couponInfoAdapter;
    private DetailShopAdapter shopAdapter;
    private DetailHeaderAdapter headerAdapter;
    private DetailDescAdapter descAdapter;
    private RelateProductAdapter relateAdapter;

    {
        // Instance initializer, run during construction, so every adapter exists before onCreate
        // and before onAdaptersReady adds it. priceHistoryAdapter is an inherited field and is
        // assigned here.
        priceHistoryAdapter = new DetailPriceHistoryAdapter(this, true);

        imageAdapter = new DetailMultiImageAdapter(this);
        couponInfoAdapter = new DetailTaoCouponInfoAdapter();
        shopAdapter = new DetailShopAdapter();
        headerAdapter = new DetailHeaderAdapter();
        descAdapter = new DetailDescAdapter(this);
        relateAdapter = new RelateProductAdapter(this);
    }

    @Override
    protected String getRouterParamKey() {
        return "TaoCouponProductDetailParam";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar spacer gets the real status bar height only when needMarginTop() is true;
        // otherwise it keeps its inflated height.
        if (needMarginTop()) {
            binding.statusBarView.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child 0 is the first attached child, not necessarily adapter item 0. An empty
                // list has no child, so the toolbar update is skipped.
                View view = recyclerView.getChildAt(0);
                if (view == null) {
                    return;
                }
                int itemHeight = view.getHeight();
                int offset = addOverlay();
                // Alpha reaches 1 after scrolling half of the first child's height. Example:
                // height 600 and offset 150 give 150 / 300 = 0.5. Offset 0 gives 0, which keeps
                // the transparent look. Values above 1 are clamped in updateToolbarAlpha.
                float alpha = (float) offset / (itemHeight / 2.0f);
                updateToolbarAlpha(alpha);
            }
        });
        // Created before retrackProduct runs, because retrackProduct calls presenter.setProduct
        // once a product is bound.
        presenter = new TaoCouponPresenter();
        addPresenter(presenter);
        retrackProduct();
    }

    @Override
    protected void retrackProduct() {
        super.retrackProduct();
        // No product is bound when bindProduct has not run or received null; all the setup below
        // needs the product.
        if (taoCouponProduct == null) {
            return;
        }
        couponAdapter.setProduct(taoCouponProduct);
        couponInfoAdapter.setProduct(taoCouponProduct);
        presenter.setProduct(taoCouponProduct);
        // Rebate routing runs only when the product has a coupon. The coupon request is made
        // either way, with a null first argument and the product URL.
        if (taoCouponProduct.hasCoupon()) {
            routeToRebate();
        }
        taoCouponProduct.requestCoupon(null, taoCouponProduct.getUrl());
        // Images are built from what the product holds now; handlePriceHistoryChanged rebuilds
        // them later.
        updateImageAdapter();
        taoCouponProduct.requestPriceHistories();
        taoCouponProduct.requestDesc();
        taoCouponProduct.requestShop();
        // The detail banners come from the app's configuration: the banner section takes the product.
        buildShareDescription();
        presenter.requestRelateProducts(taoCouponProduct.getFrom());
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage message) {
        super.onProductDataChanged(message);
        // Only shop and description messages get extra handling here; other types reach the base
        // class alone. trackProductEvents only pushes the product's shop into shopAdapter.
        if ("_msg_shop_did_changed".equals(message.type)) {
            trackProductEvents();
        } else if ("_msg_desc_did_changed".equals(message.type)) {
            refreshDescription();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_tao_coupon_product_layout;
    }

    @Override
    protected void onAdaptersReady(@NonNull GWDDelegateAdapter adapter) {
        super.onAdaptersReady(adapter);
        // The order of addAdapter calls is the top-to-bottom order of sections.
        addAdapter(imageAdapter);
        addAdapter(couponInfoAdapter);
        addAdapter(couponAdapter);
        addAdapter(rebateAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(bannerAdapter);
        addAdapter(relateAdapter);
        addAdapter(shopAdapter);
        addAdapter(headerAdapter);
        addAdapter(descAdapter);
    }

    @Override
    protected void applyParam(DetailBaseParam param) {
        // A null param returns before super.applyParam, so the base class never sees it.
        if (param == null) {
            return;
        }
        super.applyParam(param);
    }

    @Override
    public void bindProduct(QWProduct product) {
        // The product must be a TaoCouponProduct or null; any other type throws
        // ClassCastException. The field is set before super.bindProduct runs. A null product
        // disables the buy button.
        taoCouponProduct = (TaoCouponProduct) product;
        binding.setProduct(product);
        if (buyText != null) {
            buyText.setEnabled(product != null);
        }
        super.bindProduct(product);
    }

    private void refreshDescription() {
        if (descAdapter == null) {
            return;
        }
        descAdapter.setItems(taoCouponProduct.getDescPages());
        // The header gets its title only when the description has at least one page; with none it
        // gets null.
        headerAdapter.setTitle(descAdapter.getItemCount() > 0 ? "商品详情": null);
    }

    @Override
    public void onImageClick(int index) {
        BigImageActivity.start(this, taoCouponProduct, "taoCoupon", fromPage, index);
    }

    @Override
    public void onProductClick(QWProduct product) {
        // Logs event 2400002 with fromPage as position, then opens the tapped product's detail
        // through RelateManager.
        Map<String, String> params = new HashMap<>();
        params.put("position", fromPage);
        Tracker.with(this).event("2400002", params);
        RelateManager.intoDetail(this, product);
    }

    @Override
    public void onRelateProductsLoaded(List<QWProduct> products, Exception error) {
        // The list shown is read from the product's getTargetProducts(); the products and error
        // passed to this callback are not used here.
        List<QWProduct> relates = taoCouponProduct.getTargetProducts();
        relateAdapter.setProducts(relates);
    }

    @Override
    public void onViewMoreClick() {
        onClickBuyProduct();
    }

    @Override
    public void onMoreClick2() {
        openImageSearch("taoCoupon");
    }

    @Override
    public void onMoreClick5() {
        RelateListActivity.start(this, taoCouponProduct, fromPage);
    }

    private void updateImageAdapter() {
        // With no image list, the section falls back to a one-item list holding the main image.
        // Example: getImageUrls() returning null or empty gives [getImageUrl()]. The first
        // MultiImageData argument is 0, and the search-image switch drives both the data and the
        // show-more flag.
        List<String> imageUrls = taoCouponProduct.getImageUrls();
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        if (imageUrls.isEmpty()) {
            imageUrls.add(taoCouponProduct.getImageUrl());
        }
        DetailMultiImageAdapter.MultiImageData imageAdapterData = new DetailMultiImageAdapter.MultiImageData(
                0,
                imageUrls,
                taoCouponProduct.isSearchImageSwitch()
        );
        imageAdapter.setData(imageAdapterData);
        imageAdapter.setShowMore(taoCouponProduct.isSearchImageSwitch());
    }

    private void trackProductEvents() {
        shopAdapter.setShop(taoCouponProduct.getShop());
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> priceHistories) {
        super.handlePriceHistoryChanged(priceHistories);
        // The image section is rebuilt each time price histories change, after the base class has
        // handled them.
        updateImageAdapter();
    }

    // Scrolled distance of the list, estimated from the first visible child's height
    private int addOverlay() {
        // (first visible position + 1) × item height is where that item's bottom would sit with no
        // scroll. Subtracting its actual decorated bottom gives the distance moved. Example:
        // position 0, height 600 and bottom 450 give 150.
        View firstCompletelyVisibleItemView = recyclerView.getChildAt(0);
        int itemHeight = firstCompletelyVisibleItemView.getHeight();
        return (layoutManager.findFirstVisibleItemPosition() + 1) * itemHeight - layoutManager.getDecoratedBottom(firstCompletelyVisibleItemView);
    }

    // Fades the toolbar in and switches its icons once the list is scrolled
    private void updateToolbarAlpha(float alpha) {
        // Only the upper bound is clamped. Any nonzero alpha turns the status bar font dark and
        // uses the regular navigation bar icons. Exactly 0 uses the detail_ic_taocoupon icons.
        // ImmersionBar is initialised again on every scroll event.
        if (alpha > 1) {
            alpha = 1;
        }

        ImmersionBar.with(this)
                .statusBarDarkFont(alpha != 0)
                .init();

        if (alpha == 0) {
            binding.backButton.setImageResource(R.mipmap.detail_ic_taocoupon_back);
            binding.menuIcon.setImageResource(R.mipmap.detail_ic_taocoupon_more);
        } else {
            binding.backButton.setImageResource(R.mipmap.ic_navigationbar_back);
            binding.menuIcon.setImageResource(R.mipmap.overmenu);
        }
        binding.appBarBackground.setAlpha(alpha);
        binding.statusBarView.setAlpha(alpha);
        binding.titleView.setAlpha(alpha);
    }
}
