/*
 * Builds a product detail screen as one vertical list of section adapters: product info, follow
 * state, promo, coupon, sku, rebate, price history, follow, banner, three similar-product groups,
 * login, and empty or search results. onCreate creates the sku dialog and price protection
 * service, then calls initProduct, which asks productDetail to load coupons, price history,
 * similar products, banners and skus. Each result comes back as a named message to
 * onProductDataChanged, which picks the matching bind method and then runs refreshAfterLoad.
 * Clicks in the adapters come back through the listener interfaces and lead to routing, reloading
 * a group with a new sort or tab, or sending a tracking event. These paths share productDetail,
 * sortPopup and needsNotify.
 */
package com.gallavan.app.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.R2;
import com.gallavan.app.detail.adapter.delegate.DetailFollowAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailLoginAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailPromoAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarFooterAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter;
import com.gallavan.app.detail.adapter.delegate.empty.EmptyAdpter;
import com.gallavan.app.detail.adapter.delegate.empty.KeyWordHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.empty.SearchProductListAdapter;
import com.gallavan.app.detail.adapter.delegate.empty.ZDMProductListAdapter;
import com.gallavan.app.detail.adapter.delegate.follow.FollowStateAdapter;
import com.gallavan.app.detail.adapter.delegate.info.FollowInfoAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.ui.products.SamePromoProductActivity;
import com.gallavan.app.detail.widget.PopupHelper;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.app.detail.widget.SkuDialog;
import com.gallavan.app.detail.widget.SortPopup;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceNotify;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.ProductDetail;
import com.gallavan.app.enty.ProductInfo;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.core.util.Logger;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.price.protection.IPriceProtectionSevice;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FollowProductDetailActivity extends GWDNavigatorActivity implements DetailSkuAdapter.SkuClickListener, DetailSimilarHeaderAdapter.SimilarHeaderListener, DetailSimilarProductAdapter.ActionListener, DetailSimilarFooterAdapter.OnFilterClickListener, DetailLoginAdapter.LoginClickListener, SearchProductListAdapter.SearchProductListener, ZDMProductListAdapter.ZdmProductListener, DetailPromoAdapter.PromoListener, PriceProtectionTipView.PriceProtectionListener, SkuDialog.SkuSelectListener, FollowInfoAdapter.FollowActionListener, FollowStateAdapter.ResubscribeListener, DetailFollowAdapter.FollowClickListener {

    @BindView(R2.id.appBar)
    View mAppBar;
    @BindView(R2.id.tv_title)
    TextView mTVTitle;
    @BindView(R2.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R2.id.price_protection_tip_view)
    PriceProtectionTipView mPriceProtectionTipView;
    @BindView(R2.id.navigation_bottom_divider2)
    View mNavigatorBottomDivider;
    /**
     * Holds the handle passed to the subscription callback in initNavigator; a new subscription
     * calls a() on the old handle before replacing it.
     */
    private e.a.q.b_2 timerDisposable;
    /**
     * The product every section binds to. It is set only in bindProduct, and only when the bound
     * product is a ProductDetail; most handlers read it without a null check.
     */
    private ProductDetail productDetail;
    private FollowInfoAdapter infoAdapter = new FollowInfoAdapter();
    /**
     * Shows the follow status and reports resubscribe choices through onResubscribe. It is
     * re-bound after initProduct, after an activity result, and when a follow message asks for a
     * refresh.
     */
    private FollowStateAdapter stateAdapter;
    private DetailSkuAdapter skuAdapter;
    private DetailFollowAdapter followAdapter;

    /**
     * Header, list and footer adapters for the same-product group, whose header type is 1; sort,
     * tab and result callbacks use 1 to pick this group.
     */
    private DetailSimilarHeaderAdapter samesHeaderAdapter;
    private DetailSimilarProductAdapter samesProductAdapter;
    private DetailSimilarFooterAdapter samesFooterAdapter;

    /**
     * Adapters for the similar-product group, whose header type is 2.
     */
    private DetailSimilarHeaderAdapter similarsHeaderAdapter;
    private DetailSimilarProductAdapter similarsProductAdapter;
    private DetailSimilarFooterAdapter similarsFooterAdapter;

    /**
     * Adapters for the Pinduoduo similar-product group, whose header type is 3.
     */
    private DetailSimilarHeaderAdapter similarsPddHeaderAdapter;
    private DetailSimilarProductAdapter similarsPddProductAdapter;
    private DetailSimilarFooterAdapter similarsPddFooterAdapter;

    private DetailLoginAdapter loginAdapter;
    private EmptyAdpter emptyAdapter;
    private KeyWordHeaderAdapter keyWordHeaderAdapter;
    private SearchProductListAdapter searchListAdapter;
    private ZDMProductListAdapter zdmListAdapter;

    /**
     * The sort popup currently shown, if any. onShowSort dismisses the old popup before building a
     * new one, so at most one popup from this screen is open.
     */
    private SortPopup sortPopup;
    /**
     * Dismisses sortPopup when it gets any message; onShowSort sends it one with a delay after a
     * sort item is picked.
     */
    private Handler dismissHandler;
    private SkuDialog skuDialog;
    private IPriceProtectionSevice priceProtectionService;

    /**
     * Set by each promo plan update. Runnables posted during a layout pass check it, so only the
     * first one that runs calls notifyDataSetChanged.
     */
    private boolean needsNotify;

    /**
     * Wires every section adapter to this activity as its listener before onCreate. The adapters
     * then exist when onAdaptersReady registers them and when initProduct binds them.
     */
    public FollowProductDetailActivity() {
        infoAdapter.setListener(this);
        stateAdapter = new FollowStateAdapter();
        stateAdapter.setListener(this);
        skuAdapter = new DetailSkuAdapter(this);
        followAdapter = new DetailFollowAdapter(this);
        samesHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        samesProductAdapter = new DetailSimilarProductAdapter(this);
        samesFooterAdapter = new DetailSimilarFooterAdapter(this);

        similarsHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        similarsProductAdapter = new DetailSimilarProductAdapter(this);
        similarsFooterAdapter = new DetailSimilarFooterAdapter(this);

        similarsPddHeaderAdapter = new DetailSimilarHeaderAdapter(this);
        similarsPddProductAdapter = new DetailSimilarProductAdapter(this);
        similarsPddFooterAdapter = new DetailSimilarFooterAdapter(this);

        loginAdapter = new DetailLoginAdapter(this);
        emptyAdapter = new EmptyAdpter();
        keyWordHeaderAdapter = new KeyWordHeaderAdapter();
        searchListAdapter = new SearchProductListAdapter();
        searchListAdapter.setListener(this);
        zdmListAdapter = new ZDMProductListAdapter();
        zdmListAdapter.setListener(this);
        // A Handler built with no looper argument uses the looper of the thread that creates the
        // activity, so sortPopup is dismissed on that thread.
        dismissHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                sortPopup.dismiss();
            }
        };
    }

    /**
     * Starts a subscription whose completion shows the price protection tip next to the info
     * section's anchor. The tip is shown only if the service is still enabled at completion time.
     */
    private void initNavigator() {
        e.a.h_2.b(500L, TimeUnit.MILLISECONDS).b(e.a.v.a_2.c()).a(e.a.p.b.a_2.a()).a(new e.a.m<Long>() {
            @Override
            public void onComplete() {
                if (priceProtectionService != null && priceProtectionService.isEnabled()) {
                    // Y is the anchor's second value minus its third. For example, a location of
                    // {100, 900, 60} places the tip at x 100, y 840.
                    int[] location = infoAdapter.getAnchorLocation();
                    int locationY = location[1] - location[2];
                    int locationX = location[0];
                    mPriceProtectionTipView.show(locationX, locationY);
                }
            }

            // Each call to initNavigator brings a new subscription, so the stored handle is
            // swapped here and only the latest one is kept.
            @Override
            public void a(@NonNull e.a.q.b_2 d) {
                if (timerDisposable != null) {
                    timerDisposable.a();
                }
                timerDisposable = d;
            }

            @Override
            public void a(@NonNull Long aLong) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }


        });
    }

    // 凑单
    private void refreshPromoPlans() {
        // getPromoAdapter is called twice, and the promo adapter is updated only when it returns
        // non-null.
        if (getPromoAdapter() != null) {
            getPromoAdapter().setProduct(productDetail);
        }
    }

    /***
     * 刷新网络数据使用 只用在 onProductDataChanged
     */
    private void refreshAfterLoad() {
        // The history entry is written only when both coupon and price history have loaded. This
        // method runs after every product message, so addHistory can run once for each message
        // that arrives after both have loaded.
        if (productDetail.isCouponLoaded() && productDetail.isPriceHistoriesLoaded()) {
            if (historyProductService != null) {
                historyProductService.addHistory(productDetail.getId(), productDetail.getImageUrl(), productDetail.getTitle(), productDetail.getPrice(), productDetail.hasCoupon());
            }
        }
        // A protected product with the service enabled starts a new tip subscription on every
        // product message. A protected product with the service present turns auto protection on,
        // even when the service is disabled.
        if (productDetail.isPriceProtected() && priceProtectionService != null && priceProtectionService.isEnabled()) {
            initNavigator();
        }
        if (productDetail.isPriceProtected() && priceProtectionService != null) {
            priceProtectionService.setAutoProtection(this, true);
        }

        trackProductEvents().refresh();
    }

    /**
     * Fills the same-product group. A null or empty list leaves these adapters as they were,
     * unlike the other two groups, which clear their adapters in that case. initOverMenu runs
     * either way.
     */
    private void bindSames() {
        initOverMenu();
        List<ProductDetail> sames = productDetail.getSames();
        if (sames != null && !sames.isEmpty()) {
            String mSamesTitle = productDetail.getSamesTitle();
            // Uses a fixed group title when the product gives none; the other two groups take
            // their title as given.
            if (TextUtils.isEmpty(mSamesTitle)) {
                mSamesTitle = "商品同款";
            }
            DetailSimilarHeaderAdapter.SimilarHeaderData data = new DetailSimilarHeaderAdapter.SimilarHeaderData(1, mSamesTitle, sames.size(), productDetail.getSameOptTip(), productDetail.getSameSort(), productDetail.getSameTab());
            samesHeaderAdapter.setData(data);
            samesProductAdapter.setProducts(sames);

            // The footer's filter key is empty, so its search link sets no market. The other
            // groups pass their own keys through onFilterClick as the market.
            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("", getString(R.string.detail_look_more_result)));
            samesFooterAdapter.setFooter(footerData);
        }
    }

    private void bindSimilars() {
        initOverMenu();
        List<ProductDetail> similars = productDetail.getSimilars();
        if (similars != null && !similars.isEmpty()) {
            DetailSimilarHeaderAdapter.SimilarHeaderData data = new DetailSimilarHeaderAdapter.SimilarHeaderData(2, productDetail.getSimilarTitle(), similars.size(), productDetail.getSimilarOptTip(), productDetail.getSimilarSort(), productDetail.getSimilarTab());
            similarsHeaderAdapter.setData(data);
            similarsProductAdapter.setProducts(similars);

            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("83", getString(R.string.detail_look_more_taobao_result)));
            similarsFooterAdapter.setFooter(footerData);
        } else {
            // Clearing header, list and footer together hides the whole group when a reload brings
            // back nothing.
            similarsHeaderAdapter.setData(null);
            similarsProductAdapter.setProducts(null);
            similarsFooterAdapter.setFooter(null);
        }
    }

    private void bindSimilarsPdd() {
        initOverMenu();
        List<ProductDetail> similarsOfPdd = productDetail.getSimilarsOfPdd();
        if (similarsOfPdd != null && !similarsOfPdd.isEmpty()) {
            DetailSimilarHeaderAdapter.SimilarHeaderData headerData = new DetailSimilarHeaderAdapter.SimilarHeaderData(3, productDetail.getSimilarPddTitle(), similarsOfPdd.size(), productDetail.getSimilarPddOptTip(), productDetail.getSimilarPddSort(), productDetail.getSimilarPddTab());
            similarsPddHeaderAdapter.setData(headerData);
            similarsPddProductAdapter.setProducts(similarsOfPdd);

            DetailSimilarFooterAdapter.FooterData footerData = new DetailSimilarFooterAdapter.FooterData(new FilterItem("370", getString(R.string.detail_look_more_pdd_result)));
            similarsPddFooterAdapter.setFooter(footerData);
        } else {
            similarsPddHeaderAdapter.setData(null);
            similarsPddProductAdapter.setProducts(null);
            similarsPddFooterAdapter.setFooter(null);
        }
    }

    /**
     * Builds the sku row text from the product's sku names. For names 颜色 and 尺码 the prompt is
     * 请选择颜色、尺码, and the current choice comes from skuDialog. Products with no skus leave the sku
     * row untouched.
     */
    private void bindSkus() {
        List<FilterItem> skus = productDetail.getSkus();
        if (skus == null || skus.isEmpty()) {
            return;
        }

        // 拼接描述
        String skusName = new ListJoiner<FilterItem>(skus) {
            @Override
            protected String getText(FilterItem obj) {
                return obj.name;
            }

            @Override
            protected boolean accept(FilterItem obj) {
                // Items with an empty name are left out, so no double separator appears in the
                // prompt.
                return !TextUtils.isEmpty(obj.name);
            }
        }.join(new ListJoiner.Separator("、"));
        DetailSkuAdapter.SkuItem skuItem = new DetailSkuAdapter.SkuItem(String.format("请选择%s", skusName), skuDialog.getSelectedSkuText());
        skuAdapter.setSku(skuItem);
    }

    /**
     * Only errors tagged same or similar lead to initOverMenu. A null or empty map, or any other
     * tag, is ignored.
     */
    private void handleRequestError(Map<String, Object> msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Object tag = null;
        if (msg.containsKey("tag")) {
            tag = msg.get("tag");
        }
        if ("same".equals(tag) || "similar".equals(tag)) {
            initOverMenu();
        }
    }

    @Override
    public void onProtectionHelpClick() {
        // Opens the protection helper with no product parameter; onProtectionTipClick opens the
        // same route with the product's from value.
        Postcard postcard = ARouter.getInstance()
                .build("/price/protection/helper");
        Router.getInstance().navigate(this, postcard, null);
    }

    @Override
    protected void onCouponReady() {
        super.onCouponReady();
    }

    @Override
    protected void initProduct() {
        super.initProduct();
        // Set even when productDetail is null; the null check below covers only the requests.
        infoAdapter.setProduct(productDetail);

        // The sku selection is cleared before new requests go out, so the sku row built later
        // starts from no choice.
        skuDialog.reset();
        if (productDetail != null) {
            // The collect button shows the cancel-reminder state.
            collectButton.setSelected(true);
            collectButton.setText("取消提醒");

            // A coupon is treated as ready without a request when a Pinduoduo product has a coupon
            // price, or when any product already has a coupon. Otherwise requestCoupon is sent
            // with an empty price_history entry.
            if (productDetail.hasCouponPrice() && productDetail.isPDDProduct()) {
                onCouponReady();
            } else if (productDetail.hasCoupon()) {
                onCouponReady();
            } else {
                Map<String, Object> param = new HashMap<>();
                param.put("price_history", "");
                productDetail.requestCoupon(productDetail.getFrom(), productDetail.getUrl(), param);
            }

            // Each of these requests reports back through onProductDataChanged, with the message
            // name deciding which group gets rebound.
            productDetail.requestPriceHistories();
            productDetail.requestSames(productDetail.getFrom());
            productDetail.requestSimilars(productDetail.getFrom());
            productDetail.requestPDDSimilars(productDetail.getFrom());
            productDetail.requestDetailBanners();
            productDetail.loadSkus();
        }
        stateAdapter.setProduct(productDetail);
    }

    @NonNull
    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onFollowSettingClick() {
        Router.getInstance().startFollowSetting(this, productDetail, null, productDetail.getFrom(), 100, null);
    }

    @NonNull
    @Override
    protected MagicIndicator handleRebateChanged() {
        return mMagicIndicator;
    }

    @Override
    protected View getBottomDivider() {
        return mNavigatorBottomDivider;
    }

    /**
     * Negative so that scrolling to a tab stops this many pixels before the section top.
     */
    @Override
    protected int getScrollOffset() {
        return -getResources().getDimensionPixelSize(R.dimen.qb_px_7);
    }

    /**
     * Rebuilds the navigator tabs. Each tab key is the section's adapter index as a string: one
     * tab for product info if it has rows, one for price history if there is any, and one shared
     * tab for the first similar group that has data, checked in the order same, similar,
     * Pinduoduo. With no product, filterItems is left unchanged.
     */
    @Override
    protected void collectFilterItems() {
        if (productDetail == null) {
            return;
        }

        filterItems = new ArrayList<>();
        if (infoAdapter.getItemCount() > 0) {
            filterItems.add(new FilterItem(String.valueOf(indexOfAdapter(infoAdapter)), getString(R.string.detail_navigator_tab_product_info)));
        }
        if (productDetail.hasPriceHistories()) {
            filterItems.add(new FilterItem(String.valueOf(indexOfAdapter(priceHistoryAdapter)), getString(R.string.detail_navigator_tab_product_price_history)));
        }
        int position = -1;
        if (productDetail.hasSames()) {
            position = getAdapters().indexOf(samesHeaderAdapter);
        } else if (productDetail.hasSimilars()) {
            position = getAdapters().indexOf(similarsHeaderAdapter);
        } else if (productDetail.hasSimilarsOfPdd()) {
            position = getAdapters().indexOf(similarsPddHeaderAdapter);
        }
        // indexOf gives -1 when no group has data or the header is not registered, and then no
        // third tab is added.
        if (position >= 0) {
            filterItems.add(new FilterItem(String.valueOf(position), getString(R.string.detail_navigator_tab_product_same_products)));
        }
    }

    @Override
    public void bindProduct(Product2 product) {
        if (product instanceof ProductDetail) {
            // productDetail is set before super.bindProduct, so overrides that the base class calls
            // already see the new product. A product that is not a ProductDetail leaves the
            // previous productDetail in place.
            productDetail = (ProductDetail) product;
        }
        super.bindProduct(product);
    }

    @Override
    public void onLoginClick() {
        // Request code 10001 comes back through onActivityResult, which re-binds the login and
        // state adapters.
        Router.getInstance().startLogin(this, 10001, null);
    }

    @Override
    protected void applyTopMargin(int topMargin) {
        super.applyTopMargin(topMargin);
        // Moves the app bar down by the same margin as the base layout, so the bar sits below the
        // status bar in immersive mode.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mAppBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, including login (10001) and follow setting (100), and
        // re-binds both adapters with the current product.
        super.onActivityResult(requestCode, resultCode, data);
        if (loginAdapter != null) {
            loginAdapter.setProduct(productDetail);
        }

        if (stateAdapter != null) {
            stateAdapter.setProduct(productDetail);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The sku dialog and price protection service are set up before super.onCreate.
        // initProduct at the end of this method calls skuDialog.reset and reads the service
        // through later messages.
        skuDialog = new SkuDialog(this);
        skuDialog.setListener(this);
        priceProtectionService = (IPriceProtectionSevice) ARouter.getInstance()
                .build("/price/protection/service")
                .navigation();

        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // In immersive mode the app bar is shifted down by the status bar height.
        if (isImmersiveEnabled()) {
            applyTopMargin(ScreenUtil.getStatusBarHeight());
        }
        mPriceProtectionTipView.setCallBack(this);
        initProduct();
    }

    @Override
    public void onProductDataChanged(Product2.ProductMessage msg) {
        super.onProductDataChanged(msg);

        // Only one branch runs per message, but refreshAfterLoad runs for every message, whatever
        // its name.
        if ("_msg_sames_did_changed".equals(msg.name)) {
            bindSames();
        } else if ("_msg_similars_did_changed".equals(msg.name)) {
            bindSimilars();
        } else if ("_msg_similars_pdd_did_changed".equals(msg.name)) {
            bindSimilarsPdd();
        } else if ("_msg_promo_plans_did_changed".equals(msg.name)) {
            refreshPromoPlans();
        } else if ("_msg_product_sku_did_changed".equals(msg.name)) {
            bindSkus();
        } else if ("_msg_did_receive_error".equals(msg.name)) {
            handleRequestError(msg.params);
        } else if ("_msg_followed_did_changed".equals(msg.name)) {
            Map<String, Object> values = msg.params;
            // The state is refreshed unless params carries an action of check or uncollect. For
            // example, action uncollect leaves the state as is, while null params or action add
            // set the notify status to 1 and redraw the follow state.
            boolean needRefreshProduct = !(values != null && !values.isEmpty() && values != null && !values.isEmpty() && values.get("action") != null && (
                    ("check".equals(values.get("action")))
                    || ("uncollect".equals(values.get("action")))));

            if (needRefreshProduct) {
                // getNotify is used without a null check, so this branch expects the product to
                // already have a notify object.
                PriceNotify notify = productDetail.getNotify();
                notify.setStatus(1);
                productDetail.setNotify(notify);
                stateAdapter.notifyDataSetChanged();
            }
        }
        refreshAfterLoad();
    }

    // 刷新保价服务
    @Override
    public void refreshProtectionService() {
        if (priceProtectionService != null) {
            priceProtectionService.refresh();
        }
    }

    /**
     * Only a UrlDetailParam changes anything here. It turns auto protection off and takes the four
     * tracking ids used by this screen from the rebate event ids of the parameter.
     */
    @Override
    protected void applyParam(DetailBaseParam baseParam) {
        super.applyParam(baseParam);
        if (baseParam == null) {
            return;
        }
        if (!(baseParam instanceof UrlDetailParam)) {
            return;
        }
        UrlDetailParam param = (UrlDetailParam) baseParam;
        if (priceProtectionService != null) {
            priceProtectionService.setAutoProtection(this, false);
        }
        eventCategory = param.getRebateShowTaoBaoEventId();
        eventKey = param.getRebateShowJDEventId();
        eventSource = param.getRebateLinkTaoBaoEventId();
        eventLabel = param.getRebateLinkJDEventId();
    }

    /**
     * Exits when there is no product or no price history, without calling the base handler. The
     * base handler runs before the coupon check below.
     */
    @Override
    protected void handlePriceHistoryChanged(Map headers) {
        Product2 product2 = productDetail;
        if (product2 == null) {
            return;
        }
        List<PriceHistory> priceHistorys = product2.getPriceHistorys();
        if (priceHistorys == null || priceHistorys.isEmpty()) {
            return;
        }
        super.handlePriceHistoryChanged(headers);
        // Once a coupon has loaded, price history is requested again with fixdata set to coupon,
        // and this call stops there. When the map already carries coupon, the code goes on to
        // re-bind the login and info sections and updates price and follow views.
        if (productDetail.hasCoupon() && productDetail.isCouponLoaded()
                && headers != null
                && !"coupon".equals(headers.get("fixdata"))) {
            headers.put("fixdata", "coupon");
            productDetail.requestPriceHistories(headers);
            return;
        }
        loginAdapter.setProduct(productDetail);
        infoAdapter.setProduct(productDetail);
        updatePriceInfo();
        onFollowChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_follow_product_layout;
    }

    /**
     * Resubscribing follows at the original price when it is positive, and otherwise at the
     * current price. For example, an original price of null or 0 with a price of 59.9 follows at
     * 59.9. Declining opens follow settings with request code 100 instead.
     */
    @Override
    public void onResubscribe(boolean needResubscribe) {
        if (needResubscribe) {
            Double followPrice = productDetail.getOriginalPrice();
            if (followPrice == null || !(followPrice > 0)) {
                followPrice = productDetail.getPrice();
            }
            productDetail.changeFollow("list", followPrice, String.valueOf(productDetail.getFollowMarket()), productDetail.isMoreNotify());
            Tracker.with(this).event("1000018");
        } else {
            Router.getInstance().startFollowSetting(this, productDetail, null, productDetail.getFrom(), 100, null);
            Tracker.with(this).event("1000017");
        }
    }

    @Override
    protected void onNavigatorVisibilityChanged(boolean show) {
        super.onNavigatorVisibilityChanged(show);
        // The title and navigator swap places: the title is hidden while the navigator tabs show,
        // and shown again when they hide.
        mTVTitle.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onFollowChanged() {
        super.onFollowChanged();
        if (followAdapter != null) {
            followAdapter.setProduct(productDetail);
        }
    }

    /**
     * The order of these calls sets where each section sits, and collectFilterItems turns those
     * positions into tab keys, so changing the order moves the tabs too.
     */
    @Override
    protected void onAdaptersReady(GWDDelegateAdapter adapters) {
        super.onAdaptersReady(adapters);
        addAdapter(infoAdapter);
        addAdapter(stateAdapter);
        addAdapter(getPromoAdapter());
        addAdapter(couponAdapter);
        addAdapter(skuAdapter);
        addAdapter(rebateAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(followAdapter);
        addAdapter(bannerAdapter);
        addAdapter(samesHeaderAdapter);
        addAdapter(samesProductAdapter);
        addAdapter(samesFooterAdapter);

        addAdapter(similarsHeaderAdapter);
        addAdapter(similarsProductAdapter);
        addAdapter(similarsFooterAdapter);

        addAdapter(similarsPddHeaderAdapter);
        addAdapter(similarsPddProductAdapter);
        addAdapter(similarsPddFooterAdapter);

        addAdapter(loginAdapter);
        addAdapter(emptyAdapter);
        addAdapter(keyWordHeaderAdapter);
        addAdapter(searchListAdapter);
        addAdapter(zdmListAdapter);
    }

    /**
     * Starts a search with the product title as keyword and no market filter.
     */
    @Override
    public void onMoreClick4() {
        if (productDetail == null) {
            return;
        }

        SearchParam.SearchParamBuilder builder = new SearchParam.SearchParamBuilder();
        if (!TextUtils.isEmpty(productDetail.getTitle())) {
        }
        builder.setKeyword(productDetail.getTitle());
        SearchParam param = builder.build();
        Router.getInstance().startSearch(FollowProductDetailActivity.this, param, null);
    }

    /******************************************** 接口 ********************************************/
    @Override
    public void onBuyClick() {
        // Buys through the product's from value; productDetail is used without a null check here.
        goBuy(productDetail.getFrom());
    }

    /**
     * Searches for the product title, using the footer item's key as the market. A null item
     * searches every market.
     */
    @Override
    public void onFilterClick(FilterItem item) {
        if (productDetail == null) {
            return;
        }

        SearchParam.SearchParamBuilder builder = new SearchParam.SearchParamBuilder();
        builder.setKeyword(productDetail.getTitle());
        builder.setMarket(item == null ? null : item.key);
        SearchParam param = builder.build();
        // The tracking event is sent only when the search screen is reached.
        Router.getInstance().startSearch(this, param, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                Tracker.with(FollowProductDetailActivity.this).event("900020");
            }
        });
    }

    @Override
    public void onProductBuyClick(Product2 product) {
        // When BuyManager reports the purchase was not started, no tracking is sent.
        if (!BuyManager.getInstance().buyProduct(this, product)) {
            return;
        }
        // A null buy event id falls back to the default. The page event is then sent on every buy
        // whenever fromPage is set.
        if (buyEventId == null) {
            buyEventId = "400008";
        }
        if (!TextUtils.isEmpty(fromPage) && !TextUtils.isEmpty(buyEventId)) {
            HashMap<String, String> para = new HashMap<>();
            para.put("page", fromPage);
            Tracker.with(this).eventWithParams(buyEventId, para);
        }
        // the buy event of this page is sent only once
        if (!TextUtils.isEmpty(fromPage) && !buyEventSent) {
            HashMap<String, String> para = new HashMap<>();
            para.put("page", fromPage);
            Tracker.with(this).eventWithParams("900010", para);
            buyEventSent = true;
        }
    }

    @Override
    public void onPromoPlanUpdated(PromoPlan promoPlan) {
        needsNotify = true;
        // During a layout pass the notify is posted to run after it. Outside one, the info section
        // is notified at once.
        if (recyclerView.isComputingLayout()) {
            // notifying during a layout pass is not allowed, so wait for it to finish
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Several updates during one layout pass post several runnables; the first
                    // clears the flag and notifies, and the rest return early.
                    if (!needsNotify) {
                        return;
                    }
                    needsNotify = false;
                    infoAdapter.notifyDataSetChanged();
                }
            });
        } else {
            infoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPromoLinkClick(String s) {
        // Opens the chosen promo link with the product's site, id and from value, then sends the
        // promo tracking event with the page.
        BuyManager.getInstance().openPromoLink(this, productDetail.getSiteId(), productDetail.getId(), s, productDetail.getFrom());
        Map<String, String> para = new HashMap<>();
        para.put("page", fromPage);
        Tracker.with(FollowProductDetailActivity.this).eventWithParams("900034", para);
    }

    @Override
    public void onProtectionTipClick() {
        // Opens the protection helper with the product's from value as parameter p; nothing
        // happens without a product.
        if (productDetail != null) {
            Postcard postcard = ARouter.getInstance()
                    .build("/price/protection/helper")
                    .withString("p", productDetail.getFrom());
            Router.getInstance().navigate(this, postcard, null);
        }
    }

    // 选择某一种方案
    @Override
    public void onPromoPlanClick(String submitId, String data2) {
        // An empty data2 opens the same-promo product list for submitId, with the current promo
        // texts joined by semicolons, such as 满300减40;第二件半价. A non-empty data2 is opened as a
        // promo link. Both paths send the same tracking event.
        if (TextUtils.isEmpty(data2)) {
            List<ProductInfo.PromoInfo> promoInfo = productDetail.getCurrentPromoInfos();
            String text = new ListJoiner<ProductInfo.PromoInfo>(promoInfo) {
                @Override
                protected String getText(ProductInfo.PromoInfo obj) {
                    return obj.text;
                }

                @Override
                protected boolean accept(ProductInfo.PromoInfo obj) {
                    return !TextUtils.isEmpty(obj.text);
                }
            }.join(new ListJoiner.Separator(";"));

            ArrayList<String> ids = new ArrayList<>();
            ids.add(submitId);
            SamePromoProductActivity.IntentBuilder builder = new SamePromoProductActivity.IntentBuilder(this);
            builder.setIds(ids);
            builder.setPromoText(text);
            builder.start();

        } else {
            BuyManager.getInstance().openPromoLink(this, productDetail.getSiteId(), productDetail.getId(), data2, productDetail.getFrom());
        }

        Map<String, String> para = new HashMap<>();
        para.put("page", fromPage);
        Tracker.with(FollowProductDetailActivity.this).eventWithParams("900034", para);
    }

    @Override
    public void onSimilarProductResult(int position, Product2 mModel, Exception e) {
        super.onSimilarProductResult(position, mModel, e);
        if (e != null) {
            return;
        }
        switch (position) {
            case 1:
                samesProductAdapter.updateProduct(mModel);
                break;
            case 2:
                similarsProductAdapter.updateProduct(mModel);
                break;
            case 3:
                similarsPddProductAdapter.updateProduct(mModel);
                break;
            default:
                samesProductAdapter.updateProduct(mModel);
                similarsProductAdapter.updateProduct(mModel);
                break;
        }
    }

    /**
     * The tab label is chosen by precedence: combine order first, then lowest price, then lowest
     * amount. A plan with none of these is only logged, and the event goes out without a tab.
     */
    @Override
    public void onSelectOfPromoPlan(PromoPlan promoPlan) {

        Map<String, String> para = new HashMap<>();

        String text = "";
        if (promoPlan.isCombineOrder()) {
            text = "凑单方案";
        } else if (promoPlan.lowestPriceFirst) {
            text = "直减价最低";
        } else if (promoPlan.lowestAmountFirst) {
            text = "直减量最低";
        } else {
            Logger.log(TAG, "onSelectOfPromoPlan: 其他");
        }

        para.put("page", fromPage);
        if (!TextUtils.isEmpty(text)) {
            para.put("tab", text);
        }
        Tracker.with(FollowProductDetailActivity.this).eventWithParams("900033", para);

    }

    /**
     * Opens the deal detail with a fixed source label instead of fromPage, after sending the click
     * event.
     */
    @Override
    public void onZDMProductClick(Product2 product) {
        Tracker.with(this).event("400018");
        ZDMDetailParam.ZDMDetailParamBuilder builder = new ZDMDetailParam.ZDMDetailParamBuilder();
        builder.setProduct(product);
        builder.setFromPage("链接比价");
        ZDMDetailParam param = builder.build();
        Router.getInstance().startZDMDetail(FollowProductDetailActivity.this, param, null);
    }

    /**
     * Opens a new detail screen for the clicked product, carrying over this page's fromPage.
     */
    @Override
    public void onProductClick(RecyclerView.Adapter adapter, Product2 item, int position) {
        Tracker.with(this).event("400018");
        DetailParam.DetailParamBuilder builder = new DetailParam.DetailParamBuilder();
        builder.setFromPage(fromPage);
        builder.setProduct(item);
        DetailParam param = builder.build();
        Router.getInstance().startDetail(this, param, null);
    }

    // 显示排序
    @Override
    public boolean onShowSort(FilterItem item,
                              View anchor,
                              DetailSimilarHeaderAdapter adapter) {

        // The popup offset is the vertical distance from the anchor to the buy text plus a small
        // margin. For example, buy text at 1800, anchor at 600 and a 10 px margin give 1210.
        int[] location = new int[2];
        buyText.getLocationOnScreen(location);

        int[] locationAnchor = new int[2];
        anchor.getLocationOnScreen(locationAnchor);

        int showOffset = location[1] - locationAnchor[1] + getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        sortPopup = new SortPopup(this, showOffset);
        sortPopup.setListener(new SortPopup.SortPopupListener() {
            @Override
            public void onItemSelected(int position, FilterItem filterItem, int sortAscending) {
                adapter.setSortIndex(position);
                FollowProductDetailActivity.this.onTabSelected(sortAscending, filterItem);
                dismissHandler.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onItemClick(int position, FilterItem filterItem, boolean sortAscending, View view) {
                PopupHelper.onItemClick(this,
                        position,
                        filterItem,
                        sortAscending,
                        view);
            }
        });
        // Lets the header reset its sort indicator whenever the popup closes, whether by a pick or
        // otherwise.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                adapter.onSortDismiss();
            }
        });

        // The popup opens at the left edge, just below the anchor, and its items are filled in
        // after it is shown.
        sortPopup.showAtLocation(anchor,
                Gravity.NO_GRAVITY, 0,
                locationAnchor[1] + anchor.getHeight());
        sortPopup.setData(adapter.getSortItems(), item, adapter.getSelectedIndex());
        return true;
    }

    // 点击排序
    @Override
    public void onSortSelected(int pos, FilterItem tab, String tabStr, int sortAscending) {
        // beforeFilterChange runs before the group's sort key is set and the group is requested
        // again. Positions outside 1 to 3 change no sort and send the event without a position.
        beforeFilterChange();

        Map<String, String> para = new HashMap<>();
        para.put("page", fromPage);

        String positionSubject = "";
        switch (pos) {
            case 1:
                positionSubject = "same";
                productDetail.setSortSameKey(tab == null ? null : tab.key);
                productDetail.requestSames(productDetail.getFrom());
                break;
            case 2:
                positionSubject = "similar";
                productDetail.setSortSimilarKey(tab == null ? null : tab.key);
                productDetail.requestSimilars(productDetail.getFrom());
                break;
            case 3:
                positionSubject = "拼多多相似款";
                productDetail.setSortSimilarPddKey(tab == null ? null : tab.key);
                productDetail.requestPDDSimilars(productDetail.getFrom());
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(positionSubject)) {
            para.put("position", positionSubject);
        }

        // sortAscending 是否升序
        String tabTestText;
        // A sortAscending of zero or below logs the tab name alone, 1 adds 升序, and any other
        // positive value adds 降序. For example, fromPage 关注, tab 价格 and 2 give 关注_价格降序.
        if (sortAscending <= 0) {
            tabTestText = tabStr;
        } else {
            tabTestText = tabStr + (sortAscending == 1 ? "升序" : "降序");
        }
        para.put("tab", fromPage + "_" + tabTestText);
        Tracker.with(FollowProductDetailActivity.this).eventWithParams("900028", para);
    }

    // 筛选
    @Override
    public void onTabSelected(int position, FilterItem item) {
        // Same flow as onSortSelected, but it sets the group's tab key instead of its sort key. A
        // null item clears that key, and the event tab reads item.name.
        beforeFilterChange();

        String positionSubject = "";
        switch (position) {
            case 1:
                positionSubject = "same";
                productDetail.setTabSameKey(item == null ? null : item.key);
                productDetail.requestSames(productDetail.getFrom());
                break;
            case 2:
                positionSubject = "similar";
                productDetail.setTabSimilarKey(item == null ? null : item.key);
                productDetail.requestSimilars(productDetail.getFrom());
                break;
            case 3:
                positionSubject = "拼多多相似款";
                productDetail.setTabSimilarPddKey(item == null ? null : item.key);
                productDetail.requestPDDSimilars(productDetail.getFrom());
                break;
            default:
                break;
        }

        Map<String, String> para = new HashMap<>();
        para.put("page", fromPage);
        if (!TextUtils.isEmpty(positionSubject)) {
            para.put("position", positionSubject);
        }
        para.put("tab", fromPage + "_" + item.name);
        Tracker.with(FollowProductDetailActivity.this).eventWithParams("900029", para);
    }

    // 规格选择
    @Override
    public void onSkuSelected(String skuId, List<FilterItem> skus) {
        // The selected id is stored on the product first. The prompt is then rebuilt from the
        // product's own sku list, and the current choice comes from skuDialog.
        if (productDetail == null) {
            return;
        }
        productDetail.setSkuIds(skuId);
        List<FilterItem> skus2 = productDetail.getSkus();

        // 拼接描述
        String skusName = new ListJoiner<FilterItem>(skus2) {
            @Override
            protected String getText(FilterItem obj) {
                return obj.name;
            }

            @Override
            protected boolean accept(FilterItem obj) {
                return !TextUtils.isEmpty(obj.name);
            }
        }.join(new ListJoiner.Separator("、"));
        DetailSkuAdapter.SkuItem skuItem = new DetailSkuAdapter.SkuItem(String.format("请选择%s", skusName), skuDialog.getSelectedSkuText());
        skuAdapter.setSku(skuItem);
    }

    /**
     * Closing the sku dialog without a choice changes nothing.
     */
    @Override
    public void onCancel() {

    }

    @Override
    protected String getRouterParamKey() {
        return "FollowProductDetailParam";
    }

    @Override
    public void onSkuClick() {
        // The dialog is shown first and then given the product's skus and sku map.
        Tracker.with(this).event("900016");
        this.skuDialog.show();
        this.skuDialog.setSkus(productDetail.getSkus(), productDetail.getSkuMap());
    }
}
