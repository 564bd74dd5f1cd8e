package com.gallavan.app.enty;

import android.os.Parcel;
import android.text.TextUtils;

import com.gallavan.app.provider.ProductUrlTransformProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
}
