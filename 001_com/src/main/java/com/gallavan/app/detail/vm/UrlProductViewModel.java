/*
 * Fetches up to five products from two sources: a search service keyed by a URL, and a provider of
 * ZDM products. Items from both sources are tagged with from "nores" and capped at five. The flags
 * searchDone and zdmDone record that each source has answered, whether with data, null or an
 * error, so callers can tell when both are finished. reset clears the flags before a new round.
 * Both services are looked up through GoRouter; when a service is missing, the method posts null
 * and marks its flag done at once.
 */
package com.gallavan.app.detail.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.router.zdm.IZDMProvider;
import com.gallavan.router.search.ISearchServiceNew;

import java.util.ArrayList;
import java.util.List;

public class UrlProductViewModel extends AndroidViewModel {

    /**
     * Becomes true once the search source has answered in any way; only reset clears it.
     */
    private boolean searchDone;
    private boolean zdmDone;
    private ISearchServiceNew searchService;

    private MutableLiveData<List<QWProduct>> productsLive;
    private MutableLiveData<List<ZDMProduct>> linksLive;

    public UrlProductViewModel(@NonNull Application application) {
        super(application);
        // Looked up once at construction and may be null, which loadSearchProducts handles by
        // posting null.
        searchService = GoRouter.getInstance().getService(ISearchServiceNew.class);
    }

    public boolean isSearchDone() {
        return searchDone;
    }

    public boolean isZdmDone() {
        return zdmDone;
    }

    /**
     * Unlike loadSearchProducts, this does not check zdmDone, so each call sends a new request for
     * page 1 with size 5.
     */
    public void loadZdmProducts(){
        IZDMProvider zdmProvider = GoRouter.getInstance().getService(IZDMProvider.class);
        if(zdmProvider == null){
            getLinksLive().postValue(null);
            zdmDone = true;
            return;
        }
        zdmProvider.requestDetailZDMProducts(1, 5, new IZDMProvider.OnZDMProductsCallBack() {
            @Override
            public void onZDMProductsGetDone(List<ZDMProduct> list, Exception exception) {
                // Marked done before the result is inspected, so an exception also counts as
                // finished.
                zdmDone = true;
                if(exception != null){
                    getLinksLive().postValue(null);
                    return;
                }
                if(list != null && !list.isEmpty()){
                    for(ZDMProduct product : list){
                        product.setFrom("nores");
                    }
                    if(list.size() > 5){
                        // A longer list is cut down to a five-item subList view. Null or empty
                        // lists are posted as received.
                        list = list.subList(0, 5);
                    }
                }
                getLinksLive().postValue(list);
            }
        });
    }

    public void reset(){
        searchDone = false;
        zdmDone = false;
    }

    /**
     * Returns at once while searchDone is true, so reset must be called before the same or another
     * URL can be searched again.
     */
    public void loadSearchProducts(String url){
        if(searchDone){
            return;
        }
        if(searchService == null){
            getProductsLive().postValue(null);
            searchDone = true;
            return;
        }
        // Asks for page 1 with 5 results for the given URL; the remaining arguments are left null
        // or false.
        searchService.search(url, null, 1, 5, null, null, false, new ISearchServiceNew.SearchCallback() {
            @Override
            public void onResult(Object data, int totalCount, String queryId) {
                searchDone = true;
                // Null data or data that is not a List posts null, so observers can tell there are
                // no results.
                if(data == null){
                    getProductsLive().postValue(null);
                }else if(!(data instanceof List)){
                    getProductsLive().postValue(null);
                }else{
                    List<QWProduct> products = new ArrayList<>();
                    for(Object product : (List)data){
                        // Entries that are not QWProduct are skipped.
                        if(!(product instanceof QWProduct) || product == null){
                            continue;
                        }
                        ((QWProduct)product).setFrom("nores");
                        products.add((QWProduct)product);
                    }
                    // Cut to the first five valid products after filtering, for example seven
                    // QWProduct entries become five.
                    if(products.size() > 5){
                        products = products.subList(0, 5);
                    }
                    getProductsLive().postValue(products);
                }
            }
        });
    }

    public MutableLiveData<List<ZDMProduct>> getLinksLive() {
        if(linksLive == null){
            linksLive = new MutableLiveData<>();
        }
        return linksLive;
    }

    public MutableLiveData<List<QWProduct>> getProductsLive() {
        if(productsLive == null){
            productsLive = new MutableLiveData<>();
        }
        return productsLive;
    }
}
