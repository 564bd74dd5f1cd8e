package com.gallavan.app.products.model;

import com.gallavan.app.detail.provider.SameImageProductProvider;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the products whose picture looks like a product's image (by its image URL and product
 * id) through the same-image search, and tells the screen by an Event on the event bus:
 * "_msg_products_did_changed" when the products arrived, "_msg_error_did_changed" with the
 * failure under "e" (an ApiException) when none could be had.
 */
public class ImageSameProductPresenter {

    public static class Event {
        public Object sender;
        public String what;
        public Map<String, Object> data;

        public Event(Object sender, String what, Map<String, Object> data) {
            this.sender = sender;
            this.what = what;
            this.data = data;
        }
    }

    private final SameImageProductProvider provider = new SameImageProductProvider();
    private String dpId;
    private String imagePath;
    private List<QWProduct> products = new ArrayList<>();

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<QWProduct> getProducts() {
        return products;
    }

    /**
     * Asks for the first page of same-image products of the image.
     */
    public void load() {
        SameImageProductProvider.Param param = new SameImageProductProvider.Param();
        param.setPage(1).setDpId(dpId).setImageUrl(imagePath);
        provider.request("ImageSameProduct", param, new SameImageProductProvider.OnSameProductGet() {
            @Override
            public void onSameProductsGetDone(SameImageProductProvider.Result result, Exception error) {
                List<QWProduct> found = error == null && result != null ? result.toProducts() : null;
                Map<String, Object> data = new HashMap<>();
                if (found == null || found.isEmpty()) {
                    data.put("e", error instanceof ApiException ? error
                            : new ApiException(ApiException.State.EMPTY, error == null ? null : error.getMessage()));
                    EventBus.getDefault().post(new Event(ImageSameProductPresenter.this, "_msg_error_did_changed", data));
                    return;
                }
                products = found;
                EventBus.getDefault().post(new Event(ImageSameProductPresenter.this, "_msg_products_did_changed", data));
            }
        });
    }
}
