/*
 * Shows the detail screen for a product that is paid for with points. bindProduct stores the
 * product, and retrackProduct passes it to the info and rebate adapters and requests price
 * histories and the description. A description-changed message then refills the description
 * section. updatePriceViews picks the buy button label and buyState from login, the user's points
 * and the rebate's URL and point price; onClickBuyProduct reads buyState back to choose its event,
 * then either shows the buy dialog or finishes with RESULT_OK. A scroll listener fades the app
 * bar, status bar and title in as the list moves.
 */
package com.gallavan.app.detail.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailDescAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailHeaderAdapter;
import com.gallavan.app.detail.adapter.delegate.PointRebateAdapter;
import com.gallavan.app.detail.adapter.delegate.info.PointInfoAdapter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.user.IUserService;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

public class PointProductActivity extends GWDProductActivity {


    @BindView(R.id.top_divider)
    View mTopDivider;

    @BindView(R.id.back)
    ImageView ivBack;
    @BindView(R.id.menu_icon)
    ImageView ivMenuIcon;

    @BindView(R.id.app_bar_background)
    View mAppBarBackground;
    @BindView(R.id.statusBarView)
    View mStatusBarView;

    @BindView(R.id.title)
    TextView mTVTitle;

    @BindView(R.id.buy_layout_divider)
    View mBuyLayoutDivider;

    private DetailHeaderAdapter headerAdapter;
    private DetailDescAdapter descAdapter;

    /**
     * Built at field initialisation, so the constructor below can give it its listener.
     */
    private PointInfoAdapter pointInfoAdapter = new PointInfoAdapter();
    private PointRebateAdapter pointRebateAdapter;
    private QWProduct qwProduct;
    // 0: 立即抵扣, 1: 立即领取, 2: 获取积分
    private int buyState;

    /**
     * All section adapters and both listeners exist from construction on, and buyState starts at
     * 0.
     */
    public PointProductActivity() {
        super();
        pointInfoAdapter.setListener(new InfoListenerImpl(this));
        headerAdapter = new DetailHeaderAdapter();
        descAdapter = new DetailDescAdapter(null);
        pointRebateAdapter = new PointRebateAdapter();
        pointRebateAdapter.setListener(new RebateListenerImpl(this));
        buyState = 0;

    }

    /**
     * Assumes every row is as tall as the first visible one. For example, height 200, first
     * visible position 2 and decorated bottom 120 give 200 * 3 - 120 = 480. Needs at least one
     * child; onScrolled returns before calling this when there is none.
     */
    private int addOverlay() {
        View firstView = recyclerView.getChildAt(0);
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // 估算列表已滚动的距离

        int offset = firstView.getHeight() * (firstPosition + 1 ) - layoutManager.getDecoratedBottom(firstView);

        return offset;
    }

