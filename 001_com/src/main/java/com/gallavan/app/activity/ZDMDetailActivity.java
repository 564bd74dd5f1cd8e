/*
 * Shows the detail screen for one deal product passed in the launching Intent. setup() reads the
 * product, fills the fixed header, then adds the comment, coupons, code, price chart, tags and a
 * related-deals list to mContent. Each added section is placed below the view whose id is held in
 * mLastViewID. Network results come back through the implemented callbacks: collect state,
 * price-trend points and related deals each update the views that setup() created. Share, buy,
 * collect and overflow-menu clicks go through onClick. Login-gated actions resume in
 * onActivityResult when the login screen returns.
 */
package com.gallavan.app.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.RouterManager;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.R;
import com.gallavan.app.adapter.OverMenuAdapter;
import com.gallavan.app.adapter.ZDMDetailListAdapter;
import com.gallavan.app.lib.materialdesign.ProgressBarCircularIndeterminate;
import com.gallavan.app.model.CollectModel;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.core.model.ShareModel;
import com.gallavan.app.model.ZhiDeMaiModel;
import com.gallavan.app.model.manager.CacheManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.ZhiDeMaiNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.GWDCouponTextView;
import com.gallavan.app.view.widget.GWDLineChartView;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.app.view.widget.GWDPopupMenu;
import com.gallavan.app.view.widget.GWDScrollView;
import com.gallavan.app.view.widget.GWDShareView;
import com.gallavan.app.view.widget.GWDToast;
import com.sina.weibo.sdk.api.ImageObject;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the callback target for clicks, the filter and collect models, the share sheet,
 * the QQ share listener, the line chart and the price-trend model, so every result arrives back on
 * this activity.
 */
public class ZDMDetailActivity extends BaseActivity implements View.OnClickListener, FilterModel.Callback, CollectModel.Callback, GWDShareView.Callback, IUiListener, GWDLineChartView.Callback, PriceTrendDataModel.Callback {
    /**
     * Extras key for the Parcelable product; setup() finishes the activity at once when it is
     * absent.
     */
    public static final String ZDM = "_zdm";
    public static final String ZDM_TYPE = "_zdm_type"; // 1-海淘
    /**
     * Extras key for a boolean that only chooses which pid string buying and coupon taking pass to
     * AliSDKHelper.
     */
    public static final String FROM_SEARCH = "_from_search";
    /**
     * Request code for the login screen started from collect; onActivityResult retries the collect
     * when it comes back with result code 10000.
     */
    public static final int LOGIN_REQ_BY_COLLECT = 10001;
    /**
     * Request code for the login screen started from the overflow menu's collection entry; a 10000
     * result reopens the collection screen.
     */
    public static final int LOGIN_REQ_BY_COLLECTION = 10002;

    /**
     * Its scrolling is turned off while the price chart is being touched, so the two do not
     * compete for the same drag.
     */
    private GWDScrollView mScrollView;
    /**
     * Root container; the loading overlay is added here, above the scrolling content.
     */
    private RelativeLayout mContainer;
    /**
     * Holds every section built at runtime; each section uses RelativeLayout.BELOW rules to stack
     * under the one before.
     */
    private PercentRelativeLayout mContent;
    private GWDPopupMenu mPopupMenu;

    /**
     * The product being shown, read from the extras in setup(); every later method assumes it is
     * non-null.
     */
    private ZhiDeMaiNetwork.Product mZDM;
    /**
     * Guonei unless the ZDM_TYPE extra is 1, then Haitao; its name() goes into every analytics
     * event and its val() into tag-list intents.
     */
    private ZhiDeMaiModel.Type mZDMType;
    private boolean mFromSearch = false;
    /**
     * Id of the lowest view placed so far in mContent; each setup* method anchors BELOW it and
     * then advances it, so the call order in setup() fixes the vertical order.
     */
    private int mLastViewID;
    /**
     * Created by setupMoreList and filled or removed in dataDidChanged.
     */
    private RecyclerView mMoreDataList;
    /**
     * Spinner shown under the related-deals title while data loads; dataDidChanged removes it
     * whatever the result.
     */
    private ProgressBarCircularIndeterminate mProgressBar;
    /**
     * Filter-driven data source for the related-deals list; only created when loadMoreData finds a
     * non-empty filter.
     */
    private ZhiDeMaiModel mModel;
    /**
     * Its selected state is the collect state: onClick reads it to choose collect or uncollect,
     * and the callbacks set it.
     */
    private Button mCollectBtn;
    private ImageView mBuyBtn;
    /**
     * Overlay shown from the start of a collect or uncollect request until its callback returns.
     */
    private GWDLogoView mLoadingView;

    // 分享相关
    private IWXAPI mWXApi;
    /**
     * The three share clients are built in setupSDK during onCreate, before any share action can
     * reach them.
     */
    private IWeiboShareAPI mWBShareApi;
    private Tencent mTencentApi;
    private GWDShareView mShareView;
    /**
     * Created in setupSDK before the product check, so it exists when onStart registers it even on
     * the early-finish path.
     */
    private ShareResultReceiver mReceiver;

    // 优惠券
    private ZDMCouponTakeBtnClickListener mCouponTakeBtnListener = new ZDMCouponTakeBtnClickListener();
    // 走势图
    private GWDLineChartView mLineChartView;
    /**
     * Kept so a day range chosen on the chart can request new data for the same product.
     */
    private PriceTrendDataModel mPriceTrendDataModel;

    /**
     * setContentView must run before setup(), since setup() finds every header view by id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdm_detail); // 设置content view
        setup();
    }

    /**
     * Share results arrive as "_share_action_response" broadcasts; listening only between onStart
     * and onStop means results are shown only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("_share_action_response");
        registerReceiver(this.mReceiver, filter);
    }

    /**
     * Mirrors the registration in onStart, so each register is paired with exactly one unregister.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(this.mReceiver);
    }

    /**
     * The chart stays hidden until a successful result has a min or max other than zero; a result
     * with both at 0, a failure or null data leaves it as it was.
     */
    @Override
    public void priceTrendData(boolean result, PriceTrendDataModel.CallbackType type, PriceTrendDataModel.Data data) {
        if (result && data != null && (data.min != 0 || data.max != 0)) {
            if (mLineChartView.getVisibility() == View.GONE) {
                mLineChartView.setVisibility(View.VISIBLE);
            }
            mLineChartView.show(data);
        }
    }

