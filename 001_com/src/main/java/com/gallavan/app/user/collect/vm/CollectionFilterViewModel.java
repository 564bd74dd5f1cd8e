package com.gallavan.app.user.collect.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.model.FilterItem;

import java.util.List;

/**
 * The filters of the favourites lists, shared by the pages of one parent: a page posts the
 * filter items its list came with.
 */
public class CollectionFilterViewModel extends AndroidViewModel {
    private MutableLiveData<List<FilterItem>> filterListLiveData;

    public CollectionFilterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Created on first access and reused afterwards, so every caller gets the same instance.
     */
    public MutableLiveData<List<FilterItem>> getFilterListLiveData() {
        if (filterListLiveData == null) {
            filterListLiveData = new MutableLiveData<>();
        }
        return filterListLiveData;
    }
}
