package com.gallavan.app.detail.mvp.view;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;

/**
 * The detail screen a product presenter reports to: the related products it loaded, or the error
 * of that load.
 */
public interface ProductViewCallback extends MVPView {

    void onRelateProductsLoaded(List<QWProduct> products, Exception error);
}
