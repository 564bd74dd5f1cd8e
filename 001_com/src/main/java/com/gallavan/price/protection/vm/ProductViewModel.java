/*
 * Drives a two-stage paged product list for the UI through LiveData. load and loadMore fetch pages
 * of a main list (flag "1") from ProtectionListProvider. When that list runs out, has a short
 * first page or fails with a non-network error, the view model switches into end mode and pages
 * through a second list (flag "0") until restart. Page results, the total count from page one and
 * page errors go out on separate LiveData, each created lazily by its getter. The detail methods
 * join product protect ids for removeRecords and repost the given list on success.
 */
package com.gallavan.price.protection.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.util.List2String;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.provider.ProtectionListProvider;

import java.util.ArrayList;
import java.util.List;

public class ProductViewModel extends AndroidViewModel {

    /**
     * Created lazily by whichever request runs first, then reused by both list loaders and both
     * removal calls.
     */
    private ProtectionListProvider listProvider;
    public ProductViewModel(@NonNull Application application) {
        super(application);
    }

    //商品列表分页
    private int pageIndex;
    /**
     * Last end-list page loaded; like pageIndex, the next request asks for this value plus one,
     * and only a successful callback leaves it advanced.
     */
    private int endPageIndex;
    /**
     * Each successful main-list page is posted here on its own as a ProductPage, not merged with
     * earlier pages, so observers get one page per value.
     */
    private MutableLiveData<ProductPage> productsLiveData;
    private MutableLiveData<ProductPage> endProductsLiveData;

    //成功后的商品列表数据
    private MutableLiveData<List<WorthProduct>> productsList;
    private MutableLiveData<List<WorthProduct>> endProductsList;

    //保障商品总个数
    private MutableLiveData<Integer> countLiveData;
    /**
     * Requested page size and also the threshold: a first main page with fewer than 20 items means
     * the main list is complete, so the end list is fetched right after it.
     */
    private int pageSize = 20;

