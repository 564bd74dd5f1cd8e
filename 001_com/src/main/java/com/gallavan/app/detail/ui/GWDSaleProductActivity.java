/*
 * Builds the sale product detail from a fixed stack of section adapters and keeps them in step
 * with one QWProduct. bindProduct stores the product in the layout binding. retrackProduct feeds
 * the product to the search-info adapter and SalePresenter, fills images and prices, and asks the
 * product for price histories, shop and description, whose change messages are then handled in
 * onProductDataChanged. Navigator tabs are keyed by adapter index, so collectFilterItems depends
 * on the order set in onAdaptersReady. The price-protection icon and tip go through a routed
 * service looked up on each use, and the tip is placed after a half-second timer.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.BigImageActivity;
import com.gallavan.app.detail.activity.RelateListActivity;
import com.gallavan.app.detail.adapter.delegate.DetailDescAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPromoAdapterNew;
import com.gallavan.app.detail.adapter.delegate.DetailShopAdapter;
import com.gallavan.app.detail.adapter.delegate.RelateProductAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailInfoHelper;
import com.gallavan.app.detail.adapter.delegate.info.DetailSearchInfoAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.manager.RelateManager;
import com.gallavan.app.detail.mvp.view.ProductViewCallback;
import com.gallavan.app.detail.mvp.presenter.SalePresenter;
import com.gallavan.app.detail.databinding.DetailActivitySaleProductLayoutBinding;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.enty.Misc;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Sale product detail screen. It stacks the section adapters, keeps a tab navigator over them, and
 * drives the price-protection tip from qwProduct messages.
 */
