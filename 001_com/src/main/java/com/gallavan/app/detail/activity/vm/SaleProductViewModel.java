/*
 * Backs a sale product detail screen on top of ProductViewModel. It keeps the QWProduct from
 * setProduct, republishes it through the shop and description holders when the matching bus events
 * fire, and calls checkAllLoaded each time. loadDesc and loadShop ask the product to fetch its own
 * data. loadRelatedProducts pages related products through RelateProductProvider and appends each
 * page to the product's target list.
 */
package com.gallavan.app.detail.activity.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.provider.RelateProductProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SaleProductViewModel extends ProductViewModel {

    //当前产品
    private QWProduct currentProduct;

    //详情产品列表
    private MutableLiveData<List<QWProduct>> targetProductsLive;

    //详情页
    private MutableLiveData<QWProduct> descLive;

    //店铺详情
    private MutableLiveData<QWProduct> shopLive;

    //页数
    private int page = 0;

    @Override
    public void setProduct(Product product) {
        super.setProduct(product);
        if(product instanceof QWProduct) {
            this.currentProduct = (QWProduct) product;
        }
    }

    public MutableLiveData<List<QWProduct>> getTargetProductsLive() {
        if (targetProductsLive == null) {
            targetProductsLive = new MutableLiveData<>();
        }
        return targetProductsLive;
    }

    public MutableLiveData<QWProduct> getDescLive() {
        if (descLive == null) {
            descLive = new MutableLiveData<>();
        }
        return descLive;
    }

    public MutableLiveData<QWProduct> getShopLive() {
        if (shopLive == null) {
            shopLive = new MutableLiveData<>();
        }
        return shopLive;
    }

    public SaleProductViewModel() {

        // Both observers publish the same stored product object, so it must have been set by
        // setProduct before these events arrive.
        LiveEventBus.get("_msg_shop_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent event) {
                getShopLive().setValue(currentProduct);
                checkAllLoaded();
            }
        });

        LiveEventBus.get("_msg_desc_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent event) {
                getDescLive().setValue(currentProduct);
                checkAllLoaded();
            }
        });
    }

    public void loadDesc() {
        if (currentProduct != null) {
            currentProduct.requestDesc();
        }
    }

    /**
     * Does nothing unless the base product and a QWProduct are both set. The request uses the base
     * product's id, title and price.
     */
    public void loadRelatedProducts() {
        if(getProduct() == null || currentProduct == null){
            return;
        }
        if(relateProvider == null){
            relateProvider = new RelateProductProvider();
        }
        relateProvider.requestRelateProducts(getProduct().getId(), page + 1, 0, getProduct().getTitle(), getProduct().getPrice(), new RelateProductProvider.ResultCallback() {
            @Override
            public void onResult(RelateProductProvider.Result result, Exception exception) {
                // The page counter is advanced first and rolled back on error, so a failed request
                // is retried with the same number. Example: at page 2, a failure keeps it at 2 and
                // the next call asks for page 3. An empty result still advances the page.
                page += 1;
                if (exception != null) {
                    getTargetProductsLive().setValue(null);
                    page -= 1;
                } else {
                    List<QWProduct> data = result.toProducts();
                    if (data == null || data.isEmpty()) {
                        getTargetProductsLive().setValue(null);
                    } else {
                        // The first page replaces any stored list; later pages are appended to it,
                        // and the full list is published.
                        if (page <= 1) {
                            currentProduct.setTargetProducts(null);
                        }
                        List<QWProduct> value = currentProduct.getTargetProducts();
                        if (value == null) {
                            value = new ArrayList<>();
                        }
                        value.addAll(data);
                        currentProduct.setTargetProducts(value);
                        getTargetProductsLive().setValue(value);
                    }
                }
            }
        });
    }

    /**
     * Created on the first loadRelatedProducts call and reused for later pages.
     */
    private RelateProductProvider relateProvider;

    public void loadShop() {
        if (currentProduct != null) {
            currentProduct.requestShop();
        }
    }
}
