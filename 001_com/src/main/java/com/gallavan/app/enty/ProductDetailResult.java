package com.gallavan.app.enty;

import android.os.Parcel;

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
}
