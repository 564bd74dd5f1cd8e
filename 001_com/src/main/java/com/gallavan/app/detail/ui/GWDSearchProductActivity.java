/*
 * Shows the detail page of a product reached from search: the product URL passed in the route
 * parameter is loaded through SearchProductViewModel, and each loaded QWProduct is wrapped in a
 * ProductDetailResult and bound. retrackProduct then fills every section from data the product
 * already holds and asks it for the rest. Change messages from the product arrive in
 * onProductDataChanged, which sends each to its update method and refreshes the navigator tabs.
 * The adapter order fixed in onAdaptersReady sets the row positions that collectFilterItems turns
 * into tab keys. For same products, requestInTimePromos asks for live promotions on up to 20 of
 * them, and initNavigator shows the cheapest ones once all have answered.
 */
package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.ItemRankAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailDescAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailFollowAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailLoginAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailMultiImageAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPromoAdapterNew;
import com.gallavan.app.detail.adapter.delegate.DetailShopAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarFooterAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailSearchInfoAdapter;
import com.gallavan.app.detail.activity.BigImageActivity;
import com.gallavan.app.detail.activity.dialog.SKUDialog;
import com.gallavan.app.detail.activity.view.SKUView;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.databinding.DetailActivitySearchProductLayoutBinding;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.vm.SearchProductViewModel;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.detail.widget.PopMarketSortWindow;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Misc;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gyf.immersionbar.ImmersionBar;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Each row adapter reports its clicks back through one of these listener interfaces, so the
 * activity is the only place where row actions lead to navigation, tracking or reloads.
 */