    /**
     * A null user service counts as logged out.
     */
    private boolean isLoggedIn() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return userService != null && userService.hasLogin();
    }

    /**
     * Points can pay for the rebate only for a user who has points; a null user service counts as
     * none.
     */
    private boolean isRebateEnabled() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return userService != null && userService.hasUserPoints();
    }

    /**
     * Null is read as no point price, so a missing product, a missing rebate or a price of 0 all
     * give false.
     */
    private boolean handleRebateChanged() {
        return (qwProduct != null
                && qwProduct.getRebate() != null
                && qwProduct.getRebate().getPointPrice() != null
                && qwProduct.getRebate().getPointPrice() > 0);
    }

    /**
     * True only when the rebate carries a non-empty URL; state 1 is chosen from this when the user
     * is logged out or has no points.
     */
    private boolean trackProductEvents() {
        return qwProduct != null
                && qwProduct.getRebate() != null
                && !TextUtils.isEmpty(qwProduct.getRebate().getUrl());
    }


    /**
     * With no description pages the header title becomes null, so the header has a title only when
     * the description section has something under it.
     */
    private void refreshDescription() {
        if (qwProduct == null) {
            return;
        }

        if (descAdapter != null) {
            descAdapter.setItems(qwProduct.getDescPages());
        }

        if (headerAdapter != null) {
            headerAdapter.setTitle(
                    descAdapter.getItemCount() > 0 ? "商品详情" : null
            );
        }

    }

    /**
     * Decision table: logged in with points, a rebate with no URL and a point price above 0 give
     * state 0 with the styled amount. No URL and no such price give state 2, and a URL gives state
     * 1. Otherwise a URL gives 1 and anything else 2.
     */
    @Override
    protected void updatePriceViews() {
        mBuyLayoutDivider.setVisibility(View.VISIBLE);
        if (isRebateEnabled() && isLoggedIn()) {
            Rebate rebate = qwProduct.getRebate();
            if (TextUtils.isEmpty(rebate == null ? null : rebate.getUrl())) {
                if (handleRebateChanged()) {
                    Double amount = rebate != null ? rebate.getPointPrice() : null;

                    // A null formatted amount becomes an empty string so the format and span steps
                    // below still have a string to work on.
                    String currency = PriceFormatter.formatPrice(qwProduct.getSiteId(), amount);
                    if (currency == null) {
                        currency = "";
                    }
                    String unit = PriceFormatter.getCurrencySymbol(qwProduct.getSiteId());

                    String title = String.format("%s  立即抵扣", currency);

                    // Trace with currency "$5.00" and unit "$": the title starts "$5.00  ",
                    // unitIndex and priceIndex are both 0, and priceStart is 1. The 12 size then
                    // covers 0 to 1, the 25 size covers 1 to 5, and the baseline span covers 5 to
                    // the end. If the amount lacks the unit, unitIndex stays 0.
                    int unitIndex = 0;
                    if (!TextUtils.isEmpty(currency)
                            && !TextUtils.isEmpty(unit)
                            && currency.contains(unit)) {
                        unitIndex = title.indexOf(unit);
                    }

                    int priceIndex = 0;
                    if (!TextUtils.isEmpty(currency)) {
                        priceIndex = title.indexOf(currency) + unitIndex;
                    }
                    SpannableString spannableString = new SpannableString(title);
                    // Base size for the whole title; the spans set after this override it on their
                    // own ranges.
                    spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_14)),
                            0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (unitIndex >= 0) {
                        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_12)),
                                unitIndex, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (priceIndex >= 0) {
                        int priceStart = !TextUtils.isEmpty(unit) && currency.contains(unit)
                                ? priceIndex + unit.length() : priceIndex;
                        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_25)),
                                priceStart, currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Covers the two spaces and the label after the amount. The offset is
                    // negative, so this text is drawn 2 units higher than the baseline.
                    spannableString.setSpan(new BaselineSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_14),
                                    -getResources().getDimensionPixelSize(R.dimen.qb_px_2)),
                            currency.length(), title.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    buyText.setText(spannableString);
                    buyState = 0;
                } else {
                    buyText.setText("获取积分");
                    buyState = 2;
                }
            } else {
                buyText.setText("立即领取");
                buyState = 1;
            }

        } else {
            if (trackProductEvents()) {
                buyText.setText("立即领取");
                buyState = 1;
            } else {
                buyText.setText("获取积分");
                buyState = 2;
            }
        }
    }

    /**
     * Does nothing beyond super until bindProduct has set qwProduct. The adapters get the product
     * before the history and description requests are sent.
     */
    @Override
    protected void retrackProduct() {
        super.retrackProduct();

        if (qwProduct == null) {
            return;
        }

        pointInfoAdapter.setProduct(qwProduct);
        pointRebateAdapter.setProduct(qwProduct);

        qwProduct.requestPriceHistories();
        qwProduct.requestDesc();
    }

    /**
     * Only a QWProduct replaces qwProduct, so other QWProduct types keep the previous value. It
     * is set before super.bindProduct so it is already in place during that call.
     */
    @Override
    public void bindProduct(QWProduct product) {
        // instanceof is false for null, so a null product leaves the earlier qwProduct in place.
        if (product instanceof QWProduct) {
            qwProduct = product;
        }

        super.bindProduct(product);
    }

    /**
     * The rebate section is redrawn before trackId is opened as a URL through the router.
     */
    @Override
    protected void onRebateExchanged(String trackId) {
        super.onRebateExchanged(trackId);
        if (pointRebateAdapter != null) {
            pointRebateAdapter.notifyDataSetChanged();
        }

        UrlRouterManager.getInstance().openUrl(this, trackId);

    }

    /**
     * The top divider gets the same margin as the base views; its layout params are cast, so it
     * must sit in a ConstraintLayout.
     */
    @Override
    protected void applyTopMargin(int topMargin) {
        super.applyTopMargin(topMargin);

        ConstraintLayout.LayoutParams res = (ConstraintLayout.LayoutParams) mTopDivider
                .getLayoutParams();
        res.topMargin = topMargin;
        mTopDivider.setLayoutParams(res);
    }

    /**
     * Reads the buyState last written by updatePriceViews, so the label shown and the event sent
     * agree.
     */
    @Override
    void onClickBuyProduct() {

        // The event sent follows the label set in updatePriceViews, so each buyState has its own
        // event.
        switch (buyState) {
            case 0:
                Tracker.with(this).onEvent("2600020");
                break;
            case 1:
                Tracker.with(this).onEvent("2600021");
                break;
            case 2:
                Tracker.with(this).onEvent("2600022");
                break;
        }

        // Logged in with points and a point price above 0 opens the buy dialog; every other case
        // returns RESULT_OK and closes.
        if (isRebateEnabled() && isLoggedIn()) {

            if (!handleRebateChanged()) {
                setResult(RESULT_OK);
                finish();
            } else {
                showBuyDialog();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }


    /**
     * The collect control is hidden but keeps its space and ignores taps. The top margin is the
     * status bar height when the base asks for one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        if (collectLayout != null) {
            collectLayout.setVisibility(View.INVISIBLE);
            collectLayout.setClickable(false);
        }
        if (needMarginTop()) {
            applyTopMargin(ScreenUtil.getStatusBarHeight(this));
        }

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    View view = recyclerView.getChildAt(0);
                    if (view == null) {
                        return;
                    }
                    //获取itemView高度
                    int height = view.getHeight();
                    int scrollY = addOverlay();
                    // Alpha is scroll distance over half a row. For a row of 200, 50 gives 0.5 and
                    // 100 or more gives 1 after updateTitleAlpha clamps it; at 0 the list is at
                    // the top.
                    updateTitleAlpha((float) scrollY/ ((float)height/ (float) 2.0));
                }
            });
        }


        retrackProduct();
    }

    @Override
    public void onProductDataChanged(QWProduct.ProductMessage msg) {
        super.onProductDataChanged(msg);

        // Only the description-changed message refreshes the description; every message still
        // reaches super first.
        if ("_msg_desc_did_changed".equals(msg.type)) {
            refreshDescription();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity_product_point_layout;
    }

    /**
     * Draws its text at a fixed pixel size with the baseline moved by baselineOffset. It leaves
     * the font metrics alone, so line height still comes from the surrounding text.
     */
    private class BaselineSizeSpan extends ReplacementSpan {
        //字体px
        private int size;
        //偏移量px  大于0字体整体向下偏移。
        private float baselineOffset;

        public BaselineSizeSpan(int size, float baselineOffset) {
            this.size = size;
            this.baselineOffset = baselineOffset;
        }

        private TextPaint createTextPaint(Paint mPaint) {
            TextPaint textPaint = new TextPaint(mPaint);
            textPaint.setTextSize(size);
            return textPaint;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence seq = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);
            textPaint.getFontMetricsInt();
            canvas.drawText(seq.toString(), x, y + baselineOffset, textPaint);

        }

        /**
         * Measures with the same size used in draw, so the space reserved matches the width drawn.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence seq = text.subSequence(start, end);
            return (int) createTextPaint(paint).measureText(seq.toString());
        }

    }

    /**
     * A search-image click searches by the product's picture, as the base's same-image section does.
     */
    private class InfoListenerImpl implements PointInfoAdapter.ActionListener {
        private WeakReference<PointProductActivity> activityRef;

        public InfoListenerImpl(PointProductActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSearchImageClick() {
            activityRef.get().onSameImageClicked();
        }
    }

    private class RebateListenerImpl implements PointRebateAdapter.RebateActionListener {
        private WeakReference<PointProductActivity> activityRef;

        public RebateListenerImpl(PointProductActivity pointProductActivity) {
            activityRef = new WeakReference<PointProductActivity>(pointProductActivity);
        }

        /**
         * Returns when the activity is gone. Otherwise it sends the same event as buy state 2 and
         * closes with RESULT_OK.
         */
        @Override
        public void onRebateDetailClick() {
            if (activityRef.get() == null) {
                return;
            }
            Tracker.with(activityRef.get()).onEvent("2600022");
            setResult(RESULT_OK);
            activityRef.get().finish();
        }

        /**
         * A size of 0 sends the buy-state-0 event and any other size the state-1 event; both then
         * open the buy dialog.
         */
        @Override
        public void onRebateAction(int size) {
            if (size == 0) {
                Tracker.with(activityRef.get()).onEvent("2600020");
            } else {
                Tracker.with(activityRef.get()).onEvent("2600021");
            }
            PointProductActivity.this.showBuyDialog();
        }
    }

    /**
     * Values above 1 are clamped. Exactly 0 shows the first icon pair, and any other value shows
     * the second.
     */
    private void updateTitleAlpha(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        }
        if (alpha == 0) {
            ivBack.setImageResource(R.mipmap.detail_ic_taocoupon_back);
            ivMenuIcon.setImageResource(R.mipmap.detail_ic_taocoupon_more);
        } else {
            ivBack.setImageResource(R.mipmap.ic_navigationbar_back);
            ivMenuIcon.setImageResource(R.mipmap.overmenu);
        }
        mAppBarBackground.setAlpha(alpha);
        mStatusBarView.setAlpha(alpha);
        mTVTitle.setAlpha(alpha);
    }

    @Override
    protected void applyParam(DetailBaseParam param) {
        super.applyParam(param);
    }

    /**
     * Adds the five sections in this order, with the header placed just before the description it
     * titles.
     */
    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegate) {
        super.onAdaptersReady(delegate);
        addAdapter(pointInfoAdapter);
        addAdapter(pointRebateAdapter);
        addAdapter(priceHistoryAdapter);
        addAdapter(headerAdapter);
        addAdapter(descAdapter);
    }

    @Override
    protected boolean openSearchHome() {
        return true;
    }

    @Override
    protected String getRouterParamKey() {
        return "_PointProductDetailParam";
    }
}
