package com.gallavan.app.lowest.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.lowest.provider.LowestProductsProvider;
import com.gallavan.core.model.FilterItem;

import java.util.List;

/**
 * Holds the category list for the history-lowest screen; the selected category is sent as the tab
 * parameter of the request.
 */
public class HistoryLowestViewModel extends ViewModel {

    private MutableLiveData<List<FilterItem>> categories;
    private MutableLiveData<Exception> error;
    private LowestProductsProvider provider;

    private String category;

    public MutableLiveData<List<FilterItem>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public MutableLiveData<Exception> getError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public void loadCategories() {
        if (provider == null) {
            provider = new LowestProductsProvider();
        }

        // Call setCategory first; until it is set, null is sent as the tab.
        provider.loadCategories(category, new LowestProductsProvider.ResultCallback() {
            @Override
            public void onCategories(LowestProductsProvider.CategoryDataResponse response, Exception error) {
                if (error != null) {
                    getError().postValue(error);
                    return;
                }
                // The provider passes a null response only together with an error, so response is
                // non-null here; the list itself may still be null.
                List<FilterItem> categories = response.toCategories();
                getCategories().postValue(categories);
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
