package com.gallavan.app.enty;

import android.os.Parcel;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.exception.VerificationException;

/**
 * A product of the older history-lowest list, whose price history opens in the list's popup. Its
 * price history, follow state and follow toggle go through the product-detail service, and a
 * HistoryProductCallback set on it is told of each result.
 */
public class PriceProduct extends UrlProduct {

    /**
     * Told of the requests of a PriceProduct; a result a callback does not override goes to
     * HistoryProductCallbacks.
     */
    public interface HistoryProductCallback extends Product.ProductCallback {
        default void onRemindChanged(Product item, Exception error, boolean bySelf) {
            HistoryProductCallbacks.onRemindChanged(this, item, error, bySelf);
        }

        default void onCollectStateLoaded(Product item, Exception error) {
            HistoryProductCallbacks.onCollectStateLoaded(this, item, error);
        }

        default void onPriceHistoryLoaded(Product item, Exception error) {
            HistoryProductCallbacks.onPriceHistoryLoaded(this, item, error);
        }

        default void onCollectToggled(Product item, Exception error) {
            HistoryProductCallbacks.onCollectToggled(this, item, error);
        }

        default void onInfoUpdated(PriceProduct item, Exception error) {
            HistoryProductCallbacks.onInfoUpdated(this, item, error);
        }

        default void onDetailLoaded(Product item, Exception error) {
            HistoryProductCallbacks.onDetailLoaded(this, item, error);
        }

        default void onLoadStart(Product item) {
            HistoryProductCallbacks.onLoadStart(this, item);
        }

        default void onLoadEnd(Product item) {
            HistoryProductCallbacks.onLoadEnd(this, item);
        }

        /** The same products are loaded into the product's target products; nothing more to do. */
        default void onSamesLoaded(Product item, Exception error) {
        }
    }

    private transient HistoryProductCallback historyCallback;
    private boolean collectStateLoaded;
    /** The last price-history request asked for a verification that has not been passed yet. */
    private boolean verificationPending;

    protected PriceProduct(Parcel in) {
        super(in);
    }

    /**
     * The same product as a PriceProduct: the list's product is written to a parcel and read back.
     */
    public static PriceProduct of(QWProduct product) {
        Parcel parcel = Parcel.obtain();
        try {
            product.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new PriceProduct(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void setCallback(Callback callback) {
        super.setCallback(callback);
        historyCallback = callback instanceof HistoryProductCallback ? (HistoryProductCallback) callback : null;
    }

    public boolean isCheckCollectStateLoaded() {
        return collectStateLoaded;
    }

    /**
     * Loads the price history for the popup, with the follow state; the callback's
     * onPriceHistoryLoaded follows, with the error when there is one.
     */
    public void requestPriceHistoryWithPopup() {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.requestListDialogPriceTrend(loadTag, this, getFrom() + ":popup", true, false, true, product -> {
            collectStateLoaded = true;
            verificationPending = false;
            if (historyCallback != null) historyCallback.onPriceHistoryLoaded(this, null);
            return kotlin.Unit.INSTANCE;
        }, e -> {
            verificationPending = e instanceof VerificationException;
            if (historyCallback != null) historyCallback.onPriceHistoryLoaded(this, e);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Loads whether the user follows this product; the callback's onCollectStateLoaded follows. */
    public void checkCollected() {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.checkFollowState(this, getId(), getFrom(), product -> {
            collectStateLoaded = true;
            if (historyCallback != null) historyCallback.onCollectStateLoaded(this, null);
            return kotlin.Unit.INSTANCE;
        }, e -> {
            if (historyCallback != null) historyCallback.onCollectStateLoaded(this, e);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Follows the product, or stops following it; the callback's onCollectToggled follows, and on
     * success onCollectStateLoaded with the new state.
     */
    public void toggleCollection() {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.toggleFollow(this, null, getFrom(), product -> {
            if (historyCallback != null) {
                historyCallback.onCollectToggled(this, null);
                historyCallback.onCollectStateLoaded(this, null);
            }
            return kotlin.Unit.INSTANCE;
        }, e -> {
            if (historyCallback != null) historyCallback.onCollectToggled(this, e);
            return kotlin.Unit.INSTANCE;
        }, null);
    }

    public boolean hasVerification() {
        return verificationPending;
    }

    /**
     * Loads the same products of other markets for the popup (answered, they count as loaded, as in the
     * detail's view model); the callback's onSamesLoaded follows.
     */
    public void requestSames(String from) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.requestListOfSameSimilarProductV4(this, from, from + ":popup", response -> {
            if (response.getSameProductList() != null) setTargetProducts(response.getSameProductList());
            setSamesLoaded(true);
            if (historyCallback != null) historyCallback.onSamesLoaded(this, null);
            return kotlin.Unit.INSTANCE;
        }, e -> {
            setSamesLoaded(true);
            if (historyCallback != null) historyCallback.onSamesLoaded(this, e);
            return kotlin.Unit.INSTANCE;
        });
    }
}