    /**
     * Called with true while the chart is touched; the scroll view is disabled then and re-enabled
     * when false arrives.
     */
    @Override
    public void priceTrendView(boolean lineChartTouches) {
        mScrollView.setScrollingEnabled(!lineChartTouches);
    }

    /**
     * A new day range from the chart reloads trend data for the same product id; the answer comes
     * back through priceTrendData.
     */
    @Override
    public void priceTrendView(int selectedDays) {
        mPriceTrendDataModel.requestPriceTrendData(mZDM.id, selectedDays);
    }

    /**
     * The check can only turn the button on: a not-collected answer returns early and leaves both
     * the button and the cache unchanged.
     */
    @Override
    public void collectCheckDidDone(boolean collected, CollectModel.CallbackType type, Map<String, Object> userInfo) {
        if (isDestroyed() || !collected) return;
        mCollectBtn.setSelected(true);

        // Caching the id lets the next visit skip the network check in setup().
        CacheManager.sharedUserManager(this).setProductCollected(mZDM.id);
    }

    @Override
    public void collectDidDone(boolean success, CollectModel.CallbackType type, Map<String, Object> userInfo) {
        // After the screen is destroyed, the callback returns before touching views, so the toast
        // and button state are skipped.
        if (isDestroyed()) return;
        // The overlay is hidden before the toast so it never stays up, whether the request
        // succeeded or failed.
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.endAnimating();

        // The message comes from the callback type, so failures are reported with their own text.
        GWDToast.make(this, GWDToast.Type.Black, -1, type.msg()).show();
        // Button and cache change together only on success, so the two stay in step.
        if (success) {
            mCollectBtn.setSelected(true);
            CacheManager.sharedUserManager(this).setProductCollected(mZDM.id);
        }
    }

    @Override
    public void uncollectDidDone(boolean success, CollectModel.CallbackType type, Map<String, Object> userInfo) {
        // Same guard as collectDidDone: nothing is touched once the activity is destroyed.
        if (isDestroyed()) return;
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.endAnimating();

        GWDToast.make(this, GWDToast.Type.Black, -1, type.msg()).show();
        // On success the id also leaves the cache, so setup() will run a network check next time.
        if (success) {
            mCollectBtn.setSelected(false);
            CacheManager.sharedUserManager(this).removeProductCollected(mZDM.id);
        }
    }

    /**
     * Login results are matched by request code and result code 10000; every other result,
     * including a failed login, is passed to the QQ SDK, which reports share results back to this
     * activity as the IUiListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQ_BY_COLLECT && resultCode == 10000) {
            collectZDMProduct();
        } else if (requestCode == LOGIN_REQ_BY_COLLECTION && resultCode == 10000) {
            jumpToMineCollection();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * The analytics map is built before the switch, so every branch that logs an event sends the
     * same product type.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", mZDMType.name());
        switch (v.getId()) {
            // The four tag cases have no break and fall through to the zdm_more_title case,
            // sharing its jump to the tag list; each of those views carries a FilterItem as its
            // view tag.
            case R.id.zdm_market_tag:
            case R.id.zdm_class_tag:
            case R.id.zdm_brand_tag:
            case R.id.zdm_keyword_tag:
                MobclickAgent.onEvent(this, getString(R.string.umeng_event_zdm_detail_tag_click), params);
            case R.id.zdm_more_title: {
                // The FilterItem was stored on the view by setupTagInfo or setupMoreTitle; the
                // cast relies on that.
                FilterNetwork.FilterItem tag = (FilterNetwork.FilterItem) v.getTag();
                jumpToZDMTagList(tag);
                MobclickAgent.onEvent(this, getString(R.string.umeng_event_zdm_detail_see_more), params);
                break;
            }
            // Only present when the product has a code (see setupCodeInfo), so mZDM.code is
            // non-empty here.
            case R.id.zdm_copy_code: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("com.gallavan.app", mZDM.code);
                clipboard.setPrimaryClip(clip);
                GWDToast.make(this, GWDToast.Type.White, -1, getString(R.string.zdm_copy_code_tip)).show();
                MobclickAgent.onEvent(this, getString(R.string.umeng_event_zdm_detail_code_copy), params);
                break;
            }
            case R.id.back:
                finish();
                break;
            case R.id.share:
                mShareView.show();
                break;
            case R.id.buy:
                buyZDMProduct();
                MobclickAgent.onEvent(this, getString(R.string.umeng_event_zdm_detail_to_buy), params);
                break;
            case R.id.overflow:
                // The offsets shift the menu 85 dp left and 18 dp up from its default drop-down
                // spot under the overflow icon.
                mPopupMenu.showAsDropDown(v, -GWDUI.dpToPx(this, 85), -GWDUI.dpToPx(this, 18));
                break;
            case R.id.collect:
                collectZDMProduct();
                break;
        }
    }

    /**
     * The tag list gets the chosen filter and the numeric type value, so it opens with the same
     * filter and the same Guonei or Haitao type.
     */
    private void jumpToZDMTagList(FilterNetwork.FilterItem tag) {
        GWDLog.i(TAG, "jumpToZDMTagList: key: " + tag.keyPath + " value: " + tag.value);
        Intent intent = new Intent(this, ZDMTagListActivity.class);
        intent.putExtra("_zdm_filter", tag);
        intent.putExtra("_zdm_type", mZDMType.val());
        startActivity(intent);
    }

    /**
     * Taobao items open through AliSDKHelper with the product id and a pid chosen by mFromSearch;
     * every other product opens its url in the in-app web client.
     */
    private void buyZDMProduct() {
        if (mZDM.isTaobao) {
            String pid = "YOUR_ALIMAMA_PID_DETAIL";
            if (mFromSearch) {
                pid = "YOUR_ALIMAMA_PID_SEARCH";
            }
            AliSDKHelper.showTaobaoItem(this, mZDM.id, pid);
        } else {
            Intent intent = new Intent(this, WebClientActivity.class);
            intent.putExtra("_open_url", mZDM.url);
            startActivity(intent);
        }
    }

