/*
 * Drives a floating overlay that takes a copied product link, resolves it to a product, and shows
 * what it finds as rows in a small detail view, with a fuller detail window on demand.
 * checkedUrlSuccess starts the ball spinning and asks productProvider to resolve the link. A
 * resolved product goes through setProduct and updateData, which requests coupon data; the coupon
 * callbacks then request price history and same or similar items. Each handler appends rows to the
 * shared datas list and hands that list to detailView. Only one of the three overlay views is
 * meant to stay attached: closeOtherWindow detaches the other two after a short delay.
 */
package com.gallavan.app.floatball;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PriceTrendManager;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.enty.Task;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.floatball.detail.ProductDetailWindow;
import com.gallavan.app.floatball.ui.FloatBallProxyActivity;
import com.gallavan.app.floatball.ui.TransparentActivity;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.app.floatball.views.FloatDefaultView;
import com.gallavan.app.floatball.views.FloatDemoView;
import com.gallavan.app.floatball.views.FloatDetailView;
import com.gallavan.app.floatball.views.MoveView;
import com.gallavan.app.floatball.views.MoveWindowView;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.provider.ProductInfoProvider;
import com.gallavan.app.provider.SameSimilarV4Provider;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.model.GWDData;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.router.history.IHistoryProductService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FloatManager {

    /**
     * Lazily created single instance. It keeps the Context passed to the first getInstance call
     * for its whole life.
     */
    private static FloatManager fm;

    /**
     * 初始化窗口产品数据变更
     */
    public static final String MSG_INIT_PRODUCT_DID_CHANGED = "msg_init_product_did_changed";
    /**
     * 悬浮球状态变更通知
     */
    public static final String MSG_STATE_DID_CHANGED = "msg_state_did_changed";
    /**
     * 商品信息获取完成通知
     */
    public static final String MSG_PRODUCT_INFOS_COMPLETED = "msg_product_infos_completed" ;


    private static final String TAG = "FloatManager";

    /**
     * The context from the first getInstance call, used to build the views and intents and to send
     * analytics.
     */
    private Context context ;

    private FloatDefaultView defaultView;
    private ProductInfoProvider productProvider;

    /**
     * The product currently shown. It is set by setProduct and cleared by showOpenTaoJD and when
     * productDetailWindow detaches. Every row builder returns early while it is null, so late
     * network results for a dismissed product add nothing.
     */
    public UrlProduct urlProduct;

    private FloatDetailView detailView;

    private ProductDetailWindow productDetailWindow;

    /**
     * Values accepted by show(): DEFAULT attaches the ball view and FLOAT_DEMO attaches the
     * tutorial view.
     */
    public enum State {
        DEFAULT,//默认状态
        FLOAT_DEMO, //悬浮窗使用教程
    }


    /**
     * Pairs an event name with an arbitrary payload object.
     */
    public static class MessageEvent {
        public MessageEvent(String name, Object obj) {
            this.name = name;
            this.obj = obj;
        }

        public String name;
        public Object obj;

    }


    /**
     * The context argument only matters on the very first call; later calls return the existing
     * manager and ignore their argument.
     */
    public static FloatManager getInstance(Context context) {
        if (fm == null) {
            synchronized (FloatManager.class) {
                if (fm == null) {
                    fm = new FloatManager(context);
                }
            }
        }

        return fm;
    }

    /**
     * Rows for detailView. They are cleared when each lookup starts and replaced wholesale by
     * setNoneDetail, showOpenTaoJD and checkInfos. Each result handler appends to them, and
     * detailView is always handed this same list object.
     */
    private List<FloatDetailView.Data> datas;//需要更新的数据

    /**
     * The three overlay views in fixed order: default ball, detail, demo. hasShow and delayHide
     * walk this list, so a view missing from it would never be auto-detached.
     */
    private List<MoveWindowView> windowViews;//所有的视图

    private FloatDemoView demoView;

    private GWDData gwdData;

    private ITaskService iTaskService;

    /**
     * All three views and productDetailWindow must exist before setListeners runs, because it
     * registers callbacks on each of them.
     */
    private FloatManager(Context context) {
        this.context = context ;
        datas = new ArrayList<>();
        windowViews = new ArrayList<>();

        if (defaultView == null) {
            defaultView = new FloatDefaultView(context);
        }
        windowViews.add(defaultView);

        if (detailView == null) {
            detailView = new FloatDetailView(context);
        }
        windowViews.add(detailView);

        if (demoView == null) {
            demoView = new FloatDemoView(context);
        }
        windowViews.add(demoView);

        if (productProvider == null) {
            productProvider = new ProductInfoProvider();
        }

        if (productDetailWindow == null) {
            productDetailWindow = new ProductDetailWindow(context);
        }

        setListeners();

        //数据采集
        gwdData = new GWDData();

        //获取任务服务
        iTaskService = GoRouter.getInstance().getService(ITaskService.class);
    }

    /**
     * The link most recently passed to checkedUrlSuccess, which is the one sent to
     * productProvider.
     */
    private String productUrl;

    /**
     * Handles the link lookup result in three ways. An error replaces the rows with the default
     * hint. A result with no short link is stored and updateData is run. A short link with site id
     * 83 or 123 shows the open-app prompt; other site ids change nothing here.
     */
    private class WeakProductUrlGet implements ProductInfoProvider.GetCallback {
        private WeakReference<FloatManager> weakThis ;

        public WeakProductUrlGet(FloatManager manager) {
            weakThis = new WeakReference<>(manager);
        }

        @Override
        public void onGetDone(UrlProduct product, ProductInfoProvider.ShortLink shortLink, ProductInfoProvider.NetworkResult result, Exception error) {
            // The manager may have been collected by the time the lookup returns; if so the result
            // is dropped.
            if (weakThis.get() == null) {
                return;
            }

            // Stops the ball animation and shows the hint row in NONE state, then detaches the
            // other views.
            if (error != null) {
                weakThis.get().defaultView.clearAnimation();
                setNoneDetail();
                weakThis.get().detailView.setState(FloatDetailView.State.NONE);
                weakThis.get().detailView.setDatas(datas);
                weakThis.get().detailView.attachToWindow();
                weakThis.get().closeOtherWindow(weakThis.get().detailView);
            } else  {
                // A null shortLink means the link resolved to a full product.
                if (shortLink == null) {
                    product.setFrom("float");
                    weakThis.get().setProduct(product);
                    weakThis.get().updateData();
                } else {
                    // The prompt is shown with type 0, which showOpenTaoJD maps to the TAOBAO
                    // detail state.
                    if (shortLink.site_id == 83 || shortLink.site_id == 123) {
                        weakThis.get().showOpenTaoJD(shortLink.url, 0,"打开淘宝App");
                    }
                }
            }
        }
    }

    /**
     * Maps type to a detail state: 1 gives JD, 0 gives TAOBAO and 370 gives PDD. Any other type
     * keeps the previous state. It clears urlProduct, so coupon taps and new product rows do
     * nothing until another product is set. It replaces every row with a single APP row labelled
     * desc, and stores url so the state-level click in WeakFloatDetailViewCallBack can pass it to
     * intoApps.
     */
    public void showOpenTaoJD(String url, int type, String desc) {
        urlProduct = null;

        if (type == 1) {
            detailView.setState(FloatDetailView.State.JD);
        } else if (type == 0) {
            detailView.setState(FloatDetailView.State.TAOBAO);
        } else if (type == 370) {
            detailView.setState(FloatDetailView.State.PDD);
        }

        detailView.setUrl(url);
        datas.clear();
        datas.add(new FloatDetailView.Data(FloatDetailView.Data.APP, desc, -1, Color.parseColor("#09B7A2"), true));
        detailView.setDatas(datas);
        detailView.attachToWindow();
        closeOtherWindow(detailView);
    }

    /**
     * Opens FloatBallProxyActivity through ActManager, passing the app constant as "_state" and
     * the link as "_link"; name is the label given to ActManager. The hide callback is empty.
     */
    private void intoApps(String url, int state, String name) {
        Intent intent = new Intent(context, FloatBallProxyActivity.class);
        intent.putExtra("_state", state);
        intent.putExtra("_link", url);
        ActManager.getInstance(context).start(context, intent, name, new ActManager.CallBack() {
            @Override
            public void onHide() {
            }
        });
    }

    private void setListeners() {
        // When the ball stops spinning, the detail view shows the default hint row.
        defaultView.setCallBack(new FloatDefaultView.CallBack() {
            @Override
            public void onStopRotate() {
                setNoneDetail();
                detailView.setDatas(datas);
                detailView.attachToWindow();
                closeOtherWindow(detailView);
            }
        });

        detailView.setCallBack(new WeakFloatDetailViewCallBack(this));

        // A tap on the demo link posts DEFAULT on the state channel. It then starts a lookup with
        // autoDetailContent true, so productDetailWindow opens by itself once results arrive.
        demoView.setCallback(new FloatDemoView.OnDemoCallback() {

            @Override
            public void onClickDemoUrl(String url) {

                LiveEventBus.get(MSG_STATE_DID_CHANGED).post(State.DEFAULT);

                checkedUrlSuccess(url, true);
            }
        });

        // Tapping the ball opens TransparentActivity, unless there is no context.
        defaultView.setOnClickViewListener(new MoveView.OnClickViewListener() {
            @Override
            public void onClickView(View v) {
                if (context == null) {
                    return;
                }
                TransparentActivity.startTransparent(context, false);
            }
        });

        // Clearing urlProduct on detach means request callbacks still in flight find no product
        // and add no rows.
        productDetailWindow.setCallBack(new ProductDetailWindow.CallBack() {
            @Override
            public void onWindowDetach() {
                urlProduct = null;
            }
        });
    }

    /**
     * Detail view callbacks. A non-null type means a specific row was tapped and is dispatched on
     * the row type. A null type means the view as a whole was tapped and is dispatched on its
     * state.
     */
    private class WeakFloatDetailViewCallBack implements FloatDetailView.OnDetailCallBack {

        private WeakReference<FloatManager> weakThis ;

        public WeakFloatDetailViewCallBack(FloatManager manager) {
            weakThis = new WeakReference<>(manager);
        }

        @Override
        public void onDetailTipHideCompleted() {
            if (weakThis.get() == null) {
                return;
            }
            // After the tip hides, the ball returns and the other views are detached. The url is
            // cleared so an old app link cannot be reused.
            defaultView.attachToWindow();
            //防止其他视图展示出来
            closeOtherWindow(defaultView);
            detailView.setUrl(null);
        }

        @Override
        public void onClickContent(FloatDetailView.State state, Integer type, String url) {
            if (weakThis.get() == null) {
                return ;
            }
            // The return after this switch keeps row taps from also falling into the state switch
            // below.
            if (type != null) {
                switch (type) {
                    case FloatDetailView.Data.PRRCE:
                        //打开历史价格
                        productDetailWindow.show(ProductDetailWindow.Element.PRICES.ordinal());

                        //悬浮窗&插件-互动统计
                        UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_CLICK_PRICE_HISTORY);
                        break;
                    // Both coupon rows and rebate rows use the COUPON type, so this branch serves
                    // both. A coupon takes precedence and opens the proxy in COUPON state. Only
                    // when there is no coupon does a rebate open it in REBATE state. With neither,
                    // nothing opens.
                    case FloatDetailView.Data.COUPON:
                        if (urlProduct == null) {
                            return;
                        }

                        if (urlProduct.getCoupon() != null) {
                            UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_COUPON_GET);

                            Intent intent = new Intent(weakThis.get().context, FloatBallProxyActivity.class);
                            intent.putExtra("_product", urlProduct);
                            intent.putExtra("_state", FloatBallProxyActivity.COUPON);
                            ActManager.getInstance(weakThis.get().context).start(weakThis.get().context, intent, "领取优惠券", new ActManager.CallBack() {
                                @Override
                                public void onHide() {
                                }
                            });


                            // Extra analytics for a coupon that carries a rebate, split by market;
                            // other markets log nothing.
                            if (urlProduct.getCoupon().getRebate() != null) {
                                Market market = urlProduct.getMarket();
                                if (market != null && market.isTaoBaoOrTMall()) {
                                    UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_COUPON_WITH_REBATE_OF_TAOBAO_GET);
                                } else if (market != null && market.isJD()) {
                                    UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_COUPON_WITH_REBATE_OF_JD_GET);
                                }
                            }

                        } else if (urlProduct.getRebate() != null) {
                            Market market = urlProduct.getMarket();
                            if (market != null && market.isTaoBaoOrTMall()) {
                                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_REBATE_OF_TAOBAO_GET);
                            } else if (market != null && market.isJD()) {
                                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_REBATE_OF_JD_GET);
                            }

                            Intent intent = new Intent(weakThis.get().context, FloatBallProxyActivity.class);
                            intent.putExtra("_product", urlProduct);
                            intent.putExtra("_state", FloatBallProxyActivity.REBATE);
                            ActManager.getInstance(weakThis.get().context).start(weakThis.get().context, intent, "领取专属红包", new ActManager.CallBack() {
                                @Override
                                public void onHide() {
                                }
                            });
                        }

                        break;
                    // The promotion-price row opens the same price-history page as the trend row.
                    case FloatDetailView.Data.RECOMMOND:
                        //标签

                        //打开历史价格
                        productDetailWindow.show(ProductDetailWindow.Element.PRICES.ordinal());

                        //悬浮窗&插件-互动统计
                        UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_CLICK_PRICE_HISTORY);
                        break;
                    // Analytics need a product, but the sames page opens even when urlProduct is
                    // null.
                    case FloatDetailView.Data.SAMES:

                        if (urlProduct != null) {
                            if (urlProduct.isSames()) {
                                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_LIST_PRODUCT_OF_SAME_CLICK_ITEM);
                            } else {
                                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_LIST_PRODUCT_OF_SIMILAR_CLICK_ITEM);
                            }
                        }
                        productDetailWindow.show(ProductDetailWindow.Element.SAMES.ordinal());
                        break;
                    default:
                        break;
                }

                return;
            }
            // NONE hides the detail view. TAOBAO, JD and PDD hand the stored url to intoApps with
            // the matching app constant. PRODUCT opens productDetailWindow at its default element.
            switch (state) {
                case NONE:
                    detailView.hideWithAnim();
                    break;
                case TAOBAO:
                    intoApps(url, FloatBallProxyActivity.APP_TAOBAO, "打开淘宝App");
                    break;
                case JD:
                    intoApps(url, FloatBallProxyActivity.APP_JDONG, "打开京东App");
                    break;
                case PDD:
                    intoApps(url, FloatBallProxyActivity.APP_PDD, "打开拼多多App");
                    break;
                case PRODUCT:
                    productDetailWindow.show();
                    break;
            }

        }
    }

    /**
     * 显示默认提示：复制链接，自动比价
     */
    private void setNoneDetail() {
        // Replaces all rows with one hint row of type 0. datas is created in the constructor, so
        // the null check only guards against misuse.
        if (datas == null) {
            return;
        }
        datas.clear();
        datas.add(new FloatDetailView.Data(0, "复制链接，自动比价", -1, Color.parseColor("#09B7A2"), true));
    }


    /**
     * Does nothing without a product. It starts the coupon request and the follow-state request
     * side by side; price history and sames are requested later from the coupon callbacks.
     */
    public void updateData() {
        if (urlProduct != null) {
            urlProduct.setFrom("float");
            urlProduct.setLoadTag(getClass().getSimpleName()) ;

            HashMap<String, String> args = new HashMap<>();
            args.put("price_history", "");

            requestCoupon(urlProduct) ;

            requestCollectState(urlProduct) ;


            //悬浮窗&插件-互动统计
            UMengUtil.getInstance(context).param("position", "悬浮球").commit("400005");
            // One more analytics event, only for lookups started from the demo link.
            if (autoDetailContent) {
                UMengUtil.getInstance(context).commit("1600007");
            }
            //悬浮球复制链接-价格对比
            if (iTaskService != null) {
                iTaskService.updateEvent(Task.E.linkSearch, "悬浮球复制链接比价", urlProduct.getId(), null);
            }
        }
    }

    /**
     * Three callbacks. The first and third (the third receives the error) refresh the coupon and
     * rebate rows and then chain requestPriceHistory and requestSameSimilars, so a coupon failure
     * still loads the rest. The middle callback refreshes the same rows and posts only the rebate
     * message, with no chaining. In every path addInfos runs first, so the display timer is set
     * before rows are appended.
     */
    private void requestCoupon(UrlProduct urlProduct) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class) ;

        if (provider == null) {
            return;
        }

        provider.requestCouponAndPromos(null, urlProduct, false, urlProduct.getFrom(), null, null, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product product) {
                addInfos();
                onCouponDataChanged();
                onRebateDataChanged();
                checkInfos();
                addHistory();

                requestPriceHistory(urlProduct);
                requestSameSimilars(urlProduct);

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_COUPON_DID_CHANGED").post(urlProduct);

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_REBATE_DID_CHANGED").post(urlProduct);

                return null;
            }
        }, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product product) {
                addInfos();
                onCouponDataChanged();
                onRebateDataChanged();
                checkInfos();
                addHistory();

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_REBATE_DID_CHANGED").post(urlProduct);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                addInfos();
                onCouponDataChanged();
                onRebateDataChanged();
                checkInfos();
                addHistory();

                //同时拉取历史价格 和 同款
                requestPriceHistory(urlProduct);
                requestSameSimilars(urlProduct);

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_COUPON_DID_CHANGED").post(urlProduct);

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_REBATE_DID_CHANGED").post(urlProduct);

                return null;
            }
        });
    }



    /**
     * On success it appends the price rows and records history. On failure it only posts the
     * change message, so no price rows appear.
     */
    private void requestPriceHistory(UrlProduct urlProduct) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class) ;
        if (provider == null) {
            return;
        }

        provider.requestPriceHistory(null, urlProduct, urlProduct.getFrom(), null, false, false, true, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product product) {
                addInfos();
                onPricesDataChanged();
                addHistory();

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_PRICEHISTORY_DID_CHANGED").post(urlProduct);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                LiveEventBus.get("_PRODUCT_FLOAT_MSG_PRICEHISTORY_DID_CHANGED").post(urlProduct);
                return null;
            }
        });

    }

    /**
     * Success and failure run the same steps. onSamesDataChanged adds a row only when the product
     * holds a non-empty sames list.
     */
    private void requestSameSimilars(UrlProduct urlProduct) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class) ;
        if (provider == null) {
            return;
        }

        provider.requestListOfSameSimilarProductV4(urlProduct, urlProduct.getFrom(), null, new Function1<SameSimilarV4Provider.Response, Unit>() {
            @Override
            public Unit invoke(SameSimilarV4Provider.Response response) {
                addInfos();
                onSamesDataChanged();
                checkInfos();
                addHistory();

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_SAMES_DID_CHANGED").post(urlProduct);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                addInfos();
                onSamesDataChanged();
                checkInfos();
                addHistory();

                LiveEventBus.get("_PRODUCT_FLOAT_MSG_SAMES_DID_CHANGED").post(urlProduct);
                return null;
            }
        });
    }

    /**
     * 请求收藏状态
     */
    private void requestCollectState(UrlProduct product) {
        // Both callbacks are empty, so nothing in this class reacts to the follow-state result.
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class) ;
        if (provider == null) {
            return;
        }
        provider.checkFollowState(product, null, product.getFrom(), new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product product) {

                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {

                return null;
            }
        });
    }

    /**
     * Clears the closed flag, attaches the chosen view and detaches the other two after the delay.
     * The demo view is reset before it is attached.
     */
    public void show(State state) {
        isClosed = false;
        switch (state) {
            case DEFAULT:
                GWDLoger.d(TAG, "显示---------------悬浮球");
                defaultView.attachToWindow();
                closeOtherWindow(defaultView);
                break;
            case FLOAT_DEMO:
                demoView.reset();
                demoView.attachToWindow();
                closeOtherWindow(demoView);
                break;
        }

    }

    /**
     * Set on every lookup; while true, each call to autoContentShow opens productDetailWindow
     * after a delay.
     */
    private boolean autoDetailContent;//是否自动打开详情页

    public void checkedUrlSuccess(String url) {
        checkedUrlSuccess(url, false);
    }

    private Disposable infoDisposable;

    /**
     * Time the current lookup began; addInfos measures from it how much longer the ball should
     * keep spinning.
     */
    private long ballStartTime ;
    /**
     * Minimum time in milliseconds the ball spins before the detail view replaces it.
     */
    private long distance = 1000;

    /**
     * Pending timer that opens productDetailWindow; it is disposed and replaced on each
     * autoContentShow call.
     */
    private Disposable autoShowContent;

    /**
     * The order matters. The previous lookup's detail state and rows are cleared before the ball
     * is attached and starts spinning. The init message is posted with a null payload, and only
     * then is the provider queried, so its callback always lands on a reset view and an empty
     * list.
     */
    public void checkedUrlSuccess(String url, boolean autoDetailContent) {
        this.autoDetailContent = autoDetailContent;

        ballStartTime = System.currentTimeMillis();

        if (autoDetailContent) {
            //悬浮窗&插件-互动统计
            UMengUtil.getInstance(context).param("position", "悬浮球")
                    .commit("400003");
        }


        detailView.reset();
        datas.clear();
        productUrl = url;
        defaultView.attachToWindow();
        closeOtherWindow(defaultView);
        defaultView.startRotate();
        // Stores false for the demo-URL config flag on every lookup, not just demo ones.
        FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_FLOAT_BALL_DEMO_URL, false);
        //开始拉取产品相关信息
        LiveEventBus.get(MSG_INIT_PRODUCT_DID_CHANGED).post(null);

        // The callback holds the manager weakly and drives the rest of the flow through setProduct
        // and updateData.
        productProvider.get(getClass().getSimpleName(), null, productUrl, new WeakProductUrlGet(this));

        if (gwdData == null) {
            gwdData = new GWDData();
        }
        //数据采集
        gwdData.uploadClipFloat() ;
    }



    /**
     * Does nothing without urlProduct. A row is added only when the current price is above 0.
     * String.format never returns null, so both txt checks always pass.
     */
    private void onRebateDataChanged() {
        if (urlProduct == null) {
            return;
        }
        Rebate rebate = urlProduct.getRebate();
        // The null check comes before the unboxing comparison; a missing current price adds no
        // row.
        if (rebate != null && rebate.getCurrentPrice() != null && rebate.getCurrentPrice() > 0) {
            String txt = String.format("红包  %s", GWDHelper.getPrice(urlProduct.getSiteId(), rebate.getCurrentPrice()));

            if (txt != null) {
                datas.add(new FloatDetailView.Data(FloatDetailView.Data.COUPON, txt, -1, Color.parseColor("#FF6132"), true));
                detailView.setDatas(datas);
            }

            // Rebate analytics by market; markets that are neither branch log nothing.
            Market market = urlProduct.getMarket();
            if (txt != null) {
                if (market != null && market.isTaoBaoOrTMall()) {
                    UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_QUERY_OF_REBATE_OF_TAOBAO);
                } else if (market != null && market.isJD()) {
                    UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_QUERY_OF_REBATE_OF_JD);
                }
            }
        }
    }

    /**
     * 更新历史查询
     */
    private void addHistory() {
        // Runs after every result, so each call passes the product's current price and coupon
        // presence to the history service. Without the service nothing is recorded.
        if (urlProduct == null) {
            return;
        }
        IHistoryProductService service = GoRouter.getInstance().getService(IHistoryProductService.class);
        if (service != null) {
            service.addProductToHistory(
                    urlProduct.getId(),
                    urlProduct.getImageUrl(),
                    urlProduct.getTitle(),
                    urlProduct.getPrice(),
                    urlProduct.hasCoupon()
            );
        }
    }

    /**
     * Schedules doDetails and autoContentShow. Any pending timer is disposed first, so when
     * several results arrive close together only the last one switches the view. On the timer path
     * the wait is distance minus elapsed time: for example, 400 ms after the ball started it waits
     * 600 ms, so the detail view appears about 1000 ms after spinning began.
     */
    private void addInfos() {
        long now = System.currentTimeMillis();
        long ball = now - ballStartTime;

        if (infoDisposable != null) {
            infoDisposable.dispose();
        }
        long gap = ball - ballStartTime;
        if (gap < distance) {
            infoDisposable = Observable.timer(distance - ball, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            doDetails();
                            autoContentShow();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        } else {
            doDetails();
            autoContentShow();
        }
    }


    /**
     * Set by closeAll and cleared only by show(); checkedUrlSuccess leaves it unchanged.
     */
    private boolean isClosed;//被关闭了

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * True as soon as any one of the three overlay views reports being added.
     */
    public boolean hasShow() {
        if (windowViews == null) {
            return false;
        }

        boolean has = false;
        for (MoveWindowView view : windowViews) {
            if (view.isAdded()) {
                has = true;
                break;
            }
        }

        return has;
    }

    /**
     * 检测信息
     */
    private void checkInfos() {
        // Acts only once the price-history, coupon and sames loaded flags are all set, then posts
        // the completion message. If the product has no history, no coupon, no rebate and no
        // sames, every row is replaced by a single price row with the no-history text and the
        // detail view is shown.
        if (urlProduct == null) {
            return;
        }
        if (urlProduct.isPriceHistoriesLoaded()
                && urlProduct.isCouponLoaded()
                && urlProduct.isSamesLoaded()) {
            LiveEventBus.get(MSG_PRODUCT_INFOS_COMPLETED).post(urlProduct);
            if ((urlProduct.getPriceHistorys() == null || urlProduct.getPriceHistorys().isEmpty())
                    && urlProduct.getCoupon() == null
                    && urlProduct.getRebate() == null
                    && (urlProduct.getSames() == null || urlProduct.getSames().isEmpty())) {
                datas.clear();
                datas.add(new FloatDetailView.Data(FloatDetailView.Data.PRRCE, "暂无价格历史", -1, Color.parseColor("#09B7A2"), true));
                detailView.setDatas(datas);
                detailView.attachToWindow();
                closeOtherWindow(detailView);
            }
        }
    }

    /**
     * Does nothing unless the lookup was started with auto detail. Restarting the 1000 ms timer on
     * each call means the window opens once, one second after the last call.
     */
    private void autoContentShow() {
        if (!autoDetailContent) {
            return;
        }

        if (autoShowContent != null) {
            autoShowContent.dispose();
        }

        autoShowContent = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        productDetailWindow.show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Switches from the spinning ball to the detail view in NONE state; the ball is detached by
     * the delayed close.
     */
    private void doDetails() {
        detailView.setState(FloatDetailView.State.NONE);
        defaultView.stopRotate();
        detailView.attachToWindow();
        closeOtherWindow(detailView);
    }

    /**
     * The row text is the coupon's detail, unless the price is positive, in which case the price
     * is formatted into the pattern. If the text ends up null, no row is added and no analytics
     * are sent.
     */
    private void onCouponDataChanged() {
        if (urlProduct == null) {
            return;
        }
        Coupon coupon = urlProduct.getCoupon();
        if (coupon != null) {
            String txt = coupon.detail;
            if (coupon.price != null && coupon.price > 0) {
                txt = GWDHelper.formatPriceNum(coupon.price, "领券立减0.##元");
            }

            if (txt != null) {
                datas.add(new FloatDetailView.Data(FloatDetailView.Data.COUPON, txt, -1, Color.parseColor("#FF6132"), true));
                detailView.setDatas(datas);


                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_QUERY_OF_COUPON_SHOW);

                if (coupon.getRebate() != null) {
                    Market market = urlProduct.getMarket();
                    if (market != null && market.isTaoBaoOrTMall()) {
                        UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_QUERY_OF_COUPON_WITH_REBATE_OF_TAOBAO);
                    } else if (market != null && market.isJD()) {
                        UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_QUERY_OF_COUPON_WITH_REBATE_OF_JD);
                    }
                }
            }
        }
    }

    /**
     * Can add two rows. The first is a promotion-price row, taken from the promotion price or from
     * the recommend text. It is appended to datas and reaches detailView on the next setDatas
     * call; below, that call happens only when histories exist. The second is a trend row, added
     * when price histories exist.
     */
    private void onPricesDataChanged() {
        if (urlProduct == null) {
            return;
        }
        //历史价格数据
        {
            String content = null;
            Double price = urlProduct.getPromotionPrice();
            String recommend = urlProduct.getRecommend();

            // A positive promotion price wins over the recommend text.
            if (price != null && price > 0) {
                content = String.format("到手价:%s", GWDHelper.getPrice(urlProduct.getSiteId(), price));
            } else if (recommend != null) {
                // Example: "到手价:99;其他" splits on ';' and keeps "到手价:99". Example: "到手价：88；说明" has
                // no ';' and splits on '；' to keep "到手价：88". When recommend has neither separator,
                // splits stays empty and no row is made, even if the text contains the keyword.
                String[] splits = new String[0];
                if (recommend.contains(";")) {
                    splits = recommend.split(";");
                    if (splits.length > 0 && splits[0].contains("；")) {
                        splits = splits[0].split("；");
                    }
                }

                if (splits.length == 0 && recommend.contains("；")) {
                    splits = recommend.split("；");
                }

                if (splits.length > 0 && splits[0].contains("到手价")) {
                    content = splits[0];
                }
            }

            // Either colon form is replaced by two spaces, so "到手价:99" becomes "到手价  99".
            if (content != null) {
                if (content.contains(":")) {
                    content = content.replace(":", "  ");
                }

                if (content.contains("：")) {
                    content = content.replace("：", "  ");
                }

                datas.add(new FloatDetailView.Data(FloatDetailView.Data.RECOMMOND, content, -1, Color.parseColor("#FF6132"), true));
            }
        }

        // Picks the icon for the trend; any trend not listed keeps -1. The label comes from the
        // label map keyed by trend, and a null map gives a row with null text.
        List<PriceHistory> histories = urlProduct.getPriceHistorys();
        if (histories != null && !histories.isEmpty()) {
            PriceTrend trend = urlProduct.getPriceTrend();
            Map<PriceTrend, String> trendLabel = PriceTrendManager.shared().getPriceTrendLabel(trend);
            int icon = -1;
            switch (trend) {
                case UP:
                    icon = com.wg.module_core.R.mipmap.icon_price_up;
                    break;
                case DOWN:
                    icon = com.wg.module_core.R.mipmap.icon_price_down;
                    break;
                case NOCHANGE:
                    icon = com.wg.module_core.R.mipmap.icon_price_no_change;
                    break;
                case LOWEST:
                    icon = com.wg.module_core.R.mipmap.icon_price_lowest;
                    break;
                default:
                    icon = -1;
                    break;
            }
            if (trendLabel != null) {
                datas.add(new FloatDetailView.Data(FloatDetailView.Data.PRRCE, trendLabel.get(trend), icon, Color.parseColor("#32413E"), false, true));
            } else {
                datas.add(new FloatDetailView.Data(FloatDetailView.Data.PRRCE, null, icon, Color.parseColor("#32413E"), false, true));
            }
            detailView.setDatas(datas);

            //悬浮窗&插件-互动统计
            UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_QUERY_OF_PRICE_HISTORY);
        }
    }

    /**
     * Uses the first item's list minimum price. The "同款" or "相似款" prefix follows isSames, and "起"
     * is appended when there is more than one item. Example: three items with isSames true use the
     * pattern "同款0.##元起".
     */
    private void onSamesDataChanged() {
        if (urlProduct == null) {
            return;
        }

        List<QWProduct> sames = urlProduct.getSames();
        if (sames != null && !sames.isEmpty()) {
            Double price = sames.get(0).getMinPriceOfList();
            String txt = null;

            if (urlProduct.isSames()) {
                txt = GWDHelper.formatPriceNum(price, "同款0.##元" + (sames.size() > 1 ? "起" : ""));
            } else {
                txt = GWDHelper.formatPriceNum(price, "相似款0.##元" + (sames.size() > 1 ? "起" : ""));
            }

            datas.add(new FloatDetailView.Data(FloatDetailView.Data.SAMES, txt, -1, Color.parseColor("#FF6132"), true));
            detailView.setDatas(datas);

            if (urlProduct.isSames()) {
                //悬浮窗&插件-互动统计
                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_LIST_PRODUCT_OF_SAME_SHOW);
            } else {
                //悬浮窗&插件-互动统计
                UMengCodePush.pushEvent(context, Event.URL_PRODUCT_BALL_LIST_PRODUCT_OF_SIMILAR_SHOW);
            }
        }
    }

    /**
     * 关闭所有悬浮球相关视图
     */
    public void closeAll() {
        // Detaches all three views at once, without the delay, and marks the manager closed.
        isClosed = true;
        GWDLoger.d(TAG, "closeAll: ----------------------------购物党悬浮球关闭了----------------------------------");
        defaultView.detachFromWindow();
        detailView.detachFromWindow();
        demoView.detachFromWindow();
    }

    /**
     * Every view switch goes through here with the same 100 ms delay.
     */
    private void closeOtherWindow(MoveWindowView view) {
        delayHide(100, view);
    }

    public Disposable delayHide;

    private final int hideDelay = 100;

    /**
     * Only the newest call takes effect, because the previous timer is disposed. For example, if
     * detail is attached and then default within 100 ms, the first timer (which would detach
     * default) is cancelled and the second detaches detail and demo. The animation of the default
     * view is cleared right away when it is not the one being kept.
     */
    private void delayHide(long wait, final MoveWindowView except) {
        if (delayHide != null) {
            delayHide.dispose();
        }

        if (windowViews != null) {
            for (MoveWindowView view : windowViews) {
                if (view != except && view instanceof FloatDefaultView) {
                    view.clearAnimation();
                }
            }
        }

        // The timer waits on the io scheduler, but the detach runs on the main thread, where
        // window changes are made. Errors are swallowed by the empty consumer.
        delayHide = Observable.timer(wait, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (windowViews != null) {
                            for (MoveWindowView view : windowViews) {
                                if (view != except) {
                                    view.detachFromWindow();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Any product that is not a UrlProduct, including null, is ignored and the current urlProduct
     * stays.
     */
    public void setProduct(Product product) {
        if (product instanceof UrlProduct) {
            urlProduct = (UrlProduct) product;
        }
    }
}
