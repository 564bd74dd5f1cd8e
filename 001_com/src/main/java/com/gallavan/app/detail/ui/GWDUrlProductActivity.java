/*
 * Shows comparison data for a product opened from a link or product id. retrackProduct asks
 * ProductProvider for the product, and ProductCallback binds the result and calls retrackProduct
 * again, which now goes to loadProductData. loadProductData starts the coupon, price-history,
 * sames, similars, pdd-similars, banner and SKU requests on the ProductDetailResult. Each answer
 * comes back as a message to onProductDataChanged, which redraws the matching delegate adapter
 * rows and then runs checkRedirect. When the link yields no comparison data, checkRedirect either
 * hands off to LinkCouponActivity or falls back to keyword search or ZDM lists from
 * UrlProductViewModel, whose LiveData drives updateEmptyState. applyParam clears productDetail so
 * that each new param starts with a fresh fetch.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailFollowAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailLoginAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPriceHistoryAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarFooterAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter;
import com.gallavan.app.detail.adapter.delegate.empty.EmptyAdpter;
import com.gallavan.app.detail.adapter.delegate.empty.KeyWordHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.empty.SearchProductListAdapter;
import com.gallavan.app.detail.adapter.delegate.empty.ZDMProductListAdapter;
import com.gallavan.app.detail.adapter.delegate.info.DetailUrlInfoAdapter;
import com.gallavan.app.detail.databinding.DetailActivityUrlProductLayoutBinding;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.vm.UrlProductViewModel;
import com.gallavan.app.detail.widget.ComeBackAppView;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.detail.activity.dialog.SKUDialog;
import com.gallavan.app.detail.activity.view.SKUView;
import com.gallavan.app.detail.widget.PopMarketSortWindow;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.app.enty.Task;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.RouterParamFactory;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gallavan.router.search.ISearchService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements the listener interfaces of the row adapters and tip views it hosts, so their clicks
 * come back here and act on the shared productDetail.
 */
