/*
 * Shows a brand's stores or its promotions on one list screen, chosen by the page type and the
 * Brand passed as intent extras. onCreate sets up the status bar and reads the extras. It then
 * builds a VirtualLayoutManager with a DelegateAdapter that starts with a divider row, and
 * setupAdapters adds either one market adapter or two promo adapters. A tap on a store or a promo
 * builds a pid, logs an event and opens the item's URL through UrlRouterManager. IntentBuilder
 * writes the same extra keys that onCreate reads.
 */
package com.gallavan.app.brand.ui;

import com.gallavan.app.R;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.common.pid.PidBuilder;
import com.gallavan.app.brand.adapter.BrandInfoEditPromoAdapter;
import com.gallavan.app.brand.adapter.BrandInfoMarketAdapter;
import com.gallavan.app.brand.adapter.BrandInfoNormalPromoAdapter;
import com.gallavan.app.brand.adapter.BrandPromoAdapter;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Brand2;
import com.gallavan.app.enty.Promo;
import com.gallavan.core.adapter.DividerDelegateAdapter;
import com.gallavan.core.model.JumpTypeRegex;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Set;

/**
 * Registers itself as the listener on each adapter it creates in setupAdapters.
 */
public class BrandInfoActivity extends ListFloatActivity implements BrandInfoMarketAdapter.OnMarketClickListener, BrandPromoAdapter.PromoClickListener {

    @BindView(com.gallavan.app.R.id.title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;

    private DelegateAdapter delegateAdapter;
    private DividerDelegateAdapter dividerAdapter;
    private BrandInfoMarketAdapter marketAdapter;
    private BrandInfoNormalPromoAdapter promoAdapter;
    private BrandInfoEditPromoAdapter editPromoAdapter;

    private PageType pageType;
    private Brand brandInfo;

    /**
     * The binding class attaches this handler to the view with id back.
     */
    @OnClick
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // When needMarginTop is true, the app bar is pushed down by the status bar height. The
        // cast of its layout params requires appBar to sit inside a ConstraintLayout.
        if(needMarginTop()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            params.topMargin = statusBarHeight;
            appBar.setLayoutParams(params);
        }
        // These keys must match IntentBuilder.setState and setBrand.
        pageType = (PageType) getIntent().getSerializableExtra("_state");
        brandInfo = (Brand) getIntent().getParcelableExtra("_brand");

        // Without a page type the list is never set up, and only the title bar shows.
        if (pageType == null) return;

        bindScrollView(recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // The divider adapter is added first, so it stays above whichever content adapters follow.
        dividerAdapter = new DividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.brand_divider_height), getResources().getColor(R.color.brand_list_background));
        delegateAdapter.addAdapter(dividerAdapter);

        setupAdapters();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_info;
    }

    private void setupAdapters() {

        if (pageType == null) return;
        // A null brand leaves only the divider and the layout's default title.
        if (brandInfo == null) return;

        // MARKET adds a single store adapter. PROMOS adds normal promos and then edited promos,
        // and that order sets their order on screen.
        switch (pageType) {
            case MARKET:
                tvTitle.setText("品牌旗舰店");
                marketAdapter = new BrandInfoMarketAdapter();
                marketAdapter.setListener(this);
                delegateAdapter.addAdapter(marketAdapter);

                marketAdapter.setMarkets(brandInfo.getMarkets());
                break;
            case PROMOS:
                tvTitle.setText("促销信息");
                promoAdapter = new BrandInfoNormalPromoAdapter();
                promoAdapter.setListener(this);
                delegateAdapter.addAdapter(promoAdapter);
                editPromoAdapter = new BrandInfoEditPromoAdapter();
                editPromoAdapter.setListener(this);
                delegateAdapter.addAdapter(editPromoAdapter);

                promoAdapter.setPromos(brandInfo.getPromos());
                editPromoAdapter.setPromos(brandInfo.getEditPromos());
                break;
            default:
                break;
        }
    }

    @Override
    public void onMarketClick(Brand2 item) {
        if (item == null) return;
        // Items without a URL are ignored, so no event is logged for them.
        if (item.getUrl() == null) return;
        String siteId = item.getSiteId();
        String pid = PidBuilder.getInstance().build(PidBuilder.SourceType.BRAND, PidBuilder.ActionType.MARKET, siteId);
        Tracker.with(this).logEvent("2000007");

        // A non-empty position routes through openUrlTransformIfNeed with site, position and pid;
        // otherwise the plain URL path below is taken.
        if (!TextUtils.isEmpty(item.getPosition())) {
            UrlRouterManager.Param param = new UrlRouterManager.Param().setSurl(item.getUrl()).setMarket(siteId).setPosition(item.getPosition()).setPid(pid);
            UrlRouterManager.getInstance().openUrlTransformIfNeed(this, param);
        } else {
            String url = item.getUrl();
            Uri uri = Uri.parse(url);
            Set<String> names = uri.getQueryParameterNames();
            String shopId = null;
            if (names != null && !names.isEmpty()) {
                for (String key : names) {
                    if (key.equals("shop_id") || key.equals("shopId")) {
                        shopId = uri.getQueryParameter(key);
                    } else if (key.equals("seller_id") || key.equals("sellerId")) {
                        // seller ids are read but not used as the shop id
                        uri.getQueryParameter(key);
                    }
                }
            }
            // Opens the URL exactly as given, with the pid.
            UrlRouterManager.getInstance().openUrl(BrandInfoActivity.this, url, pid);
        }
    }

    @Override
    public void onPromoClick(Promo item) {
        if (item == null) return;
        if (item.getUrl() == null) return;
        String siteId = item.getSiteId();
        String pid = PidBuilder.getInstance().build(PidBuilder.SourceType.BRAND, PidBuilder.ActionType.PROMO, siteId);

        // Logs the same event id as a promo tap on the brand detail list.
        Tracker.with(this).logEvent("2000008");
        if (!TextUtils.isEmpty(item.getPosition())) {
            UrlRouterManager.Param param = new UrlRouterManager.Param().setSurl(item.getUrl()).setMarket(siteId).setPosition(item.getPosition()).setPid(pid);
            UrlRouterManager.getInstance().openUrlTransformIfNeed(this, param);
        } else {
            UrlRouterManager.getInstance().openUrl(BrandInfoActivity.this, item.getUrl(), pid);
        }
    }

    /**
     * Selects which adapters setupAdapters adds, and travels as a Serializable intent extra.
     */
    public enum PageType {
        MARKET,
        PROMOS
    }

    /**
     * Fills the intent held by the base builder, for example new
     * IntentBuilder(context).setState(PageType.PROMOS).setBrand(brand).
     */
    public static class IntentBuilder extends CommonBaseMVPActivity.BaseBuilder {

        public IntentBuilder(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return BrandInfoActivity.class;
        }

        public IntentBuilder setState(PageType pageType) {
            intent.putExtra("_state", pageType);
            return this;
        }

        public IntentBuilder setBrand(Brand brand) {
            intent.putExtra("_brand", brand);
            return this;
        }

    }
}
