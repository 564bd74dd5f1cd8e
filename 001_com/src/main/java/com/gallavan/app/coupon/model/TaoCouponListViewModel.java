package com.gallavan.app.coupon.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.coupon.provider.ProviderCallbackHelper;
import com.gallavan.app.coupon.provider.TaoCouponProductsProvider;
import com.gallavan.core.model.FilterItem;

import java.util.List;

/**
 * Loads the category list for one keyword and exposes the results and errors as LiveData objects
 * that are created on first access.
 */
public class TaoCouponListViewModel extends GWDListAndroidViewModel {
    private String keyword;
    private TaoCouponProductsProvider provider;

    private MutableLiveData<Exception> errorLiveData;
    private MutableLiveData<List<FilterItem>> categoriesLiveData;

    public TaoCouponListViewModel(@NonNull Application application) {
        super(application);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public MutableLiveData<Exception> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }

        return errorLiveData;
    }

    /**
     * Call setKeyword first, because the keyword is sent as the tab parameter of the category
     * request. The provider is created once and then reused.
     */
    public void loadCategories() {
        if (provider == null) {
            provider = new TaoCouponProductsProvider();
        }

        provider.fetchCategories(keyword, new TaoCouponProductsProvider.ResultCallback() {
            @Override
            public void onProducts(TaoCouponProductsProvider.NetworkResult result, Exception e) {
                ProviderCallbackHelper.onProducts(this, result, e);
            }

            @Override
            public void onCategories(TaoCouponProductsProvider.CategoryDataResult result, Exception e) {
                if (e != null) {
                    // On failure only the error LiveData is posted, so the category LiveData keeps
                    // its last value.
                    getErrorLiveData().postValue(e);
                    return;
                }

                // This is null when the response has no category block, and the null is posted as
                // it is.
                List<FilterItem> filterItems = result.toCategories();
                getCategoriesLiveData().postValue(filterItems);
            }
        });
    }

    public MutableLiveData<List<FilterItem>> getCategoriesLiveData() {
        if (categoriesLiveData == null) {
            categoriesLiveData = new MutableLiveData<>();
        }

        return categoriesLiveData;
    }
}
