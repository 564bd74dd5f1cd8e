/*
 * Serves as a short-lived proxy screen that reads a product, an action code and a link from its
 * launch intent and routes to the matching destination through router services. The destinations
 * are the buy flow, a coupon URL, a same-item comparison, login, product detail, a shop app link,
 * the home page or a rebate. onCreate publishes itself in the static instance, reads the extras
 * and runs loadData. It then finishes at once unless the ROM is MIUI, ColorOS or FuntouchOS, in
 * which case it stays open. onDestroy unregisters from ActManager and clears the static reference.
 */
package com.gallavan.app.floatball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.floatball.ActManager;
import com.gallavan.app.floatball.utils.rom.Rom;
import com.gallavan.app.floatball.utils.rom.RomIdentifier;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.RegexUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 跳转代理类
 */
public class FloatBallProxyActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a proxy activity is
     * alive.
     */
    public static FloatBallProxyActivity instance;
    private static final String TAG = "FloatBallProxyActivity";
    /** - 当前比价 - **/
    public static final int BUY_CURRENT = 0;
    /** - 优惠券 - **/
    public static final int COUPON = 1;
    /** - 同款比价 - **/
    public static final int BUY_SAMES = 2;
    /** - 登录 - **/
    public static final int LOGIN = 3;
    /** - 商品详情 - **/
    public static final int URL_PRODUCT_ACT = 4;
    /** - 淘宝 - **/
    public static final int APP_TAOBAO = 5;
    /** - 京东 - **/
    public static final int APP_JDONG = 6;
    /** - 拼多多 - **/
    public static final int APP_PDD = 7;
    /** - 首页 - **/
    public static final int GALLAVAN_HOME_PAGE = 8;

    /** - 返利 - **/
    public static final int REBATE = 9;

    /**
     * Intent extra keys: a parcelable Product, one of the action codes above, and a URL used by
     * the shop-app branches.
     */
    public static final String PRODUCT = "_product";
    public static final String _STATE = "_state";
    public static final String _LINK = "_link";

    /** - 跳转商品数据 - **/
    private Product product;
    /** - 当前跳转的状态 - **/
    private int state = 0;
    /** - 当前数据的链接 - **/
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before super.onCreate, so the reference exists during the rest of creation.
        instance = this;
        super.onCreate(savedInstanceState);

        /**
         * 获取跳转参数
         */
        product = getIntent().getParcelableExtra(PRODUCT);
        // A missing action extra defaults to 0, which is BUY_CURRENT.
        state = getIntent().getIntExtra(_STATE, 0);
        link = getIntent().getStringExtra(_LINK);

        /**
         * 初始化逻辑
         */
        loadData();


        /**
         * 判断系统
         */
        Rom rom = RomIdentifier.getRom();
        // An unidentified ROM is treated as Other and so takes the finishing default branch.
        if (rom == null) {
            rom = Rom.Other;
        }
        // loadData has already started the routing, so finishing here only closes the proxy on the
        // other ROMs; the three listed ROMs keep it open.
        switch (rom) {
            case MIUI:
                break;
            case ColorOS:
                break;
            case FuntouchOS:
                break;
            default:
                /**
                 * 结束代理
                 */
                finish();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each branch turns the extras into one router call. Most branches also reset the
        // clipboard first and record an analytics event; unknown codes do nothing.
        switch (state) {
            case BUY_CURRENT:
                /**
                 * - 当前比价 - **/
                if (product == null) {
                    // Without a product there is nothing to buy, so the proxy closes at once.
                    finish();
                    return ;
                }
                resetClipboard();
                buyProduct(true);
                UMengUtil.getInstance(this)
                        .param("position", "悬浮球")
                        .commit("400007");// 统计三种点击按钮的入口
                break;

            case COUPON:
                /**
                 * - 优惠券 - **/
                resetClipboard();
                Coupon coupon = product.getCoupon();
                if (coupon == null) {
                    finish();
                    return ;
                }
                // Uses the coupon's own pid when present; otherwise the pid is derived from the
                // product's source and market id.
                String couponPid = coupon.pid == null ? RegexUtil.getPidOfFrom(product.getFrom(), product.getMarketId()) : coupon.pid;
                UrlRouterManager.getInstance().openUrl(this, coupon.url, couponPid);
                UMengUtil.getInstance(this)
                        .param("position", "悬浮球")
                        .commit("400006");// 统计用户优惠券点击数
                break;

            case BUY_SAMES:
                /**
                 * - 同款比价 - **/
                resetClipboard();
                String idUrl;
                // Picks the target URL in rising priority: the product URL or, when that is null,
                // the union URL; then the union URL again if the URL matches the pattern below;
                // then the coupon URL if one is present.
                if (product.getUrl() == null) {
                    idUrl = product.getUnionUrl();
                } else {
                    idUrl = product.getUrl();
                }
                Pattern pt3 = Pattern.compile("^http[s]?://(([\\w-]+\\.)+?)(gwdang)\\.(com|hk)");
                Matcher mt3 = pt3.matcher(idUrl);
                if (mt3.find()) {
                    idUrl = product.getUnionUrl();
                }

                Coupon coupons = product.getCoupon();
                if (coupons != null && coupons.url != null) {
                    idUrl = coupons.url;
                }

                UMengUtil.getInstance(this).param("position", "悬浮球").commit("400008");
                Market market = product.getMarket();
                // The market id is passed as a string, or null when the market or its id is
                // missing.
                String marketIds = market == null || market.getId() == null ? null : String.valueOf(market.getId());
                UrlRouterManager.Param param = new UrlRouterManager.Param()
                        .setDpId(product.getId())
                        .setUrl(idUrl)
                        .setMarket(marketIds)
                        .setPosition(product.getTransformTag())
                        .setEndTransfer(product.isEndTransfer())
                        .setIdSign(product.getIdSign())
                        ;
                UrlRouterManager.getInstance().openUrlTransformIfNeed(this, param);
                break;

            case LOGIN:
                /**
                 * - 登录 - **/
                intoLogin();
                break;

            case URL_PRODUCT_ACT:
                /**
                 * - 商品详情 - **/
                resetClipboard();
                // Both prices are cleared on this product object before it goes to the detail
                // page, so the page receives none.
                product.setPrice(null);
                product.setOriginalPrice(null);
                UrlDetailParam param1 = new UrlDetailParam.Builder().setFromPage("悬浮球").setProduct(product).setNavigatorStep(2).build();
                RouterManager.shared().urlProductBallDetail(this, param1, null);
                break;

            case APP_PDD:
                /**
                 * - 拼多多 - **/
                UrlRouterManager.getInstance().openUrlByPdd(this,link);
                break;

            case APP_TAOBAO:
                /**
                 * - 淘宝 - **/
            case APP_JDONG:
                // Taobao has no code of its own and falls through here, so both apps open the link
                // with no pid.
                resetClipboard();
                UrlRouterManager.getInstance().openUrl(this,link, null);
                break;

            case GALLAVAN_HOME_PAGE:
                /**
                 * - 首页 - **/
                AppParam param2 = new AppParam.Builder().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK).build();
                RouterManager.shared().appHomePage(this, param2, null);
                break;
            case REBATE:
                /**
                 * - 返利
                 */
                intoRebate(true);
                break;
            default:
                break;
        }
    }

    /**
     * 转到登录页面
     */
    private void intoLogin() {
        resetClipboard();
        // Login opens in a new task, since this proxy finishes shortly after on most ROMs.
        RouterManager.shared().login(this, 0, Intent.FLAG_ACTIVITY_NEW_TASK, null);
    }

    /**
     * 进入返利
     */
    protected void intoRebate(boolean request) {
        // Does nothing without a product or a rebate. When request is true it always transforms
        // through the provider. Otherwise it opens the rebate URL with the rebate pid or a derived
        // one, adds price protection, and falls back to the transform when the URL is empty.
        if (product != null) {
            Rebate rebate = product.getRebate();
            if (rebate != null) {
                if (request) {
                    trasformRebate();
                } else {
                    String url = rebate.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String idUrl = rebate.getPid() == null ? RegexUtil.getPidOfFrom(product.getFrom(), product.getMarketId()) : rebate.getPid();
                        UrlRouterManager.getInstance().openUrl(this, url, idUrl);
                        addProtection(product.getId(), product.getTitle(), product.getImageUrl(), product.getUrl(), rebate.getPid());
                    } else {
                        trasformRebate();
                    }
                }
            }
        }
    }

    /**
     * 购买当前比价的商品
     */
    protected void buyProduct(boolean request) {
        // Reads the field into a local so the null check and the call see the same product.
        Product product = this.product;
        if (product == null) {
            return;
        }

        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (productDetailProvider != null) {
            // The callback ignores the returned map and returns null.
            productDetailProvider.buyProduct(this, product, new Function1<Map<String, String>, Unit>() {
                @Override
                public Unit invoke(Map<String, String> stringStringHashMap) {
                    return null;
                }
            });
        }
    }

    private void trasformRebate() {
        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (productDetailProvider != null) {
            productDetailProvider.transformRebate(this, product, product.getId(), product.getRebate(), null);
        }
    }

    /**
     * 添加价格保护
     */
    private void addProtection(String id, String title, String imageUrl, String url, String salePrice){
        // Price protection is added only for a logged-in user with both router services available.
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService == null || !userService.hasLogin()) {
            return;
        }
        IPriceProtectionSevice priceProtectionSevice =  GoRouter.getInstance().getService(IPriceProtectionSevice.class);
        if (priceProtectionSevice != null) {
            priceProtectionSevice.addPriceProtection(id, title, imageUrl, url, salePrice, null);
        }
    }

    private void resetClipboard() {
    }

    @Override
    protected void onDestroy() {
        GWDLoger.d("FloatManager","onDestroy: ProxyActivity");
        // Unregisters from ActManager and drops the static reference before the activity is
        // destroyed.
        ActManager.getInstance(this).unRegister();
        instance = null;
        super.onDestroy();
    }
}
