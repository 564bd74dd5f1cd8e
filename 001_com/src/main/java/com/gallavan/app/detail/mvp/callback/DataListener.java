package com.gallavan.app.detail.mvp.callback;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.ui.mvp.MVPView;

/**
 * The detail screen a {@link com.gallavan.app.detail.mvp.presenter.DetailPresenter} reports to:
 * the product it loaded, a failed load, and each list product (sames 1, similars 2, Pdd similars 3)
 * whose price and coupon came in.
 */
public interface DataListener extends MVPView {

    void bindProduct(QWProduct product);

    void reloadProduct(QWProduct product);

    void onProductLoadFailed(QWProduct product, Exception exception);

    void onSimilarsLoaded(int type, QWProduct product, Exception error);
}
