/*
 * Loads pages of rebuy products through RebuyProvider, using the pageIndex and pageSize fields it
 * inherits. refresh resets pageIndex to 0 before loading, and loadMore keeps it, so each request
 * asks for pageIndex + 1. Results and errors go to separate holders created on first use. Each is
 * tagged with the page number it belongs to, so the view can tell a first page from a later one.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;

import com.gallavan.app.common.viewmodel.GWDListAndroidViewModel;
import com.gallavan.app.home.model.RebuyProduct;
import com.gallavan.app.home.provider.RebuyProvider;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class RebuyViewModel extends GWDListAndroidViewModel {

    private m<RebuyListResult> listLiveData;
    private m<RebuyErrorResult> errorLiveData;

    /**
     * Created on first use and returned as the same instance afterwards; the callback reaches it
     * through this getter as well.
     */
    public m<RebuyListResult> getListLiveData() {
        if (listLiveData == null) {
            listLiveData = new m<>();
        }
        return listLiveData;
    }

    /**
     * Created on first use like the list holder; both failures and empty replies arrive here.
     */
    public m<RebuyErrorResult> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new m<>();
        }
        return errorLiveData;
    }

    private RebuyProvider provider;

    public RebuyViewModel(Application application) {
        super(application);
    }

    public void refresh() {
        pageIndex = 0;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    private void loadPage() {
        if (provider == null) {
            provider = new RebuyProvider();
        }
        provider.requestProducts(String.valueOf(pageIndex + 1), String.valueOf(pageSize), new RebuyCallback(this));
    }

    public static class RebuyListResult extends ListValueHolder<List<RebuyProduct>> {
        public RebuyListResult(List<RebuyProduct> value, int pageIndex) {
            super(value, pageIndex);
        }
    }

    public static class RebuyErrorResult extends ListResponseHolder {
        public RebuyErrorResult(ApiResponse response, int pageIndex) {
            super(response, pageIndex);
        }
    }

    private class RebuyCallback implements RebuyProvider.RebuyListener {
        private WeakReference<RebuyViewModel> viewModel;

        public RebuyCallback(RebuyViewModel viewModel) {
            this.viewModel = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(RebuyProvider.NetResult netResult, ApiResponse error) {
            if (this.viewModel.get() == null) {
                return;
            }

            // Raised first so that results and errors both carry the requested page number.
            // Example: pageIndex is 2 and loadMore asks for page 3; an error is tagged 3 and
            // pageIndex goes back to 2, while an empty reply is tagged 3 and pageIndex stays 3.
            viewModel.get().pageIndex += 1;
            if (error != null) {
                getErrorLiveData().a(new RebuyErrorResult(error, viewModel.get().pageIndex));
                viewModel.get().pageIndex -= 1;
            } else {
                List<RebuyProduct> products = netResult.toProducts();
                // A null or empty list is reported on the error holder as an EMPTY response with
                // an empty message.
                if (products == null || products.isEmpty()) {
                    getErrorLiveData().a(new RebuyErrorResult(new ApiResponse(ApiResponse.ResponseStatus.EMPTY, ""), viewModel.get().pageIndex));
                } else {
                    getListLiveData().a(new RebuyListResult(products, viewModel.get().pageIndex));
                }
            }
        }
    }

}
