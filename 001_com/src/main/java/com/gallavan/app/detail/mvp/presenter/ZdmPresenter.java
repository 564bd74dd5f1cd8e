package com.gallavan.app.detail.mvp.presenter;

import com.gallavan.app.detail.mvp.view.ProductViewCallback;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.provider.RelateProductProvider;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;

/**
 * Loads the first page of products related to the deal product of the screen: they are kept as
 * the product's target products and handed to the attached screen when it is a
 * {@link ProductViewCallback}.
 */
public class ZdmPresenter extends CommonBasePresenter<MVPView> {

    private ZDMProduct product;

    public void setProduct(ZDMProduct product) {
        this.product = product;
    }

    /**
     * The same page the current detail asks for its related products: page 1 of 6.
     */
    public void requestRelateProducts(String from) {
        final ZDMProduct target = product;
        if (target == null) {
            return;
        }
        new RelateProductProvider().requestTargets(target.getId(), 1, 6, target.getTitle(), target.getPrice(), (result, e) -> {
            List<QWProduct> products = result == null ? null : result.toProducts();
            if (products != null) {
                target.setTargetProducts(products);
            }
            MVPView view = getMvpView();
            if (view instanceof ProductViewCallback) {
                ((ProductViewCallback) view).onRelateProductsLoaded(products, e);
            }
        });
    }
}
