/*
 * Holds paging and sort state for the same-promotion product list and publishes each page or
 * failure through two LiveData streams. load restarts from the first page and loadMore asks for
 * the next one; both go through request, which passes page, page size, sort and ids to
 * SamePromoProductProvider. The callback leaves the page counter unchanged on an error reply and
 * otherwise advances it. It then posts Data or Error tagged with that page.
 */
package com.gallavan.app.detail.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.app.detail.model.SortItem;
import com.gallavan.app.detail.model.ToggleSortItem;
import com.gallavan.app.detail.provider.SamePromoProductProvider;
import com.gallavan.core.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SamePromoViewModel extends ViewModel {
    /**
     * Number of the last page loaded. request asks for pg + 1, so 0 means nothing has been loaded
     * yet.
     */
    private int pg;
    private int ps = 20;
    private String order;
    private String orderType;
    private String ids;

    private SamePromoProductProvider provider;

    private MutableLiveData<Data> dataMutableLiveData;
    /**
     * Created lazily. The callback posts through these getters, so posting works even if no
     * observer called them first.
     */
    public MutableLiveData<Data> getDataMutableLiveData() {
        if (dataMutableLiveData == null) {
            dataMutableLiveData = new MutableLiveData<>();
        }
        return dataMutableLiveData;
    }

    private MutableLiveData<Error> errorMutableLiveData;
    public MutableLiveData<Error> getErrorMutableLiveData() {
        if (errorMutableLiveData == null) {
            errorMutableLiveData = new MutableLiveData<>();
        }
        return errorMutableLiveData;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public static class Error {
        public Error(ApiException e, int page) {
            this.page = page;
            this.e = e;
        }

        public int page;
        public ApiException e;
    }

    public static class Data {
        public Data(List<PromoProduct> list, int page) {
            this.products = list;
            this.page = page;
        }
        public int page;
        public List<PromoProduct> products;
    }

    /**
     * Builds a new list on each call: an item with an empty key, then sales, then price as a
     * ToggleSortItem.
     */
    public List<SortItem> getOrders() {
        List<SortItem> items = new ArrayList<>();
        items.add(new SortItem("", "默认"));
        items.add(new SortItem("sales", "销量"));
        items.add(new ToggleSortItem("price", "价格"));
        return items;
    }

    public void load() {
        // Resetting pg makes request ask for page 1; the counter advances only when the reply
        // arrives.
        pg = 0;
        request();
    }

    public void loadMore() {
        request();
    }

    private void request() {
        if (provider == null) {
            provider = new SamePromoProductProvider();
        }
        provider.load(String.valueOf(pg + 1), String.valueOf(ps), order, orderType, ids,  new WeakSamePromoProductGet(this));
    }

    /**
     * Only changes state, and the next load or loadMore sends it. order is set to price, and
     * repeated calls cycle orderType from null to asc, then desc, then asc.
     */
    public void togglePrice() {
        order = "price";
        if (orderType == null) { // default
            orderType = "asc";
        } else if (orderType.equals("asc")) {
            orderType = "desc";
        } else {
            orderType = "asc";
        }
    }

    private class WeakSamePromoProductGet implements SamePromoProductProvider.CallBack {

        private WeakReference<SamePromoViewModel> weakReference;

        public WeakSamePromoProductGet(SamePromoViewModel viewModel) {
            this.weakReference = new WeakReference<>(viewModel);
        }

        @Override
        public void onSamePromoProductsGet(SamePromoProductProvider.NetResponse samePromoNetResponse, ApiException e) {
            if (weakReference == null) return;
            // The page is advanced before the error check, so Error carries the page that was
            // requested. On error it is stepped back, so a later loadMore asks for the same page
            // again. For example, with pg at 2, a failed loadMore posts page 3 and leaves pg at 2.
            weakReference.get().pg ++;

            if (e != null) {
                getErrorMutableLiveData().postValue(new Error(e, weakReference.get().pg));
                weakReference.get().pg--;
                return;
            }

            List<PromoProduct> promoProducts = samePromoNetResponse.toProducts();

            // 二次判断空数据
            if (promoProducts == null || promoProducts.isEmpty()) {
                getErrorMutableLiveData().postValue(new Error(new ApiException(ApiException.State.EMPTY, ""), weakReference.get().pg));
            } else {
                getDataMutableLiveData().postValue(new Data(promoProducts, weakReference.get().pg));
            }
        }
    }
}
