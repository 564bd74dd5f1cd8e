package com.gallavan.app.detail.mvp.presenter;

import com.gallavan.app.detail.mvp.view.ProductViewCallback;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.provider.RelateProductProvider;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;

/**
 * Loads the first page of products related to the sale product of the screen once the screen
 * gives the product's source: they are kept as the product's target products and handed to the
 * attached screen when it is a {@link ProductViewCallback}.
 */
public class SalePresenter extends CommonBasePresenter<MVPView> {

    private QWProduct product;
    private String from;

    public void setProduct(QWProduct product) {
        this.product = product;
    }

    /**
     * The screen gives the source last, after the product's own requests; the related products
     * are requested then, the same page the current detail asks for: page 1 of 6.
     */
    public void setFrom(String from) {
        this.from = from;
        final QWProduct target = product;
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

    public String getFrom() {
        return from;
    }
}
