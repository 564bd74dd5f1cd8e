/*
 * Loads a paged list of hot products through HotProductProvider and publishes the merged list, the
 * first product, a load state and the category filters to the holders the view reads. refresh
 * resets paging and bumps a generation counter, then loadPage asks for page + 1. The callback
 * drops replies from an older generation or for a view model that is gone. On success it advances
 * page, replaces or extends products, and publishes state again; on failure handleError updates
 * loadState and page is put back. products, loadState and categories are single instances that are
 * changed in place and handed out again on each update.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.app.home.provider.HotProductProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.GWDResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HotWoolViewModel extends AndroidViewModel {

    /**
     * Number of items asked for per request, and also the threshold for hasMore: a reply with at
     * least this many entries counts as a sign that another page may exist.
     */
    private int pageSize = 20;
    /**
     * Count of pages loaded since the last refresh. Requests ask for page + 1, so server page
     * numbers start at 1; for example, after refresh page is 0, page "1" is requested, and a
     * successful reply raises page to 1.
     */
    protected int page;
    /**
     * Bumped on each refresh so responses to requests sent before it can be told apart.
     */
    private int requestGeneration;
    /**
     * Created on the first loadPage and reused for later requests.
     */
    private HotProductProvider productProvider;

    /**
     * The same instance is reused for every update, so anyone holding it from stateLiveData sees
     * later changes to that object.
     */
    protected HotWoolLoadState loadState = new HotWoolLoadState();
    protected m<HotWoolLoadState> stateLiveData = new m<>();
    /**
     * Collects every page since the last refresh and is cleared only when a reply for page 1
     * arrives.
     */
    protected List<HotWoolProduct> products = new ArrayList<>();
    protected m<List<HotWoolProduct>> productsLiveData = new m<>();

    private List<FilterItem> categories = new ArrayList<>();
    private m<List<FilterItem>> categoriesLiveData = new m<>();
    private m<HotWoolProduct> topProductLiveData = new m<>();

    public HotWoolViewModel(Application application) {
        super(application);
    }

    /**
     * Leaves requestGeneration alone, so callbacks for requests sent here are invalidated only by
     * a later refresh.
     */
    protected void loadPage() {
        if (productProvider == null) {
            productProvider = new HotProductProvider();
        }

        // The new callback records requestGeneration at this moment, and that value later decides
        // whether its reply is applied.
        productProvider.requestProducts(String.valueOf(page + 1), String.valueOf(pageSize), new HotProductCallback(this));
    }

    public void refresh() {
        // Must come before loadPage so the new callback records the new value while callbacks
        // already in flight keep the old one. Example: the generation goes from 3 to 4, and a late
        // reply tagged 3 returns without effect.
        requestGeneration++;
        // Resetting page makes the next successful reply count as page 1, so it replaces the list
        // instead of adding to it.
        page = 0;
        pageSize = 20;
        loadPage();
    }

    public m<HotWoolLoadState> getStateLiveData() {
        return stateLiveData;
    }

    public List<HotWoolProduct> getProducts() {
        return products;
    }

    public m<List<HotWoolProduct>> getProductsLiveData() {
        return productsLiveData;
    }

    /**
     * Holds the view model weakly and remembers the generation that was current when the request
     * was sent.
     */
    private class HotProductCallback implements HotProductProvider.HotProductListener {
        private WeakReference<HotWoolViewModel> viewModel;
        private int generation;

        public HotProductCallback(HotWoolViewModel model) {
            this.viewModel = new WeakReference<>(model);
            this.generation = model.requestGeneration;
        }

        @Override
        public void onResult(HotProductProvider.NetResult netResult, ApiResponse error) {
            // Skips the reply if the view model is gone or a refresh happened after this request
            // was sent.
            if (viewModel.get() == null || viewModel.get().requestGeneration != generation) {
                return;
            }

            // Raised before the error check so the success path can test page == 1. The error
            // branch undoes it, so the same page is requested next time.
            viewModel.get().page += 1;

            if (error != null) {
                handleError(error);
                viewModel.get().page -= 1;
                return;
            }

            // A reply for the first page replaces earlier results; later pages are added to the
            // end.
            if (viewModel.get().page == 1) {
                viewModel.get().products.clear();
            }
            viewModel.get().products.addAll(netResult.toProducts());
            viewModel.get().productsLiveData.b(products);

            // The first merged product is offered as the top product. With an empty list, the
            // current value from topProductLiveData.a() is passed back through b unchanged.
            if (products.size() > 0) {
                topProductLiveData.b(products.get(0));
            } else {
                HotWoolProduct product = topProductLiveData.a();
                topProductLiveData.b(product);
            }

            loadState.empty = products.size() == 0;
            loadState.error = false;
            loadState.loading = false;
            // Uses the raw size of netResult.list: with pageSize 20, a reply of 20 items sets
            // hasMore and a reply of 13 clears it.
            loadState.hasMore = netResult.list.size() >= pageSize;
            stateLiveData.b(loadState);


            // Categories are replaced on every successful reply, including replies for later
            // pages.
            categories.clear();
            categories.addAll(netResult.toCategories());
            categoriesLiveData.b(categories);
        }
    }

    /**
     * Starts from loading with no error or empty flag. Only an UNCONNECTION status turns this into
     * a finished load with error set, so any other status leaves loading true.
     */
    protected void handleError(ApiResponse error) {
        loadState.loading = true;
        loadState.error = false;
        loadState.empty = false;

        switch (error.getStatus()) {
            case UNCONNECTION:
                loadState.loading = false;
                loadState.error = true;
                break;

            default:
                break;
        }
        stateLiveData.b(loadState);

        // The current top product, or null, is handed back to topProductLiveData through b after
        // an error.
        HotWoolProduct product = topProductLiveData.a();
        if (product != null) {
            topProductLiveData.b(product);
        } else {
            topProductLiveData.b(null);
        }
    }

    // ------ Model ----------
    @Keep
    protected static class HotWall {
        public String id;
        public String dp_id;
        public String tab;
        public String title;
        public String brand;
        public String class_id;
        public String class_name;
        public String sub_desc;
        public String img_url;
        public Double price;
        public Double org_price;
        public String item_url;
        public String site_name;
        public String site_icon;
        public Integer site_id;
        public Integer sales_cnt;
        public Integer recent_sales_cnt;
        public String share_url;
        public CouponBean coupon;
        public Integer sales_progress;

        /**
         * Returns null when dp_id is empty, since dp_id becomes the product id; otherwise it
         * copies the fields across, and item_url serves as both the plain and the union URL.
         */
        public HotWoolProduct toProduct() {
            if (TextUtils.isEmpty(dp_id)){
                return null;
            }

            HotWoolProduct product = new HotWoolProduct(dp_id);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setPrice(price);
            product.setUrl(item_url);
            product.setUnionUrl(item_url);

            product.setShareUrl(share_url);
            product.setOriginalPrice(org_price);

            // A Market is attached only when site_id is present; without it, site_name and
            // site_icon are ignored.
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setName(site_name);
                market.setIconUrl(site_icon);

                product.setMarket(market);
            }
            product.setSalesCount(sales_cnt);
            product.setRecentSalesCount(recent_sales_cnt);
            // coupon.toCoupon() returns null when the coupon has no url, and in that case null is
            // set as the coupon.
            if (coupon != null) {
                product.setCoupon(coupon.toCoupon());
            }

            return product;
        }
    }

    @Keep
    protected static class CouponBean {

        private String url;
        private String detail;
        private String rate;
        private Double value;

        /**
         * Returns null when url is empty, so a coupon without a link is treated as absent.
         */
        public Coupon toCoupon() {
            if (TextUtils.isEmpty(url)){
                return null;
            }

            Coupon coupon = new Coupon();
            coupon.url = url;
            coupon.value = value;
            coupon.detail = detail;
            coupon.rate = rate;

            return coupon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double value) {
            this.value = value;
        }
    }

    @Keep
    protected static class NetResult extends GWDResponse {
        /**
         * Raw reply fields holding the category filters and the product entries.
         */
        public java.util.List<Category> category;
        public java.util.List<HotWall> list;
    }

    @Keep
    protected static class Category {

        private String show_name;
        private String name;
        private String icon;
        private int cnt;

        /**
         * String.valueOf turns a null name into the text "null" instead of failing.
         */
        public FilterItem toFilterItem() {
            return new FilterItem(String.valueOf(name), show_name);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * handleError and the success callback both set loading, empty and error every time, but only
     * a successful reply sets hasMore.
     */
    public static class HotWoolLoadState {
        public boolean loading;
        public boolean empty;
        public boolean error;
        public boolean hasMore;
    }

}
