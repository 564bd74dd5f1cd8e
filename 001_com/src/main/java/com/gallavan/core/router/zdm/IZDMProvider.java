package com.gallavan.core.router.zdm;

import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.model.FilterItem;
import com.dalrarix.router.interfaces.IService;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 值得买
 */
public interface IZDMProvider extends IService {
    /**
     * Posted on the EventBus each time a page of the deal feed has been delivered.
     */
    class LoadEvent {
        public boolean loaded;
    }

    interface OnZDMProductsCallBack {
        void onZDMProductsGetDone(List<ZDMProduct> products, Exception error);
    }
    /**
     * The Disposable is returned so callers can cancel the request while it is still running.
     */
    Disposable requestDetailZDMProducts(
            int page,
            int page_size,
            OnZDMProductsCallBack callBack
    );

    /**
     * Told when the deal categories have loaded; error is set when they could not be.
     */
    interface Callback {
        default void onCategoriesLoaded(List<FilterItem> categories, Exception error) {
        }
    }

    /**
     * Posted on the event bus when the deals of the category at position have been reloaded.
     */
    class IndexDataEvent {
        public final int position;
        public final List<ZDMProduct> products;
        public final Exception error;

        public IndexDataEvent(int position, List<ZDMProduct> products, Exception error) {
            this.position = position;
            this.products = products;
            this.error = error;
        }
    }

    /**
     * Loads the deal categories; without refresh, categories already loaded are handed back at once.
     */
    void loadCategories(boolean refresh, boolean notify, Callback callback);

    /** The categories last loaded, or null. */
    List<FilterItem> getCategories();

    /** Reloads the deals of the category at position and posts an IndexDataEvent. */
    void refresh(int position, boolean isAuto);

    /** While loading, refresh requests are dropped. */
    void setLoading(boolean loading);
}
