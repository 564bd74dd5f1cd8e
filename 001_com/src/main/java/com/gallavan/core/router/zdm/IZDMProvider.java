package com.gallavan.core.router.zdm;

import com.gallavan.app.enty.ZDMProduct;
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
}