public class GWDUrlProductActivity extends GWDNavigatorActivity<DetailActivityUrlProductLayoutBinding>
        implements DetailUrlInfoAdapter.UrlActionListener, DetailSimilarFooterAdapter.OnFilterClickListener,
        DetailFollowAdapter.FollowClickListener, DetailSimilarHeaderAdapter.FilterSelectListener,
        DetailSimilarProductAdapter.ActionListener, DetailSkuAdapter.SkuClickListener, DetailLoginAdapter.LoginClickListener,
        PriceProtectionTipView.CallBack, ComeBackAppView.CallBack, ZDMProductListAdapter.ZdmProductListener, SearchProductListAdapter.SearchProductListener {

    // UI
    private DetailUrlInfoAdapter urlInfoAdapter;
    private DetailSkuAdapter skuAdapter;
    private DetailFollowAdapter followAdapter;
    /**
     * The same three adapter classes are used three times, for sames, similars and pdd similars;
     * their header data carries type 1, 2 or 3, and that number comes back as selectType in
     * onItemSelected.
     */
    private DetailSimilarHeaderAdapter sameHeaderAdapter;
    private DetailSimilarProductAdapter sameProductAdapter;
    private DetailSimilarFooterAdapter sameFooterAdapter;

    /**
     * Similars triple, filled by showSimilars and emptied there when the similars list is null or
     * empty.
     */
    private DetailSimilarHeaderAdapter similarHeaderAdapter;
    private DetailSimilarProductAdapter similarProductAdapter;
    private DetailSimilarFooterAdapter similarFooterAdapter;

    /**
     * Pdd-similars triple, filled by showSimilarsOfPdd under header type 3.
     */
    private DetailSimilarHeaderAdapter pddHeaderAdapter;
    private DetailSimilarProductAdapter pddProductAdapter;
    private DetailSimilarFooterAdapter pddFooterAdapter;

    private DetailLoginAdapter loginAdapter;

    /**
     * Fallback rows for a link that gives nothing to compare: a placeholder, a keyword header,
     * keyword search results and ZDM links, the last two fed by productViewModel's LiveData.
     */
    private EmptyAdpter emptyAdapter;
    private KeyWordHeaderAdapter keyWordHeaderAdapter;
    private SearchProductListAdapter searchListAdapter;
    private ZDMProductListAdapter zdmListAdapter;

    /**
     * Created in onCreate with this activity as its callback; its come-back action lands in
     * onClickComeBack.
     */
    private ComeBackAppView comeBackView;


    // data source
    private UrlProductViewModel productViewModel;
    /**
     * Holds the user's current SKU choice, which selectedSkuText reads; resetState and
     * loadProductData clear that choice before a product is shown again.
     */
    private SKUDialog skuDialog;
    /**
     * Together with productId, this is what retrackProduct sends to ProductProvider; with both
     * empty and no productDetail, the empty page is shown instead.
     */
    private String url;
    private String productId;
    /**
     * Null until ProductCallback binds a result; applyParam sets it back to null so that the next
     * retrackProduct fetches again instead of reusing the old product.
     */
    private ProductDetailResult productDetail;
    /**
     * 0 means no automatic scroll; 1 to 4 choose the navigator tab that collectFilterItems scrolls
     * to.
     */
    private int navigatorStep;
    private boolean needsNotify; // a refresh of the info adapter is still pending
    /**
     * Looked up through GoRouter and may be null; each use in this class checks for null first.
     */
    private IPriceProtectionSevice priceProtectionService;

    /**
     * Copied from the param's nullable flag, with null read as false; when true, onCreate shows
     * menuIcon.
     */
    protected boolean fromTip;
    /**
     * initNavigator shows marketSelfProducts when this is true, else taobaoProducts when
     * showTaobao is true, else sames.
     */
    protected boolean showMarketSelf;
    protected boolean showTaobao;
    protected boolean copyUrl;
    /**
     * Passed through to ISearchService.fromUrl in openSearchForProduct.
     */
    protected boolean addClipHistory;
    /**
     * When true and a task service exists, loadProductData reports a link-search task event for
     * the product.
     */
    protected boolean copyFunction;

    /**
     * Snapshots taken from productDetail in showSames; initNavigator reads them.
     */
    protected List<QWProduct> sames;
    protected List<QWProduct> marketSelfProducts;
    protected List<QWProduct> taobaoProducts;

    /**
     * Tracked once on each successful product load, and only when non-empty.
     */
    private String updateSuccessEventId;
    private PopMarketSortWindow filterPopup;
    /**
     * The only message dismissHandler is sent; it closes filterPopup 200 ms after a market is
     * picked.
     */
    private static final int MSG_DISMISS_FILTERPOPUP = 0;

    /**
     * Makes the same-image event fire at most once per load; resetState clears it.
     */
    private boolean couponToastShown;
    /**
     * When true, the source sent with coupon and comparison requests is "url" whatever the
     * product's own source is.
     */
    private boolean queryUrlHistory = false;

    /**
     * Set just before handing off to LinkCouponActivity, so later messages cannot start a second
     * redirect; applyParam clears it.
     */
    private boolean redirecting = false;
    /**
     * The pending tip timer; a newer timer disposes it in onSubscribe, so only the latest one
     * places the tip.
     */
    private Disposable disposable;

    @Override
    protected String getRouterParamKey() {
        return "UrlProductDetailParam";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_url_product_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tip view, the SKU dialog and the service lookup come first, and initAdapters runs
        // before super.onCreate, so these objects already exist if the base class adds adapters or
        // applies the param during its own onCreate.
        comeBackView = new ComeBackAppView(this);
        comeBackView.setCallBack(this);
        skuDialog = new SKUDialog(this);
        skuDialog.setCallback(new SKUView.Callback() {
            @Override
            public void onClickSubmitBottom() {
                // The dialog closes itself on submit.
            }

            @Override
            public void onClickSkuSubmit(String skuId, List<FilterItem> skuList, String skuNames, ArrayList<String> skuNameList, boolean clearedSelection) {
                // Only the SKU ids and the list reach onSkuSelected; the other dialog values are
                // ignored.
                onSkuSelected(skuId, skuList);
            }
        });
        priceProtectionService = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        initAdapters();
        super.onCreate(savedInstanceState);
        // Observers are attached after super.onCreate, using this activity as the lifecycle owner.
        observeViewModel();
        binding.statePageView.hide();
        // Sets the empty page's image and fixed message; tapping the error page shows loading
        // again and fetches through retrackProduct.
        binding.statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().text1.setText("\u62b1\u6b49\uff0c\u8be5\u5546\u54c1\u6682\u65e0\u6bd4\u4ef7\u4fe1\u606f");
        binding.statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.statePageView.show(StatePageView.State.loading);
                retrackProduct();
            }
        });

        binding.priceProtectionTipView.setCallBack(this);
        binding.statePageView.hide();
        if (fromTip) {
            binding.menuIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 1 is sames, 2 similars and 3 pdd similars. This is the same numbering as the
     * SimilarHeaderData type and selectType in the two onItemSelected. Any other type
     * updates both the sames and the similars lists.
     */
    @Override
    public void onSimilarsLoaded(int type, QWProduct product, Exception error) {
        super.onSimilarsLoaded(type, product, error);
        // The base class sees the error first; after an error no row is refreshed here.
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
            default:
                sameProductAdapter.refreshItem(product);
                similarProductAdapter.refreshItem(product);
                break;
        }
    }

    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {
        super.onAdaptersReady(delegateAdapter);
        addAdapter(urlInfoAdapter);
        addAdapter(getPromoAdapter());
        addAdapter(couponAdapter);
        addAdapter(rebateAdapter);
        addAdapter(skuAdapter);

        addAdapter(getSameImageAdapter());

        addAdapter(getSameLowestAdapter());

        addAdapter(blankAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(followAdapter);
        addAdapter(bannerAdapter);
        addAdapter(sameHeaderAdapter);
        addAdapter(sameProductAdapter);
        addAdapter(sameFooterAdapter);
        addAdapter(similarHeaderAdapter);
        addAdapter(similarProductAdapter);
        addAdapter(similarFooterAdapter);
        // pdd
        addAdapter(pddHeaderAdapter);
        addAdapter(pddProductAdapter);
        addAdapter(pddFooterAdapter);

        addAdapter(loginAdapter);
        addAdapter(emptyAdapter);
        addAdapter(keyWordHeaderAdapter);
        addAdapter(searchListAdapter);
        addAdapter(zdmListAdapter);
        notifyAdaptersAttached();
    }

    private void initAdapters() {
        // priceHistoryAdapter is an inherited field but is built here; the adapters that take this
        // activity in their constructors report to it, while the search and ZDM lists get it
        // through setListener.
        urlInfoAdapter = new DetailUrlInfoAdapter(this);
        skuAdapter = new DetailSkuAdapter(this);
        followAdapter = new DetailFollowAdapter(this);
        priceHistoryAdapter = new DetailPriceHistoryAdapter(this);
        // sames
        sameHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        sameProductAdapter = new DetailSimilarProductAdapter(this);
        sameFooterAdapter = new DetailSimilarFooterAdapter(this);
        // similars
        similarHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        similarProductAdapter = new DetailSimilarProductAdapter(this);
        similarFooterAdapter = new DetailSimilarFooterAdapter(this);
        // pdd similars
        pddHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        pddProductAdapter = new DetailSimilarProductAdapter(this);
        pddFooterAdapter = new DetailSimilarFooterAdapter(this);
        loginAdapter = new DetailLoginAdapter(this);

        emptyAdapter = new EmptyAdpter();
        keyWordHeaderAdapter = new KeyWordHeaderAdapter();
        searchListAdapter = new SearchProductListAdapter();
        searchListAdapter.setListener(this);
        zdmListAdapter = new ZDMProductListAdapter();
        zdmListAdapter.setListener(this);
    }

    private void observeViewModel() {
        // Both LiveData feeds end in updateEmptyState with a flag saying whether their own list
        // has items, so whichever answer arrives last decides the empty page.
        productViewModel = ViewModelProviders.of(this).get(UrlProductViewModel.class);
        productViewModel.getProductsLive().observe(this, new Observer<List<QWProduct>>() {
            @Override
            public void onChanged(@Nullable List<QWProduct> productDetails) {
                searchListAdapter.setProducts(productDetails);
                // A null list counts as no search results; the adapter still receives it as given.
                boolean hasSearch = productDetails != null && !productDetails.isEmpty();
                if (hasSearch) {
                    Tracker.with(GWDUrlProductActivity.this).track("400017");
                }
                updateEmptyState(hasSearch);
            }
        });

        productViewModel.getLinksLive().observe(this, new Observer<List<ZDMProduct>>() {
            @Override
            public void onChanged(@Nullable List<ZDMProduct> zdmProducts) {
                // The state page is hidden before checking the list, so the loading page goes away
                // even when no links come back.
                binding.statePageView.hide();
                boolean hasZdm = zdmProducts != null && !zdmProducts.isEmpty();
                if (hasZdm) {
                    Tracker.with(GWDUrlProductActivity.this).track("400016");
                }
                zdmListAdapter.setProducts(zdmProducts);
                updateEmptyState(hasZdm);
            }
        });
    }

    @Override
    protected void applyParam(DetailBaseParam param) {
        // Resets productDetail, redirecting and navigatorStep before super.applyParam, so a param
        // given to a live screen starts from a fresh fetch instead of the old product.
        if (param == null) return;
        productDetail = null;
        redirecting = false;
        navigatorStep = 0;
        super.applyParam(param);
        // The param must be a UrlDetailParam; any other DetailBaseParam throws ClassCastException
        // here.
        UrlDetailParam detailParam = (UrlDetailParam) param;
        queryUrlHistory = detailParam.isQueryUrlHistory();
        url = detailParam.getUrl();
        copyFunction = detailParam.isCopyFunction();
        if (priceProtectionService != null) {
            // Auto protection stays off until onProductDataChanged finds that the newly loaded
            // product is price-protected.
            priceProtectionService.setAutoProtection(this, false);
        }
        productId = detailParam.getId();
        navigatorStep = detailParam.getNavigatorStep();
        copyUrl = detailParam.isCopyUrl();
        addClipHistory = detailParam.isAddClipHistory();

        updateSuccessEventId = detailParam.getUpdateSuccessEventId();
        Boolean stip = detailParam.isFromTip();
        if (stip != null && stip) {
            fromTip = true;
        } else {
            fromTip = false;
        }

        // Copies the param's four rebate event ids into the base class's event fields.
        eventCategory = detailParam.getRebateShowTaoBaoEventId();
        eventKey = detailParam.getRebateShowJDEventId();
        eventSource = detailParam.getRebateLinkTaoBaoEventId();
        eventLabel = detailParam.getRebateLinkJDEventId();
        // binding is null when this runs before the layout is bound; then no fetch starts here.
        if (binding != null) {
            binding.statePageView.show(StatePageView.State.loading);
            retrackProduct();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the product request that ProductProvider may still have in flight.
        ProductProvider.cancelProductPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any returned result, such as coming back from login, the login row redraws with
        // the current product.
        if (loginAdapter != null) loginAdapter.setProduct(productDetail);
    }

    @Override
    protected int getScrollOffset() {
        // Negative, so scrolling to a tab stops qb_px_7 above the section's top.
        return -getResources().getDimensionPixelSize(R.dimen.qb_px_7);
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage productMessage) {
        super.onProductDataChanged(productMessage);
        if ("_msg_sames_did_changed".equals(productMessage.type)) {
            showSames();
        } else if ("_msg_similars_did_changed".equals(productMessage.type)) {
            showSimilars();
        } else if ("_msg_similars_pdd_did_changed".equals(productMessage.type)) {
            showSimilarsOfPdd();
        } else if ("_msg_promo_plans_did_changed".equals(productMessage.type)) {
            updatePromoPlans();
        } else if ("_msg_transform_back_did_changed".equals(productMessage.type)) {
            openTransformBackUrl();
        } else if ("_msg_product_sku_did_changed".equals(productMessage.type)) {
            showSkus();
        } else if ("_msg_did_receive_error".equals(productMessage.type)) {
            Map<String, Object> data = productMessage.params;
            if (data != null && !data.isEmpty()) {
                Object tag = null;
                if (data.containsKey("tag")) {
                    tag = data.get("tag");
                }
                // Only errors tagged same or similar refresh the navigator; other error messages
                // change nothing here.
                if ("same".equals(tag) || "similar".equals(tag)) {
                    updateNavigator();
                }
            }
        }
        if (productDetail == null) return;

        checkRedirect();

        // Runs on every message once both coupon and price histories are loaded, so the product
        // can be added to history more than once.
        if (productDetail.isCouponLoaded() && productDetail.isPriceHistoriesLoaded()) {
            if (historyService != null) {
                historyService.addProductToHistory(productDetail.getId(), productDetail.getImageUrl(), productDetail.getTitle(), productDetail.getPrice(), productDetail.hasCoupon());
            }
        }

        // The tip is placed only when protection is enabled, but auto protection below is turned
        // on for any price-protected product.
        if (productDetail.isPriceProtected() && priceProtectionService != null && priceProtectionService.isEnabled()) {
            schedulePriceProtectionUpdate();
        }

        if (productDetail.isPriceProtected() && priceProtectionService != null) {
            priceProtectionService.setAutoProtection(this, true);
        }
    }

    // Places the price protection tip next to the price once the list has been laid out
    private void schedulePriceProtectionUpdate() {
        // A single 500 ms timer tick on io, observed on the main thread; onComplete runs after the
        // tick, once the rows have had time to lay out.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onComplete() {
                        if (priceProtectionService != null && priceProtectionService.isEnabled()) {
                            int[] location = urlInfoAdapter.getAnchorLocation();
                            // The anchor array is read as x, y and an offset; for example {40,
                            // 900, 60} places the tip at x 40, y 840.
                            int offsetY = location[1] - location[2];
                            int offsetX = location[0];
                            binding.priceProtectionTipView.show(offsetX, offsetY);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Disposing the previous timer means that several messages arriving
                        // quickly place the tip only once.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    @OnClick
    void onTipImageClick() {
        Card postcard = GoRouter.getInstance().build("/copy/url/helper");
        Router.getInstance().navigate(this, postcard, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (binding != null && binding.menuIcon != null) {
                    binding.menuIcon.setVisibility(View.GONE);
                }
            }
        });
    }


    private void checkRedirect() {
        // Acts only once every comparison source has finished loading with nothing: sames or
        // similars loaded, neither has items, price histories loaded empty, and pdd similars
        // loaded empty.
        if (redirecting) return;
        if (isFinishing()) return;
        if (productDetail == null) return;
        // hasTitle is taken from the coreword, not the title.
        boolean hasTitle = !TextUtils.isEmpty(productDetail.getCoreword());
        boolean hasImage = !TextUtils.isEmpty(productDetail.getImageUrl());
        boolean couponLoaded = productDetail.isCouponLoaded();
        boolean hasCoupon = productDetail.hasCoupon();
        boolean priceHistoriesLoaded = productDetail.isPriceHistoriesLoaded();
        boolean hasPriceHistories = productDetail.hasPriceHistories();
        boolean samesLoaded = productDetail.isSamesLoaded();
        boolean hasSames = productDetail.hasSames();
        boolean similarsLoaded = productDetail.isSimilarsLoaded();
        boolean hasSimilars = productDetail.hasSimilars();
        boolean pddSimilarsLoaded = productDetail.isPddSimilarsLoaded();
        boolean hasPddSimilars = productDetail.getSimilarsOfPdd() != null && !productDetail.getSimilarsOfPdd().isEmpty();

        // Example: sames loaded empty, similars not yet loaded, histories loaded empty, pdd loaded
        // empty, with no coreword, no image and a loaded coupon; this starts LinkCouponActivity
        // and finishes this screen.
        if ((samesLoaded || similarsLoaded) && !hasSames && !hasSimilars && priceHistoriesLoaded && !hasPriceHistories && pddSimilarsLoaded && !hasPddSimilars) {
            if (!redirecting && !hasTitle && !hasImage && couponLoaded && hasCoupon) {
                redirecting = true;
                LinkCouponActivity.Builder builder = new LinkCouponActivity.Builder(this);
                builder.setFromPage(fromPage);
                builder.setProduct(productDetail);
                builder.start();
                finish();
                return;
            } else if (!redirecting && !hasTitle && !productViewModel.isZdmDone()) {
                resetProductLists();
                binding.bottomLayout.getRoot().setVisibility(View.GONE);
                return;
            } else if (!redirecting && hasTitle && !productViewModel.isSearchDone()) {
                loadSameByKeyword();
                binding.bottomLayout.getRoot().setVisibility(productDetail != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected View getBottomDivider() {
        return binding.bottomDivider;
    }

    @NonNull
    @Override
    protected MagicIndicator handleRebateChanged() {
        return binding.magicIndicator;
    }

    @Override
    protected void onFollowChanged() {
        super.onFollowChanged();
        if (followAdapter != null) followAdapter.setProduct(productDetail);
    }

    /**
     * Applies only to a bound ProductDetailResult, and only to hide the page when data exists.
     */
    @Override
    protected void onEmptyStateChanged(boolean empty) {
        super.onEmptyStateChanged(empty);
        if (!(getProduct() instanceof ProductDetailResult)) return;
        if (!empty) {
            binding.statePageView.hide();
        }
    }

    @Override
    protected void onNavigatorVisibilityChanged(boolean visibility) {
        super.onNavigatorVisibilityChanged(visibility);
        // The title bar and the navigator are never shown together.
        binding.titleView.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void collectFilterItems() {
        filterItems = new ArrayList<>();
        // With no product, the tab list is left empty.
        if (productDetail == null) return;
        if (urlInfoAdapter.getItemCount() > 0) {
            filterItems.add(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(urlInfoAdapter)), getString(R.string.detail_navigator_tab_product_info)));
        }
        List<PriceHistory> priceHistorys = productDetail.getPriceHistorys();
        if (priceHistorys != null && !priceHistorys.isEmpty() && getDelegateAdapters().contains(priceHistoryAdapter)) {
            filterItems.add(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(priceHistoryAdapter)), getString(R.string.detail_navigator_tab_product_price_history)));
        }

        int selected = -1;
        int sameHeader = -1;

        // The single "same products" tab points to the first non-empty section in the order sames,
        // similars, pdd.
        if (productDetail.hasSames()) {
            sameHeader = getDelegateAdapters().indexOf(sameHeaderAdapter);
        } else if (productDetail.hasSimilars()) {
            sameHeader = getDelegateAdapters().indexOf(similarHeaderAdapter);
        } else if (productDetail.hasSimilarsOfPdd()) {
            sameHeader = getDelegateAdapters().indexOf(pddHeaderAdapter);
        }

        if (sameHeader >= 0) {
            filterItems.add(new FilterItem(String.valueOf(sameHeader), getString(R.string.detail_navigator_tab_product_same_products)));
        }
        // Steps 1 and 4 both go to price history, 2 to the sames header and 3 to the similars
        // header; the lookup uses a FilterItem with the same key and an empty name, and when the
        // step names a section with no tab, selected stays -1 and nothing scrolls.
        if (navigatorStep > 0) {
            switch (navigatorStep) {
                case 1:
                    selected = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(priceHistoryAdapter)), ""));
                    break;
                case 2:
                    selected = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(sameHeaderAdapter)), ""));
                    break;
                case 3:
                    selected = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(similarHeaderAdapter)), ""));
                    break;
                case 4:
                    selected = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(priceHistoryAdapter)), ""));
                    break;
            }
            if (selected >= 0) {
                scrollToTab(selected);
            }
        }
    }

    @Override
    public void onSameImageClicked() {
        super.onSameImageClicked();
        Tracker.with(this).track("400028");
    }

    @Override
    protected void handlePriceHistoryChanged(Map<String, Object> params) {
        // With no histories the method returns before super runs, so none of the rows below
        // redraw.
        if (productDetail == null) return;
        List<PriceHistory> priceHistorys = productDetail.getPriceHistorys();
        if (priceHistorys == null || priceHistorys.isEmpty()) return;

        super.handlePriceHistoryChanged(params);
        if (productDetail.hasCoupon()) {
            productDetail.isCouponLoaded();
        }
        // Redraws the login, info, price, promo and follow parts, then recomputes the same-image
        // row, whose choice depends on coupon data.
        loginAdapter.setProduct(productDetail);
        urlInfoAdapter.setProduct(productDetail);
        updatePriceViews();
        buildPromoMap();
        onFollowChanged();

        updateCouponState();
    }

    private void showSames() {
        // An empty sames list only recomputes the coupon state; the sames rows keep whatever
        // resetState left in them.
        List<QWProduct> sames = productDetail.getSames();
        if (sames == null || sames.isEmpty()) {
            updateCouponState();
            return;
        } else {
            // Snapshots the three lists before initNavigator reads them; the in-time promo check
            // then looks for cheaper sames.
            this.sames = sames;
            this.marketSelfProducts = productDetail.getMarketSelfProducts();
            this.taobaoProducts = productDetail.getTaobaoProducts();
            initNavigator();
            updateNavigator();
            requestInTimePromos();
        }
    }

    private void showSimilars() {
        List<QWProduct> similars = productDetail.getSimilars();
        if (similars == null || similars.isEmpty()) {
            // An empty list clears all three similars rows, so the section disappears.
            similarHeaderAdapter.setData((DetailSimilarHeaderAdapter.SimilarHeaderData) null);
            similarProductAdapter.setProducts(null);
            similarFooterAdapter.setData((DetailSimilarFooterAdapter.FooterData) null);
        } else {
            // Header type 2 marks this as the similars section when its sort or tab callbacks come
            // back.
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(2, productDetail.getSimilarTitle(), similars.size(), productDetail.getSimilarOptTip(), productDetail.getSimilarSort(), productDetail.getSimilarTab());
            similarHeaderAdapter.setData(headerData);
            similarProductAdapter.setProducts(similars);
            // The footer item's key and text are fixed here.
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("83", getString(R.string.detail_look_more_taobao_result)));
            similarFooterAdapter.setData(footerData);
            updateNavigator();
        }
    }

    private void showSimilarsOfPdd() {
        List<QWProduct> similars = productDetail.getSimilarsOfPdd();
        if (similars == null || similars.isEmpty()) {
            pddHeaderAdapter.setData((DetailSimilarHeaderAdapter.SimilarHeaderData) null);
            pddProductAdapter.setProducts(null);
            pddFooterAdapter.setData((DetailSimilarFooterAdapter.FooterData) null);
        } else {
            // Header type 3 marks this as the pdd section when its callbacks come back.
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(3, productDetail.getSimilarPddTitle(), similars.size(), productDetail.getSimilarPddOptTip(), productDetail.getSimilarPddSort(), productDetail.getSimilarPddTab());
            pddHeaderAdapter.setData(headerData);
            pddProductAdapter.setProducts(similars);
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("370", getString(R.string.detail_look_more_pdd_result)));
            pddFooterAdapter.setData(footerData);
            updateNavigator();
        }
    }

    private void showSkus() {
        // With no SKUs, the SKU row is left unchanged.
        List<FilterItem> skus = productDetail.getSkus();
        if (skus != null && !skus.isEmpty()) {
            // Joins non-empty SKU names with the fixed separator; names "Red", "" and "XL" give
            // "Red" then the separator then "XL".
            String temp = new List2String<FilterItem>(skus) {

                @Override
                protected String addText(FilterItem item) {
                    return item.name;
                }

                @Override
                protected boolean canAdd(FilterItem item) {
                    return !TextUtils.isEmpty(item.name);
                }
            }.create(new List2String.Separator("\u3001"));
            // The row pairs a fixed prompt with the joined names and the current choice from the
            // dialog.
            DetailSkuAdapter.SkuItem skuItem = new DetailSkuAdapter.SkuItem(String.format("\u8bf7\u9009\u62e9%s", temp), selectedSkuText());
            skuAdapter.setSku(skuItem);
        }
    }

    /** The names of the SKUs chosen in the dialog, joined as the SKU row shows them. */
    private String selectedSkuText() {
        return new List2String<FilterItem>(skuDialog.getSelectedSkus()) {

            @Override
            protected String addText(FilterItem item) {
                return item.name;
            }

            @Override
            protected boolean canAdd(FilterItem item) {
                return !TextUtils.isEmpty(item.name);
            }
        }.create(new List2String.Separator("\u3001"));
    }

    private void updatePromoPlans() {
        // The promo row always redraws; the rest changes only when plans exist.
        if (getPromoAdapter() != null) {
            getPromoAdapter().setProduct(productDetail);
        }

        List<PromoPlan> plans = productDetail.getPromoPlans();
        boolean visiblePromo = false;
        if (plans != null && !plans.isEmpty()) {
            visiblePromo = true;
        }
        // Promo plans hide the same-image row, and the info tip follows the product's search-image
        // switch.
        if (visiblePromo) {
            getSameImageAdapter().setVisible(false);
            urlInfoAdapter.setTipVisible(productDetail.isSearchImageSwitch());
        }
    }

    private void updateCouponState() {
        // Decides between the same-image row, the lowest-sames row and the info tip; nothing
        // changes before the coupon is loaded.
        boolean searchImageProity = productDetail.isSearchImageProity();
        boolean hasCoupon = productDetail.hasCoupon() || productDetail.hasCouponPrice();
        boolean hasRebate = productDetail.getRebate() != null;
        boolean couponLoaded = productDetail.isCouponLoaded();
        List<PromoPlan> promoPlans = productDetail.getPromoPlans();
        boolean hasPromo = promoPlans != null && !promoPlans.isEmpty();
        if (!couponLoaded) return;
        // A coupon, a coupon price or a rebate hides both comparison rows.
        if (hasCoupon || hasRebate) {
            getSameImageAdapter().setVisible(false);
            getSameLowestAdapter().setProducts((List<QWProduct>) null);
            urlInfoAdapter.setTipVisible(productDetail.isSearchImageSwitch());
            return;
        }
        // With search-image priority and no coupon, rebate or promo, the lowest-sames row is
        // cleared and the same-image row shown instead.
        if (searchImageProity) {
            if (!hasCoupon && !hasRebate && !hasPromo) {
                getSameLowestAdapter().setProducts((List<QWProduct>) null);
                getSameImageAdapter().setVisible(true);
                if (!couponToastShown) {
                    Tracker.with(this).track("400027");
                    couponToastShown = true;
                }
                urlInfoAdapter.setTipVisible(false);
                return;
            }
        } else {
            // Otherwise the same-image row appears only when the lowest-sames row is also empty;
            // for example, with no coupon, rebate or promo but two lowest sames, control falls
            // through and the row is hidden.
            boolean hasLeastSames = getSameLowestAdapter().getItemCount() > 0;
            if (!hasCoupon && !hasRebate && !hasLeastSames && !hasPromo) {
                getSameImageAdapter().setVisible(true);
                if (!couponToastShown) {
                    Tracker.with(this).track("400027");
                    couponToastShown = true;
                }
                urlInfoAdapter.setTipVisible(false);
                return;
            }
        }
        // Reached when a rule above did not return, such as promo plans being present.
        getSameImageAdapter().setVisible(false);
        urlInfoAdapter.setTipVisible(productDetail.isSearchImageSwitch());
    }

    private void buildPromoMap() {
        // Runs only for products with a promotion price and needs a current recommendation and
        // promo infos.
        if (!productDetail.hasPromotionPrice()) return;
        String from = productDetail.getCurrentRecommend(true);
        List<PromoInfo> promoInfos = productDetail.getCurrentPromoInfos();
        Map<String, String> promoMap = new HashMap<>();
        if (!TextUtils.isEmpty(from) && promoInfos != null && !promoInfos.isEmpty()) {
            for (PromoInfo promoInfo : promoInfos) {
                // Each promo is keyed by its tag, or by its id when the tag is empty; promos with
                // neither are skipped, and a repeated key keeps the later text.
                if (!TextUtils.isEmpty(promoInfo.getTag())) {
                    promoMap.put(promoInfo.getTag(), promoInfo.getText());
                } else if (!TextUtils.isEmpty(promoInfo.getId())) {
                    promoMap.put(promoInfo.getId(), promoInfo.getText());
                }
            }
        }
    }

    private void openTransformBackUrl() {
        // Prefers the back URL, falls back to the transform URL, and opens nothing when both are
        // empty.
        String url = productDetail.getTransformBackUrl();
        if (TextUtils.isEmpty(url)) {
            url = productDetail.getTransformUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            UrlRouterManager.getInstance().openUrl(this, url);
        }
    }

    @Override
    protected void routeToRebate() {
        // After the base class routes to the rebate, the cheaper-sames check and the coupon rows
        // run again.
        super.routeToRebate();
        requestInTimePromos();
        updateCouponState();
    }

    private void resetState() {
        // Clears the SKU choice, the one-shot tracking flags, the tabs and every row's data, then
        // adds the rows again through onAdaptersReady and hands the list to the delegate adapter.
        if (skuDialog != null) {
            skuDialog.resetSelectionState();
            skuDialog.dismiss();
        }
        couponToastShown = false;
        samesToastShown = false;
        // The removal gets a copy of getDelegateAdapters rather than the list itself.
        getDelegateAdapter().removeAdapters(new ArrayList<DelegateAdapter.Adapter>(getDelegateAdapters()));
        filterItems = new ArrayList<>();
        urlInfoAdapter.setProduct((ProductDetailResult) null);
        couponAdapter.setProduct((QWProduct) null);
        rebateAdapter.setProduct((QWProduct) null);
        skuAdapter.setSku((DetailSkuAdapter.SkuItem) null);
        ((DetailNeedProductAdapter) bannerAdapter).setProduct((QWProduct) null);
        priceHistoryAdapter.setProduct((QWProduct) null);
        followAdapter.setProduct((QWProduct) null);
        ((DetailNeedProductAdapter) getPromoAdapter()).setProduct((QWProduct) null);
        getSameImageAdapter().setVisible(false);
        getSameLowestAdapter().setProducts((List<QWProduct>) null);

        sameHeaderAdapter.setData((DetailSimilarHeaderAdapter.SimilarHeaderData) null);
        sameProductAdapter.setProducts(null);
        sameFooterAdapter.setData((DetailSimilarFooterAdapter.FooterData) null);

        similarHeaderAdapter.setData((DetailSimilarHeaderAdapter.SimilarHeaderData) null);
        similarProductAdapter.setProducts(null);
        similarFooterAdapter.setData((DetailSimilarFooterAdapter.FooterData) null);

        pddHeaderAdapter.setData((DetailSimilarHeaderAdapter.SimilarHeaderData) null);
        pddProductAdapter.setProducts(null);
        pddFooterAdapter.setData((DetailSimilarFooterAdapter.FooterData) null);

        loginAdapter.setProduct((QWProduct) null);
        keyWordHeaderAdapter.setVisible(false);
        emptyAdapter.setVisible(false);
        zdmListAdapter.setProducts((List<ZDMProduct>) null);
        searchListAdapter.setProducts((List<QWProduct>) null);

        onAdaptersReady(getDelegateAdapter());
        getDelegateAdapter().setAdapters(new ArrayList<DelegateAdapter.Adapter>(getDelegateAdapters()));
    }

    @Override
    protected void retrackProduct() {
        // Called twice per load: first with productDetail null, so it fetches; then from
        // ProductCallback with productDetail set, so it loads the sections.
        super.retrackProduct();
        binding.statePageView.show(StatePageView.State.loading);
        resetState();
        if (productDetail != null) {
            loadProductData();
            return;
        } else if (TextUtils.isEmpty(url) && TextUtils.isEmpty(productId)) {
            binding.statePageView.show(StatePageView.State.empty);
            resetProductLists();
            return;
        }
        binding.statePageView.show(StatePageView.State.loading);
        // A new provider is used for each fetch, tagged with this class's simple name.
        ProductProvider provider = new ProductProvider();
        provider.loadProduct(GWDUrlProductActivity.class.getSimpleName(), productId, url, new ProductCallback(this));
    }

    private class ProductCallback implements ProductProvider.ProductCallback {
        /**
         * Reaches the activity through a weak reference, so a finished screen that has been
         * collected ignores the answer.
         */
        private WeakReference<GWDUrlProductActivity> activityRef;

        public ProductCallback(GWDUrlProductActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(ProductDetailResult product, ProductProvider.ShortLink shortLink, Exception error) {
            if (activityRef.get() == null) return;
            // A network error shows the retryable error page; any other error shows loading and
            // loads ZDM links instead.
            if (error != null) {
                activityRef.get().binding.statePageView.hide();
                binding.refreshLayout.finishRefresh(false);
                if (CollectionUtils.isNetworkError(error)) {
                    activityRef.get().binding.statePageView.show(StatePageView.State.neterr);
                } else {
                    binding.refreshLayout.finishRefresh(false);
                    activityRef.get().binding.statePageView.show(StatePageView.State.loading);
                    activityRef.get().resetProductLists();
                }
            } else {
                // A successful call with no product loads ZDM links as a fallback.
                if (product == null) {
                    binding.refreshLayout.finishRefresh(false);
                    activityRef.get().resetProductLists();
                } else {
                    activityRef.get().binding.statePageView.hide();

                    if (!TextUtils.isEmpty(updateSuccessEventId)) {
                        Tracker.with(activityRef.get()).track(updateSuccessEventId);
                    }
                    binding.refreshLayout.finishRefresh(true);
                    activityRef.get().bindProduct(product);
                    // bindProduct must come first. With productDetail set, retrackProduct goes to
                    // loadProductData instead of asking the provider for the product again.
                    activityRef.get().retrackProduct();
                    if (activityRef.get().historyService != null) {
                        activityRef.get().historyService.addProductToHistory(product.getId(), product.getImageUrl(), product.getTitle(), product.getPrice(), product.hasCoupon());
                    }
                    // After binding, it re-checks the collected state and hands the product to
                    // search.
                    activityRef.get().checkCollected();

                    activityRef.get().openSearchForProduct(product);

                }
            }
        }
    }

    private void openSearchForProduct(QWProduct product) {
        // Products that are null or report isEmpty are not sent to search.
        if (product == null) return;
        if (product.isEmpty()) {
            return;
        }
        String keyword = "";
        if (!TextUtils.isEmpty(url)) {
            keyword = url;
        }

        // The product id wins over the URL as the keyword; for example, URL "u" with id "42"
        // searches "42", titled by the product's title when it has one.
        if (product != null && !TextUtils.isEmpty(product.getId())) {
            keyword = product.getId();
        }
        if (TextUtils.isEmpty(keyword)) return;
        String title = keyword;
        if (product != null && !TextUtils.isEmpty(product.getTitle())) {
            title = product.getTitle();
        }

        ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
        if (searchService != null) {
            searchService.fromUrl(keyword, title, product.getId(), product.getUrl(), addClipHistory);
        }
    }

    private void loadProductData() {
        // Clears any SKU choice and the view model's search and ZDM state before the sections
        // load.
        if (skuDialog != null) skuDialog.resetSelectionState();
        if (productDetail == null) return;
        if (productViewModel != null) productViewModel.reset();
        binding.statePageView.hide();
        if (copyUrl) {
        }

        urlInfoAdapter.setProduct(productDetail);
        // A coupon price on a pdd product, or any coupon, goes straight to the rebate route;
        // otherwise the coupon is requested. Already-loaded coupons also take the rebate route.
        if (!productDetail.isCouponLoaded()) {
            Map<String, Object> params = new HashMap<>();
            params.put("price_history", "");
            if (productDetail.hasCouponPrice() && productDetail.isPDDProduct()) {
                routeToRebate();
            } else if (productDetail.hasCoupon()) {
                routeToRebate();
            } else {
                // The source is "url" when queryUrlHistory is set; otherwise a product source of
                // "url" is sent as "default" and any other source as is. getFrom must not be null
                // here.
                productDetail.requestCoupon(queryUrlHistory ? "url" : productDetail.getFrom().equals("url") ? "default" : productDetail.getFrom(), productDetail.getUrl(), params);
            }
        } else {
            routeToRebate();
        }

        // Each section is requested when not loaded, or redrawn from the data the product already
        // holds, so binding a loaded product redraws without fetching again.
        if (!productDetail.isPriceHistoriesLoaded()) {
            productDetail.requestPriceHistories();
        } else {
            handlePriceHistoryChanged(null);
        }

        if (!productDetail.isSamesLoaded()) {
            productDetail.requestSames(queryUrlHistory ? "url" : productDetail.getFrom().equals("url") ? "default" : productDetail.getFrom());
        } else {
            showSames();
        }
        if (!productDetail.isSimilarsLoaded()) {
            productDetail.requestSimilars(queryUrlHistory ? "url" : productDetail.getFrom().equals("url") ? "default" : productDetail.getFrom());
        } else {
            showSimilars();
        }
        if (!productDetail.isPddSimilarsLoaded()) {
            productDetail.requestPDDSimilars(queryUrlHistory ? "url" : productDetail.getFrom().equals("url") ? "default" : productDetail.getFrom());
        } else {
            showSimilarsOfPdd();
        }

        // Banners and SKUs are requested on every load.
        productDetail.requestDetailBanners();
        productDetail.loadSkus();

        if (copyFunction && iTaskService != null) {
            iTaskService.updateEvent(GWDUrlProductActivity.class.getSimpleName(), Task.E.linkSearch, null, productDetail.getId(), null, new ITaskService.OnUploadTaskCallback() {
                @Override
                public void onUploadTaskDone(List<Task> taskRecords, int count, Exception e) {
                    // A failed upload ends here, and the task is not marked as running.
                    if (e != null) {
                        return;
                    }
                    ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
                    if (taskService != null) {
                        taskService.putRunningTask(Task.E.linkSearch.getTag());
                    }
                    // The task view and toast show only while the screen is running and the upload
                    // returned task records.
                    if (mIsRunning && taskRecords != null && !taskRecords.isEmpty()) {
                        if (taskService != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("fromPage", getPageName());
                            taskService.showGoTaskView(GWDUrlProductActivity.this, params);
                        }
                        GWDToast.make(GWDUrlProductActivity.this, 0, -1, "\u590d\u5236\u94fe\u63a5\u6bd4\u4ef7\u6210\u529f").show();
                    }
                }
            });
        }
    }

    /**
     * Makes the cheaper-sames event fire at most once per load; resetState clears it.
     */
    private boolean samesToastShown = false;

    private void requestInTimePromos() {
        // Skips products without a loaded coupon, products with a coupon price, and the case where
        // the lowest-sames row already has items.
        if (!productDetail.isCouponLoaded()) return;
        if (productDetail.hasCouponPrice()) return;

        List<QWProduct> sames = productDetail.getDefaultSames();
        if (sames == null) return;
        if (sames.isEmpty()) return;
        if (getSameLowestAdapter().getItemCount() > 0) return;
        // Takes at most the first 20 default sames; 35 sames give 20 requests. This is a subList
        // view, so the sorting in refreshSamesByPrice also reorders that range of the product's
        // list.
        List<QWProduct> inTimeSames = sames.subList(0, Math.min(20, sames.size()));
        this.inTimeSames = inTimeSames;
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) return;
        for (QWProduct same : inTimeSames) {
            same.setInTimePromoLoaded(false);
            // Each item's answer reports back to refreshSamesByPrice. The loaded state cleared
            // above makes the all-loaded check wait for these new answers.
            Log.d(TAG, "onProductSamesChanged: \u5f00\u59cb\u8bf7\u6c42\u5b9e\u65f6\u6293\u53d6\u4fc3\u9500" + same.getTitle());
            provider.requestInTimePromos(same, same.getFrom(), product -> {
                Log.d(TAG, "onInTimePromo: ---\u8bf7\u6c42\u5b9e\u65f6\u6293\u53d6\u4fc3\u9500" + product.getTitle());
                refreshSamesByPrice();
                return Unit.INSTANCE;
            });
        }
    }

    private List<QWProduct> inTimeSames = new ArrayList<>();

    private void refreshSamesByPrice() {
        // Runs after each in-time answer but acts only once all requested sames report loaded.
        if (inTimeSames == null || inTimeSames.isEmpty()) return;

        boolean allLoad = true;
        for (QWProduct product : inTimeSames) {
            if (!product.isInTimePromoLoaded()) {
                allLoad = false;
                break;
            }
        }

        if (!allLoad) return;

        // Sorts by promotion price, or by price when there is no promotion price, lowest first.
        Collections.sort(inTimeSames, new Comparator<QWProduct>() {
            @Override
            public int compare(QWProduct o1, QWProduct o2) {
                Double price1 = o1.getPromotionPrice() == null ? o1.getPrice() : o1.getPromotionPrice();
                Double price2 = o2.getPromotionPrice() == null ? o2.getPrice() : o2.getPromotionPrice();
                // A missing price makes the pair compare equal.
                if (price1 == null || price2 == null) return 0;
                return (price1 - price2) > 0 ? 1 : -1;
            }
        });

        QWProduct marketMin = null;
        List<QWProduct> prices = new ArrayList<>();
        QWProduct selfMin = null;

        // collect the same products that are cheaper than the current one
        for (QWProduct same : inTimeSames) {
            Double price1 = same.getPromotionPrice() == null ? same.getPrice() : same.getPromotionPrice();
            // The current product's price uses the same promotion-before-price rule.
            Double price2 = productDetail.getPromotionPrice() == null ? productDetail.getPrice() : productDetail.getPromotionPrice();
            if (price1 == null || price2 == null) continue;
            Market market = same.getMarket();
            if (price1 < price2) {
                // The first cheaper self or pro same with market id 3 becomes marketMin; a second
                // such item goes into prices.
                if (same.getMarketId() == 3 && marketMin == null && market != null && (market.isSelf() || market.isPro())) {
                    marketMin = same;
                } else if ((same.getMarketId() == 123 || same.getMarketId() == 83) && selfMin == null && market != null && (market.isSelf() || market.isPro())) {
                    selfMin = same;
                    continue;
                } else {
                    prices.add(same);
                }
            }
        }
        List<QWProduct> finals = new ArrayList<>();

        // Keeps at most two items: both picks, one pick plus the cheapest other, or the two
        // cheapest others. For example, with the current product at 100 and sorted sames A (id 3,
        // self, 80), B (id 7, 90) and C (id 83, pro, 95), the row shows A and C.
        if (marketMin != null && selfMin != null) {
            finals.add(marketMin);
            finals.add(selfMin);
        } else if (marketMin != null) {
            finals.add(marketMin);
            if (!prices.isEmpty()) {
                finals.addAll(prices.subList(0, 1));
            }
        } else if (selfMin != null) {
            finals.add(selfMin);
            if (!prices.isEmpty()) {
                finals.addAll(prices.subList(0, 1));
            }
        } else if (!prices.isEmpty()) {
            finals.addAll(prices.subList(0, Math.min(2, prices.size())));
        }

        if (!finals.isEmpty() && !samesToastShown) {
            Tracker.with(this).track("400025");
            samesToastShown = true;
        }
        // The coupon state is recomputed because the same-image row depends on whether this row
        // has items.
        getSameLowestAdapter().setProducts(finals);
        updateCouponState();
        Log.d(TAG, "checkSubSames: \u8bf7\u6c42\u5b8c\u6bd5 \u5bf9\u6bd4\u5230\u624b\u4ef7");
    }

    protected void initNavigator() {
        // Picks one list according to the two flags; an empty list clears all three sames rows.
        List<QWProduct> datas = showMarketSelf ? marketSelfProducts : (showTaobao ? taobaoProducts : sames);
        if (datas == null || datas.isEmpty()) {
            sameHeaderAdapter.setData((DetailSimilarHeaderAdapter.SimilarHeaderData) null);
            sameProductAdapter.setProducts(null);
            sameFooterAdapter.setData((DetailSimilarFooterAdapter.FooterData) null);
        } else {
            String sameTitle = productDetail.getSamesTitle();
            if (TextUtils.isEmpty(sameTitle)) {
                // Falls back to a fixed title when the product has none.
                sameTitle = "\u5546\u54c1\u540c\u6b3e";
            }
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(1, sameTitle, datas.size(), productDetail.getSameOptTip(), productDetail.getSameSort(), productDetail.getSameTab());

            // The market option appears when either alternate list has items, whichever list is
            // shown.
            headerData.showMarket = (marketSelfProducts != null && !marketSelfProducts.isEmpty())
                    || (taobaoProducts != null && !taobaoProducts.isEmpty());
            sameHeaderAdapter.setData(headerData);
            sameProductAdapter.setProducts(datas);
            // The footer item has an empty key.
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("", getString(R.string.detail_look_more_result)));
            sameFooterAdapter.setData(footerData);
        }
    }

    private void updateEmptyState(boolean hasSearchData) {
        // couponEmpty stays true unless the product has a title and coreword, an image, a coupon
        // or price history; a null product counts as empty.
        keyWordHeaderAdapter.setVisible(hasSearchData);

        boolean couponEmpty = true;
        if (productDetail != null) {
            boolean hasTitle = !TextUtils.isEmpty(productDetail.getTitle()) && !TextUtils.isEmpty(productDetail.getCoreword());
            boolean hasImage = !TextUtils.isEmpty(productDetail.getImageUrl());
            boolean hasCoupon = productDetail.hasCoupon();
            boolean hasPriceHistory = productDetail.hasPriceHistories();
            if (hasTitle || hasImage || hasCoupon || hasPriceHistory) {
                couponEmpty = false;
            }
        }

        // With search data the state page always hides; without it, the empty page shows only when
        // couponEmpty is true. For example, no results and a product with only an image hides the
        // page.
        if (hasSearchData) {
            emptyAdapter.setVisible(couponEmpty);
            binding.statePageView.hide();
        } else {
            emptyAdapter.setVisible(couponEmpty);
            if (couponEmpty) {
                binding.statePageView.show(StatePageView.State.empty);
            } else {
                binding.statePageView.hide();
            }
        }
    }

    private void resetProductLists() {
        // Starts the ZDM load and clears the list until the LiveData answer arrives.
        if (productViewModel != null) productViewModel.loadZdmProducts();
        if (zdmListAdapter != null) zdmListAdapter.setProducts((List<ZDMProduct>) null);
    }

    private void loadSameByKeyword() {
        if (productDetail == null) return;
        // Searches by coreword only, so a product without one gets no keyword search.
        if (TextUtils.isEmpty(productDetail.getCoreword())) return;
        if (productViewModel != null) productViewModel.loadSearchProducts(productDetail.getCoreword());
        if (searchListAdapter != null) searchListAdapter.setProducts((List<QWProduct>) null);
    }

    @NonNull
    @Override
    protected RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void onRefresh() {
        if (priceProtectionService != null) priceProtectionService.refresh();
    }

    @Override
    public void onFollowClick() {
        // Logged-in users update the follow directly; others are sent to login first.
        if (hasLogined()) {
            RouterManager.shared().updateFollow(this, productDetail, null, fromPage, 100, null);
        } else {
            RouterManager.shared().login(this, 19081, -1, null);
        }
    }

    @Override
    public void onPriceProtectionClick() {
        // Passes the product's source as "p"; nothing opens without a product.
        if (productDetail != null) {
            Card postcard = GoRouter.getInstance().build("/price/protection/helper").withString("p", productDetail.getFrom());
            Router.getInstance().navigate(this, postcard, null);
        }
    }

    @Override
    public void onClickIntoInfo() {
        Card postcard = GoRouter.getInstance().build("/price/protection/helper");
        Router.getInstance().navigate(this, postcard, null);
    }

    @Override
    public void onClickHideMask() {
        // Uses the IPriceProtectionSevice from the app router package, not the one held in
        // priceProtectionService.
        com.gallavan.app.router.IPriceProtectionSevice service = GoRouter.getInstance().getService(com.gallavan.app.router.IPriceProtectionSevice.class);
        if (service != null) service.hideMask();
    }

    @Override
    public void onLoginClick() {
        RouterManager.shared().login(this, 10001, null);
    }

    @Override
    public void onClickComeBack(String link) {
        if (productDetail != null) {
            productDetail.requestTransformBack();
        }
    }

    /**
     * A QWProduct is converted with ProductDetailResult.fromProduct and bound again, so super.bindProduct
     * runs twice in that case. Other non-ProductDetailResult types leave productDetail unchanged but still update
     * the binding.
     */
    @Override
    public void bindProduct(QWProduct product) {
        super.bindProduct(product);
        // Only a ProductDetailResult or null reaches the binding and bottom bar; null leaves
        // productDetail as it was, sets a null product and hides the bottom bar.
        if (product instanceof ProductDetailResult) {
            productDetail = (ProductDetailResult) product;
        } else if (product instanceof QWProduct) {
            bindProduct(ProductDetailResult.fromProduct(product));
            return;
        }
        binding.setProduct(product);
        binding.bottomLayout.getRoot().setVisibility(product != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        // Needs more than one tab, then scrolls to the sames header tab if that tab exists.
        if (filterItems != null && filterItems.size() > 1) {
            int itemIndex = filterItems.indexOf(new FilterItem(String.valueOf(getDelegateAdapters().indexOf(sameHeaderAdapter)), ""));
            if (itemIndex >= 0) {
                scrollToTab(itemIndex);
            }
        }
    }

    @Override
    public void onMoreClick2() {
        super.onMoreClick2();
        // Image search is opened with the source "url".
        openImageSearch("url");
    }

    @Override
    public void onMoreClick3() {
        // The number of ZDM links is used as the home page's scroll position; nothing happens
        // without links.
        List<ZDMProduct> zdmProducts = productViewModel.getLinksLive().getValue();
        if (zdmProducts == null || zdmProducts.isEmpty()) return;
        AppParam.Builder builder = new AppParam.Builder();
        builder.setZDMScrollPosition(zdmProducts.size());
        AppParam param = builder.build();
        RouterManager.shared().appHomePage(this, param, null);
    }


    @Override
    public void onMoreClick4() {
        if (productDetail == null) return;
        SearchParam.Builder builder = new SearchParam.Builder();
        // Searches the coreword, or the title when the coreword is empty.
        String srearchTitle = TextUtils.isEmpty(productDetail.getCoreword()) ? productDetail.getTitle() : productDetail.getCoreword();
        builder.setWord(srearchTitle);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(this, param, null);
    }

    @Override
    public void onSkuClicked() {
        Tracker.with(this).track("900016");
        // The dialog is shown before it gets its SKUs; productDetail must be set.
        skuDialog.show();
        skuDialog.setSKUs(productDetail.getSkus(), productDetail.getSkuMap());
    }

    public void onSkuSelected(String selectIds, List<FilterItem> products) {
        // Stores the chosen ids, then rebuilds the SKU row the same way showSkus does, with the
        // new choice.
        productDetail.setSkuIdsNew(selectIds);
        String temp = new List2String<FilterItem>(productDetail.getSkus()) {

            @Override
            protected String addText(FilterItem item) {
                return item.name;
            }

            @Override
            protected boolean canAdd(FilterItem item) {
                return !TextUtils.isEmpty(item.name);
            }
        }.create(new List2String.Separator("\u3001"));
        DetailSkuAdapter.SkuItem skuItem = new DetailSkuAdapter.SkuItem(String.format("\u8bf7\u9009\u62e9%s", temp), selectedSkuText());
        skuAdapter.setSku(skuItem);
    }

    @Override
    public void onFilterClick(FilterItem item) {
        if (productDetail == null) return;
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(productDetail.getTitle());
        // The item's key becomes the search market, and a null item searches all markets.
        builder.setMarket(item == null ? null : item.key);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                Tracker.with(GWDUrlProductActivity.this).track("900020");
            }
        });
    }

    @Override
    public void onProductClick(QWProduct product) {
        super.onProductClick(product);
        BuyManager.buyProduct(this, product, null);
        Tracker.with(this).track("400026");
    }

    @Override
    public void onCartClick(com.gallavan.app.enty.Product product) {
        // Without a product nothing is bought or tracked.
        if (product == null) return;
        BuyManager.buyProduct(this, product, null);
        // Falls back to a default buy event id when none was given.
        if (buyEventId == null) {
            buyEventId = "400008";
        }
        if (!TextUtils.isEmpty(fromPage) && !TextUtils.isEmpty(buyEventId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", fromPage);
            Tracker.with(GWDUrlProductActivity.this).event(buyEventId, params);
        }
        // The second event fires once per screen, after which priceVisible stays true.
        if (!TextUtils.isEmpty(fromPage) && !priceVisible) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", fromPage);
            Tracker.with(GWDUrlProductActivity.this).event("900010", params);
            priceVisible = true;
        }
    }

    @Override
    public void onSimilarItemClick(RecyclerView.Adapter adapter, QWProduct item, int position) {
        Tracker.with(this).track("400018");
        DetailParam.Builder builder = new DetailParam.Builder();
        builder.setFromPage(fromPage);
        builder.setProduct(item);
        DetailParam param = builder.build();
        Router.getInstance().openDetail(this, param, null);
    }

    @Override
    public void onProductClick2(QWProduct product) {
        Tracker.with(this).track("400018");
        ZDMDetailParam.Builder builder = new ZDMDetailParam.Builder();
        builder.setProduct(product);
        builder.setFromPage("\u94fe\u63a5\u6bd4\u4ef7");
        ZDMDetailParam param = builder.build();
        Router.getInstance().navigate(this, param, null);
    }

    @Override
    public void onPlanSelected(PromoPlan plan) {
        Map<String, String> params = new HashMap<>();

        String planType = "";
        if (plan.isCouDan()) {
            planType = "\u51d1\u5355\u65b9\u6848";
        } else if (plan.isZJPriceMin) {
            planType = "\u76f4\u51cf\u4ef7\u6700\u4f4e";
        } else if (plan.isZJCountMin) {
            planType = "\u76f4\u51cf\u91cf\u6700\u4f4e";
        } else {
            GWDLoger.d(TAG, "onSelectOfPromoPlan: \u5176\u4ed6");
        }
        params.put("page", fromPage);
        if (!TextUtils.isEmpty(planType)) {
            params.put("tab", planType);
        }
        Tracker.with(this).event("900033", params);
    }

    @Override
    public void onPlanDeselected(PromoPlan plan) {
        needsNotify = true;
        if (binding.recyclerView.isComputingLayout()) {
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!needsNotify) {
                        return;
                    }
                    needsNotify = false;
                    urlInfoAdapter.notifyDataSetChanged();
                }
            });
        } else {
            urlInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onExpandToggle(FilterItem item, View view, DetailSimilarHeaderAdapter adapter) {
        int[] stateLocation = new int[2];
        buyText.getLocationOnScreen(stateLocation);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int height = stateLocation[1] - location[1] + getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        // Any open popup is closed first, so only one is shown.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        filterPopup = new PopMarketSortWindow(this, height);
        filterPopup.setCallback(new PopMarketSortWindow.Callback() {
            @Override
            public void onClickItemMarket(int index, FilterItem item, int selectType) {
                // A pick scrolls the header, applies the tab through the two-argument
                // onItemSelected and closes the popup 200 ms later.
                adapter.setScrollPosition(index);
                onItemSelected(selectType, item);
                dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS_FILTERPOPUP, 200);
            }
        });

        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup, however it happens, collapses the header's expanded state.
                adapter.resetExpanded();
            }
        });
        filterPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
        filterPopup.setDataSource(adapter.getMarketFilter(), item, adapter.getDataPosition());
        // Returns true to report that the toggle was handled here.
        return true;
    }

    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Dismisses filterPopup whatever message arrives.
            filterPopup.dismiss();
        }
    };

    @Override
    public void onItemSelected(int selectType, FilterItem item, String title, int type) {
        // Applies a sort key and re-requests that section; a selectType other than 1, 2 or 3
        // changes nothing but is still tracked.
        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);

        String position = "";
        switch (selectType) {
            case 1:
                productDetail.setSortSameKey(item == null ? null : item.key);
                productDetail.requestSames(productDetail.getFrom());
                position = "same";
                break;
            case 2:
                productDetail.setSortSimilarKey(item == null ? null : item.key);
                productDetail.requestSimilars(productDetail.getFrom());
                position = "similar";
                break;
            case 3:
                productDetail.setSortSimilarPddKey(item == null ? null : item.key);
                productDetail.requestPDDSimilars(productDetail.getFrom());
                position = "\u62fc\u591a\u591a\u76f8\u4f3c\u6b3e";
                break;
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        // type 1 appends the ascending label, any other positive type the descending one, and 0
        // leaves the title as it is.
        if (type > 0) {
            title += type == 1 ? "\u5347\u5e8f" : "\u964d\u5e8f";
        }
        params.put("tab", fromPage + "_" + title);
        Tracker.with(this).event("900028", params);
    }

    @Override
    public void onItemSelected(int selectType, FilterItem item) {
        String position = "";
        switch (selectType) {
            case 1:
                productDetail.setTabSameKey(item == null ? null : item.key);
                productDetail.requestSames(productDetail.getFrom());
                position = "same";
                break;
            case 2:
                productDetail.setTabSimilarKey(item == null ? null : item.key);
                productDetail.requestSimilars(productDetail.getFrom());
                position = "similar";
                break;
            case 3:
                productDetail.setTabSimilarPddKey(item == null ? null : item.key);
                productDetail.requestPDDSimilars(productDetail.getFrom());
                position = "\u62fc\u591a\u591a\u76f8\u4f3c\u6b3e";
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        // A null item gives a tab value of fromPage followed by "_null".
        params.put("tab", fromPage + "_" + (item == null ? null : item.name));
        Tracker.with(this).event("900029", params);
    }

    @Override
    public void onTagSelected(String tag) {
        // The product source "url" is sent as "default"; null and other sources pass as they are.
        BuyManager.promo(this, productDetail.getId(), tag, "url".equals(productDetail.getFrom()) ? "default" : productDetail.getFrom(), null, productDetail.getMarketId());
        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        Tracker.with(this).event("900034", params);
    }

    public void onTagPairSelected(String tagA, String tagB) {
        // Without tagB it opens SamePromoProductActivity for tagA with the current promo texts
        // joined by ";", such as "A;B"; otherwise it opens the promo for tagB.
        if (TextUtils.isEmpty(tagB)) {
            String subPromos = new List2String<PromoInfo>(productDetail.getCurrentPromoInfos()) {

                @Override
                protected String addText(PromoInfo item) {
                    return item.getText();
                }

                @Override
                protected boolean canAdd(PromoInfo item) {
                    return !TextUtils.isEmpty(item.getText());
                }
            }.create(new List2String.Separator(";"));
            ArrayList<String> composeSlaveTags = new ArrayList<>();
            composeSlaveTags.add(tagA);
            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            builder.setIds(composeSlaveTags);
            builder.setPromoText(subPromos);
            builder.start();
        } else {
            BuyManager.promo(this, productDetail.getId(), tagB, "url".equals(productDetail.getFrom()) ? "default" : productDetail.getFrom(), null, productDetail.getMarketId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", fromPage);
        Tracker.with(this).event("900034", params);
    }

    /**
     * Opens this screen for a product, with its source and the ids its buy, coupon and market
     * events are tracked under. The param is stored under the key getRouterParamKey gives before
     * the screen starts.
     */
    public static class ProductActivityBuilder {
        private final Context context;
        private final UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        private String firstEventId;
        private String secondEventId;
        private String thirdEventId;

        public ProductActivityBuilder(Context context) {
            this.context = context;
        }

        public ProductActivityBuilder setProduct(com.gallavan.app.enty.Product product) {
            // Converts the product; a non-null result also supplies the id and URL.
            ProductDetailResult detail = ProductDetailResult.fromProduct(product);
            builder.setProduct(detail);
            if (detail != null) {
                builder.setDpId(detail.getId());
                builder.setUrl(detail.getUrl());
            }
            return this;
        }

        public ProductActivityBuilder setFrom(String from) {
            // The same value is stored as both the source and the source page.
            builder.setFrom(from);
            builder.setFromPage(from);
            return this;
        }

        public ProductActivityBuilder setFirstEventId(String eventId) {
            this.firstEventId = eventId;
            return this;
        }

        public ProductActivityBuilder setSecondEventId(String eventId) {
            this.secondEventId = eventId;
            return this;
        }

        public ProductActivityBuilder setThirdEventId(String eventId) {
            this.thirdEventId = eventId;
            return this;
        }

        public void start() {
            // Passes the three event ids in order with null as the fourth, stores the param under
            // the router key, then starts the screen.
            builder.setEventId(firstEventId, secondEventId, thirdEventId, null);
            RouterParamFactory.getInstance().put("UrlProductDetailParam", builder.build());
            context.startActivity(new Intent(context, GWDUrlProductActivity.class));
        }
    }
}
