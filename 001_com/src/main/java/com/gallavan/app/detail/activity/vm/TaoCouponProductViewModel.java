/*
 * Keeps a coupon product handed to onProductSet and publishes its shop, description and related
 * products through LiveData. Shop and description change messages from LiveEventBus set the stored
 * product into the matching LiveData and call onProductUpdated. loadDesc and loadShop ask that
 * product to fetch those parts and do nothing while it is null. loadRelatedProducts queries a
 * RelateProductProvider created on first use, saves the results on the product as its target
 * products, then publishes them.
 */
package com.gallavan.app.detail.activity.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.provider.RelateProductProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘粉券商品加载
 */
@Deprecated
public class TaoCouponProductViewModel extends ProductViewModel {
    private MutableLiveData<TaoCouponProduct> shopLiveData;
    private MutableLiveData<TaoCouponProduct> descLiveData;
    /**
     * This field is assigned only in onProductSet, when the product is a TaoCouponProduct. It
     * stays null for any other product type.
     */
    private TaoCouponProduct product;
    private MutableLiveData<List<Product2>> targetProductsLiveData;
    private RelateProductProvider relateProductProvider;


    public TaoCouponProductViewModel() {
        // These observers use setValue, which LiveData accepts only on the main thread. They
        // publish the stored product, not the event.
        LiveEventBus.get("_msg_shop_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                getShopLiveData().setValue(product);
                onProductUpdated();
            }
        });
        LiveEventBus.get("_msg_desc_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                getDescLiveData().setValue(product);
                onProductUpdated();
            }
        });
    }

    @Override
    public void onProductSet(Product product) {
        super.onProductSet(product);
        if (product instanceof TaoCouponProduct) {
            this.product = (TaoCouponProduct) product;
        }
    }

    public MutableLiveData<TaoCouponProduct> getDescLiveData() {
        if (descLiveData == null) {
            descLiveData = new MutableLiveData<>();
        }
        return descLiveData;
    }

    public MutableLiveData<List<Product2>> getTargetProductsLiveData() {
        if (targetProductsLiveData == null) {
            targetProductsLiveData = new MutableLiveData<>();
        }
        return targetProductsLiveData;
    }

    public MutableLiveData<TaoCouponProduct> getShopLiveData() {
        if (shopLiveData == null) {
            shopLiveData = new MutableLiveData<>();
        }
        return shopLiveData;
    }

    public void loadDesc() {
        if (this.product != null) {
            this.product.requestDesc();
        }
    }

    /**
     * Reads id, title and price straight from getProduct(), so a product must already be set
     * before this runs. The callback then writes to the stored coupon product.
     */
    public void loadRelatedProducts() {
        if (relateProductProvider == null) {
            relateProductProvider = new RelateProductProvider();
        }
        relateProductProvider.load(getProduct().getId(), 1, 0, getProduct().getTitle(), getProduct().getPrice(), new RelateProductProvider.ResultCallback() {
            @Override
            public void onResult(RelateProductProvider.Result result, Exception e) {
                // A failed request and a null or empty result both publish null.
                if (e != null) {
                    getTargetProductsLiveData().setValue(null);
                    return;
                }
                List<Product2> products = result.toProducts();
                if (products == null || products.isEmpty()) {
                    getTargetProductsLiveData().setValue(null);
                    return;
                }
                // The stored targets are cleared before they are read back. The fetched products
                // are then added to whatever list the getter returns, or to a new list when it
                // returns null.
                TaoCouponProductViewModel.this.product.setTargetProducts(null);
                List<Product2> targetProducts = TaoCouponProductViewModel.this.product.getTargetProducts();
                if (targetProducts == null) {
                    targetProducts = new ArrayList<>();
                }
                targetProducts.addAll(products);
                TaoCouponProductViewModel.this.product.setTargetProducts(targetProducts);
                // The same list instance is saved on the product and published.
                getTargetProductsLiveData().setValue(targetProducts);
            }
        });
    }

    public void loadShop() {
        if(this.product != null) {
            this.product.requestShop();
        }
    }
}
