/*
 * Lets a signed-in user set a price-drop alert for one product, watching either all markets or
 * only the current one. initViews reads the product and an optional market from the intent and
 * sends signed-out users to login first. applyProductData then asks PricePresenter for price
 * options, which arrive in onPricesLoaded. Submitting checks the chosen price and calls
 * product.follow. The outcome comes back as EventBus events for this same product object: they
 * hide the loading view and, on success, return the product as the result. followMarket is shared
 * by the radio buttons, the intent, the product and the follow call.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.common.base.BaseActivity;
import com.gallavan.app.common.model.Currency;
import com.gallavan.app.common.util.Analytics;
import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.app.common.util.PriceFormatter;
import com.gallavan.app.common.widget.LoadingView;
import com.gallavan.app.common.widget.ToastBuilder;
import com.gallavan.app.detail.model.Product;
import com.gallavan.app.mine.ui.login.GWDFastLoginActivity;
import com.gallavan.app.products.adapter.PriceAdapter;
import com.gallavan.app.products.model.PriceAlertItem;
import com.gallavan.app.products.model.PriceItem;
import com.gallavan.app.products.presenter.PricePresenter;
import com.gallavan.app.products.view.PriceListView;
import com.gallavan.app.service.UserManager;
import com.gallavan.core.net.response.NetResponse;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFollowActivity extends BaseActivity implements PriceListView.Listener {

    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.submit)
    TextView submitText;
    @BindView(R.id.recycler_view)
    RecyclerView mRVPrice;
    @BindView(R.id.rb_all_markets)
    RadioButton mRBAllMarkets;
    @BindView(R.id.rb_this_market)
    RadioButton mRBCurrentMarket;

    private Product product;
    private PriceAdapter priceAdapter;
    private PricePresenter pricePresenter;

    /**
     * Falls back to the formatter's default currency when the product carries no currency code.
     */
    private String currencyCode = PriceFormatter.getDefaultCurrency();
    private LoadingView loadingView;

    /**
     * Market values passed to product.follow: 1 watches every market, 0 only the current one. Any
     * value other than 0 ticks the all-markets button.
     */
    private final int allMarkets = 1;
    private final int currentMarket = 0;
    private int followMarket = allMarkets;

    /**
     * The keys _product and _follow_market are the ones initViews reads back. The market is
     * optional, and a follow market stored on the product still overrides it in applyProductData.
     */
    public static class Builder extends BaseActivity.Builder {

        public Builder(Context context) {
            super(context);
        }

        public ProductFollowActivity.Builder putProduct(Product product) {
            intent.putExtra("_product", product);
            return this;
        }

        public ProductFollowActivity.Builder putFollowMarket(int followMarket) {
            intent.putExtra("_follow_market", followMarket);
            return this;
        }

        @Override
        protected Class<?> getTargetClass() {
            return ProductFollowActivity.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps the same subscriber from being registered twice; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The loading view exists only after ensureLoadingView has run, so it can still be null
        // here.
        if (loadingView != null) loadingView.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductMessageEvent(Product.ProductCouponEvent event) {
        // Reference comparison: only events raised for this exact Product object are handled, not
        // events for an equal copy.
        if (event.product != product) return;
        if ("_msg_did_receive_error".equals(event.msg)) {
            Map<String,Object> userInfo = event.userInfo;
            if (userInfo != null) showError((NetResponse)userInfo.get("error"));
        } else if (Product.MSG_USER_NOT_SIGN_IN.equals(event.msg)) {
            UserManager.getInstance().logout();
            GWDFastLoginActivity.startForResult(this,100);
        } else if ("_msg_followed_did_changed".equals(event.msg)) {
            onFollowChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the login request. A successful login creates the loading
        // view and loads the data. Any other result closes the screen, because following needs a
        // signed-in user.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                ensureLoadingView();
                applyProductData();
            } else {
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.submit)
    public void onSubmitTextClick() {
        // Price of the selected row; null or zero means no target price was entered.
        Double price = priceAdapter.getSelectedItem().getPrice();
        if (price == null || price == 0) {
            ToastBuilder.make(this,0,-1,"请输入您的期望提醒价格").show();
            return;
        }
        // Two checks reject a target above the current price. With no positive original price, any
        // higher target fails; with an original price, only a target above both prices fails.
        // Example: current 100 and original 150 let 120 pass but reject 160; with original null,
        // 120 is rejected.
        if ((product.getPrice() != null)
                && (price > product.getPrice())
                && (product.getOriginalPrice() == null || !(product.getOriginalPrice() > 0))) {
            ToastBuilder.make(this,0,-1,"您的期望价格高于当前价格").show();
            return;
        }
        if ((product.getPrice() != null)
                && (price > product.getPrice())
                && (product.getOriginalPrice() != null && (price > product.getOriginalPrice()))) {
            ToastBuilder.make(this,0,-1,"您的期望价格高于当前价格").show();
            return;
        }

        // The overlay stays up until an event for this product arrives: a follow change or an
        // error hides it.
        loadingView.start();
        loadingView.setVisibility(View.VISIBLE);
        // No result comes back here; it arrives later as a ProductCouponEvent handled in
        // onProductMessageEvent.
        product.follow(price,followMarket);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * The screen closes only if the product now reports followed: it records an analytics event
     * and returns the product with result code 1. Otherwise the screen stays open with the overlay
     * hidden, so the user can try again.
     */
    private void onFollowChanged() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);

        if (product.isFollowed()) {
            Analytics.getInstance(this).onEvent(getString(R.string.umeng_event_set_price_down_success));
            Intent intent = new Intent();
            intent.putExtra("_product", product);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Ends the loading state so the form can be submitted again.
     */
    private void showError(NetResponse error) {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Called from both radio listeners; the stored value is read only when submitting.
     */
    private void setFollowMarket(int market) {
        if (followMarket == market) return;
        followMarket = market;
    }

    /**
     * Builds the overlay sized from the new view's own layout params and hidden until a submit. It
     * is added to the container and brought to front so it draws above the form.
     */
    private void addLoadingView() {
        LoadingView loadingView = new LoadingView(this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                loadingView.getLayoutParams().width,
                loadingView.getLayoutParams().height
        );
        // Center the loading view inside the parent container.
        params.h = ConstraintLayout.LayoutParams.PARENT_ID;
        params.k = ConstraintLayout.LayoutParams.PARENT_ID;
        params.q = ConstraintLayout.LayoutParams.PARENT_ID;
        params.s = ConstraintLayout.LayoutParams.PARENT_ID;
        loadingView.setLayoutParams(params);
        loadingView.setBackgroundResource(R.drawable.logo_view);
        loadingView.setVisibility(View.GONE);
        container.addView(loadingView);
        container.bringChildToFront(loadingView);
        // Stored only after it is attached, so ensureLoadingView creates at most one overlay.
        this.loadingView = loadingView;
    }

    private void applyProductData() {
        Currency currency = product.getCurrency();
        if (currency != null && !TextUtils.isEmpty(currency.code)) {
            currencyCode = currency.code;
        }
        // The currency is set on both presenter and adapter before loadPrices is called, so loaded
        // rows use the same code.
        pricePresenter.setCurrency(currencyCode);
        priceAdapter.setCurrency(currencyCode);
        pricePresenter.loadPrices(product);

        // A follow market stored on the product wins over the intent extra and over the
        // all-markets default.
        Integer followMarket = product.getFollowMarket();
        if (followMarket != null) {
            this.followMarket = followMarket;
        }

        // Ticking a button fires its listener, which writes the same value back through
        // setFollowMarket.
        if (this.followMarket == currentMarket) {
            mRBCurrentMarket.setChecked(true);
        } else {
            mRBAllMarkets.setChecked(true);
        }
    }

    /**
     * Used both on the direct path and after login. The overlay is created once; later calls only
     * stop it and hide it.
     */
    private void ensureLoadingView() {
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            return;
        }
        addLoadingView();
    }

    private void initViews() {
        // Content is set and bound before any bound field below is touched.
        setContentView(R.layout.activity_product_follow);
        ButterKnife.bind(this);
        initStatusBar();
        ImmersionBar.with(this)
                .a(true)
                .init();

        // In immersive mode the container is pushed below the status bar by the status-bar height.
        if (isImmersive()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = DensityUtil.getStatusBarHeight(getApplicationContext());
            container.setLayoutParams(params);
        }

        mRBAllMarkets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setFollowMarket(allMarkets);
                }
            }
        });
        mRBCurrentMarket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setFollowMarket(currentMarket);
                }
            }
        });

        // The presenter and adapter are created before the intent is read, so they exist even if
        // setup stops early.
        pricePresenter = new PricePresenter();
        this.attachPresenter(pricePresenter);

        priceAdapter = new PriceAdapter(this);
        mRVPrice.setLayoutManager(new LinearLayoutManager(this));
        mRVPrice.setAdapter(priceAdapter);

        Bundle extras = getIntent().getExtras();
        // Without extras, setup stops here; a bundle that lacks a product closes the screen.
        if (extras == null || extras.isEmpty()) return;
        Product _p = extras.getParcelable("_product");
        if (_p == null) {
            finish();
            return;
        }
        this.product = _p;

        if (extras.containsKey("_follow_market")) {
            this.followMarket = extras.getInt("_follow_market");
        }

        // Signed-out users go to login first; loading waits for onActivityResult with request 100.
        if (!UserManager.getInstance().isLoggedIn()) {
            GWDFastLoginActivity.startForResult(this,100);
            return;
        }
        ensureLoadingView();
        applyProductData();
    }

    /**
     * Each PriceAlertItem moves the selection: to its own index when its price is non-zero, else
     * to row 0. With several such items the last one decides; with none, the adapter keeps its
     * current selection.
     */
    @Override
    public void onPricesLoaded(List<PriceItem> variations) {
        priceAdapter.setItems(variations);

        for (PriceItem variation : variations) {
            if (variation instanceof PriceAlertItem) {
                if (variation.getPrice() != null && variation.getPrice() != 0) {
                    priceAdapter.setSelectedPosition(variations.indexOf(variation));
                } else {
                    priceAdapter.setSelectedPosition(0);
                }
            }
        }
    }
}
