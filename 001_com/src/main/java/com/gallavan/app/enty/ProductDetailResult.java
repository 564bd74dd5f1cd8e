package com.gallavan.app.enty;

import android.os.Parcel;
import android.text.TextUtils;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.provider.ProductMiscProvider;
import com.gallavan.app.provider.ProductUrlTransformProvider;
import com.gallavan.app.provider.SameSimilarV4Provider;
import com.gallavan.core.model.FilterItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kotlin.Unit;

/**
 * A product as the product summary (app/product_summary) describes it: a QWProduct with the summary's
 * transform-back texts (its sales and review counts, worth protection and atag are QWProduct's).
 */
public class ProductDetailResult extends QWProduct {

    private String transformBackTitle;
    private String transformBackDesc;

    public ProductDetailResult(String id) {
        super(id);
    }

    private ProductDetailResult(Parcel in) {
        super(in);
    }

    /** The same product as a ProductDetailResult (its Product fields copied); null stays null. */
    public static ProductDetailResult fromProduct(Product product) {
        if (product == null) {
            return null;
        }
        if (product instanceof ProductDetailResult) {
            return (ProductDetailResult) product;
        }
        Parcel parcel = Parcel.obtain();
        try {
            product.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new ProductDetailResult(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Forgets the derived prices, so they are worked out again from the price, coupon and promotions. */
    public void refreshPrices() {
        setAfterCouponPrice(null);
    }

    public String getTransformBackTitle() {
        return transformBackTitle;
    }

    public void setTransformBackTitle(String transformBackTitle) {
        this.transformBackTitle = transformBackTitle;
    }

    public String getTransformBackDesc() {
        return transformBackDesc;
    }

    public void setTransformBackDesc(String transformBackDesc) {
        this.transformBackDesc = transformBackDesc;
    }

    /** The link the product's shop page is opened back through; null until requestTransformBack answers. */
    private transient String transformBackUrl;

    public String getTransformBackUrl() {
        return transformBackUrl;
    }

    /**
     * Asks for the link back to the product's shop (app/UrlTransfer, as "default:back", with the
     * product's atag). The answer, or the product's own url when the link is empty, is kept and a
     * "_msg_transform_back_did_changed" message is posted; a failure posts nothing.
     */
    public void requestTransformBack() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(getATag())) {
            params.put("atag", getATag());
        }
        new ProductUrlTransformProvider().transformUrl(getId(), null, "default:back", getUrl(), 0, params, (result, error) -> {
            if (result == null) {
                return;
            }
            transformBackUrl = TextUtils.isEmpty(result.link) ? getUrl() : result.link;
            EventBus.getDefault().post(new ProductMessage("_msg_transform_back_did_changed", this));
        });
    }

    /** The sames sold by the shops' own (self-run) stores. */
    public List<QWProduct> getMarketSelfProducts() {
        List<QWProduct> selfs = new ArrayList<>();
        if (getSames() == null) {
            return selfs;
        }
        for (QWProduct same : getSames()) {
            if (same.isSelf()) {
                selfs.add(same);
            }
        }
        return selfs;
    }

    /** The sames sold on Taobao or Tmall. */
    public List<QWProduct> getTaobaoProducts() {
        List<QWProduct> taobaos = new ArrayList<>();
        if (getSames() == null) {
            return taobaos;
        }
        for (QWProduct same : getSames()) {
            if (same.getMarket() != null && same.getMarket().isTaoBaoOrTMall()) {
                taobaos.add(same);
            }
        }
        return taobaos;
    }

    // The link detail's lists and loaders: each request keeps what comes on the product and posts
    // the "_msg_*_did_changed" message the screen switches on; a failed list is marked loaded and
    // posts "_msg_did_receive_error" with the list's tag in its params.
    private String sortSameKey;
    private String tabSameKey;
    private String sortSimilarKey;
    private String tabSimilarKey;
    private String sortSimilarPddKey;
    private String tabSimilarPddKey;
    private List<QWProduct> defaultSames;
    private List<QWProduct> similarsOfPdd;
    private String similarPddTitle;
    private FilterItem similarPddSort;
    private FilterItem similarPddTab;
    private boolean pddSimilarsLoaded;

    public void setSortSameKey(String key) {
        this.sortSameKey = key;
    }

    public void setTabSameKey(String key) {
        this.tabSameKey = key;
    }

    public void setSortSimilarKey(String key) {
        this.sortSimilarKey = key;
    }

    public void setTabSimilarKey(String key) {
        this.tabSimilarKey = key;
    }

    public void setSortSimilarPddKey(String key) {
        this.sortSimilarPddKey = key;
    }

    public void setTabSimilarPddKey(String key) {
        this.tabSimilarPddKey = key;
    }

    /** The sames as they came with no sort or tab chosen. */
    public List<QWProduct> getDefaultSames() {
        return defaultSames;
    }

    public List<QWProduct> getSimilarsOfPdd() {
        return similarsOfPdd;
    }

    public boolean hasSimilarsOfPdd() {
        return similarsOfPdd != null && !similarsOfPdd.isEmpty();
    }

    public boolean isPddSimilarsLoaded() {
        return pddSimilarsLoaded;
    }

    public String getSimilarPddTitle() {
        return similarPddTitle;
    }

    /** The server sends no tip for the Taobao/Pinduoduo similars. */
    public String getSimilarPddOptTip() {
        return null;
    }

    public FilterItem getSimilarPddSort() {
        return similarPddSort;
    }

    public FilterItem getSimilarPddTab() {
        return similarPddTab;
    }

    /** The sames (app/v4/MarketProducts) under the chosen same sort and tab. */
    public void requestSames(String from) {
        requestMarketProducts(from, "same,similar", sortSameKey, tabSameKey, "same", "_msg_sames_did_changed", response -> {
            List<QWProduct> sames = response.getSameProductList();
            setSames(sames);
            if (sames != null) {
                setSamesTitle(response.getHeaderName());
                setSameSort(response.getSortFilter());
                setSameTab(response.getTabFilter());
            }
            if (TextUtils.isEmpty(sortSameKey) && TextUtils.isEmpty(tabSameKey)) {
                defaultSames = sames;
            }
        }, () -> setSamesLoaded(true));
    }

    /** The similars (app/v4/MarketProducts, when the product has no sames) under the chosen similar sort and tab. */
    public void requestSimilars(String from) {
        requestMarketProducts(from, "same,similar", sortSimilarKey, tabSimilarKey, "similar", "_msg_similars_did_changed", response -> {
            List<QWProduct> similars = response.getSimilarProductList();
            setSimilars(similars);
            if (similars != null) {
                setSimilarTitle(response.getHeaderName());
                setSimilarSort(response.getSortFilter());
                setSimilarTab(response.getTabFilter());
            }
        }, () -> setSimilarsLoaded(true));
    }

    /** The Taobao/Pinduoduo similars (app/v4/MarketProducts, filters "tbpdd") under their sort and tab. */
    public void requestPDDSimilars(String from) {
        requestMarketProducts(from, "tbpdd", sortSimilarPddKey, tabSimilarPddKey, "pdd", "_msg_similars_pdd_did_changed", response -> {
            similarsOfPdd = response.getTBPDDSimilarProductList();
            similarPddTitle = response.getHeaderName();
            similarPddSort = response.getSortFilter();
            similarPddTab = response.getTabFilter();
        }, () -> pddSimilarsLoaded = true);
    }

    private void requestMarketProducts(String from, String filters, String sort, String tab, String tag, String message,
                                       Consumer<SameSimilarV4Provider.Response> onResponse, Runnable onLoaded) {
        Double value = getPrice() != null ? getPrice() : getOriginalPrice();
        // The price goes in fen, as the market list sends it back.
        Long price = value == null ? null : Math.round(value * 100);
        new SameSimilarV4Provider().request(getId(), getTitle(), price, from, null, getIdSign(), filters, null, sort, tab, (response, error) -> {
            onLoaded.run();
            if (response == null) {
                postError(tag);
                return Unit.INSTANCE;
            }
            onResponse.accept(response);
            EventBus.getDefault().post(new ProductMessage(message, this));
            return Unit.INSTANCE;
        });
    }

    private void postError(String tag) {
        ProductMessage message = new ProductMessage("_msg_did_receive_error", this);
        message.params = new HashMap<>();
        message.params.put("tag", tag);
        EventBus.getDefault().post(message);
    }

    /** The banners are the configured ones of the product's mall: the section is told to show them. */
    public void requestDetailBanners() {
        EventBus.getDefault().post(new ProductMessage("_msg_detail_banners_did_changed", this));
    }

    /**
     * The product's misc rows (author, publisher, Douban rating: app/misc); they are kept and
     * "_msg_msic_did_changed" is posted; a failure posts nothing.
     */
    public void requestMisc() {
        new ProductMiscProvider().requestMisc(getId(), null, (result, error) -> {
            if (result == null) {
                return;
            }
            setMiscs(result.toMiscs());
            EventBus.getDefault().post(new ProductMessage("_msg_msic_did_changed", this));
        });
    }

    /** The product's SKU groups (app/SkuList); "_msg_product_sku_did_changed" when they come. */
    public void loadSkus() {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.requestSKU(this, getFrom(), product -> {
            EventBus.getDefault().post(new ProductMessage("_msg_product_sku_did_changed", this));
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
    }

    /**
     * The price, coupon, promotion plans and rebate for a source, with the given extras; the
     * coupon is then loaded either way, and "_msg_coupon_did_changed" and
     * "_msg_promo_plans_did_changed" (and "_msg_rebate_did_changed" with a rebate) are posted.
     */
    public void requestCoupon(String from, String url, Map<String, Object> params) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(getUrl())) {
            setUrl(url);
        }
        HashMap<String, Object> extras = params == null ? null : new HashMap<>(params);
        provider.requestCouponAndPromos(null, this, false, from, null, extras, product -> {
            EventBus.getDefault().post(new ProductMessage("_msg_coupon_did_changed", this));
            EventBus.getDefault().post(new ProductMessage("_msg_promo_plans_did_changed", this));
            return Unit.INSTANCE;
        }, product -> {
            EventBus.getDefault().post(new ProductMessage("_msg_rebate_did_changed", this));
            return Unit.INSTANCE;
        }, error -> {
            EventBus.getDefault().post(new ProductMessage("_msg_coupon_did_changed", this));
            return Unit.INSTANCE;
        });
    }
}
