/*
 * Looks up a product's price history from a pasted link and shows its title, current and original
 * price, a trend icon and a line chart, then adds extra sections below the chart. query() cancels
 * pending side requests, asks mModel for the link's data and switches to the loading state;
 * priceTrendData() then shows either the empty state or the filled views plus any promotion block.
 * For market IDs other than 83 and 123 it starts a similar-products request, answered in
 * dataDidChanged; for those two IDs it starts a coupon request, answered in onTaobaoCouponsChange.
 * Tapping a similar product opens a popup trend layout backed by a second model,
 * mPriceTrendDataModel. Sharing goes through QQ, WeChat or Weibo, with results reported to
 * onComplete/onError or to a broadcast receiver registered between onStart and onStop.
 */
package com.gallavan.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.R;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.app.model.QWMarketProductModel;
import com.gallavan.core.model.ShareModel;
import com.gallavan.app.model.TaobaoCouponModel;
import com.gallavan.app.network.QWMarketProductNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.GWDLineChartView;
import com.gallavan.app.view.widget.GWDPriceTrendLayout;
import com.gallavan.app.view.widget.GWDScrollView;
import com.gallavan.app.view.widget.GWDShareView;
import com.gallavan.app.view.widget.GWDToast;
import com.gallavan.app.view.widget.JDPromotionLayout;
import com.gallavan.app.view.widget.LoadingView;
import com.gallavan.app.view.widget.MarketProductLayout;
import com.gallavan.app.view.widget.TaobaoCouponLayout;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the callback target for every model and child layout it creates, so each result
 * arrives in one of the overridden methods below.
 */
