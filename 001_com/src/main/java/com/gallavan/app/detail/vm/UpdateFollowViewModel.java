/*
 * Builds the price-reminder data for a product screen and publishes it through three LiveData
 * holders: the coupon result, the product whose price history is ready, and an ordered list of
 * Reminder choices. requestCouponPriceHistory asks a router-provided IProductDetailProvider for
 * coupon and promo data. It then either reuses the price histories in that result or chains
 * requestPriceHistory to fetch them, and the failure paths publish the product passed in.
 * loadProductPrices turns one Product into the reminder list. setSymbol should be called before
 * it, because every Reminder built here takes the stored currency symbol.
 */
package com.gallavan.app.detail.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.detail.model.Reminder;
import com.gallavan.app.detail.model.ReminderSelf;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.Point;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.Product;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.util.GWDHelper;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UpdateFollowViewModel extends ViewModel {
    private static final String TAG = "UpdateFollowViewModel";
    /**
     * Set from both success callbacks of the coupon request. priceHistoryLiveData receives
     * whichever Product ends up holding the histories, or the input product when fetching fails.
     */
    private MutableLiveData<Product> couponLiveData = new MutableLiveData();
    private MutableLiveData<Product> priceHistoryLiveData = new MutableLiveData();
    /**
     * Created lazily by getCategoriesMutableLiveData, so read it through that getter rather than
     * the field, which stays null until then.
     */
    private MutableLiveData<List<Reminder>> categoriesMutableLiveData;
    /**
     * Stays null until setSymbol is called, and whatever is stored is handed to each Reminder that
     * loadProductPrices builds.
     */
    private String symbol;

    public MutableLiveData<Product> getCouponLiveData() {
        return couponLiveData;
    }

    public MutableLiveData<Product> getPriceHistoryLiveData() {
        return priceHistoryLiveData;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public MutableLiveData<List<Reminder>> getCategoriesMutableLiveData() {
        if (categoriesMutableLiveData == null){
            categoriesMutableLiveData = new MutableLiveData<>();
        }
        return categoriesMutableLiveData;
    }

    public void requestCouponPriceHistory(Product product) {


        // If no IProductDetailProvider is registered with the router, nothing is requested and no
        // LiveData changes.
        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (productDetailProvider != null) {
            // A "from" value of "url" is sent as "default", and any other source is passed through
            // as is. The three callbacks that follow handle two success paths and one failure
            // path.
            productDetailProvider.requestCouponAndPromos(null, product, false, "url".equals(product.getFrom()) ? "default" : product.getFrom(), product.getScene(), null, new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product result) {
                    // The coupon result is published first. The price history then comes either
                    // straight from this result or from a second request.
                    getCouponLiveData().setValue(result);
                    if (result.hasPriceHistories()) {
                        getPriceHistoryLiveData().setValue(result);
                    } else {
                        requestPriceHistory(result);
                    }
                    return null;
                }
            }, new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product result) {
                    // This callback updates only the coupon data and leaves price history alone.
                    getCouponLiveData().setValue(result);
                    return null;
                }
            }, new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception throwable) {
                    // On failure the original product stands in, so the price-history observer
                    // still gets a value when that product already carries histories.
                    if (product.hasPriceHistories()) {
                        getPriceHistoryLiveData().setValue(product);
                    } else {
                        requestPriceHistory(product);
                    }
                    return null;
                }
            });
        }
    }


    /**
     * Both callbacks write to priceHistoryLiveData: the fetched detail on success, or the
     * unchanged input product on failure.
     */
    private void requestPriceHistory(Product product) {
        IProductDetailProvider productDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (productDetailProvider != null) {
            productDetailProvider.requestPriceHistory(null, product, product.getFrom(), null, false, false, true, new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product detail) {
                    getPriceHistoryLiveData().setValue(detail);
                    return null;
                }
            }, new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception throwable) {
                    /// 即使失败也要显示结果的
                    getPriceHistoryLiveData().setValue(product);
                    return null;
                }
            });
        }
    }




    /**
     * The list order is: the current or after-coupon price, if known; then up to two history
     * entries from getPromoPrice; then a ReminderSelf, which is always last. postValue lets this
     * run off the main thread.
     */
    public void loadProductPrices(Product product) {
        List<Reminder> categories = new ArrayList<>();
        Double price;
        String name;
        if (product.hasCouponPrice()) {
            // The price is the original price minus the coupon price. For example, original 100
            // with coupon 20 gives 80 under the after-coupon label. A coupon of 120 (giving -20)
            // or a null result falls back to getPrice() but keeps that label.
            price = GWDHelper.subtract(product.getOriginalPrice(), product.getCoupon().price);
            name = "券后价";
            if (price != null && price < 0) {
                price = product.getPrice();
            } else if (price == null) {
                price = product.getPrice();
            }
        } else {
            price = product.getPrice();
            name = "当前页面价";
        }
        // A null price skips the first entry, so the list can start directly with the history
        // entries or with the ReminderSelf.
        if (price != null) {
            categories.add(new Reminder("current", name, price, symbol));
        }
        List<Reminder> promoCategories = getPromoPrice(product);
        if (promoCategories != null && ! promoCategories.isEmpty()) {
            categories.addAll(promoCategories);
        }

        Notify notify = product.getNotify();
        // With no Notify the ReminderSelf gets a null threshold.
        Double notifyPrice = notify == null ? null : notify.getThreshold();
        ReminderSelf reminderSelf = new ReminderSelf(notifyPrice, symbol);
        categories.add(reminderSelf);

        getCategoriesMutableLiveData().postValue(categories);
    }

    /**
     * The series entry comes from the regular histories. The bundle entry from the promo histories
     * is kept only if its price is positive and strictly below the series price, or if there is no
     * series entry. For example, series 80 with promo 75 keeps both, while promo 85 keeps only the
     * series entry.
     */
    private List<Reminder> getPromoPrice(Product product) {
        List<Reminder> categories = new ArrayList<>();
        Double seriesPrice = null;
        Double promoPrice = null;
        Reminder series = getSerieReminder(product.getPriceHistorys(), product.getPrice(), false);
        if (series != null) {
            seriesPrice = series.getPrice();
            categories.add(series);

        }
        Reminder bundle = getSerieReminder(product.getPromoPriceHistories(), product.getPrice(), true);
        if (bundle != null && (promoPrice = bundle.getPrice()) != null && promoPrice > 0) {
            if (seriesPrice == null  || seriesPrice > promoPrice) {
                categories.add(bundle);
            }
        }
        return categories;
    }

    /**
     * Returns the history entry with the lowest minPrice as a Reminder. It returns null when the
     * list is empty, when no entry has a period, or when that minimum is not below the current
     * price (price 50 with minimum 50 gives null).
     */
    private Reminder getSerieReminder(List<PriceHistory> priceHistories, Double price, boolean isPromo) {
        if (priceHistories == null || priceHistories.isEmpty()) {
            return null;
        }

        // 筛选一段数据
        PriceHistory seriePrice = null;
        // exist180 ends false only when some entry has a period of exactly 180. existMore records
        // any period longer than 180.
        boolean exist180 = true;
        boolean existMore = false;
        for (PriceHistory priceHistory : priceHistories) {
            if (priceHistory == null || priceHistory.period == null) {
                continue;
            }
            if (priceHistory.period > 180) {
                existMore = true;
            }
            if (priceHistory.period == 180) {
                exist180 = false;
            }
        }

        for (int i = 0; i < priceHistories.size(); i++) {
            PriceHistory item = priceHistories.get(i);
            if (item == null) {
                continue;
            }
            if (item.period == null) {
                continue;
            }
            // Once a 180-day entry exists, entries longer than 180 days are left out of the
            // search. Without one, longer periods compete too.
            if (!exist180 && existMore && item.period > 180) {
                continue;
            }
            // The strict comparison keeps the earlier entry when minimum prices tie.
            if (seriePrice == null || seriePrice.minPrice > item.minPrice) {
                seriePrice = item;
            }
        }

        Reminder serieReminder;
        if (seriePrice != null) {
            if (price != null && seriePrice.minPrice >= price) {
                return null;
            }
            if (seriePrice.period == 180) {
                serieReminder = new Reminder(isPromo ? "promo_series" : "series", String.format("近%d天最低-%s", 180, isPromo ? "凑单价" : "单价"), seriePrice.minPrice, symbol);
            } else {
                // 计算出来的 可能为 没有正好是一日的差数，向上补齐一日
                int days = seriePrice.period == null ? 0 : seriePrice.period;
                if (seriePrice.points != null && ! seriePrice.points.isEmpty()) {
                    Point firstPoint = seriePrice.points.get(0);
                    Point lastPoint = seriePrice.points.get(seriePrice.points.size() - 1);
                    if (firstPoint != null && lastPoint != null) {
                        // The span is taken from the first and last point x values scaled by 1000
                        // as milliseconds, floored to whole days, plus one. For example, x values
                        // 0 and 129600 give 129600000 ms, which floors to 1 day, plus 1 makes 2.
                        days = (int) (Math.abs((long)(firstPoint.point.x * 1000) - (long)(lastPoint.point.x * 1000)) / (1000 * 60 * 60 * 24)) + 1;
                    }
                }
                // The label is capped at 180 days even when the points span more.
                if (days > 180) {
                    days = 180;
                }
                serieReminder = new Reminder(isPromo ? "promo_series" : "series", String.format("近%d天最低-%s", days, isPromo ? "凑单价" : "单价"), seriePrice.minPrice, symbol);
            }
            return serieReminder;
        } else {
            return null;
        }
    }
}
