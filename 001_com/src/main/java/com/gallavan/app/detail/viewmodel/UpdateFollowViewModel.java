/*
 * Builds the price rows for following a product's price and hands the list to an m holder. Each
 * row is tagged with sourceId, so setSourceId must be called before loadPriceItems.
 */
package com.gallavan.app.detail.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.gallavan.app.detail.model.FollowPriceEntry;
import com.gallavan.app.detail.model.PriceEntry;
import com.gallavan.app.enty.AppEvent;
import com.gallavan.app.enty.PromoProduct;

import java.util.ArrayList;
import java.util.List;

public class UpdateFollowViewModel extends AndroidViewModel {
    private String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public UpdateFollowViewModel(Application application) {
        super(application);
    }

    private m<List<PriceEntry>> priceItemsLiveData;

    public m<List<PriceEntry>> getPriceItemsLiveData() {
        if (priceItemsLiveData == null) {
            priceItemsLiveData = new m<>();
        }
        return priceItemsLiveData;
    }

    /**
     * The current price is the plain price without a coupon, the original price with one, and the
     * original price for any PromoProduct that has one. The series row is added when the 180-day
     * minimum is below the current price, or above it while a coupon exists, in which case it
     * shows the plain price; equal values add nothing. Example: coupon set, original 100, price
     * 80, minimum 120 gives rows 100 and 80.
     */
    public void loadPriceItems(AppEvent product) {
        List<PriceEntry> items = new ArrayList<>();

        Double currentPrice;
        if (product.getCoupon() == null) {
            currentPrice = product.getPrice();
        } else {
            currentPrice = product.getOriginalPrice();
        }
        if (product instanceof PromoProduct && product.getOriginalPrice() != null) {
            currentPrice = product.getOriginalPrice();
        }
        if (currentPrice != null) {
            items.add(new PriceEntry("current","（当前）",currentPrice,sourceId));
        }
        Double series180Min = product.getSeries_180_min();
        Double promo_series_180_min = product.getPromo_series_180_min();
        if (series180Min != null && currentPrice != null) {
            if (series180Min > currentPrice && product.getCoupon() != null) {
                items.add(new PriceEntry("series","（近180天最低-单件）",product.getPrice(),sourceId));
            } else if (series180Min < currentPrice) {
                items.add(new PriceEntry("series","（近180天最低-单件）",series180Min,sourceId));
            }

        }
        // The promo_series row needs both minimums and appears only when the promo minimum is
        // strictly lower; the follow-price row is appended in every case.
        if (promo_series_180_min != null && series180Min != null) {
            if (series180Min > promo_series_180_min) {
                items.add(new PriceEntry("promo_series","（近180天最低-需凑单）",promo_series_180_min,sourceId));
            }
        }
        items.add(new FollowPriceEntry(product.getFollowPrice(),sourceId));

        getPriceItemsLiveData().a(items);
    }
}