@SuppressWarnings("all")
public class PriceHistoryQueryActivity extends BaseActivity implements
        PriceTrendDataModel.Callback,
        GWDShareView.Callback,
        IUiListener,
        GWDLineChartView.Callback,
        TaobaoCouponModel.Callback,
        TaobaoCouponLayout.Callback,
        FilterModel.Callback,
        GWDPriceTrendLayout.Callback,
        MarketProductLayout.Callback {

    /**
     * Extra key: when it is present in the launching or new Intent, setupData copies its value
     * into the edit box and runs a query at once.
     */
    public static final String PRODUCT_URL = "com.gallavan.app.activity.price_history_query_activity.product_url";

    @BindView(R.id.scrollView)
    GWDScrollView mScrollView;
    @BindView(R.id.scrollView_container)
    RelativeLayout mScrollViewContainer;
    @BindView(R.id.edit_query_url)
    EditText mUrlEditText;
    @BindView(R.id.title)
    TextView mTitleText;
    @BindView(R.id.now_price)
    TextView mNowPriceText;
    @BindView(R.id.old_price)
    TextView mOldPriceText;
    @BindView(R.id.line_chart)
    GWDLineChartView mLineChartView;
    @BindView(R.id.buy)
    TextView mBuyBtn;
    @BindView(R.id.share)
    ImageView mShareBtn;
    @BindView(R.id.image_state)
    SimpleDraweeView mStateIcon;
    @BindView(R.id.text_state)
    TextView mStateText;
    @BindView(R.id.price_info)
    RelativeLayout mPriceInfoLayout;
    @BindView(R.id.flag_now_price)
    TextView mNowPriceFlag;
    @BindView(R.id.flag_old_price)
    TextView mOldPriceFlag;
    @BindView(R.id.icon_price_trend)
    ImageView mPriceTrendIcon;
    @BindView(R.id.text_price_trend)
    TextView mPriceTrendText;

    // 加载数据视图
    private LoadingView mLoadingView;
    // 分享显示视图
    private GWDShareView mShareView;
    // 历史价格布局
    private GWDPriceTrendLayout mPriceTrendLayout;
    // 京东促销布局
    private JDPromotionLayout mPromotionLayout;
    // 淘宝优惠券布局
    private TaobaoCouponLayout mCouponLayout;
    // 其他市场商品布局
    private MarketProductLayout mMarketProductLayout;

    // 历史价格
    private PriceTrendDataModel mModel;
    // 历史价格
    private PriceTrendDataModel mPriceTrendDataModel;
    // 淘宝优惠券
    private TaobaoCouponModel mCouponModel;
    /**
     * Rebuilt on each successful query for markets other than 83 and 123; stays null until then,
     * which is why query() null-checks it before cancelling.
     */
    private QWMarketProductModel mMarketProductModel;

    // Share
    private IWeiboShareAPI mWBShareApi;
    private IWXAPI mWXApi;
    private Tencent mTencentApi;
    /**
     * Created in setupSDK during onCreate, so it already exists when onStart registers it.
     */
    private ShareResultReceiver mReceiver;

    /**
     * Product picked from the similar-products list; the popup's day-change callback and
     * onBuyButtonClick read these, not mModel.
     */
    private String mPriceTrendProductID = "";
    private String mPriceTrendProductUrl = "";
    private int mPriceTrendProductMarketID = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_history);

        ButterKnife.bind(this);

        setup();
    }

    /**
     * When the list can't fill its own height and the outer scroll view is locked, the lock is
     * lifted and list scrolling is turned off, so the content below stays reachable.
     */
    @Override
    public void onRecyclerViewHeightChange(boolean heightCompletely) {
        // 当同类商品列表的高度不够时，就允许外层scrollview滚动
        if (!heightCompletely && !mScrollView.isScrollable()) {
            mScrollView.setScrollingEnabled(true);
            mMarketProductLayout.setRecyclerViewScrollable(false);
        }
    }

    /**
     * Undoes the lock set by the scroll listener in setup, handing vertical scrolling back to the
     * outer scroll view.
     */
    @Override
    public void onRecyclerViewUnscrollable() {
        GWDLog.i(TAG, "onRecyclerViewUnscrollable");
        mScrollView.setScrollingEnabled(true);
    }

    /**
     * Buy button inside the popup trend layout; it uses the similar product stored by
     * showPriceTrend. Market IDs 83 and 123 go to AliSDKHelper by product ID, and all others open
     * the product URL in WebClientActivity.
     */
    @Override
    public void onBuyButtonClick() {
        if (mPriceTrendProductMarketID == 83 ||
                mPriceTrendProductMarketID == 123) {
            AliSDKHelper.showTaobaoItem(this, mPriceTrendProductID, "YOUR_ALIMAMA_ITEM_PID");
        } else {
            Intent intent = new Intent(this, WebClientActivity.class);
            intent.putExtra("_open_url", mPriceTrendProductUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onProductClick(QWMarketProductNetwork.Product product) {
        // 显示历史价格
        showPriceTrend(product.id, product.url, product.marketId);
    }

    /**
     * Records the selected product first, because the popup's day-change callback later
     * re-requests with mPriceTrendProductID. A 30-day request is made; only a false return shows
     * the loading view, which the popup callback built in priceTrendData hides when the response
     * arrives. mPriceTrendDataModel is only assigned in that same branch of priceTrendData that
     * also creates the product list calling this.
     */
    private void showPriceTrend(String id, String url, int marketId) {
        mPriceTrendProductID = id;
        mPriceTrendProductUrl = url;
        mPriceTrendProductMarketID = marketId;

        boolean useCache = mPriceTrendDataModel.requestPriceTrendData(id, 30);

        if (!useCache) {
            mLoadingView.show();
        }
    }

    /**
     * Receives the similar-products result. Nothing is added unless done is true and both the
     * first list and the grouped map are non-empty.
     */
    @Override
    public void dataDidChanged(boolean done, FilterModel.CallbackType type, Map<String, Object> state) {

        // Results arriving after the screen is destroyed are dropped, so no views are added then.
        if (isDestroyed()) {
            return;
        }

        if (done && mMarketProductModel != null) {

            List<QWMarketProductNetwork.Product> firstList = mMarketProductModel.getProductFirstList();
            Map<String, List<QWMarketProductNetwork.Product>> productMaps = mMarketProductModel.getProductList();

            if (firstList == null || firstList.isEmpty() || productMaps == null || productMaps.isEmpty()) {
                return;
            }

            mMarketProductLayout = new MarketProductLayout(this);
            mMarketProductLayout.setCallback(this);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The promotion block already sits 25dp below the chart, so the list is placed
            // directly under it with no top margin. Without that block it goes under the chart
            // with the same 25dp gap.
            if (mPromotionLayout != null) {
                lp.addRule(RelativeLayout.BELOW, mPromotionLayout.getId());
            } else {
                lp.addRule(RelativeLayout.BELOW, mLineChartView.getId());
                lp.topMargin = GWDUI.dpToPx(this, 25);
            }
            lp.leftMargin = GWDUI.dpToPx(this, 16);
            lp.rightMargin = GWDUI.dpToPx(this, 16);
            mMarketProductLayout.setLayoutParams(lp);

            // Because onLoading removes and nulls this layout, each query adds it afresh.
            mScrollViewContainer.addView(mMarketProductLayout);

            mMarketProductLayout.setData(firstList, productMaps);
        }
    }

    @Override
    public void onTaobaoCouponClick(String couponUrl) {
        AliSDKHelper.showTaobaoCoupon(this, couponUrl, "YOUR_ALIMAMA_COUPON_PID");
    }

    /**
     * The coupon section is created once per query, since onLoading nulls it, and is always
     * anchored below the chart. Later calls only refresh its coupon list.
     */
    @Override
    public void onTaobaoCouponsChange() {
        if (isDestroyed()) {
            return;
        }
        if (mCouponLayout == null) {
            mCouponLayout = new TaobaoCouponLayout(this);
            mCouponLayout.setCallback(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, mLineChartView.getId());
            lp.topMargin = GWDUI.dpToPx(this, 25);
            lp.leftMargin = GWDUI.dpToPx(this, 16);
            lp.rightMargin = GWDUI.dpToPx(this, 16);
            mCouponLayout.setLayoutParams(lp);
            mScrollViewContainer.addView(mCouponLayout);
        }
        mCouponLayout.setTaobaoCoupons(mCouponModel.getCoupons());
    }

    /**
     * Main query result. A failure, a null result, max and min both 0, or missing product info all
     * lead to the empty state. Otherwise the views are filled and one follow-up request is
     * started, chosen by market ID.
     */
    @Override
    public void priceTrendData(boolean success, PriceTrendDataModel.CallbackType type, PriceTrendDataModel.Data priceTrendData) {

        if (isDestroyed()) {
            return;
        }

        // Cancelled requests leave the screen in whatever state it already shows, without
        // switching to the empty state.
        if (type == PriceTrendDataModel.CallbackType.NetworkCancelled) {
            return;
        }

        if (!success || priceTrendData == null || (priceTrendData.max == 0 && priceTrendData.min == 0)) {
            onEmpty();
            return;
        }
        PriceTrendDataModel.ProductInfo productInfo = mModel.getProductInfo();
        if (productInfo == null) {
            onEmpty();
            return;
        }
        mTitleText.setText(productInfo.title);

        // Trend is +1, -1 or 0 from comparing current with original; e.g. current 12900 and
        // original 15900 gives -1 and the down icon.
        int trend = 0;

        if (priceTrendData.current > priceTrendData.original) {
            trend = 1;
        } else if (priceTrendData.current < priceTrendData.original) {
            trend = -1;
        }

        if (trend == -1) {
            mPriceTrendIcon.setImageResource(R.mipmap.icon_price_down);
            mPriceTrendText.setText(R.string.price_trend_down);
        } else if (trend == 1) {
            mPriceTrendIcon.setImageResource(R.mipmap.icon_price_up);
            mPriceTrendText.setText(R.string.price_trend_up);
        } else {
            mPriceTrendIcon.setImageResource(R.mipmap.icon_price_no_change);
            mPriceTrendText.setText(R.string.price_trend_no_change);
        }

        mNowPriceFlag.setText(priceTrendData.currency);
        mOldPriceFlag.setText(priceTrendData.currency);
        // Prices arrive as integers in hundredths: 12900 / 100.0 becomes 129.0 before it is
        // formatted with the two-decimal pattern.
        mNowPriceText.setText(GWDHelper.formatPriceNum(priceTrendData.current / 100.0, "#.00"));
        mOldPriceText.setText(GWDHelper.formatPriceNum(priceTrendData.original / 100.0, "#.00"));
        // setFlags replaces all paint flags, so anti-aliasing is set together with strike-through
        // to keep it.
        mOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mLineChartView.show(priceTrendData);

        // The promotion block is added before the similar-products request starts, so
        // dataDidChanged can anchor its list under mPromotionLayout.
        showPromotionDataIfNeed();
        onShow();
        // 若不是淘宝或者天猫的商品，就调用同类商品接口
        if (productInfo.marketID != 83 && productInfo.marketID != 123) {
            // Similar products are keyed by the ID from the product info, and their results arrive
            // in dataDidChanged.
            mMarketProductModel = new QWMarketProductModel(this, productInfo.id);
            mMarketProductModel.setCallback(this);
            mMarketProductModel.getData();

            // A fresh model for the popup, with its own callback, replaces any earlier one on each
            // successful query.
            PriceTrendDataModel model = new PriceTrendDataModel();
            model.setCallback(new PriceTrendDataModel.Callback() {
                @Override
                public void priceTrendData(boolean success, PriceTrendDataModel.CallbackType type, PriceTrendDataModel.Data priceTrendData) {
                    if (isDestroyed()) {
                        return;
                    }

                    if (type == PriceTrendDataModel.CallbackType.NetworkCancelled) {
                        return;
                    }

                    // Hides the loading view that showPriceTrend shows for requests it did not get
                    // from cache.
                    if (mLoadingView.isShown()) {
                        mLoadingView.hide();
                    }

                    // On success the popup opens even when max and min are both 0; the chart is
                    // then left with its previous data.
                    if (success) {
                        if (!mPriceTrendLayout.isShown()) {
                            mPriceTrendLayout.show();
                        }
                        if (priceTrendData == null ||
                                (priceTrendData.max == 0 && priceTrendData.min == 0)) {
                        } else {
                            mPriceTrendLayout.updateData(priceTrendData);
                        }
                    } else {
                        // Only the three connection or no-data failures show a toast, using the
                        // type's own message; every other failure is silent.
                        switch (type) {
                            case NetworkCannotConnect:
                            case NetworkNoConnection:
                            case NoPriceTrendData:
                                GWDToast.make(PriceHistoryQueryActivity.this,
                                        GWDToast.Type.Black,
                                        -1,
                                        type.msg()).show();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            mPriceTrendDataModel = model;
        } else { // 调用淘宝优惠券接口
            // The coupon result arrives in onTaobaoCouponsChange.
            mCouponModel.requestCouponInfoURL(productInfo.id);
        }
    }

    /**
     * Adds the promotion block only when mModel has a non-empty promo list. The fixed ID lets
     * dataDidChanged anchor below it via getId(), and keeping the field lets onLoading remove it
     * on the next query.
     */
    private void showPromotionDataIfNeed() {
        // 京东促销
        if (mModel.getProductPromos() == null || mModel.getProductPromos().isEmpty()) {
            return;
        }
        JDPromotionLayout layout = new JDPromotionLayout(this, mModel.getProductPromos());
        layout.setId(R.id.promotion_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, mLineChartView.getId());
        lp.topMargin = GWDUI.dpToPx(this, 25);
        lp.leftMargin = GWDUI.dpToPx(this, 16);
        lp.rightMargin = GWDUI.dpToPx(this, 16);
        layout.setLayoutParams(lp);
        mScrollViewContainer.addView(layout);
        mPromotionLayout = layout;
    }

    /**
     * While the chart is touched, the outer scroll view is locked so that drags go to the chart.
     */
    @Override
    public void priceTrendView(boolean touches) {
        mScrollView.setScrollingEnabled(!touches);
    }

    /**
     * Day changes on the main chart start no request; only the popup layout's own callback
     * re-requests.
     */
    @Override
    public void priceTrendView(int days) {
    }

    /**
     * QQ share result. A null or "{}" value is ignored, and so is any value that is not a
     * JSONObject. A JSONObject with "ret" equal to 0 shows success; a missing or non-zero "ret"
     * shows failure. A JSON parsing error only prints its stack trace.
     */
    @Override
    public void onComplete(Object value) {
        if (value == null || "{}".equals(value.toString())) {
        } else if (value instanceof JSONObject) {
            try {
                JSONObject resp = (JSONObject) value;
                if (resp.has("ret") && resp.getInt("ret") == 0) {
                    GWDToast.make(this,
                            GWDToast.Type.Black,
                            R.mipmap.tip_done,
                            getString(R.string.share_success))
                            .show();
                } else {
                    GWDToast.make(this,
                            GWDToast.Type.Black,
                            R.mipmap.tip_warning,
                            getString(R.string.share_failure))
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any QQ SDK error shows the share-failure toast.
     */
    @Override
    public void onError(UiError uiError) {
        GWDToast.make(this,
                GWDToast.Type.Black,
                R.mipmap.tip_warning,
                getString(R.string.share_failure))
                .show();
    }

    @Override
    public void onCancel() {

    }

    // 分享到QQ
    private void shareByQQ() {
        if (!mTencentApi.isSupportSSOLogin(this)) {
            GWDToast.make(this,
                    GWDToast.Type.Black,
                    R.mipmap.tip_cannot,
                    getString(R.string.qq_not_install))
                    .show();
            return;
        }

        PriceTrendDataModel.ProductInfo produtInfo = mModel.getProductInfo();
        String title = produtInfo.title;
        // An empty title is replaced by a fixed prefix string, so the share never carries a blank
        // title. The same rule applies to WeChat and Weibo.
        if (title.isEmpty()) {
            title = getString(R.string.share_product_prefix);
        }

        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, produtInfo.shareUrl);

        mTencentApi.shareToQQ(this, bundle, this);
    }

    // 分享到微信
    private void shareByWeChat(ShareModel.ShareAction action) {
        if (!mWXApi.isWXAppInstalled()) {
            GWDToast.make(this,
                    GWDToast.Type.Black,
                    R.mipmap.tip_cannot,
                    getString(R.string.wechat_not_install))
                    .show();
            return;
        }
        PriceTrendDataModel.ProductInfo produtInfo = mModel.getProductInfo();
        String title = produtInfo.title;
        if (title.isEmpty()) {
            title = getString(R.string.share_product_prefix);
        }

        WXWebpageObject pageObject = new WXWebpageObject();
        pageObject.webpageUrl = produtInfo.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(pageObject);
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "_price_history_query_share";
        req.message = msg;

        if (action == ShareModel.ShareAction.WeChat) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        mWXApi.sendReq(req);

    }

    // 分享到微博
    private void shareByWeibo() {
        if (!mWBShareApi.isWeiboAppInstalled()) {
            GWDToast.make(this,
                    GWDToast.Type.Black,
                    R.mipmap.tip_cannot,
                    getString(R.string.weibo_not_install))
                    .show();
            return;
        }

        PriceTrendDataModel.ProductInfo produtInfo = mModel.getProductInfo();
        String title = produtInfo.title;
        if (title.isEmpty()) {
            title = getString(R.string.share_product_prefix);
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        String share_content = "#示例商城# " + title + " " + produtInfo.shareUrl + "（分享自@示例商城）";
        textObject.text = share_content;
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        mWBShareApi.sendRequest(this, request);
    }

    @Override
    public void shareActionDidSelected(ShareModel.ShareAction action) {
        // Only these four actions lead to a share; any other action does nothing.
        switch (action) {
            case QQ:
                shareByQQ();
                break;
            case WeChat:
            case Moments:
                shareByWeChat(action);
                break;
            case Weibo:
                shareByWeibo();
                break;
        }
    }

    // 点击去购买
    @OnClick(R.id.buy)
    void buy() {
        PriceTrendDataModel.ProductInfo info = mModel.getProductInfo();
        if (info != null) {
            if (info.marketID == 83 || info.marketID == 123) {
                AliSDKHelper.showTaobaoItem(this, info.id, "YOUR_ALIMAMA_COUPON_PID");
            } else {
                Intent intent = new Intent(this, WebClientActivity.class);
                intent.putExtra("_open_url", info.url);
                startActivity(intent);
            }

            MobclickAgent.onEvent(this, getString(R.string.umeng_event_price_history_query_to_buy));
        }
    }

    // 点击清空
    @OnClick(R.id.clear)
    void clear() {
        mUrlEditText.setText(null);
    }

    // 点击查询
    @OnClick(R.id.query)
    void query() {
        String url = mUrlEditText.getText().toString().trim();
        if (url.isEmpty()) {
            return;
        }
        // Hide Keyboard
        mUrlEditText.clearFocus();
        hideKeyborad();
        // Query URL
        mCouponModel.cancelAllRequests();
        if (mMarketProductModel != null) {
            mMarketProductModel.cancelRequest();
        }
        mModel.requestPriceTrendData(url);
        onLoading();
    }

    // 点击分享
    @OnClick(R.id.share)
    void share() {
        PriceTrendDataModel.ProductInfo info = mModel.getProductInfo();
        if (info != null) {
            mShareView.show();
        }
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    /**
     * Only swaps the state image and text; their visibility stays as onLoading left it, visible,
     * while the result views stay hidden.
     */
    private void onEmpty() {
        ImageRequest iconRequest = ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.icon_state_empty_price_history_query)
                .build();
        mStateIcon.setImageURI(iconRequest.getSourceUri());
        mStateText.setText(R.string.price_history_query_empty_text);
    }

    /**
     * Swaps the state views for the result views and logs a success analytics event each time a
     * result is shown.
     */
    private void onShow() {
        mTitleText.setVisibility(View.VISIBLE);
        mPriceInfoLayout.setVisibility(View.VISIBLE);
        mLineChartView.setVisibility(View.VISIBLE);
        mBuyBtn.setVisibility(View.VISIBLE);
        mShareBtn.setVisibility(View.VISIBLE);
        mStateIcon.setVisibility(View.GONE);
        mStateText.setVisibility(View.GONE);

        // MobClick Event
        MobclickAgent.onEvent(this, getString(R.string.umeng_event_request_price_history_success));
    }

    /**
     * Hides the result views and removes every dynamically added section, nulling each field so
     * the next callbacks create fresh ones. It then shows an animated loading image, which needs a
     * controller with autoplay rather than a plain URI.
     */
    private void onLoading() {
        mTitleText.setVisibility(View.GONE);
        mPriceInfoLayout.setVisibility(View.GONE);
        mLineChartView.setVisibility(View.GONE);
        mBuyBtn.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.GONE);

        if (mPromotionLayout != null) {
            mScrollViewContainer.removeView(mPromotionLayout);
            mPromotionLayout = null;
        }
        if (mCouponLayout != null) {
            mScrollViewContainer.removeView(mCouponLayout);
            mCouponLayout = null;
        }
        if (mMarketProductLayout != null) {
            mScrollViewContainer.removeView(mMarketProductLayout);
            mMarketProductLayout = null;
        }

        mStateIcon.setVisibility(View.VISIBLE);
        mStateText.setVisibility(View.VISIBLE);

        ImageRequest iconRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.empty_loading_2)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(iconRequest)
                .setAutoPlayAnimations(true)
                .build();
        mStateIcon.setController(controller);
        mStateText.setText(R.string.price_history_query_loading_text);
    }

    /**
     * Back first closes the share sheet, then the popup trend layout. While the loading view is
     * shown the press is swallowed, and only otherwise does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mShareView != null && mShareView.isShown()) {
            mShareView.hide();
        } else if (mPriceTrendLayout != null && mPriceTrendLayout.isShown()) {
            mPriceTrendLayout.hide();
        } else if (mLoadingView != null && mLoadingView.isShown()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the edit box's window token, so the keyboard is hidden for the window holding the query
     * field.
     */
    private void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mUrlEditText.getWindowToken(), 0);
    }

    /**
     * Runs only when the bundle holds PRODUCT_URL. The cursor is moved to the end of the text
     * before the query starts.
     */
    private void setupData(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty() && bundle.containsKey(PRODUCT_URL)) {
            String productUrl = bundle.getString(PRODUCT_URL);
            mUrlEditText.setText(productUrl);
            mUrlEditText.setSelection(mUrlEditText.getText().length());
            query();
        }
    }

    /**
     * Creates the three share clients and registers the Weibo and WeChat apps. The receiver is
     * created here rather than in onStart so that a single instance is registered and
     * unregistered.
     */
    private void setupSDK() {
        // Weibo
        mWBShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWBShareApi.registerApp();
        // WeChat
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        // QQ
        mTencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Result Receiver
        mReceiver = new PriceHistoryQueryActivity.ShareResultReceiver();
    }

    /**
     * Models and SDK clients must exist before setupData, because setupData may call query(),
     * which uses mModel and mCouponModel right away.
     */
    private void setup() {

        mLineChartView.setCallback(this);

        mLoadingView = new LoadingView(this);

        mShareView = new GWDShareView(this);
        mShareView.setCallback(this);

        // The popup gets its own chart callback, whose day changes re-request through
        // mPriceTrendDataModel for the product stored by showPriceTrend.
        mPriceTrendLayout = new GWDPriceTrendLayout(this, new GWDLineChartView.Callback() {
            @Override
            public void priceTrendView(int days) {
                // 请求天数发生变化的历史数据
                mPriceTrendDataModel.requestPriceTrendData(mPriceTrendProductID, days);
            }

            @Override
            public void priceTrendView(boolean touches) {

            }
        });
        mPriceTrendLayout.setCallback(this);

        PriceTrendDataModel model = new PriceTrendDataModel();
        model.setCallback(this);
        mModel = model;

        TaobaoCouponModel couponModel = new TaobaoCouponModel();
        couponModel.setCallback(this);
        mCouponModel = couponModel;

        setupSDK();

        Bundle bundle = getIntent().getExtras();
        setupData(bundle);

        // Every editor action, including a plain Enter key event, runs a query and is consumed.
        mUrlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                query();
                return true;
            }
        });

        // Hands scrolling from the outer view to the similar-products list. The list's top in
        // scroll coordinates is the layout's top plus the list's offset inside it; e.g. 1200 + 80
        // = 1280. Once scrollY passes 1280 and the list fills its height, the outer view is
        // locked, snapped back to 1280, and the list takes over. The reverse hand-off happens in
        // onRecyclerViewUnscrollable and onRecyclerViewHeightChange.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                GWDLog.i(TAG, "scroll y: " + mScrollView.getScrollY());
                if (mMarketProductLayout == null) {
                    return;
                }

                // 获取recyclerview在rootscrollview中的位置
                GWDLog.i(TAG, "top: " + mMarketProductLayout.getTop() + " , " + mMarketProductLayout.getRecyclerViewTop());
                int recyclerViewTop = mMarketProductLayout.getTop() + mMarketProductLayout.getRecyclerViewTop();

                if (mMarketProductLayout.isHeightCompletely() && mScrollView.getScrollY() > recyclerViewTop) {
                    GWDLog.i(TAG, "root scrollview unscrollable, recyclerview scrollable");
                    mScrollView.setScrollingEnabled(false);
                    mScrollView.scrollTo(0, recyclerViewTop);
                    mMarketProductLayout.setRecyclerViewScrollable(true);
                    // RootScrollView 不再滚动
                    // RecyclerView 响应上滑滚动
                }
            }
        });

    }

    /**
     * A new Intent closes any open popup and then re-runs setupData; without PRODUCT_URL in its
     * extras, the current page stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPriceTrendLayout.isShown()) {
            mPriceTrendLayout.hide();
        }
        setupData(intent.getExtras());
    }

    /**
     * Registration is paired with unregistration in onStop, so share results are only received
     * while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("_share_action_response");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }

    /**
     * A broadcast without the result extra counts as false and shows the failure toast.
     */
    private class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean ret = intent.getBooleanExtra("_share_response_result", false);
            if (ret) {
                GWDToast.make(PriceHistoryQueryActivity.this,
                        GWDToast.Type.Black,
                        R.mipmap.tip_done,
                        getString(R.string.share_success))
                        .show();
            } else {
                GWDToast.make(PriceHistoryQueryActivity.this,
                        GWDToast.Type.Black,
                        R.mipmap.tip_warning,
                        getString(R.string.share_failure))
                        .show();
            }
        }
    }
}
