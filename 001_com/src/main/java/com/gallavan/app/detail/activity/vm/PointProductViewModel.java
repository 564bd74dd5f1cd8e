/*
 * Extends ProductViewModel for point products by keeping a typed reference whenever setProduct
 * receives a PointProduct. It exposes two lazily created LiveData holders, one for the description
 * and one for the shop. The constructor subscribes to two LiveEventBus keys; on each event it
 * pushes the stored product into the matching holder and then calls refreshData. setProduct must
 * come first, since loadDesc and loadShop do nothing while no PointProduct is stored.
 */
package com.gallavan.app.detail.activity.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gallavan.app.enty.PointProduct;
import com.gallavan.app.enty.Product;
import com.jeremyliao.liveeventbus.LiveEventBus;

@Deprecated
public class PointProductViewModel extends ProductViewModel {

    private MutableLiveData<PointProduct> descData;

    private MutableLiveData<PointProduct> shopData;

    /**
     * Stays null until a PointProduct is passed to setProduct.
     */
    private PointProduct product;

    public PointProductViewModel() {

        LiveEventBus.get("_msg_shop_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                // Re-posts the same stored object, which is null if none was set.
                // MutableLiveData.setValue must run on the main thread.
                getShopData().setValue(product);
                refreshData();
            }
        });

        LiveEventBus.get("_msg_desc_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                getDescData().setValue(product);
                refreshData();
            }
        });
    }

    @Override
    public void setProduct(Product product) {
        super.setProduct(product);
        // Other Product types still reach super, but they leave any earlier PointProduct in place
        // here.
        if (product instanceof PointProduct) {
            this.product = (PointProduct) product;
        }
    }

    public MutableLiveData<PointProduct> getDescData() {
        if (descData == null) {
            descData = new MutableLiveData<>();
        }
        return descData;
    }

    public MutableLiveData<PointProduct> getShopData() {
        if (shopData == null) {
            shopData = new MutableLiveData<>();
        }
        return shopData;
    }

    public void loadDesc() {
        if (product != null) {
            product.requestDesc();
        }
    }

    public void loadShop() {
        if (product != null) {
            product.requestShop();
        }
    }
}