public class GWDSaleProductActivity extends GWDNavigatorActivity<DetailActivitySaleProductLayoutBinding>
        implements DetailMultiImageAdapter.MultiImageClickListener,
        DetailDescAdapter.DescClickListener,
        RelateProductAdapter.RelateProductListener,
        ProductViewCallback, DetailPromoAdapterNew.PromoPlanListener, DetailSearchInfoAdapter.Listener {

    private RelateProductAdapter relateAdapter;
    /**
     * Product of the last bindProduct call; it may be null, and retrackProduct, collectFilterItems
     * and buildPromoPriceMap check for that.
     */
    private QWProduct qwProduct;
    private SalePresenter salePresenter;
    private DetailShopAdapter shopAdapter;
    private DetailSearchInfoAdapter searchInfoAdapter;
    private DetailHeaderAdapter headerAdapter;
    private DetailDescAdapter descAdapter;
    private DetailMultiImageAdapter multiImageAdapter;
    /**
     * Pending tip timer from initNavigator; replaced on each new subscription and disposed in
     * onDestroy.
     */
    private Disposable timerDisposable;
    /**
     * Set by onPlanDeselected and cleared by the first posted refresh, so several deselections
     * during one layout pass refresh the images once.
     */
    private boolean needsImageRefresh;

    public GWDSaleProductActivity() {
        // The adapters are built with the activity, so they exist when onAdaptersReady adds them
        // and when collectFilterItems looks up their indexes; priceHistoryAdapter is an inherited
        // field.
        priceHistoryAdapter = new DetailPriceHistoryAdapter(this, true);
        searchInfoAdapter = new DetailSearchInfoAdapter(true, this);
        multiImageAdapter = new DetailMultiImageAdapter(this);
        shopAdapter = new DetailShopAdapter();
        headerAdapter = new DetailHeaderAdapter();
        descAdapter = new DetailDescAdapter(this);
        relateAdapter = new RelateProductAdapter(this);
    }

    @Override
    @NonNull
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    @NonNull
    protected MagicIndicator handleRebateChanged() {
        return binding.magicIndicator;
    }

    @Override
    protected View getBottomDivider() {
        return binding.bottomDivider;
    }

    @Override
    protected void collectFilterItems() {
        // Without a product, the previous filterItems list is left unchanged.
        if (qwProduct == null) {
            return;
        }

        // A fresh list on each call, so the tabs follow the current state of the sections.
        filterItems = new ArrayList<>();

        if (searchInfoAdapter.getItemCount() > 0) {
            // Tab keys are adapter indexes as strings. The product-info tab appears when the
            // search-info section has rows, but it points at the image section above it. Example:
            // if no adapters came before onAdaptersReady's own, the keys would be "0" for product
            // info, "5" for price history and "9" for image pages.
            filterItems.add(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(multiImageAdapter)), getString(R.string.detail_navigator_tab_product_info)));
        }

        List<PriceHistory> priceHistories = qwProduct.getPriceHistorys();
        if ((priceHistories != null && !priceHistories.isEmpty())
                && getDelegateAdapters().contains(priceHistoryAdapter)) {
            // Needs non-empty histories and the adapter in the list, since indexOf would otherwise
            // give -1.
            filterItems.add(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(priceHistoryAdapter)), getString(R.string.detail_navigator_tab_product_price_history)));
        }

        if (descAdapter.getItemCount() > 0) {
            // Shown only when the description has pages; it points at the header above them.
            filterItems.add(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(headerAdapter)), getString(R.string.detail_navigator_tab_product_imagepages)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending tip timer so its callback does not reach the binding after destroy.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void bindProduct(QWProduct product) {
        // A null product is allowed and hides the bottom layout.
        this.qwProduct = product;
        // Assigned before super.bindProduct because overrides here, such as retrackProduct and
        // collectFilterItems, read qwProduct.
        super.bindProduct(product);
        binding.setProduct(qwProduct);
        // The visible flag follows qwProduct on every bind, so a later non-null product shows the
        // layout again.
        binding.bottomLayout.setVariable(BR.visible, qwProduct != null);
    }

    @Override
    public void onImageClick(int index) {
        BigImageActivity.start(this, qwProduct, "sale", pageName, index);
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> extras) {
        // The base handling runs first, then the image list and the promo-price map are rebuilt
        // from the updated product; retrackProduct also calls this with null extras when histories
        // are already present.
        super.handlePriceHistoryChanged(extras);
        refreshImages();
        buildPromoPriceMap();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Must exist before retrackProduct below, which passes it the product and its source.
        salePresenter = new SalePresenter();
        addPresenter(salePresenter);
        binding.priceProtectionTipView.setCallBack(new PriceTipListener(this));
        // The price-protection icon starts hidden; onProductDataChanged shows it once the product
        // is price protected.
        updatePriceProtection(false);
        // Applies an already bound product now that the presenter and binding are ready; with no
        // product it returns early.
        retrackProduct();
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage message) {
        super.onProductDataChanged(message);
        // Each message type refreshes one section: shop, description or promotions. Other types
        // only reach the price-protection and navigator updates below.
        if ("_msg_shop_did_changed".equals(message.type)) {
            refreshShop();
        } else if ("_msg_desc_did_changed".equals(message.type)) {
            refreshDescription();
        } else if ("_msg_promo_plans_did_changed".equals(message.type)){
            refreshPromotions();
        }

        // qwProduct is read without a check, so messages must come after a bind. While the product
        // is protected and the service still wants its mask, each message reschedules the tip.
        if (qwProduct.isPriceProtected() && isPriceProtectionEnabled()) {
            initNavigator();
        }
        //展示价格保护
        if (qwProduct.isPriceProtected()){
            updatePriceProtection(true);
        }

        // Runs for every message, so the tabs follow the sections just refreshed.
        updateNavigator();
    }

    private void refreshPromotions() {
        // With no promo adapter, promotion messages change nothing.
        if (getPromoAdapter() != null) {
            getPromoAdapter().setProduct(qwProduct);
        }
    }

    private void refreshDescription() {
        descAdapter.setItems(qwProduct.getDescPages());
        // The header gets its title only when there are description pages, and null otherwise.
        headerAdapter.setTitle(descAdapter.getItemCount() > 0 ? "商品详情" : null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_sale_product_layout;
    }

    @Override
    protected void onNavigatorVisibilityChanged(boolean visible) {
        super.onNavigatorVisibilityChanged(visible);
        // The title bar and the navigator swap: the title hides while the navigator is visible.
        binding.titleView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewMoreClick() {
        // The view-more action is the buy action.
        onClickBuyProduct();
    }

    @Override
    public void onMoreClick2() {
        // Passes the fixed source "sale" rather than pageName.
        openImageSearch("sale");
    }

    @Override
    public void onMoreClick5() {
        RelateListActivity.start(this, qwProduct, pageName);
    }

    @Override
    public void onPlanDeselected(PromoPlan plan) {
        // RecyclerView rejects adapter changes while it computes a layout, so in that case the
        // refresh is posted to run after the pass.
        needsImageRefresh = true;
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The first posted run does the refresh and clears the flag; later ones return
                    // at once.
                    if (!needsImageRefresh) {
                        return;
                    }
                    needsImageRefresh = false;
                    // The image section's show flag follows the product's presale state.
                    multiImageAdapter.setShowImages(qwProduct.isPresale());
                }
            });
        } else {
            multiImageAdapter.setShowImages(qwProduct.isPresale());
        }
    }

    @Override
    protected void onAdaptersReady(GWDDelegateAdapter vLayoutAdapter) {
        // This order is the on-screen order. It also fixes the indexes used as navigator keys in
        // collectFilterItems. The coupon, rebate and banner sections stand where the older
        // upper, middle and lower sections stood, in the order the other older details give them.
        super.onAdaptersReady(vLayoutAdapter);
        addAdapter(multiImageAdapter);
        addAdapter(searchInfoAdapter);
        addAdapter(getPromoAdapter());
        addAdapter(couponAdapter);
        addAdapter(rebateAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(bannerAdapter);
        addAdapter(relateAdapter);
        addAdapter(shopAdapter);
        addAdapter(headerAdapter);
        addAdapter(descAdapter);
        // Called after every addAdapter, so it sees the full stack.
        notifyAdaptersAttached();
    }

    @Override
    public void onProductClick(QWProduct product) {
        // Tracks 2400003 under the key "position" rather than "page", then opens the tapped
        // product's detail.
        Map<String, String> params = new HashMap<>();
        params.put("position", pageName);
        Tracker.with(this).event("2400003", params);
        RelateManager.intoDetail(this, product);
    }

    @Override
    public void onRelateProductsLoaded(List<QWProduct> products, Exception error) {
        List<QWProduct> relatedProducts = qwProduct.getTargetProducts();
        // The section is filled from qwProduct's target products, and the navigator is then
        // updated so the tabs match.
        relateAdapter.setProducts(relatedProducts);

        updateNavigator();
    }

    @Override
    public void onTagSelected(String link) {
        // Opens the promo link with the product's id, source and market id, then tracks 900034.
        BuyManager.promo(this, qwProduct.getId(), link, qwProduct.getFrom(), null, qwProduct.getMarketId());

        Map<String, String> params = new HashMap<>();
        params.put("page", pageName);
        Tracker.with(this).event("900034", params);
    }

    /**
     * Unlike onTagSelected, an empty link opens the same-promo list instead of a link; both paths
     * track 900034.
     */
    public void onTagPairSelected(String title, String link) {
        if (TextUtils.isEmpty(link)) {
            // The promo text is the current promo infos joined with ";", where canAdd skips infos
            // with empty text.
            String promoText = new List2String<PromoInfo>(qwProduct.getCurrentPromoInfos()) {

                @Override
                protected boolean canAdd(PromoInfo item) {
                    return !TextUtils.isEmpty(item.getText());
                }

                @Override
                protected String addText(PromoInfo item) {
                    return item.getText();
                }
            }.create(new List2String.Separator(";"));

            ArrayList<String> ids = new ArrayList<>();
            // The tag title is the only id passed to the same-promo screen.
            ids.add(title);
            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            builder.setIds(ids);
            builder.setPromoText(promoText);
            builder.start();
        } else {
            BuyManager.promo(this, qwProduct.getId(), link, qwProduct.getFrom(), null, qwProduct.getMarketId());
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", pageName);
        Tracker.with(this).event("900034", params);
    }

    @Override
    public void onPlanSelected(PromoPlan plan) {
        Map<String, String> promoParams = new HashMap<>();
        String promoTitle = "";
        // The title comes from the first flag that holds, checked in the order isCouDan,
        // isZJPriceMin, isZJCountMin.
        if (plan.isCouDan()) {
            promoTitle = "凑单方案";
        } else if (plan.isZJPriceMin) {
            promoTitle = "直减价最低";
        } else if (plan.isZJCountMin) {
            promoTitle = "直减量最低";
        } else {
            GWDLoger.d(TAG, "onSelectOfPromoPlan: 其他");
        }
        // Example: for an isZJCountMin plan the page value is pageName, an underscore and that
        // title; with no match it ends in the bare underscore.
        promoParams.put("page", pageName + "_" + promoTitle);
        Tracker.with(this).event("900033", promoParams);
    }

    @Override
    public void onPriceProtectClick() {
        // Passes the product's source as "p", which the tip's info link in PriceTipListener does
        // not.
        Card card = GoRouter.getInstance().build("/price/protection/helper").withString("p", qwProduct.getFrom());
        RouterManager.shared().startActivity(this, card, null);
    }

    private void initNavigator() {

        // Waits 500 ms before measuring, then places the tip on the main thread.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        // Checked again when the timer fires, since the mask may be gone by then.
                        if (isPriceProtectionEnabled()) {
                            int[] location = searchInfoAdapter.getLocation();
                            // Example: a location of {800, 600, 100} gives top 500 and bottom 800,
                            // so show receives (800, 500); the array needs at least three entries.
                            int top = location[1] - location[2];
                            int bottom = location[0];
                            binding.priceProtectionTipView.show(bottom, top);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Only the latest subscription is kept in timerDisposable, which
                        // onDestroy also acts on.
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        timerDisposable = d;
                    }

                    // Only completion matters; the timer value and errors are ignored.
                    @Override
                    public void onNext(@NonNull Long l) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    private class PriceTipListener implements PriceProtectionTipView.CallBack {

        private WeakReference<GWDSaleProductActivity> activityRef;

        public PriceTipListener(GWDSaleProductActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClickIntoInfo() {
            Card card = GoRouter.getInstance().build("/price/protection/helper");
            // Opens the helper page without the "p" parameter that onPriceProtectClick adds.
            RouterManager.shared().startActivity((Context) activityRef.get(), card, null);
        }

        @Override
        public void onClickHideMask() {
            // Without the service, the tap does nothing.
            IPriceProtectionSevice service = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
            if (service != null) {
                service.hideMask();
            }
        }
    }

    /**
     * Resolved on every call. A missing service counts as disabled; the tip shows while the
     * service still asks for its mask.
     */
    private boolean isPriceProtectionEnabled() {
        IPriceProtectionSevice service = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        if (service != null && service.needShowMask()) {
            return true;
        }
        return false;
    }

    private void refreshShop() {
        // Called on shop change messages; passes whatever shop the product now holds.
        shopAdapter.setShop(qwProduct.getShop());
    }

    private void refreshImages() {
        // Example: when getImageUrls returns null, the list becomes the single main image URL from
        // getImageUrl.
        List<String> urls = qwProduct.getImageUrls();
        if (urls == null) {
            urls = new ArrayList<>();
        }
        if (urls.isEmpty()) {
            urls.add(qwProduct.getImageUrl());
        }

        // The search-image switch both flags the image data and shows the more button; the size
        // comes from the qb_px_200 dimension.
        DetailMultiImageAdapter.MultiImageData data = new DetailMultiImageAdapter.MultiImageData(getResources().getDimensionPixelSize(R.dimen.qb_px_200), urls, qwProduct.isSearchImageSwitch());
        multiImageAdapter.setData(data);
        multiImageAdapter.setShowMore(qwProduct.isSearchImageSwitch());
    }

    private void buildPromoPriceMap() {
        if (qwProduct == null) {
            return;
        }

        // Nothing is built unless the product has a promotion price.
        if (!qwProduct.hasPromotionPrice()) {
            return;
        }

        String selectedId = qwProduct.getCurrentRecommend(true);
        List<PromoInfo> recommends = qwProduct.getCurrentPromoInfos();
        Map<String, String> resultMap = new HashMap<>();
        // Requires a selected recommendation id and a non-empty promo list.
        if (!TextUtils.isEmpty(selectedId) && recommends != null && !recommends.isEmpty()) {

            for (PromoInfo item : recommends) {
                // Each info is keyed by its tag, or else by its id; infos with neither are left
                // out, and a repeated key keeps the last text.
                if (!TextUtils.isEmpty(item.getTag())) {
                    resultMap.put(item.getTag(), item.getText());
                } else if (!TextUtils.isEmpty(item.getId())) {
                    resultMap.put(item.getId(), item.getText());
                }
            }
        }

    }

    private void updatePriceProtection(boolean isShow) {
        // Looked up on each call; with no service the icon is not changed.
        IPriceProtectionSevice service = GoRouter.getInstance().getService(IPriceProtectionSevice.class);

        if (service != null) {
            service.priceProtectionIconShow(this, isShow);
        }
    }

    @Override
    protected String getRouterParamKey() {
        // Key under which this screen's router parameter is read.
        return "SaleProductDetailParam";
    }

    @Override
    protected void retrackProduct() {
        // The base retrack runs first; everything after the check needs a product and is skipped
        // when none is bound.
        super.retrackProduct();

        if (qwProduct == null) {
            return;
        }

        // The search-info section and the presenter get the product before any section is filled.
        searchInfoAdapter.setProduct(qwProduct);
        salePresenter.setProduct(qwProduct);
        refreshImages();
        updatePriceViews();
        if (qwProduct.hasPriceHistories()) {
            // Histories already on the product are applied at once with null extras; the request
            // below may bring newer ones.
            handlePriceHistoryChanged(null);
        }
        qwProduct.requestPriceHistories();
        // The shop and description sections fill when onProductDataChanged gets their change
        // messages.
        qwProduct.requestShop();
        qwProduct.requestDesc();
        // The detail banners come from the app's configuration: the banner section takes the product.
        buildShareDescription();

        // The presenter's source is set last, from the product's from value.
        salePresenter.setFrom(qwProduct.getFrom());
    }

    @Override
    public void onMiscClick(Misc info) {
        DetailInfoHelper.open(this, info);
    }

}
