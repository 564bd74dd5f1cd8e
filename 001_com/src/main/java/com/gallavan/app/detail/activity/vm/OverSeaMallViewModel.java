/*
 * Supplies overseas-mall detail screens with three helpers on top of ProductViewModel: setting a
 * product's fixed flag, fetching an image URL as bytes, and requesting price history. The download
 * runs on the io scheduler and reports to a caller-supplied Callback on the main thread. The price
 * history comes from the IProductDetailProvider service looked up through GoRouter. Its result, or
 * null on failure, goes into the inherited price-history LiveData rather than being returned.
 */
package com.gallavan.app.detail.activity.vm;

import com.gallavan.app.enty.Product;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.util.images.ImageDownloader;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OverSeaMallViewModel extends ProductViewModel {

    private static final String TAG = "OverSeaMallViewModel";

    public void setFixed(Product product, boolean isFix) {
        product.setFixed(isFix);
    }


    /**
     * Receives the downloaded image bytes, or null when the download failed or produced an empty
     * array.
     */
    public interface Callback {
        void onImageUrlToBytes(byte[] bytes);
    }

    /**
     * 图片地址转换成字节
     *
     * @param url
     */
    public void transitionImageUrlToBytes(String url, final Callback callback) {
        // The callback may be null. When it is set, it is called exactly once, on the main thread,
        // from either the success or the failure path. The body is read as bytes, not as text.
        Observable.fromCallable(() -> ImageDownloader.download(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        if (callback != null) {
                            // An empty array is passed on as null, so callers get the same value
                            // for an empty body as for a failure; a zero-length download and a
                            // thrown exception both arrive as null.
                            callback.onImageUrlToBytes(bytes != null && bytes.length == 0 ? null : bytes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable exception) {
                        if (callback != null) {
                            callback.onImageUrlToBytes(null);
                        }
                    }
                });
    }


    /**
     * Does nothing when product is null or no IProductDetailProvider is registered; otherwise the
     * answer arrives later through the two callbacks below, not as a return value.
     */
    public void requestPriceHistory(Product product) {

        if (product == null) {
            return;
        }

        String fromValue;
        // A product whose source is "url" is sent with the source "default"; any other value, null
        // included, is passed through unchanged.
        if ("url".equals(product.getFrom())) {
            fromValue = "default";
        } else {
            fromValue = product.getFrom();
        }

        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null) {
            return;
        }
        provider.requestPriceHistory(
                null,
                product,
                fromValue,
                null,
                true,
                false,
                true,
                new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product productViewModel) {
                        // On success the returned Product replaces the LiveData value; setValue
                        // has to be called on the main thread, so this callback is expected to run
                        // there.
                        getPriceHistoryLiveData().setValue(productViewModel);

                        return null;
                    }
                },
                new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception exception) {
                        // A failure sets null, replacing any earlier history, so observers of this
                        // LiveData must handle a null Product.
                        getPriceHistoryLiveData().setValue(null);

                        return null;
                    }
                }
        );
    }

}