    private MutableLiveData<PageError> errorLiveData;
    //分页错误信息
    public MutableLiveData<PageError> getErrorLiveData(){
        // Lazy creation here and in the other getters gives the view and the callbacks the same
        // instance, whichever touches it first.
        if (errorLiveData == null){
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<ProductPage> getEndProductsLiveData() {
        if (endProductsLiveData == null){
            endProductsLiveData = new MutableLiveData<>();
        }
        return endProductsLiveData;
    }

    /**
     * Same as load; whether the main or the end list advances depends on endMode.
     */
    public void loadMore() {
        load();
    }

    /**
     * Resets both page counters and leaves end mode, so the next request is page 1 of the main
     * list; the provider instance is kept.
     */
    public void restart() {
        endMode = false;
        pageIndex = 0;
        endPageIndex = 0;
        load();
    }

    public void load() {
        if (!endMode) {
            this.loadPage();
        } else {
            this.loadEndPage();
        }
    }

    /**
     * 获取商品列表
     */
    private void loadPage() {
        if (listProvider == null) {
            listProvider = new ProtectionListProvider();
        }
        //从1开始所以自增一下
        listProvider.loadWorthOrderList(String.valueOf(pageIndex + 1), String.valueOf(pageSize),"1",new ProtectionListProvider.ResultCallback() {
            @Override
            public void onResult(ProtectionListProvider.Result result, Exception exception) {
                //先自增
                pageIndex++;
                //返回异常
                if (exception != null) {
                    // Worked example: with pageIndex at 2, page 3 is requested; on failure
                    // pageIndex briefly becomes 3, so the PageError reports page 3, then drops
                    // back to 2 and the next loadMore asks for page 3 again. Only network errors
                    // are posted; any other exception starts the end list instead.
                    if (CollectionUtils.isNetworkError(exception)) {
                        getErrorLiveData().postValue(new PageError(pageIndex,exception));
                    } else {
                        loadEndPage();
                    }
                    //异常的时候进行少量一次性进行-1,在下次调用时正常，避免加载下一页先自增后网络请求查询造成的跳页
                    pageIndex--;
                    return;
                }
                List<WorthProduct> products = result.getProducts();
                // A missing or empty page ends the main list; nothing is posted for it, and paging
                // continues on the end list.
                if (products == null || products.isEmpty()) {
                    loadEndPage();
                    return;
                }
                getProductsLiveData().postValue(new ProductPage(pageIndex, products));
                // A short first page means there is no page 2, so the end list is started at once;
                // a short later page does not trigger the switch.
                if (pageIndex == 1 && products.size() < pageSize) {
                    loadEndPage();
                }
                // The total count is read and posted only with page 1, which includes the first
                // page after a restart.
                if (pageIndex == 1){
                    int count = result.getCount();
                    getCountLiveData().postValue(count);
                }

            }
        });
    }

    /**
     * Set by loadEndPage and cleared only by restart; while true, load and loadMore fetch end-list
     * pages only.
     */
    private boolean endMode;
    private void loadEndPage() {
        // Set before the request returns, so a load issued in the meantime already goes to the end
        // list.
        endMode = true;
        if (listProvider == null) {
            listProvider = new ProtectionListProvider();
        }
        //从1开始所以自增一下
        listProvider.loadWorthOrderList(String.valueOf(endPageIndex + 1), String.valueOf(pageSize),"0",new ProtectionListProvider.ResultCallback() {
            @Override
            public void onResult(ProtectionListProvider.Result result, Exception exception) {
                //先自增
                endPageIndex++;
                //返回异常
                if (exception != null) {
                    // Unlike the main list, every failure here, network or not, is posted as a
                    // PageError, and there is no further list to fall back to.
                    getErrorLiveData().postValue(new PageError(endPageIndex,exception));
                    //异常的时候进行少量一次性进行-1,在下次调用时正常，避免加载下一页先自增后网络请求查询造成的跳页
                    endPageIndex--;
                    return;
                }
                List<WorthProduct> endProducts = result.getProducts();
                if (endProducts == null || endProducts.isEmpty()) {
                    // An empty end page is reported as a DataException error rather than posted as
                    // a page; endPageIndex stays advanced in this case.
                    getErrorLiveData().postValue(new PageError(endPageIndex,new DataException()));
                    return;
                }
                getEndProductsLiveData().postValue(new ProductPage(endPageIndex, endProducts));

            }
        });
    }

    /**
     * Receives removeRecords failures from both detail methods; page-loading errors go to
     * errorLiveData instead.
     */
    private MutableLiveData<Exception> exceptionLiveData;

    public MutableLiveData<List<WorthProduct>> getProductsList() {
        if (productsList == null){
            productsList = new MutableLiveData<>();
        }
        return productsList;
    }

    public MutableLiveData<Exception> getExceptionLiveData() {
        if (exceptionLiveData == null) {
            exceptionLiveData = new MutableLiveData<>();
        }
        return exceptionLiveData;
    }


    public MutableLiveData<List<WorthProduct>> getEndProductsList() {
        if (endProductsList == null){
            endProductsList = new MutableLiveData<>();
        }
        return endProductsList;
    }


    /**
     * Starts both removal requests independently; their callbacks can arrive in either order, and
     * one failing does not stop the other.
     */
    public void loadAllDetails(List<WorthProduct> products,List<WorthProduct> endProducts){

        loadProductDetails(products);
        loadEndProductDetails(endProducts);
    }

    /**
     * Mirrors loadProductDetails but reposts to endProductsList on success; a null or empty list
     * makes no request and posts nothing.
     */
    public void loadEndProductDetails( List<WorthProduct> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> goodsIds = new ArrayList<>();
        for (WorthProduct product : list) {
            goodsIds.add(product.getProtectId());
        }
        // Joins the protect ids with commas; canAdd rejects null or empty ids, since
        // TextUtils.isEmpty is true for both.
        String goodsStrs = new List2String<String>(goodsIds) {
            @Override
            protected String addText(String obj) {
                return obj;
            }

            //列表goodsId不为空判断
            @Override
            protected boolean canAdd(String obj) {
                return (!TextUtils.isEmpty(obj));
            }
        }.create(new List2String.Separator(","));

        if (listProvider == null) {
            listProvider = new ProtectionListProvider();
        }
        // On success the caller's own list object is posted back unchanged; the provider's result
        // object o is ignored.
        listProvider.removeRecords( goodsStrs, new ProtectionListProvider.ListCallback() {
            @Override
            public void onResult(Object o, Exception exception) {
                if (exception != null){
                    getExceptionLiveData().postValue(exception);
                } else {
                    getEndProductsList().postValue(list);
                }
            }
        });
    }

    public void loadProductDetails( List<WorthProduct> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> goodsIds = new ArrayList<>();
        for (WorthProduct product : list) {
            goodsIds.add(product.getProtectId());
        }
        String goodsStrs = new List2String<String>(goodsIds) {
            @Override
            protected String addText(String obj) {
                return obj;
            }

            //列表goodsId不为空判断
            @Override
            protected boolean canAdd(String obj) {
                return (!TextUtils.isEmpty(obj));
            }
        }.create(new List2String.Separator(","));

        if (listProvider == null) {
            listProvider = new ProtectionListProvider();
        }
        listProvider.removeRecords( goodsStrs, new ProtectionListProvider.ListCallback() {
            @Override
            public void onResult(Object o, Exception exception) {
                if (exception != null){
                    getExceptionLiveData().postValue(exception);
                } else {
                    getProductsList().postValue(list);
                }
            }
        });
    }

    /**
     * The page number passed in is not stored, so a PageError exposes only how its exception is
     * classified.
     */
    public static class PageError {
        private Exception exception;

        public PageError(int pageNumber, Exception exception) {
            this.exception = exception;
        }

        /**
         * True for exceptions that CollectionUtils classifies as network errors; isConnectionError
         * uses the separate isNetError check.
         */
        public boolean hasError() {
            return CollectionUtils.isNetworkError(exception);
        }

        public boolean isConnectionError() {
            return CollectionUtils.isNetError(exception);
        }
    }

    public static class ProductPage {
        private int pageNumber;
        private List<WorthProduct> products;

        public ProductPage(int pageNumber, List<WorthProduct> products) {
            this.pageNumber = pageNumber;
            this.products = products;
        }

        public List<WorthProduct> getProducts() {
            return products;
        }

        /**
         * True only for a page number below 2: page 1 gives true, page 2 gives false.
         */
        public boolean hasMore(){
            return this.pageNumber < 2;
        }
    }

    public MutableLiveData<ProductPage> getProductsLiveData(){
        if (productsLiveData == null){
            productsLiveData = new MutableLiveData<>();
        }
        return productsLiveData;
    }

    //获取列表个数信息
    public MutableLiveData<Integer> getCountLiveData(){
        if (countLiveData == null){
            countLiveData = new MutableLiveData<>();
        }
        return countLiveData;
    }
}