public class GWDSearchProductActivity
        extends GWDNavigatorActivity<DetailActivitySearchProductLayoutBinding>
        implements DetailMultiImageAdapter.MultiImageClickListener,
        DetailFollowAdapter.FollowClickListener,
        DetailDescAdapter.DescClickListener,
        DetailSimilarFooterAdapter.OnFilterClickListener,
        DetailSimilarHeaderAdapter.FilterSelectListener,
        DetailSimilarProductAdapter.ActionListener,
        DetailSkuAdapter.SkuClickListener,
        DetailLoginAdapter.LoginClickListener,
        DetailSearchInfoAdapter.Listener,
        PriceProtectionTipView.CallBack,
        DetailPromoAdapterNew.PromoPlanListener {

    /**
     * Covers the list while loading and on error; retrackProduct hides it once a product is bound,
     * and tapping the error page reloads the same URL.
     */
    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;
    /**
     * Shown only while the navigator bar is visible, as switched in onNavigatorVisibilityChanged.
     */
    @BindView(R.id.title)
    TextView tvTitle;


    /**
     * Assigned in onCreate after both observers are attached; the error-page retry and the first
     * load call loadProduct on it.
     */
    private SearchProductViewModel productViewModel;

    /**
     * Set on each plan deselection and cleared by the first posted runnable, so later runnables
     * posted in the same layout pass do nothing.
     */
    private boolean presalePending;

    /**
     * Created in onCreate before any product arrives; selectedSkuText reads its selection, so the
     * SKU row can only be built after onCreate.
     */
    private SKUDialog skuDialog;

    /**
     * Rebuilt from every QWProduct in bindProduct; most update methods use it without a null
     * check, so they may only run after a product is bound.
     */
    private ProductDetailResult productDetail;
    /**
     * Looked up again on each retrackProduct and may be null when no such service is registered.
     */
    private IPriceProtectionSevice priceProtectionService;
    /**
     * Holds the latest protection-tip timer so that a new timer can dispose the previous one.
     */
    private Disposable disposable;

    // adapters
    private DetailSearchInfoAdapter searchInfoAdapter;
    private DetailSkuAdapter skuAdapter;
    private DetailMultiImageAdapter multiImageAdapter;
    private DetailFollowAdapter followAdapter;
    /**
     * Three header, product and footer triples, one per list: same products (type 1), similars
     * (type 2) and the pdd list (type 3), matching the type numbers in SimilarHeaderData and
     * onSimilarsLoaded.
     */
    private DetailSimilarHeaderAdapter sameHeaderAdapter;
    private DetailSimilarProductAdapter sameProductAdapter;
    private DetailSimilarFooterAdapter sameFooterAdapter;
    private DetailSimilarHeaderAdapter similarHeaderAdapter;
    private DetailSimilarProductAdapter similarProductAdapter;
    private DetailSimilarFooterAdapter similarFooterAdapter;
    private DetailSimilarHeaderAdapter pddHeaderAdapter;
    private DetailSimilarProductAdapter pddProductAdapter;
    private DetailSimilarFooterAdapter pddFooterAdapter;
    private DetailShopAdapter shopAdapter;
    private DetailHeaderAdapter headerAdapter;
    private DetailDescAdapter descAdapter;
    private DetailLoginAdapter loginAdapter;
    private ItemRankAdapter rankAdapter;

    /**
     * Makes event 800034 fire at most once per activity, even when initNavigator fills the cheaper
     * list several times.
     */
    private boolean promoTracked;

    /**
     * Holds the sames whose live promotions are awaited; requestInTimePromos replaces it and
     * initNavigator sorts it in place.
     */
    private List<QWProduct> samesList;
    /**
     * Read from DetailParam: 1 opens the price-history tab, 2 or 3 the same-products tab, and any
     * other value leaves the tab unchanged.
     */
    private int navigatorTab = 0;

    /**
     * Page key and product URL from the route parameter; both are passed to loadProduct on the
     * first load and on retry.
     */
    private String paramPageKey;
    private String paramUrl;

    /**
     * Makes event 800036 fire at most once, whichever branch of updateBuyState first shows the
     * same-image section.
     */
    private boolean emptyTracked;

    /**
     * All adapters are built here so that they exist before onAdaptersReady registers them and
     * before any listener callback can reach them.
     */
    public GWDSearchProductActivity() {
        searchInfoAdapter = new DetailSearchInfoAdapter(true,this);
        searchInfoAdapter.setShowMisc(true);
        skuAdapter = new DetailSkuAdapter(this);
        multiImageAdapter = new DetailMultiImageAdapter(this);
        followAdapter = new DetailFollowAdapter(this);
        sameHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        sameProductAdapter = new DetailSimilarProductAdapter(this);
        sameFooterAdapter = new DetailSimilarFooterAdapter(this);
        similarHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        similarProductAdapter = new DetailSimilarProductAdapter(this);
        similarFooterAdapter = new DetailSimilarFooterAdapter(this);
        pddHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        pddProductAdapter = new DetailSimilarProductAdapter(this);
        pddFooterAdapter = new DetailSimilarFooterAdapter(this);
        shopAdapter = new DetailShopAdapter();
        headerAdapter = new DetailHeaderAdapter();
        descAdapter = new DetailDescAdapter(this);
        loginAdapter = new DetailLoginAdapter(this);
        rankAdapter = new ItemRankAdapter();
        // Rank rows are handled by the inner listener, which tracks the click and opens the rank
        // page.
        rankAdapter.setOnItemClickListener(new RankItemClickListener());
        samesList = new ArrayList<>();
        emptyTracked = false;
    }

    /**
     * 同款商品的实时价格全部加载后，挑出比当前商品更便宜的商品展示
     */
    private void initNavigator() {
        // 获取已同款商品列表
        if (samesList == null || samesList.isEmpty()) return;
        // 商品是否全部获取到了实时价格
        boolean loaded = true;
        // Every same's answer calls this method, so it returns early until the last product has
        // its live promotion; only that final call goes on.
        for (QWProduct product : samesList) {
            if (!product.isInTimePromoLoaded()) {
                loaded = false;
                break;
            }
        }
        if (!loaded) return;

        // Sorts by effective price, the promotion price when present and the list price otherwise.
        // For example, A with promotion 89 and price 99 counts as 89 and B with no promotion and
        // price 95 counts as 95, so A comes first. If either price is null the pair compares as 0.
        Collections.sort(samesList, new Comparator<QWProduct>() {
            @Override
            public int compare(QWProduct o1, QWProduct o2) {
                Double price1 = o1.getPromotionPrice() == null ? o1.getPrice() : o1.getPromotionPrice();
                Double price2 = o2.getPromotionPrice() == null ? o2.getPrice() : o2.getPromotionPrice();
                if (price1 != null && price2 != null) {
                    return price1 - price2 > 0 ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });

        // Keeps only sames strictly cheaper than the current product. Because the list is sorted
        // ascending, the first qualifying product of each group is that group's cheapest.
        List<QWProduct> resultStoreProducts = new ArrayList<>();
        QWProduct jdProduct = null;
        QWProduct tmallProduct = null;
        for (QWProduct product : samesList) {
            Double price1 = product.getPromotionPrice() == null ? product.getPrice() : product.getPromotionPrice();
            // The current product's effective price uses the same promotion-or-list rule as the
            // sort.
            Double price2 = productDetail.getPromotionPrice() == null ? productDetail.getPrice() : productDetail.getPromotionPrice();
            if (price1 != null && price2 != null) {
                Market market = product.getMarket();
                if (price1 < price2) {
                    // A market-3 product, or a 123 or 83 product, gets its own slot only when its
                    // market is self-run or pro and the slot is still empty; a later match of the
                    // same kind falls into resultStoreProducts.
                    if (product.getMarketId() == 3 && jdProduct == null && market != null && (market.isSelf() || market.isPro())) {
                        jdProduct = product;
                    } else if ((product.getMarketId() == 123 || product.getMarketId() == 83) && tmallProduct == null && market != null && (market.isSelf() || market.isPro())) {
                        tmallProduct = product;
                    } else {
                        resultStoreProducts.add(product);
                    }
                }
            }
        }

        // At most two products are shown: both special slots if filled, otherwise one filled slot
        // plus the cheapest other, otherwise the two cheapest others. Example: jdProduct set,
        // tmallProduct null and others X at 70 and Y at 80 gives [jdProduct, X].
        List<QWProduct> tmpList = new ArrayList<>();
        if (jdProduct != null && tmallProduct != null) {
            tmpList.add(jdProduct);
            tmpList.add(tmallProduct);
        } else {
            if (jdProduct != null) {
                tmpList.add(jdProduct);
                if (!resultStoreProducts.isEmpty())
                    tmpList.addAll(resultStoreProducts.subList(0, 1));
            } else if (tmallProduct != null) {
                tmpList.add(tmallProduct);
                if (!resultStoreProducts.isEmpty())
                    tmpList.addAll(resultStoreProducts.subList(0, 1));
            } else if (!resultStoreProducts.isEmpty()) {
                tmpList.addAll(resultStoreProducts.subList(0, Math.min(2, resultStoreProducts.size())));
            }
        }

        // The event fires only when at least one cheaper product was found.
        if (!tmpList.isEmpty()) {
            if (!promoTracked) {
                Tracker.with(this).track("800034");
                promoTracked = true;
            }
        }
        // The list is replaced even when empty; updateBuyState then decides whether the same-image
        // section takes its place.
        getSameLowestAdapter().setProducts(tmpList);
        updateBuyState();
        Log.d(TAG, "checkSubSames: 请求完毕 对比到手价");

    }


    /**
     * Shows the protection tip 500 ms later on the main thread. Calling it again within that time
     * disposes the earlier timer in onSubscribe, so only the last call shows the tip.
     */
    private void scheduleProtectionTipUpdate() {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (disposable != null)
                            disposable.dispose();
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The service is checked again when the timer fires, because it may have
                        // been turned off during the delay.
                        if (priceProtectionService != null && priceProtectionService.isEnabled()) {
                            int[] location = searchInfoAdapter.getLocation();
                            int x, y;
                            // The tip's y is the first location value minus the third. Example:
                            // location [120, 900, 60] shows the tip at x 120, y 840.
                            y = location[1] - location[2];
                            x = location[0];
                            binding.priceProtectionTipView.show(x, y);
                        }
                    }
                });
    }

    private void updatePriceProtection() {
    }

    /**
     * Runs only once coupons are loaded and the product has no coupon price; it is called from
     * updateSames and again from routeToRebate because coupon data may arrive after the sames.
     */
    private void requestInTimePromos() {
        if (!productDetail.isCouponLoaded() || productDetail.hasCouponPrice()) return;
        List<QWProduct> customSames = productDetail.getDefaultSames();
        if (customSames == null) return;
        if (customSames.isEmpty()) return;
        // Once initNavigator has filled the cheaper list, further calls return here, so live
        // promotions are not requested again.
        if (getSameLowestAdapter().getItemCount() > 0) return;
        // Only the first 20 default sames are compared. subList returns a view, so the sort in
        // initNavigator reorders that range of the list returned by getDefaultSames.
        samesList = customSames.subList(0, Math.min(20, customSames.size()));
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) return;
        for (QWProduct product : samesList) {
            // Cleared first so that initNavigator waits for fresh answers from every product.
            product.setInTimePromoLoaded(false);
            // Each product's answer re-runs initNavigator, which waits until all have answered.
            Log.d(TAG, "onProductSamesChanged: 开始请求实时抓取促销" + product.getTitle());
            // A same without a source of its own is asked for under this product's source.
            String from = TextUtils.isEmpty(product.getFrom()) ? productDetail.getFrom() : product.getFrom();
            // The callback is a Kotlin function type, so it has to return Unit.INSTANCE.
            provider.requestInTimePromos(product, from, product2 -> {
                Log.d(TAG, "onInTimePromo: ---请求实时抓取促销" + product2.getTitle());
                initNavigator();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * 促销 优惠方案
     */
    private void updatePromoPlans() {
        // With promotion plans present, the plans take the place of the same-image section and the
        // image row's "more" link follows the search-image switch. Without plans nothing changes
        // here and updateBuyState decides.
        if (getPromoAdapter() != null) {
            getPromoAdapter().setProduct(productDetail);
        }
        List<PromoPlan> plans = productDetail.getPromoPlans();
        boolean hasPlan = plans != null && !plans.isEmpty();
        if (hasPlan) {
            getSameImageAdapter().setVisible(false);
            multiImageAdapter.setShowMore(productDetail.isSearchImageSwitch());
        }
    }

    private void updateDescPages() {
        // The section header gets the "商品详情" title only when description pages exist;
        // collectFilterItems uses the same count to decide whether the image-pages tab appears.
        descAdapter.setItems(productDetail.getDescPages());
        headerAdapter.setTitle(descAdapter.getItemCount() > 0 ? "商品详情" : null);
    }

    private void updateMisc() {
        searchInfoAdapter.setProduct(productDetail);
    }

    private void updateImages() {
        // A null or empty image list falls back to a one-item list holding the main image URL, so
        // the image row always has something to show.
        List<String> images = productDetail.getImageUrls();
        if (images == null) {
            images = new ArrayList<>();
        }
        if (images.isEmpty()) {
            images.add(productDetail.getImageUrl());
        }
        // The row height comes from the qb_px_200 dimension, and the search-image switch is passed
        // along with the images.
        DetailMultiImageAdapter.MultiImageData multiImageData = new DetailMultiImageAdapter.MultiImageData(getResources().getDimensionPixelSize(R.dimen.qb_px_200), images, productDetail.isSearchImageSwitch());
        multiImageAdapter.setData(multiImageData);
        updateBuyState();
    }

    private void updatePromoMap() {
        // Returns unless the product has a promotion price.
        if (!productDetail.hasPromotionPrice()) {
            return;
        }
        // Past the guard above, the argument passed here is always false.
        String recommend = productDetail.getCurrentRecommend(!productDetail.hasPromotionPrice());
        List<PromoInfo> promoInfos = productDetail.getCurrentPromoInfos();
        Map<String, String> promoMap = new HashMap<>();
        if (TextUtils.isEmpty(recommend) || promoInfos == null || promoInfos.isEmpty()) {
            return;
        }
        // A promotion's tag is used as its key when present, otherwise its id; entries with
        // neither are left out, and a later entry with the same key replaces the earlier one.
        for (PromoInfo promoInfo : promoInfos) {
            if (!TextUtils.isEmpty(promoInfo.getTag())) {
                promoMap.put(promoInfo.getTag(), promoInfo.getText());
            } else if (!TextUtils.isEmpty(promoInfo.getId())) {
                promoMap.put(promoInfo.getId(), promoInfo.getText());
            }
        }
    }

    /**
     * Decides among the cheaper-products list, the same-image section and the image row's "more"
     * link. Example: coupons loaded, no coupon, no rebate, priority flag off and two cheaper
     * products listed, so the same-image section is hidden and "more" follows the switch.
     */
    private void updateBuyState() {
        boolean isSearchImageProity = productDetail.isSearchImageProity();
        boolean hasCoupon = productDetail.hasCoupon() || productDetail.hasCouponPrice();
        boolean hasRebate = productDetail.getRebate() != null;
        boolean isCouponLoaded = productDetail.isCouponLoaded();
        List<PromoPlan> plans = productDetail.getPromoPlans();
        boolean isPlans = plans != null && !plans.isEmpty();

        // Until coupon data is loaded nothing changes; routeToRebate and the later update calls
        // run this again once it is.
        if (!isCouponLoaded) {
            return;
        }
        if (!hasCoupon && !hasRebate) {
            // With the priority flag set, the cheaper list is cleared and the same-image section
            // is shown whenever there are no plans, whether or not cheaper products were found.
            if (isSearchImageProity) {
                if (!hasCoupon && !hasRebate && !isPlans) {
                    getSameLowestAdapter().setProducts(null);
                    getSameImageAdapter().setVisible(true);
                    if (!emptyTracked) {
                                Tracker.with(this)
                                .track("800036");
                        emptyTracked = true;
                    }
                    multiImageAdapter.setShowMore(false);
                } else {

                    getSameImageAdapter().setVisible(false);
                    multiImageAdapter.setShowMore(productDetail.isSearchImageSwitch());
                }
            } else {
                // Without the flag, the same-image section appears only when the cheaper list is
                // empty and there are no plans.
                int itemCount = getSameLowestAdapter().getItemCount();
                boolean hasSameItems = itemCount > 0;
                if (!hasCoupon && !hasRebate && !hasSameItems && !isPlans) {
                    getSameImageAdapter().setVisible(true);
                    if (!emptyTracked) {
                                Tracker.with(this)
                                .track("800036");
                        emptyTracked = true;
                    }
                    multiImageAdapter.setShowMore(false);
                } else {
                    getSameImageAdapter().setVisible(false);
                    multiImageAdapter.setShowMore(productDetail.isSearchImageSwitch());
                }
            }

        } else {
            // A coupon or rebate takes precedence: the cheaper list is cleared and the same-image
            // section is hidden.
            getSameImageAdapter().setVisible(false);
            getSameLowestAdapter().setProducts(null);
            multiImageAdapter.setShowMore(productDetail.isSearchImageSwitch());
        }
    }


    private void updateSames() {
        // This local list hides the field of the same name; only requestInTimePromos sets the
        // field.
        List<QWProduct> samesList = productDetail.getSames();
        if (samesList != null && !samesList.isEmpty()) {
            // The list is shown and the tabs are refreshed before live promotions are requested,
            // so the same-products tab exists before initNavigator changes the section above it.
            showSames(samesList);
            updateNavigator();
            requestInTimePromos();
        } else {
            // With no sames the buy state is still evaluated, so the same-image section can
            // appear.
            updateBuyState();
        }

    }

    private void updateShop() {
        shopAdapter.setShop(productDetail.getShop());
    }

    private void updateSimilars() {
        List<QWProduct> similars = productDetail.getSimilars();
        if (similars != null && !similars.isEmpty()) {
            // Type 2 header for the similar list; its sort and tab options come from the product.
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(2, "淘宝比价", similars.size(), productDetail.getSimilarOptTip(), productDetail.getSimilarSort(), productDetail.getSimilarTab());
            similarHeaderAdapter.setData(headerData);
            similarProductAdapter.setProducts(similars);
            // The footer's key "83" becomes the search market when its filter click reaches
            // onFilterClick.
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem(String.valueOf(83), getString(R.string.detail_look_more_taobao_result)));
            similarFooterAdapter.setData(footerData);
            updateNavigator();
        } else {
            // Clearing all three adapters removes the whole section.
            similarHeaderAdapter.setData(null);
            similarProductAdapter.setProducts(null);
            similarFooterAdapter.setData(null);
        }
    }

    private void updateSimilarsOfPdd() {
        List<QWProduct> similarsOfPdd = productDetail.getSimilarsOfPdd();
        if (similarsOfPdd != null && !similarsOfPdd.isEmpty()) {
            // Type 3 header whose title comes from the product rather than a fixed string.
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(3, productDetail.getSimilarPddTitle(), similarsOfPdd.size(), productDetail.getSimilarPddOptTip(), productDetail.getSimilarPddSort(), productDetail.getSimilarPddTab());
            pddHeaderAdapter.setData(headerData);
            pddProductAdapter.setProducts(similarsOfPdd);
            // The footer key "370" becomes the search market in onFilterClick.
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem(String.valueOf(370), getString(R.string.detail_look_more_pdd_result)));
            pddFooterAdapter.setData(footerData);
            updateNavigator();
        } else {
            pddHeaderAdapter.setData(null);
            pddProductAdapter.setProducts(null);
            pddFooterAdapter.setData(null);
        }
    }

    private void updateSkus() {
        List<FilterItem> skus = productDetail.getSkus();
        // With no SKUs the method returns and the SKU row keeps whatever it showed before.
        if (skus == null || skus.isEmpty()) return;
        List2String<FilterItem> skuJoiner = new List2String<FilterItem>(skus) {
            @Override
            protected boolean canAdd(FilterItem skuItem) {
                return !TextUtils.isEmpty(skuItem.name);
            }

            @Override
            protected String addText(FilterItem skuItem) {
                return skuItem.name;
            }
        };
        // Names are joined with "、" and empty names are skipped. Example: names A, empty and B
        // give the title "请选择A、B".
        String skuText = skuJoiner.create(new List2String.Separator("、"));
        // The second value shows the dialog's current selection, so skuDialog must already exist.
        DetailSkuAdapter.SkuItem skuItem = new DetailSkuAdapter.SkuItem(String.format("请选择%s", skuText), selectedSkuText());
        skuAdapter.setSku(skuItem);
    }

    /** The names of the SKUs chosen in the dialog, joined as the SKU row shows them. */
    private String selectedSkuText() {
        // Same joining rule as the SKU title: "、" between names, and empty names left out.
        return new List2String<FilterItem>(skuDialog.getSelectedSkus()) {
            @Override
            protected boolean canAdd(FilterItem skuItem) {
                return !TextUtils.isEmpty(skuItem.name);
            }

            @Override
            protected String addText(FilterItem skuItem) {
                return skuItem.name;
            }
        }.create(new List2String.Separator("、"));
    }

    @Override
    public void onClickIntoInfo() {
        // Opens the price-protection helper route with no extras; onPriceProtectClick opens the
        // same route with the product's source.
        Postcard card = new Postcard("/price/protection/helper", null);
        ProductRouter.getInstance().navigate(this, card, null);
    }

    @Override
    protected void onFollowChanged() {
        super.onFollowChanged();
        // The follow row is given the product again so that it reflects the new follow state.
        if (followAdapter != null) {
            followAdapter.setProduct(productDetail);
        }
    }

    @Override
    protected void routeToRebate() {
        // Both calls below depend on coupon data being loaded, so they run again here after the
        // rebate step.
        super.routeToRebate();

        requestInTimePromos();
        updateBuyState();
    }

    /**
     * Returns while productDetail is null; onCreate calls this before any product arrives. Each section
     * uses data already loaded and requests only what is missing.
     */
    @Override
    protected void retrackProduct() {
        super.retrackProduct();

        if (productDetail == null) return;

        if (skuDialog != null) {
            // A new product starts with no SKU selection left over from the previous one.
            skuDialog.resetSelectionState();
        }

        priceProtectionService = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        if (priceProtectionService != null) {
            // Auto protection stays off until onProductDataChanged sees that the product is price
            // protected.
            priceProtectionService.setAutoProtection(this, false);
        }

        searchInfoAdapter.setProduct(productDetail);

        // The rank list arrives through the getRankLive observer attached in onCreate.
        productViewModel.loadRank(productDetail.getId());
        mStatePageView.hide();

        updateImages();
        // If coupons are not loaded yet, a product that is pdd with a coupon price, or that has a
        // coupon, goes through routeToRebate; anything else requests its coupon using its source
        // and URL. If coupons are already loaded, routeToRebate runs directly.
        if (!productDetail.isCouponLoaded()) {
            if (productDetail.hasCouponPrice() && productDetail.isPDDProduct()) {
                this.routeToRebate();
            } else if (productDetail.hasCoupon()) {
                this.routeToRebate();
            } else {
                productDetail.requestCoupon(productDetail.getFrom(), productDetail.getUrl(), null);
            }
        } else {
            routeToRebate();
        }

        // Histories already held are shown at once, and a request is still sent so that fresher
        // data can arrive later.
        if (productDetail.isPriceHistoriesLoaded()) {
            handlePriceHistoryChanged(null);
            updatePromoPlans();
        }
        productDetail.requestPriceHistories();

        productDetail.requestShop();
        productDetail.requestDesc();

        // Each list is either requested, with the result arriving later as a change message, or
        // shown straight away from loaded data.
        if (!productDetail.isSamesLoaded()) {
            productDetail.requestSames(productDetail.getFrom());
        } else {
            updateSames();
        }

        if (!productDetail.isSimilarsLoaded()) {
            productDetail.requestSimilars(productDetail.getFrom());
        } else {
            updateSimilars();
        }

        if (!productDetail.isSimilarsLoaded()) {
            productDetail.requestPDDSimilars(productDetail.getFrom());
        } else {
            updateSimilarsOfPdd();
        }
        // onProductDataChanged handles the misc and SKU change messages that follow.
        productDetail.requestDetailBanners();
        productDetail.requestMisc();
        productDetail.loadSkus();
    }

    @NonNull
    @Override
    protected RecyclerView getRecyclerView() {
        // The base navigator scrolls this list when a tab is selected.
        return binding.recyclerView;
    }


    @NonNull
    @Override
    protected MagicIndicator handleRebateChanged() {
        // Gives the base class the navigator indicator from the binding.
        return binding.magicIndicator;
    }

    @Override
    public void onAdapterClicked() {
        super.onAdapterClicked();
        // Tracks event 800037 after the base handling.
        Tracker.with(this).track("800037");
    }


    @Override
    protected int getScrollOffset() {
        // Negative, so that scrolling to a tab stops the qb_px_7 dimension short of the row.
        return -getResources().getDimensionPixelSize(R.dimen.qb_px_7);
    }

    @Override
    protected void collectFilterItems() {
        // The tab list is rebuilt on every call; without a product it stays empty.
        filterItems = new ArrayList<>();
        if (productDetail == null) return;

        int productInfoIndex = -1;
        // The product-info tab points at the image row at the top of the page but appears only
        // when the info adapter has items. Example: if the image adapter is first, the tab key is
        // "0".
        if (searchInfoAdapter.getItemCount() > 0) {
            productInfoIndex = getDelegateAdapters().indexOf(multiImageAdapter);
            filterItems.add(new FilterItem(String.valueOf(productInfoIndex), getString(R.string.detail_navigator_tab_product_info)));
        }

        List<PriceHistory> historys = productDetail.getPriceHistorys();
        int priceHistoryIndex = -1;
        // The price-history tab needs both history data and a registered adapter; otherwise
        // indexOf would give -1.
        if (historys != null && !historys.isEmpty() && getDelegateAdapters().contains(priceHistoryAdapter)) {
            priceHistoryIndex = getDelegateAdapters().indexOf(priceHistoryAdapter);
            filterItems.add(new FilterItem(String.valueOf(priceHistoryIndex), getString(R.string.detail_navigator_tab_product_price_history)));
        }

        // 通过导航adapter 来判断选中位置
        int sameProductIndex = -1;
        // Only one same-products tab is made, pointing at the first list that has data, in the
        // order sames, similars, pdd.
        if (productDetail.hasSames()) {
            sameProductIndex = getDelegateAdapters().indexOf(sameHeaderAdapter);
        } else if (productDetail.hasSimilars()) {
            sameProductIndex = getDelegateAdapters().indexOf(similarHeaderAdapter);
        } else if (productDetail.hasSimilarsOfPdd()) {
            sameProductIndex = getDelegateAdapters().indexOf(pddHeaderAdapter);
        }
        // 如果此项不为-1
        if (sameProductIndex >= 0) {
            filterItems.add(new FilterItem(String.valueOf(sameProductIndex), getString(R.string.detail_navigator_tab_product_same_products)));
        }

        int imagePageLabelIndex = -1;
        // The image-pages tab points at the "商品详情" header, which updateDescPages titles only while
        // description pages exist.
        if (descAdapter.getItemCount() > 0) {
            imagePageLabelIndex = getDelegateAdapters().indexOf(headerAdapter);
            if (imagePageLabelIndex >= 0) {
                filterItems.add(new FilterItem(String.valueOf(imagePageLabelIndex), getString(R.string.detail_navigator_tab_product_imagepages)));
            }
        }

        // Looks up the requested tab using a FilterItem with the same key and an empty name.
        // Example: navigatorTab 1 with the history adapter at position 8 looks for key "8".
        int index = -1;
        switch (navigatorTab) {
            case 1:
                index = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(priceHistoryAdapter)), ""));
                break;
            case 2:
            case 3:
                index = filterItems.indexOf(new FilterItem(String.valueOf(sameProductIndex), ""));
                break;
            default:
                break;
        }

        // The tab is selected only when one was requested and a matching tab exists.
        if (navigatorTab > 0 && index >= 0) {
            onTabSelected(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any result, including the logins started by onFollowClick (19081) and
        // onLoginClick (10001), so the login row matches the new session.
        if (loginAdapter != null) {
            loginAdapter.setProduct(productDetail);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a light status bar with dark text.
        ImmersionBar.with(GWDSearchProductActivity.this)
                .statusBarDarkFont(true).init();

        mStatePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().text1.setText("暂无商品~");
        // Retrying needs a URL; without one the error page does nothing.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(paramUrl)) {
                    mStatePageView.show(StatePageView.State.loading);
                    productViewModel.loadProduct(paramUrl, null, paramPageKey);
                }
            }
        });
        // The product observer binds first and then runs retrackProduct, because retrackProduct
        // returns unless productDetail has been set by bindProduct.
        SearchProductViewModel viewModel = ViewModelProviders.of(this).get(SearchProductViewModel.class);
        viewModel.getRankLive().observe(this, new Observer<List<RelateRank>>() {
            @Override
            public void onChanged(List<RelateRank> products) {
                rankAdapter.setItems(products);
            }
        });
        viewModel.getProductLive().observe(this, new Observer<QWProduct>() {
            @Override
            public void onChanged(QWProduct packProduct) {
                bindProduct(packProduct);
                retrackProduct();
            }
        });
        productViewModel = viewModel;


        // Created before the first load so that SKU updates arriving later can read its selection.
        skuDialog = new SKUDialog(this);
        skuDialog.setCallback(new SKUView.Callback() {
            @Override
            public void onClickSubmitBottom() {
                // The dialog closes itself on submit.
            }

            @Override
            public void onClickSkuSubmit(String skuId, List<FilterItem> skuList, String skuNames, ArrayList<String> skuNameList, boolean clearedSelection) {
                onSkuChanged(skuId, skuList);
            }
        });

        // The first load shows the loading page and runs only when the route supplied a URL.
        if (!TextUtils.isEmpty(paramUrl)) {
            mStatePageView.show(StatePageView.State.loading);
            productViewModel.loadProduct(paramUrl, null, paramPageKey);
        }

        // Returns at once here unless productDetail is already set; the product observer calls it again
        // once data arrives.
        retrackProduct();
        // The tip view reports clicks and mask closing back to this activity.
        binding.priceProtectionTipView.setCallBack(this);
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage payload) {
        super.onProductDataChanged(payload);
        if ("_msg_sames_did_changed".equals(payload.type)) {
            updateSames();
        } else if ("_msg_similars_did_changed".equals(payload.type)) {
            updateSimilars();
        } else if ("_msg_similars_pdd_did_changed".equals(payload.type)) {
            updateSimilarsOfPdd();
        } else if ("_msg_shop_did_changed".equals(payload.type)) {
            updateShop();
        } else if ("_msg_desc_did_changed".equals(payload.type)) {
            updateDescPages();
        } else if ("_msg_product_sku_did_changed".equals(payload.type)) {
            updateSkus();
        } else if ("_msg_promo_plans_did_changed".equals(payload.type)) {
            updatePromoPlans();
        } else if ("_msg_dd_price_protection_did_changed".equals(payload.type)) {
            updatePriceProtection();
        } else if ("_msg_msic_did_changed".equals(payload.type)) {
            updateMisc();
        } else if ("_msg_did_receive_error".equals(payload.type)) {
            // Error messages carry a params map whose "tag" value names the list that failed.
            Map<String, Object> params = payload.params;
            if (params != null && !params.isEmpty()) {
                Object tag = params.containsKey("tag") ? params.get("tag") : null;
                if ("same".equals(tag) || "similar".equals(tag)) {
                    updateNavigator();
                }
            }
        }
        // Tabs are rebuilt after every message, so they follow sections as they appear or empty
        // out.
        updateNavigator();
        // Each message from a protected product restarts the tip timer; the timer disposes any
        // earlier one, so the tip is shown once after messages stop for 500 ms.
        if (productDetail.isPriceProtected()) {
            if (priceProtectionService != null && priceProtectionService.isEnabled()) {
                scheduleProtectionTipUpdate();
            }
        }

        if (productDetail.isPriceProtected()) {
            if (priceProtectionService != null) {
                priceProtectionService.setAutoProtection(this, true);
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        // Layout used for this activity's binding.
        return R.layout.detail_activity_search_product_layout;
    }

    @Override
    protected void onNavigatorVisibilityChanged(boolean hidden) {
        super.onNavigatorVisibilityChanged(hidden);
        // The title takes the navigator's place and is hidden while the navigator shows.
        tvTitle.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }




    @Override
    protected void applyParam(DetailBaseParam param) {
        // A null parameter is ignored before the base class sees it; only a DetailParam supplies
        // the tab, URL and page key.
        if (param == null)
            return;

        super.applyParam(param);
        if (param instanceof DetailParam) {
            DetailParam detailParam = (DetailParam) param;
            navigatorTab = detailParam.getNavigatorTab();
            paramUrl = detailParam.getUrl();
            paramPageKey = param.getP();
        }
    }

    @Override
    public void onImageClick(int position) {
        // Opens the full-screen gallery at the tapped image, tagged with source "search" and the
        // page name.
        BigImageActivity.start(this, productDetail, "search", pageName, position);
    }

    @Override
    public void onFollowClick() {
        // Logged-out users are sent to login with request code 19081; onActivityResult then
        // refreshes the login row.
        if (!hasLogined()) {
            RouterManager.shared().login(this, 19081, -1, null);
        } else {
            RouterManager.shared().updateFollow(this, productDetail, null, pageName, 100, null);
        }
    }

    @Override
    public void onSkuClicked() {
        Tracker.with(this)
                .track("900016");
        // The dialog is shown first and then given the product's SKUs and SKU map.
        skuDialog.show();
        skuDialog.setSKUs(productDetail.getSkus(), productDetail.getSkuMap());
    }

    /**
     * Fills the type 1 section; an empty or null list clears its header, products and footer.
     */
    protected void showSames(List<QWProduct> products) {
        if (products != null && !products.isEmpty()) {

            String title = productDetail.getSamesTitle();
            // Falls back to "商品同款" when the product gives no title.
            title = TextUtils.isEmpty(title) ? "商品同款" : title;
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(1, title, products.size(), productDetail.getSameOptTip(), productDetail.getSameSort(), productDetail.getSameTab());
            sameHeaderAdapter.setData(headerData);
            sameProductAdapter.setProducts(products);
            // The footer's key is empty, so its search is opened without a market key.
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("", getString(R.string.detail_look_more_result)));
            sameFooterAdapter.setData(footerData);

        } else {
            sameHeaderAdapter.setData(null);
            sameProductAdapter.setProducts(null);
            sameFooterAdapter.setData(null);
        }


    }

    @Override
    public void onFilterClick(FilterItem filterItem) {
        // Searches for the product's title, using the footer's key as the market; a null item
        // searches without a market. Event 900020 is tracked once the search page is reached.
        if (productDetail == null) return;
        SearchParam.Builder searchBuilder = new SearchParam.Builder();
        searchBuilder.setWord(productDetail.getTitle());
        searchBuilder.setMarket(filterItem == null ? null : filterItem.key);
        SearchParam searchParam = searchBuilder.build();
        Router.getInstance().openSearch(this, searchParam, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                Tracker.with(GWDSearchProductActivity.this)
                        .track("900020");
            }
        });

    }

    @Override
    public void onProductClick(QWProduct product) {
        // Buys the tapped product and tracks event 800035.
        super.onProductClick(product);

        BuyManager.buyProduct(this, product, null);
        Tracker.with(this)
                .track("800035");
    }

    /**
     * productDetail is set before super.bindProduct runs. The bottom layout learns whether a product
     * exists.
     */
    @Override
    public void bindProduct(QWProduct product) {
        productDetail = ProductDetailResult.fromProduct(product);
        super.bindProduct(product);

        // The bottom bar is hidden when fromProduct yields null.
        binding.bottomLayout.getRoot().setVisibility(productDetail != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewMoreClick() {
        // Goes to the same purchase path as the bottom buy action.
        onClickBuyProduct();
    }

    // 点击进入相似比价
    @Override
    public void onMoreClick2() {
        // Opens image search with the source "search".
        openImageSearch("search");
    }

    @Override
    public void onLoginClick() {
        // Uses request code 10001; a logged-in user's tap does nothing.
        if (!hasLogined()) {
            // 未登陆处理
            RouterManager.shared().login(this, 10001, null);

        }
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        // Jumps only when there are at least two tabs and one of them points at the same-products
        // header.
        if (filterItems != null && filterItems.size() > 1) {
            int index = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(sameHeaderAdapter)), ""));
            if (index >= 0) {
                onTabSelected(index);
            }
        }
    }


    @Override
    public void onClickHideMask() {
        // Uses the router-package IPriceProtectionSevice, a different type from the one held in
        // priceProtectionService.
        com.gallavan.app.router.IPriceProtectionSevice service = GoRouter.getInstance().getService(com.gallavan.app.router.IPriceProtectionSevice.class);
        if (service != null) service.hideMask();
    }

    /**
     * 商品点击
     *
     * @param item
     */
    @Override
    public void onItemClick(QWProduct item) {
        // A null item is ignored; otherwise the product is bought and the events below are
        // tracked.
        if (item == null) {
            return;
        }
        BuyManager.buyProduct(this, item, null);

        // Defaults the buy event to 400008 when none was set; the value then stays for later
        // clicks.
        if (this.buyEventId == null) {
            this.buyEventId = "400008";
        }

        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(this.buyEventId)) {
            HashMap<String, String> info = new HashMap<>();
            info.put("page", pageName);
            Tracker.with(this).event(this.buyEventId, info);
        }

        // Event 900010 fires only until priceVisible is set, which this method does after the
        // first tracked click.
        if (!TextUtils.isEmpty(pageName) && !priceVisible) {
            HashMap<String, String> info = new HashMap<>();
            info.put("page", pageName);
            Tracker.with(this)
                    .event("900010", info);
            priceVisible = true;
        }
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> map) {
        // Re-runs every section that reads price data; retrackProduct passes null to refresh from
        // histories already loaded.
        super.handlePriceHistoryChanged(map);
        updateImages();
        updatePromoMap();
        onFollowChanged();
        loginAdapter.setProduct(productDetail);
        updateBuyState();
    }

    @Override
    public void onPlanDeselected(PromoPlan plan) {
        // RecyclerView does not allow adapter changes while computing a layout, so the update is
        // posted to run after the pass.
        presalePending = true;
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!presalePending) return;
                    presalePending = false;
                    multiImageAdapter.setShowImages(productDetail.isPresale());
                }
            });
        } else {
            multiImageAdapter.setShowImages(productDetail.isPresale());
        }
    }

    private void onSkuChanged(String skuIds, List<FilterItem> selectedSkus) {
        // Stores the chosen ids on the product and then rebuilds the SKU row the same way
        // updateSkus does.
        productDetail.setSkuIdsNew(skuIds);
        List2String<FilterItem> skuJoiner = new List2String<FilterItem>(productDetail.getSkus()) {
            @Override
            protected boolean canAdd(FilterItem skuItem) {
                return !TextUtils.isEmpty(skuItem.name);
            }

            @Override
            protected String addText(FilterItem skuItem) {
                return skuItem.name;
            }
        };
        String skuText = skuJoiner.create(new List2String.Separator("、"));
        DetailSkuAdapter.SkuItem skuItem = new DetailSkuAdapter.SkuItem(String.format("请选择%s", skuText), selectedSkuText());
        skuAdapter.setSku(skuItem);
    }

    @Override
    public void onSimilarsLoaded(int type, QWProduct product, Exception error) {
        super.onSimilarsLoaded(type, product, error);

        // Failed loads change nothing here; a successful one refreshes only the row of that
        // product.
        if (error != null) return;
        switch (type) {
            case 1:
                sameProductAdapter.refreshItem(product);
                break;
            case 2:
                similarProductAdapter.refreshItem(product);
                break;
            case 3:
                pddProductAdapter.refreshItem(product);
                break;
            // An unknown type refreshes the product in both the same and similar lists, but not in
            // the pdd list.
            default:
                sameProductAdapter.refreshItem(product);
                similarProductAdapter.refreshItem(product);
                break;
        }
    }

    @Override
    protected View getBottomDivider() {
        // This page uses no bottom divider.
        return null;
    }

    @Override
    protected String getRouterParamKey() {
        // Key under which the router parameter for this page is stored.
        return "SearchProductDetailParam";
    }


    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {
        super.onAdaptersReady(delegateAdapter);
        // This order sets both the order of sections on the page and the positions that
        // collectFilterItems uses as tab keys, so adding or moving an adapter changes those keys.
        // notifyAdaptersAttached runs only after all of them are added.
        addAdapter(multiImageAdapter);
        addAdapter(searchInfoAdapter);
        addAdapter(getPromoAdapter());
        addAdapter(couponAdapter);
        addAdapter(rebateAdapter);
        addAdapter(skuAdapter);
        addAdapter(getSameImageAdapter());
        addAdapter(getSameLowestAdapter());
        addAdapter(priceHistoryAdapter);
        addAdapter(rankAdapter);
        addAdapter(followAdapter);
        addAdapter(bannerAdapter);
        addAdapter(sameHeaderAdapter);
        addAdapter(sameProductAdapter);
        addAdapter(sameFooterAdapter);
        addAdapter(similarHeaderAdapter);
        addAdapter(similarProductAdapter);
        addAdapter(similarFooterAdapter);
        addAdapter(pddHeaderAdapter);
        addAdapter(pddProductAdapter);
        addAdapter(pddFooterAdapter);
        addAdapter(shopAdapter);
        addAdapter(headerAdapter);
        addAdapter(descAdapter);
        addAdapter(loginAdapter);
        notifyAdaptersAttached();
    }

    @Override
    public boolean onExpandToggle(FilterItem filterItem, View selectedView, DetailSimilarHeaderAdapter headerAdapter) {
        // Places the sort popup from the gap between the buy button and the tapped header.
        // Example: buy button at y 2200, header at y 600 and a 15 px qb_px_5 give a top value of
        // 1615.
        int[] locationBuy = new int[2];
        buyText.getLocationOnScreen(locationBuy);

        int[] locationSort = new int[2];
        selectedView.getLocationOnScreen(locationSort);

        int popupTop = locationBuy[1] - locationSort[1] + getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        // Any open popup is closed first, so only one sort popup exists at a time.
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        sortPopup = new PopMarketSortWindow(this, popupTop);
        sortPopup.setCallback(new PopMarketSortWindow.Callback() {
            @Override
            public void onClickItemMarket(int selectedIndex, FilterItem sortItem, int targetTabType) {
                // Choosing an item scrolls the header, reloads the list through the two-argument
                // onItemSelected and closes the popup 200 ms later through dismissHandler.
                headerAdapter.setScrollPosition(selectedIndex);
                onItemSelected(targetTabType, sortItem);
                dismissHandler.sendEmptyMessageDelayed(0, 200);
            }
        });
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the header leaves its expanded state.
                headerAdapter.resetExpanded();
            }
        });
        // Shown just below the tapped view, then given its data, with the current filter and the
        // header's data position.
        sortPopup.showAtLocation(
                selectedView, Gravity.NO_GRAVITY, 0, locationSort[1] + selectedView.getHeight()
        );
        sortPopup.setDataSource(headerAdapter.getMarketFilter(), filterItem, headerAdapter.getDataPosition());
        return true;
    }

    /**
     * Tracks event 800045 and opens the rank page only when the detail provider is registered.
     */
    private class RankItemClickListener implements ItemRankAdapter.OnItemClickListener {
        @Override
        public void onItemClick(RelateRank rankProduct) {
            Tracker.with(GWDSearchProductActivity.this)
                    .track("800045");
            IProductDetailProvider service = GoRouter.getInstance().getService(IProductDetailProvider.class);
            if (service != null) {
                service.startRank(GWDSearchProductActivity.this, rankProduct, null);
            }
        }
    }

    /**
     * Any message closes the current sort popup; onExpandToggle sends one 200 ms after a
     * selection.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            sortPopup.dismiss();
        }
    };

    @Override
    public void onItemSelected(int tabType, FilterItem popupSortItem, String menuTitle, int order) {
        // Shows the loading view before the list is requested again.
        showLoadingView();
        String position = "";
        Map<String, String> tracking = new HashMap<>();
        tracking.put("page", pageName);
        // Each tab type stores its sort key on productDetail and requests that list again. Unknown
        // types request nothing and track no position.
        switch (tabType) {
            case 1: {
                position = "same";
                productDetail.setSortSameKey(popupSortItem != null ? popupSortItem.key : null);
                productDetail.requestSames(productDetail.getFrom());
                break;
            }
            case 2: {
                position = "similar";
                productDetail.setSortSimilarKey(popupSortItem != null ? popupSortItem.key : null);
                productDetail.requestSimilars(productDetail.getFrom());
                break;
            }
            case 3: {
                position = "拼多多相似款";
                productDetail.setSortSimilarPddKey(popupSortItem != null ? popupSortItem.key : null);
                productDetail.requestPDDSimilars(productDetail.getFrom());
                break;
            }
        }
        if (!TextUtils.isEmpty(position)) {
            tracking.put("position", position);
        }
        // Order 1 adds "升序", any other positive order adds "降序", and 0 or less adds nothing.
        // Example: title "价格" with order 2 is tracked as the page name, "_" and "价格降序".
        String sortTitle = menuTitle;
        if (order > 0) {
            sortTitle = menuTitle + (order == 1 ? "升序" : "降序");
        }
        tracking.put("tab",pageName + "_" + sortTitle);
        Tracker.with(this).event("900028", tracking);
    }

    @Override
    public void onItemSelected(int tabType, FilterItem tabFilterItem) {
        // Like the sort variant, but stores a tab key instead of a sort key and tracks event
        // 900029.
        showLoadingView();
        String position = "";
        switch (tabType) {
            case 1:
                position = "same";
                productDetail.setTabSameKey(tabFilterItem != null ? tabFilterItem.key : null);
                productDetail.requestSames(productDetail.getFrom());
                break;
            case 2:
                position = "similar";
                productDetail.setTabSimilarKey(tabFilterItem != null ? tabFilterItem.key : null);
                productDetail.requestSimilars(productDetail.getFrom());
                break;
            case 3:
                position = "拼多多相似款";
                productDetail.setTabSimilarPddKey(tabFilterItem != null ? tabFilterItem.key : null);
                productDetail.requestPDDSimilars(productDetail.getFrom());
                break;

        }

        Map<String, String> tracking = new HashMap<>();
        tracking.put("page", pageName);
        if (!TextUtils.isEmpty(position)) {
            tracking.put("position", position);
        }
        // A null tab item is tracked as the page name followed by "_null".
        tracking.put("tab",pageName + "_" + (tabFilterItem != null ? tabFilterItem.name : null));
        Tracker.with(this)
                .event("900029", tracking);
    }

    @Override
    public void onPriceProtectClick() {
        // Does nothing before a product is bound; otherwise opens the helper route with the
        // product's source as "p".
        if (productDetail != null) {
            Postcard card = new Postcard("/price/protection/helper", null).withString("p", productDetail.getFrom());
            ProductRouter.getInstance().navigate(this, card, null);
        }
    }

    @Override
    public void onMiscClick(Misc linkInfo) {
        // Only jump type 0 is handled, and an empty link is ignored.
        if (linkInfo == null) {
            return;
        }
        if (linkInfo.getJumpType() == 0) {
            String linkStr = linkInfo.getLink();
            if (TextUtils.isEmpty(linkStr)) {
                return;
            }

            // 分类链接拼接标题参数
            if (Pattern.compile("^gallavan://m\\.gallavan\\.com/category")
                    .matcher(linkStr)
                    .find()) {
                Set<String> tmpNames;
                Uri tmpUri = Uri.parse(linkStr);
                tmpNames = tmpUri.getQueryParameterNames();
                // Category links get the encoded text as gwdTitle, added with "&" when the link
                // already has query parameters and with "?" otherwise. Example: a category link
                // ending in "?id=5" with text "Shoes" gains "&gwdTitle=Shoes".
                linkStr += tmpNames != null && !tmpNames.isEmpty()
                        ? "&" : "?";

                linkStr = String.format("%sgwdTitle=%s", linkStr, Uri.encode(linkInfo.getText()));
            }
            UrlRouterManager.getInstance().openUrl(this, linkStr);
        }
    }


    @Override
    public void onTagSelected(String tag) {
        // Opens promotion handling for the tag with the product's id, source and market, then
        // tracks event 900034.
        BuyManager.promo(this, productDetail.getId(), tag, productDetail.getFrom(), null, productDetail.getMarketId());
        Map<String, String> tracking = new HashMap<>();
        tracking.put("page", pageName);
        Tracker.with(this)
                .event("900034", tracking);

    }

    /**
     * Without a tag URL, opens the same-promotion list with the tag as its only id and the current
     * promotion texts joined by ";"; with a URL, goes through BuyManager.promo and then opens the
     * URL. Both paths track event 900034.
     */
    public void onTagPairSelected(String tag, String tagUrl) {
        if (TextUtils.isEmpty(tagUrl)) {
            List2String<PromoInfo> joiner = new List2String<PromoInfo>(productDetail.getCurrentPromoInfos()) {
                @Override
                protected boolean canAdd(PromoInfo promoInfo) {
                    return !TextUtils.isEmpty(promoInfo.getText());
                }

                @Override
                protected String addText(PromoInfo promoInfo) {
                    return promoInfo.getText();
                }
            };
            String urls = joiner.create(new List2String.Separator(";"));
            ArrayList<String> ids = new ArrayList<>();
            ids.add(tag);

            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            builder.setIds(ids);
            builder.setPromoText(urls);
            builder.start();
        } else {
            BuyManager.promo(this, productDetail.getId(), tagUrl, productDetail.getFrom(), null, productDetail.getMarketId());
            UrlRouterManager.getInstance().openUrl(this, tagUrl);
        }
        Map<String, String> tracking = new HashMap<>();
        tracking.put("page", pageName);
        Tracker.with(this)
                .event("900034", tracking);
    }

    @Override
    public void onPlanSelected(PromoPlan planSelected) {
        // The label is chosen in the order coupon-combining plan, lowest direct-discount price,
        // lowest direct-discount count; any other plan is tracked without a tab value.
        String planType = null;
        if (planSelected.isCouDan()) {
            planType = "凑单方案";
        } else if (planSelected.isZJPriceMin) {
            planType = "直减价最低";
        } else if (planSelected.isZJCountMin) {
            planType = "直减量最低";
        } else {
            GWDLoger.d(TAG, "onSelectOfPromoPlan: 其他");
        }
        Map<String, String> tracking = new HashMap<>();
        tracking.put("page", pageName);
        if (!TextUtils.isEmpty(planType)) {
            tracking.put("tab", planType);
        }
        Tracker.with(this)
                .event("900033", tracking);
    }

}