    /**
     * Works as a toggle keyed on the button's selected state; a logged-out user is sent to login
     * first, and onActivityResult calls this again after a successful login.
     */
    private void collectZDMProduct() {
        if (!UserManager.sharedUserManager(this).isLogin()) {
            RouterManager.shared().login(this, LOGIN_REQ_BY_COLLECT, null);
        } else {
            // A new CollectModel is created for each request; its result comes back through
            // collectDidDone or uncollectDidDone.
            CollectModel model = new CollectModel(this);
            model.setCallback(this);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
            if (mCollectBtn.isSelected()) {
                model.uncollect(this.mZDM.id);
            } else {
                if (mZDM.isTaobao) {
                    // Taobao items send full details, with the price divided by 100.0, so a stored
                    // price of 1999 goes out as "19.99"; other products send only the id.
                    model.collect(
                            this.mZDM.id,
                            this.mZDM.originalUrl,
                            this.mZDM.title,
                            this.mZDM.imageUrl,
                            String.valueOf(this.mZDM.price / 100.0),
                            "zdm"
                    );
                } else {
                    model.collect(this.mZDM.id, "zdm");
                }
            }
        }
    }

    /**
     * QQ share listener callback: a null result or an empty "{}" object is ignored, a JSONObject
     * with ret 0 counts as success, and any other object shows the failure toast.
     */
    @Override
    public void onComplete(Object o) {
        if (o == null || "{}".equals(o.toString())) {
            return;
        }
        if (o instanceof JSONObject) {
            JSONObject result = (JSONObject) o;
            try {
                if (result.has("ret") && result.getInt("ret") == 0) {
                    // 分享成功
                    GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_done, getString(R.string.share_success)).show();
                } else {
                    GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                }
            } catch (JSONException e) {
                // A JSONException from getInt is only printed, so neither toast is shown in that
                // case.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles both WeChat chat and Moments; the request is only sent after the thumbnail fetch
     * finishes, so sharing waits on the image pipeline.
     */
    public void shareByWeChat(ShareModel.ShareAction action) {
        if (!mWXApi.isWXAppInstalled()) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
        } else {
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mZDM.shareUrl;
            final WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = mZDM.title;
            message.description = mZDM.priceInfo;

            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "_zdm_detail_share";
            req.message = message;
            // Chat shares go to the session scene; any other action, here Moments, goes to the
            // timeline and folds the description into the title as "title - priceInfo".
            if (action == ShareModel.ShareAction.WeChat) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                message.title = message.title + " - " + message.description;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            requestBitmapFromFresco(new OnFrescoBitmapListener() {
                @Override
                public void onBitmapGotted(Bitmap bitmap) {
                    // A failed or empty image fetch still sends the share, just without a
                    // thumbnail.
                    if (bitmap != null) {
                        message.setThumbImage(bitmap);
                    }
                    mWXApi.sendReq(req);
                }
            });
        }
    }

    /**
     * Checks SSO login support as the test for an installed QQ app; the QQ SDK loads the image
     * from imageUrl itself, so no bitmap fetch is needed here.
     */
    public void shareByQQ() {
        if (!mTencentApi.isSupportSSOLogin(this)) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
        } else {
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, mZDM.title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mZDM.priceInfo);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mZDM.imageUrl);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mZDM.shareUrl);
            // Passing this as the listener sends the result to onComplete, onError or onCancel,
            // with onActivityResult forwarding the data.
            mTencentApi.shareToQQ(ZDMDetailActivity.this, params, this);
        }
    }

    /**
     * Builds one text post of hashtag, title, price info, share url and credit, then adds the
     * product image if the fetch succeeds.
     */
    public void shareByWeibo() {
        if (!mWBShareApi.isWeiboAppInstalled()) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
        } else {
            final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            String text = "#好价同盟# " + mZDM.title + " " + mZDM.priceInfo + " " + mZDM.shareUrl + "（分享自@好价同盟）";
            textObject.text = text;
            weiboMessage.textObject = textObject;

            final SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds gives each request its own transaction string.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            requestBitmapFromFresco(new OnFrescoBitmapListener() {
                @Override
                public void onBitmapGotted(Bitmap bitmap) {
                    if (bitmap != null) {
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageData(bitmap);
                        weiboMessage.imageObject = imageObject;
                    }
                    mWBShareApi.sendRequest(ZDMDetailActivity.this, request);
                }
            });
        }
    }

    /**
     * Fetches the product image decoded at up to 150x150 and reports it through the listener; on
     * failure the listener gets null, so callers send in both cases.
     */
    private void requestBitmapFromFresco(final OnFrescoBitmapListener listener) {
        ResizeOptions resizeOptions = new ResizeOptions(150, 150);
        String url = mZDM.imageUrl;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(resizeOptions)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, and
        // the listener uses the bitmap inside that callback.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                listener.onBitmapGotted(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                listener.onBitmapGotted(null);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Called by the share sheet; the share event is logged for every action, even when the target
     * app turns out not to be installed.
     */
    @Override
    public void shareActionDidSelected(ShareModel.ShareAction action) {
        switch (action) {
            case Weibo:
                shareByWeibo();
                break;
            case WeChat:
            case Moments:
                shareByWeChat(action);
                break;
            case QQ:
                shareByQQ();
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", "app");
        // The action's enum name, such as Weibo or QQ, is logged as the channel.
        params.put("channel", action.name());
        MobclickAgent.onEvent(this, getString(R.string.umeng_event_share), params);
    }

    /**
     * QQ share errors are not reported to the user.
     */
    @Override
    public void onError(UiError uiError) {

    }

    /**
     * A cancelled QQ share shows nothing.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Called once the related-deals request ends; the spinner is removed first whatever the
     * result.
     */
    @Override
    public void dataDidChanged(boolean changed, FilterModel.CallbackType type, Map<String, Object> userInfo) {
        mContent.removeView(mProgressBar);
        if (changed) {
            // The list is looked up by the product id and returns every item for that key.
            final List<ZhiDeMaiNetwork.Product> list = mModel.getDataByKeyword(mZDM.id);
            // With no items, both the related title, still the view at mLastViewID, and the empty
            // list are removed, so the section disappears.
            if (list.size() <= 0) {
                View lastView = mContent.findViewById(mLastViewID);
                mContent.removeView(lastView);
                mContent.removeView(mMoreDataList);
            } else {
                // The list is given a fixed height of 130 dp per row, so that it lays out in full
                // inside the scroll view; 4 items give 520 dp.
                mMoreDataList.getLayoutParams().height = list.size() * GWDUI.dpToPx(this, 130);
                ZDMDetailListAdapter adapter = new ZDMDetailListAdapter(this);
                adapter.setData(list);
                mMoreDataList.setAdapter(adapter);
                // The touch listener reads from the same list given to the adapter, so a position
                // maps straight to its product.
                mMoreDataList.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mMoreDataList) {
                    @Override
                    public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                        // Tapping a related deal opens another instance of this screen for that
                        // product, with the current type.
                        ZhiDeMaiNetwork.Product product = list.get(position);
                        Intent intent = new Intent(ZDMDetailActivity.this, ZDMDetailActivity.class);
                        intent.putExtra(ZDMDetailActivity.ZDM, product);
                        // setup() reads the type back as an int, 1 for Haitao
                        intent.putExtra(ZDMDetailActivity.ZDM_TYPE, mZDMType == ZhiDeMaiModel.Type.Haitao ? 1 : 0);
                        startActivity(intent);

                        Map<String, String> params = new HashMap<>();
                        params.put("type", mZDMType.name());
                        MobclickAgent.onEvent(ZDMDetailActivity.this, getString(R.string.umeng_event_zdm_detail_see_more), params);
                    }
                });
            }
        }
    }

    /**
     * Picks the first non-empty filter value in the order keyword, brand, class; the market filter
     * is never used here. With all three empty, no title, list or request is created.
     */
    private void loadMoreData() {
        String key, value;
        FilterNetwork.FilterItem tag;
        if (!mZDM.keywordFilter.value.isEmpty()) {
            key = mZDM.keywordFilter.keyPath;
            value = mZDM.keywordFilter.value;
            tag = mZDM.keywordFilter;
        } else if (!mZDM.brandFilter.value.isEmpty()) {
            key = mZDM.brandFilter.keyPath;
            value = mZDM.brandFilter.value;
            tag = mZDM.brandFilter;
        } else if (!mZDM.classFilter.value.isEmpty()) {
            key = mZDM.classFilter.keyPath;
            value = mZDM.classFilter.value;
            tag = mZDM.classFilter;
        } else {
            return;
        }

        // The title must be added first, because it moves mLastViewID and the list and spinner
        // anchor below it.
        setupMoreTitle(tag);
        setupMoreList();

        // A new model is built with the current type, one filter is selected, and getData starts
        // the load that ends in dataDidChanged.
        mModel = new ZhiDeMaiModel(this, mZDMType);
        mModel.setCallback(this);
        mModel.selectFilter(key, value);
        mModel.getData();
    }

    /**
     * The list starts at height 0 and gets its real height in dataDidChanged; the spinner is
     * placed in the same spot, centred, while data loads.
     */
    private void setupMoreList() {
        RecyclerView listView = new RecyclerView(this);
        PercentRelativeLayout.LayoutParams listParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        listParams.addRule(RelativeLayout.BELOW, mLastViewID);
        listParams.setMargins(GWDUI.dpToPx(this, 20), 0, GWDUI.dpToPx(this, 20), 0);
        listView.setLayoutParams(listParams);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // mLastViewID is not advanced here, so the title stays the anchor that dataDidChanged
        // removes when the list is empty.
        mContent.addView(listView);
        mMoreDataList = listView;

        ProgressBarCircularIndeterminate progressBar = new ProgressBarCircularIndeterminate(this);
        PercentRelativeLayout.LayoutParams progressParams = new PercentRelativeLayout.LayoutParams(GWDUI.dpToPx(this, 24), GWDUI.dpToPx(this, 24));
        progressParams.addRule(RelativeLayout.BELOW, mLastViewID);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressParams);
        progressBar.setBackgroundColor(getResources().getColor(R.color.colorMain));

        mContent.addView(progressBar);
        mProgressBar = progressBar;
    }

    /**
     * Adds a clickable 44 dp row with the related-deals heading and an arrow; the chosen filter is
     * stored as its tag, so a click opens the tag list the same way the tag chips do.
     */
    private void setupMoreTitle(FilterNetwork.FilterItem tag) {
        RelativeLayout moreTitle = new RelativeLayout(this);
        PercentRelativeLayout.LayoutParams titleParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GWDUI.dpToPx(this, 44));
        titleParams.addRule(RelativeLayout.BELOW, mLastViewID);
        titleParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 35), GWDUI.dpToPx(this, 20), 0);
        moreTitle.setLayoutParams(titleParams);
        mContent.addView(moreTitle);
        moreTitle.setId(R.id.zdm_more_title);
        // Advances the anchor so the list and spinner go below this row.
        mLastViewID = moreTitle.getId();
        moreTitle.setTag(tag);
        moreTitle.setOnClickListener(this);

        TextView title = new TextView(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        title.setLayoutParams(params1);
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.titleText));
        title.setText(R.string.zdm_more_title);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        moreTitle.addView(title);

        ImageView image = new ImageView(this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.setMargins(0, 0, GWDUI.dpToPx(this, 16), 0);
        image.setLayoutParams(params2);
        image.setImageResource(R.mipmap.filter_click_more);
        moreTitle.addView(image);
    }

    /**
     * Adds the tags heading, then one chip for each non-empty filter name in the order market,
     * class, brand, keyword; each chip stores its FilterItem as its tag for onClick.
     */
    private void setupTagInfo() {
        TextView tagTitleLabel = new TextView(this);
        PercentRelativeLayout.LayoutParams titleLabelParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLabelParams.addRule(RelativeLayout.BELOW, mLastViewID);
        titleLabelParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 35), 0, 0);
        tagTitleLabel.setLayoutParams(titleLabelParams);
        tagTitleLabel.setTextSize(17);
        tagTitleLabel.setTextColor(getResources().getColor(R.color.titleText));
        tagTitleLabel.setText(R.string.zdm_detail_tag_title);
        tagTitleLabel.setTypeface(tagTitleLabel.getTypeface(), Typeface.BOLD);
        mContent.addView(tagTitleLabel);
        tagTitleLabel.setId(R.id.zdm_tag_label);

        TextView lastTag = null;
        // The market chip, when present, always starts the first row under the heading.
        if (!mZDM.marketFilter.name.isEmpty()) {
            TextView marketTag = new TextView(this);

            PercentRelativeLayout.LayoutParams marketTagParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this, 25));
            marketTagParams.addRule(RelativeLayout.BELOW, tagTitleLabel.getId());
            marketTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 25), GWDUI.dpToPx(this, 20), 0);
            marketTag.setLayoutParams(marketTagParams);
            marketTag.setGravity(Gravity.CENTER);
            marketTag.setBackgroundResource(R.drawable.textview_tag);
            marketTag.setPadding(GWDUI.dpToPx(this, 16), 0, GWDUI.dpToPx(this, 16), 0);
            marketTag.setTextSize(14);
            marketTag.setTextColor(getResources().getColor(R.color.grayText2));
            String market = "商城：" + mZDM.marketFilter.name;
            marketTag.setText(market);
            mContent.addView(marketTag);
            marketTag.setId(R.id.zdm_market_tag);
            mLastViewID = marketTag.getId();
            lastTag = marketTag;
            marketTag.setTag(mZDM.marketFilter);
            marketTag.setOnClickListener(this);
        }

        // The class chip sits right of the previous chip when both fit, else it starts a new row
        // below it.
        if (!mZDM.classFilter.name.isEmpty()) {
            TextView classTag = new TextView(this);
            classTag.setGravity(Gravity.CENTER);
            classTag.setBackgroundResource(R.drawable.textview_tag);
            classTag.setPadding(GWDUI.dpToPx(this, 16), 0, GWDUI.dpToPx(this, 16), 0);
            classTag.setTextSize(14);
            classTag.setTextColor(getResources().getColor(R.color.grayText2));
            String className = "分类：" + mZDM.classFilter.name;
            classTag.setText(className);

            PercentRelativeLayout.LayoutParams classTagParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this, 25));
            if (lastTag == null) {
                classTagParams.addRule(RelativeLayout.BELOW, tagTitleLabel.getId());
                classTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 25), GWDUI.dpToPx(this, 20), 0);
            } else {
                // measure(0, 0) measures with unspecified size, giving each chip's natural width
                // before layout.
                classTag.measure(0, 0);
                int width = classTag.getMeasuredWidth();
                lastTag.measure(0, 0);
                int lastWidth = lastTag.getMeasuredWidth();

                // The 56 dp covers the outer margins and the gap; for example, with a 1080 px
                // screen at density 3, 56 dp is 168 px, so chips of 400 and 520 px give 1088 >
                // 1080 and the class chip wraps.
                if ((width + lastWidth + GWDUI.dpToPx(this, 56)) > GWDUI.screenWidth(this)) {
                    classTagParams.addRule(RelativeLayout.BELOW, lastTag.getId());
                    classTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 16), GWDUI.dpToPx(this, 20), 0);
                } else {
                    classTagParams.addRule(RelativeLayout.BELOW, tagTitleLabel.getId());
                    classTagParams.addRule(RelativeLayout.RIGHT_OF, lastTag.getId());
                    classTagParams.setMargins(0, GWDUI.dpToPx(this, 25), GWDUI.dpToPx(this, 20), 0);
                }
            }
            classTag.setLayoutParams(classTagParams);
            mContent.addView(classTag);
            classTag.setId(R.id.zdm_class_tag);
            mLastViewID = classTag.getId();
            lastTag = classTag;
            classTag.setTag(mZDM.classFilter);
            classTag.setOnClickListener(this);
        }

        // Brand and keyword chips get no width check: after any earlier chip they always start a
        // new row below it.
        if (!mZDM.brandFilter.name.isEmpty()) {
            TextView brandTag = new TextView(this);

            brandTag.setGravity(Gravity.CENTER);
            brandTag.setBackgroundResource(R.drawable.textview_tag);
            brandTag.setPadding(GWDUI.dpToPx(this, 16), 0, GWDUI.dpToPx(this, 16), 0);
            brandTag.setTextSize(14);
            brandTag.setTextColor(getResources().getColor(R.color.grayText2));
            String brandName = "品牌：" + mZDM.brandFilter.name;
            brandTag.setText(brandName);

            PercentRelativeLayout.LayoutParams brandTagParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this, 25));
            if (lastTag == null) {
                brandTagParams.addRule(RelativeLayout.BELOW, tagTitleLabel.getId());
                brandTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 25), GWDUI.dpToPx(this, 20), 0);
            } else {
                brandTagParams.addRule(RelativeLayout.BELOW, lastTag.getId());
                brandTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 16), GWDUI.dpToPx(this, 20), 0);
            }
            brandTag.setLayoutParams(brandTagParams);
            mContent.addView(brandTag);
            brandTag.setId(R.id.zdm_brand_tag);
            mLastViewID = brandTag.getId();
            lastTag = brandTag;
            brandTag.setTag(mZDM.brandFilter);
            brandTag.setOnClickListener(this);
        }

        if (!mZDM.keywordFilter.name.isEmpty()) {
            TextView keywordTag = new TextView(this);

            keywordTag.setGravity(Gravity.CENTER);
            keywordTag.setBackgroundResource(R.drawable.textview_tag);
            keywordTag.setPadding(GWDUI.dpToPx(this, 16), 0, GWDUI.dpToPx(this, 16), 0);
            keywordTag.setTextSize(14);
            keywordTag.setTextColor(getResources().getColor(R.color.grayText2));
            String keywordName = "关键词：" + mZDM.keywordFilter.name;
            keywordTag.setText(keywordName);

            PercentRelativeLayout.LayoutParams keywordTagParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this, 25));
            if (lastTag == null) {
                keywordTagParams.addRule(RelativeLayout.BELOW, tagTitleLabel.getId());
                keywordTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 25), GWDUI.dpToPx(this, 20), 0);
            } else {
                keywordTagParams.addRule(RelativeLayout.BELOW, lastTag.getId());
                keywordTagParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 16), GWDUI.dpToPx(this, 20), 0);
            }
            keywordTag.setLayoutParams(keywordTagParams);
            mContent.addView(keywordTag);
            keywordTag.setId(R.id.zdm_keyword_tag);
            mLastViewID = keywordTag.getId();
            // The keyword chip is last, so it moves mLastViewID but has no need to update lastTag.
            keywordTag.setTag(mZDM.keywordFilter);
            keywordTag.setOnClickListener(this);
        }
    }

    /**
     * Adds the chart hidden; it only appears when priceTrendData gets usable numbers, so the
     * sections below sit right under the previous one until then.
     */
    private void setupPriceTrend() {
        PercentRelativeLayout.LayoutParams lineChartParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineChartParams.addRule(RelativeLayout.BELOW, mLastViewID);
        lineChartParams.topMargin = GWDUI.dpToPx(this, 35);
        lineChartParams.rightMargin = GWDUI.dpToPx(this, 20);
        lineChartParams.leftMargin = GWDUI.dpToPx(this, 20);

        GWDLineChartView lineChartView = new GWDLineChartView(ZDMDetailActivity.this, lineChartParams);
        lineChartView.setId(R.id.zdm_price_trend_view);
        lineChartView.setVisibility(View.GONE);
        mContent.addView(lineChartView);
        lineChartView.setCallback(ZDMDetailActivity.this);
        mLineChartView = lineChartView;
        mLastViewID = lineChartView.getId();
    }

    /**
     * Adds a heading with the code and a copy button, only when the product has a code.
     */
    private void setupCodeInfo() {
        if (!mZDM.code.isEmpty()) {
            TextView codeTitleLabel = new TextView(this);
            PercentRelativeLayout.LayoutParams titleLabelParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLabelParams.addRule(RelativeLayout.BELOW, mLastViewID);
            titleLabelParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 35), 0, 0);
            codeTitleLabel.setLayoutParams(titleLabelParams);
            codeTitleLabel.setTextSize(17);
            codeTitleLabel.setTextColor(getResources().getColor(R.color.titleText));
            codeTitleLabel.setText(R.string.zdm_detail_code_title);
            codeTitleLabel.setTypeface(codeTitleLabel.getTypeface(), Typeface.BOLD);
            mContent.addView(codeTitleLabel);
            codeTitleLabel.setId(R.id.zdm_code_title_label);

            TextView codeTextView = new TextView(this);
            PercentRelativeLayout.LayoutParams titleParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this, 25));
            titleParams.addRule(RelativeLayout.BELOW, codeTitleLabel.getId());
            titleParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 25), 0, 0);
            codeTextView.setLayoutParams(titleParams);
            codeTextView.setBackgroundResource(R.drawable.textview_code_title);
            codeTextView.setGravity(Gravity.CENTER);
            codeTextView.setPadding(GWDUI.dpToPx(this, 8), 0, GWDUI.dpToPx(this, 8), 0);
            // Capping the code at 148 dp after a 20 dp margin keeps it left of the copy button at
            // 200 dp, leaving a gap of 32 dp or more.
            codeTextView.setMaxWidth(GWDUI.dpToPx(this, 148));
            codeTextView.setTextSize(14);
            codeTextView.setTextColor(getResources().getColor(R.color.colorMain));
            codeTextView.setText(mZDM.code);
            mContent.addView(codeTextView);
            codeTextView.setId(R.id.zdm_code_title);
            // The copy button is not made the anchor; the code view's row is used as the bottom of
            // this section.
            mLastViewID = codeTextView.getId();

            TextView copyBtn = new TextView(this);
            copyBtn.setId(R.id.zdm_copy_code);
            PercentRelativeLayout.LayoutParams takeParams = new PercentRelativeLayout.LayoutParams(GWDUI.dpToPx(this, 88), GWDUI.dpToPx(this, 25));
            takeParams.addRule(RelativeLayout.BELOW, codeTitleLabel.getId());
            takeParams.setMargins(GWDUI.dpToPx(this, 200), GWDUI.dpToPx(this, 25), 0, 0);
            copyBtn.setLayoutParams(takeParams);
            copyBtn.setBackgroundResource(R.drawable.btn_coupon_take);
            copyBtn.setGravity(Gravity.CENTER);
            copyBtn.setTextSize(14);
            copyBtn.setTextColor(Color.WHITE);
            copyBtn.setText(R.string.zdm_copy_code);
            mContent.addView(copyBtn);
            copyBtn.setOnClickListener(this);
        }
    }

    /**
     * Each coupon row is placed below the heading by its top margin, not below the previous row,
     * so the rows are spaced by y.
     */
    private void setupCouponInfo() {
        if (mZDM.coupons == null || mZDM.coupons.isEmpty()) return;
        TextView couponTitleLabel = new TextView(this);
        PercentRelativeLayout.LayoutParams titleLabelParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLabelParams.addRule(RelativeLayout.BELOW, mLastViewID);
        titleLabelParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 35), 0, 0);
        couponTitleLabel.setLayoutParams(titleLabelParams);
        couponTitleLabel.setTextSize(17);
        couponTitleLabel.setTextColor(getResources().getColor(R.color.titleText));
        couponTitleLabel.setText(R.string.zdm_detail_coupon_title);
        couponTitleLabel.setTypeface(couponTitleLabel.getTypeface(), Typeface.BOLD);
        mContent.addView(couponTitleLabel);
        couponTitleLabel.setId(R.id.zdm_coupon_title_label);

        // y starts at 25 dp and grows by 37 dp for each coupon, so the third row sits 99 dp below
        // the heading.
        int y = GWDUI.dpToPx(this, 25);
        for (ZhiDeMaiNetwork.CouponItem item : mZDM.coupons) {
            GWDCouponTextView couponTextView = new GWDCouponTextView(this);
            PercentRelativeLayout.LayoutParams titleParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(this, 25));
            titleParams.addRule(RelativeLayout.BELOW, couponTitleLabel.getId());
            titleParams.setMargins(GWDUI.dpToPx(this, 20), y, 0, 0);
            couponTextView.setLayoutParams(titleParams);
            couponTextView.setBackgroundResource(R.drawable.textview_coupon_title);
            couponTextView.setGravity(Gravity.CENTER);
            couponTextView.setPadding(GWDUI.dpToPx(this, 8), 0, GWDUI.dpToPx(this, 8), 0);
            couponTextView.setMaxWidth(GWDUI.dpToPx(this, 148));
            couponTextView.setTextSize(14);
            couponTextView.setTextColor(Color.WHITE);
            couponTextView.setText(item.title);
            mContent.addView(couponTextView);
            couponTextView.setId(R.id.zdm_coupon_title);
            mLastViewID = couponTextView.getId();

            TextView takeBtn = new TextView(this);

            PercentRelativeLayout.LayoutParams takeParams = new PercentRelativeLayout.LayoutParams(GWDUI.dpToPx(this, 88), GWDUI.dpToPx(this, 25));
            takeParams.addRule(RelativeLayout.BELOW, couponTitleLabel.getId());
            takeParams.setMargins(GWDUI.dpToPx(this, 200), y, 0, 0);
            takeBtn.setLayoutParams(takeParams);
            takeBtn.setBackgroundResource(R.drawable.btn_coupon_take);
            takeBtn.setGravity(Gravity.CENTER);
            takeBtn.setTextSize(14);
            takeBtn.setTextColor(Color.WHITE);
            takeBtn.setText(R.string.zdm_take_coupon);
            mContent.addView(takeBtn);
            // The coupon item is stored on the button so the shared listener can read which coupon
            // was tapped.
            takeBtn.setTag(item);
            takeBtn.setOnClickListener(mCouponTakeBtnListener);

            y += GWDUI.dpToPx(this, 37);
        }
    }

    /**
     * The comment spans the width under the price and highlights editContent inside it; an empty
     * comment adds nothing and leaves the anchor on the price.
     */
    private void setupComment() {
        if (!mZDM.comment.isEmpty()) {
            TextView comment = new TextView(this);

            PercentRelativeLayout.LayoutParams commentParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commentParams.addRule(RelativeLayout.BELOW, mLastViewID);
            commentParams.setMargins(GWDUI.dpToPx(this, 20), GWDUI.dpToPx(this, 25), GWDUI.dpToPx(this, 20), 0);
            comment.setLayoutParams(commentParams);
            comment.setTextSize(14);
            comment.setTextColor(getResources().getColor(R.color.grayText1));
            comment.setText(ZhiDeMaiModel.highlightedEditContent(this, mZDM.comment, mZDM.editContent), TextView.BufferType.SPANNABLE);
            mContent.addView(comment);
            comment.setId(R.id.zdm_comment);
            mLastViewID = comment.getId();
        }
    }

    /**
     * The item order here must match the positions handled in onItemClick: home, search,
     * collection, feedback.
     */
    private void setupPopupMenu() {
        mPopupMenu = new GWDPopupMenu(this, 4);

        List<OverMenuAdapter.Menu> menus = new ArrayList<>(4);
        OverMenuAdapter.Menu menu1 = new OverMenuAdapter.Menu();
        OverMenuAdapter.Menu menu2 = new OverMenuAdapter.Menu();
        OverMenuAdapter.Menu menu3 = new OverMenuAdapter.Menu();
        OverMenuAdapter.Menu menu4 = new OverMenuAdapter.Menu();
        menu1.icon = R.mipmap.over_menu_home;
        menu1.name = getString(R.string.home);
        menus.add(menu1);
        menu2.icon = R.mipmap.over_menu_search;
        menu2.name = getString(R.string.search);
        menus.add(menu2);
        menu3.icon = R.mipmap.over_menu_collection;
        menu3.name = getString(R.string.collection);
        menus.add(menu3);
        menu4.icon = R.mipmap.over_menu_feedback;
        menu4.name = getString(R.string.feedback);
        menus.add(menu4);
        OverMenuAdapter adapter = new OverMenuAdapter(this, menus);
        this.mPopupMenu.setAdapter(adapter);
        this.mPopupMenu.setOnMenuItenClickListener(new GWDPopupMenu.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // The menu is dismissed before navigating, so it is never left open over the next
                // screen.
                mPopupMenu.dismiss();
                switch (position) {
                    case 0:
                        jumpToHome();
                        break;
                    case 1:
                        jumpToSearch();
                        break;
                    case 2:
                        jumpToMineCollection();
                        break;
                    case 3:
                        jumpToFeedback();
                        break;
                }
            }
        });
    }

    private void jumpToFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Collection needs a login; a logged-out user goes to login with its own request code, and
     * onActivityResult comes back here.
     */
    private void jumpToMineCollection() {
        if (!UserManager.sharedUserManager(this).isLogin()) {
            RouterManager.shared().login(this, LOGIN_REQ_BY_COLLECTION, null);
        } else {
            Intent intent = new Intent(this, MineCollectionActivity.class);
            startActivity(intent);
        }
    }

    private void jumpToSearch() {
        RouterManager.shared().searchHome(this, null, null);
    }

    private void jumpToHome() {
        // FLAG_ACTIVITY_CLEAR_TOP lets an existing home screen in the task come forward, closing
        // the screens above it.
        RouterManager.shared().startActivity(this, GoRouter.getInstance().build("/app/home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), null);
    }

    private void setupSDK() {
        // 初始化微博分享sdk
        this.mWBShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        this.mWBShareApi.registerApp();

        // 初始化微信分享sdk
        this.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        this.mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        // 初始化QQ分享sdk
        this.mTencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // 初始化receiver
        this.mReceiver = new ShareResultReceiver();
    }

    /**
     * The overlay copies the size GWDLogoView gives itself and is centred over the container;
     * bringChildToFront keeps it above the scroll content.
     */
    private void setupLoadingView() {
        mLoadingView = new GWDLogoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width, mLoadingView.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mLoadingView);
        mContainer.bringChildToFront(mLoadingView);
    }

    /**
     * The order matters: clicks, share sheet, SDK clients and menu are set up before the product
     * check, and the runtime sections are added in display order, each below the last.
     */
    private void setup() {
        // 设置头部
        mScrollView = (GWDScrollView) findViewById(R.id.scrollView);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        mContent = (PercentRelativeLayout) findViewById(R.id.content);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        TextView marketAndTime = (TextView) findViewById(R.id.market_and_time);
        TextView title = (TextView) findViewById(R.id.title);
        TextView price = (TextView) findViewById(R.id.price);
        mCollectBtn = (Button) findViewById(R.id.collect);
        mBuyBtn = (ImageView) findViewById(R.id.buy);
        Button shareBtn = (Button) findViewById(R.id.share);
        ImageView overMenu = (ImageView) findViewById(R.id.overflow);

        setupLoadingView();

        // 设置按钮事件
        backBtn.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
        mBuyBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        overMenu.setOnClickListener(this);

        mShareView = new GWDShareView(this); // 分享
        mShareView.setCallback(this);

        setupSDK();
        setupPopupMenu();

        // 首先需要拿到传递过来的值
        Bundle data = getIntent().getExtras();
        // A missing or null product leaves mZDM null, and the activity finishes before any section
        // or request is created.
        if (data != null && data.containsKey(ZDMDetailActivity.ZDM)) {
            mZDM = data.getParcelable(ZDMDetailActivity.ZDM);
            int type = data.getInt(ZDMDetailActivity.ZDM_TYPE, 0);
            // Only 1 selects Haitao; a missing extra or any other value gives Guonei.
            if (type == 1) {
                mZDMType = ZhiDeMaiModel.Type.Haitao;
            } else {
                mZDMType = ZhiDeMaiModel.Type.Guonei;
            }
            this.mFromSearch = data.getBoolean(ZDMDetailActivity.FROM_SEARCH, false);
        }

        if (mZDM == null) {
            finish();
            return;
        } else {
            // 设置图片
            String url = ZhiDeMaiModel.imageURLWithWidth(this.mZDM.imageUrl, GWDUI.screenWidth(this));
            image.setImageURI(Uri.parse(url));
            // 设置市场和最近时间
            String marketAndTimeString = this.mZDM.marketName + " | " + ZhiDeMaiModel.formatUpdatetime(this.mZDM.updatetime);
            marketAndTime.setText(marketAndTimeString);
            // 设置标题
            title.setText(this.mZDM.title);
            // 设置价格信息
            price.setText(this.mZDM.priceInfo);
            // 设置编辑寄语
            mLastViewID = price.getId(); // 拿到当前lastViewID
            setupComment();

            setupCouponInfo(); // 设置优惠券
            setupCodeInfo(); // 设置code信息
            setupPriceTrend(); // 设置价格走势图
            setupTagInfo(); // 设置所有的tag信息
            loadMoreData(); // 设置more数据

            // 设置收藏按钮状态
            if (CacheManager.sharedUserManager(this).isProductCollected(mZDM.id)) {
                mCollectBtn.setSelected(true);
            } else {
                CollectModel model = new CollectModel(this);
                model.setCallback(this);
                model.collectCheck(mZDM.id);
            }

            PriceTrendDataModel priceTrendDataModel = new PriceTrendDataModel();
            priceTrendDataModel.setCallback(this);
            // The chart starts with a 30-day range; later ranges come from priceTrendView(int).
            priceTrendDataModel.requestPriceTrendData(mZDM.id, 30);
            mPriceTrendDataModel = priceTrendDataModel;

            Map<String, String> params = new HashMap<>();
            params.put("type", mZDMType.name());
            MobclickAgent.onEvent(this, getString(R.string.umeng_event_show_zdm_detail), params);
        }
    }

    /**
     * An open share sheet takes the back press first; only when it is hidden does back leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mShareView != null && mShareView.isShown()) {
            mShareView.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives share results sent as broadcasts; a missing result extra counts as failure.
     */
    private class ShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean result = intent.getBooleanExtra("_share_response_result", false);
            if (result) {
                GWDToast.make(ZDMDetailActivity.this, GWDToast.Type.Black, R.mipmap.tip_done, getString(R.string.share_success)).show();
            } else {
                GWDToast.make(ZDMDetailActivity.this, GWDToast.Type.Black, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
            }
        }
    }

    /**
     * Shared listener for every coupon button; each button carries its CouponItem as its view tag.
     */
    private class ZDMCouponTakeBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ZhiDeMaiNetwork.CouponItem item = (ZhiDeMaiNetwork.CouponItem) v.getTag();
            // Coupons the user already holds open their detail screen by id instead of being taken
            // again.
            if (item.isOwn) { // 已领取的优惠券跳转到详情
                Intent couponDetailIntent = new Intent(ZDMDetailActivity.this, CouponDetailActivity.class);
                couponDetailIntent.putExtra("_coupon_id", item.id);
                startActivity(couponDetailIntent);
            } else {
                if (mZDM.isTaobao) {
                    String pid = "YOUR_ALIMAMA_PID_DETAIL";
                    if (mFromSearch) {
                        pid = "YOUR_ALIMAMA_PID_SEARCH";
                    }
                    AliSDKHelper.showTaobaoCoupon(ZDMDetailActivity.this, item.url, pid);
                    // This early return skips the coupon analytics event for Taobao coupons; owned
                    // coupons and web coupons are logged.
                    return;
                } else {
                    Intent intent = new Intent(ZDMDetailActivity.this, WebClientActivity.class);
                    intent.putExtra("_open_url", item.url);
                    startActivity(intent);
                }
            }

            Map<String, String> params = new HashMap<>();
            params.put("type", mZDMType.name());
            MobclickAgent.onEvent(ZDMDetailActivity.this, getString(R.string.umeng_event_zdm_detail_coupon_click), params);
        }
    }

    /**
     * Lets the share methods wait for the async image fetch, which gives a bitmap or null.
     */
    private interface OnFrescoBitmapListener {
        void onBitmapGotted(Bitmap bitmap);
    }
}
