package com.gallavan.app.detail.mvp.presenter;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.detail.mvp.callback.DataListener;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads, through the product-detail service, the price, coupon and promotions of the detail
 * product and of the list products that scroll into view, and hands each answer to the attached
 * screen when it is a {@link DataListener}.
 */
public class DetailPresenter extends CommonBasePresenter<MVPView> {

    /**
     * Loads the product again. {@code verified} is true for the retry after a passed captcha.
     */
    public void loadProduct(final QWProduct product, boolean verified) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null || product == null) {
            return;
        }
        provider.requestCouponAndPromos(getClass().getSimpleName(), product, verified, product.getFrom() == null ? "" : product.getFrom(), product.getScene(), null,
                new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product loaded) {
                        DataListener listener = listener();
                        if (listener != null) listener.bindProduct(product);
                        return null;
                    }
                }, null, new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception e) {
                        DataListener listener = listener();
                        if (listener != null) listener.onProductLoadFailed(product, e);
                        return null;
                    }
                });
    }

    /**
     * Loads each product of the list whose price is not loaded or loading yet; type 1 sames,
     * 2 similars, 3 Pdd similars is passed back with each.
     */
    public void loadSimilars(final int type, List<QWProduct> products) {
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider == null || products == null) {
            return;
        }
        for (final QWProduct product : products) {
            if (product.isKaKaKuLoaded() || product.isKaKaKuLoading()) {
                continue;
            }
            provider.requestCouponAndPromos(getClass().getSimpleName(), product, false, product.getFrom() == null ? "" : product.getFrom(), product.getScene(), null,
                    new Function1<Product, Unit>() {
                        @Override
                        public Unit invoke(Product loaded) {
                            DataListener listener = listener();
                            if (listener != null) listener.onSimilarsLoaded(type, product, null);
                            return null;
                        }
                    }, null, new Function1<Exception, Unit>() {
                        @Override
                        public Unit invoke(Exception e) {
                            DataListener listener = listener();
                            if (listener != null) listener.onSimilarsLoaded(type, product, e);
                            return null;
                        }
                    });
        }
    }

    private DataListener listener() {
        MVPView view = getMvpView();
        return view instanceof DataListener ? (DataListener) view : null;
    }
}
