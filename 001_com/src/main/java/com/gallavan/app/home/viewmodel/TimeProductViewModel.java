/*
 * Loads limited-time product data through LimitedTimeProvider and publishes either the list or an
 * ApiResponse that says why there is none; getItem then gives bounds-checked access to the loaded
 * list. Both holders are created on first use, so the callback and the view share the same
 * instances.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;

import com.gallavan.app.common.viewmodel.GWDListAndroidViewModel;
import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.app.home.provider.LimitedTimeProvider;
import com.gallavan.core.net.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class TimeProductViewModel extends GWDListAndroidViewModel {

    private m<ApiResponse> errorLiveData;
    private m<List<LimitedTimeData>> productsLiveData;
    private LimitedTimeProvider provider;
    public TimeProductViewModel(Application application) {
        super(application);
    }

    public m<ApiResponse> getErrorLiveData() {
        if (errorLiveData == null){
            errorLiveData = new m<>();
        }
        return errorLiveData;
    }

    public m<List<LimitedTimeData>> getProductsLiveData() {
        if (productsLiveData == null){
            productsLiveData = new m<>();
        }
        return productsLiveData;
    }

    /**
     * Each call sends a new request with a new callback, and there is no paging.
     */
    public void load() {
        if (provider == null) {
            provider = new LimitedTimeProvider();
        }
        provider.requestData(new TimeProductCallback(this));
    }

    /**
     * Returns null for a negative index, when the list from getProductsLiveData().a() is null or
     * empty, or when index is past the end. Example: with 3 items, getItem(2) returns the last one
     * and getItem(3) returns null.
     */
    public LimitedTimeData getItem(int index) {
        if (index < 0) {
            return null;
        }
        List<LimitedTimeData> datas = getProductsLiveData().a();
        if (datas != null && !datas.isEmpty()) {
            if (index >= datas.size()) {
                return null;
            }
            return datas.get(index);
        }
        return null;
    }

    private class TimeProductCallback implements LimitedTimeProvider.LimitedTimeListener {
        private WeakReference<TimeProductViewModel> viewModel;

        public TimeProductCallback(TimeProductViewModel model) {
            this.viewModel = new WeakReference<>(model);
        }
        @Override
        public void onResult(LimitedTimeProvider.NetWorkData result, ApiResponse error) {
            // Ignores the reply once the view model is gone.
            if (viewModel.get() == null) {
                return;
            }

            if (error != null) {
                getErrorLiveData().a(error);
            } else {
                // Builds the list from the reply, passing in the reply's own current field.
                List<LimitedTimeData> datas = result.toData(result.current);
                // A null or empty list is reported as an EMPTY response with an empty message, so
                // the view sees it on the error holder rather than as an empty product list.
                if (datas == null || datas.isEmpty()) {
                    getErrorLiveData().a(new ApiResponse(ApiResponse.ResponseStatus.EMPTY, ""));
                } else {
                    getProductsLiveData().a(datas);
                }
            }
        }
    }


}
