/*
 * Fetches a category for a keyword through a service that is looked up by route path. The result,
 * or null on failure, is handed to a lazily created holder that observers read.
 */
package com.gallavan.app.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.ICategoryService;

public class CategoryViewModel extends AndroidViewModel {
    private ICategoryService categoryService;
    private m<FilterItem> categoryLiveData;

    public CategoryViewModel(Application application) {
        super(application);
        // The lookup may yield null when nothing is registered at this path; loadCategory then
        // returns without doing anything.
        categoryService = (ICategoryService) ARouter.getInstance().build("/app/category/service").navigation();
    }

    public m<FilterItem> getCategoryLiveData() {
        if (categoryLiveData == null) {
            categoryLiveData = new m<>();
        }
        return categoryLiveData;
    }

    public void loadCategory(String keyword) {
        if (categoryService == null) {
            return;
        }
        categoryService.requestCategory(keyword, new ICategoryService.Callback() {
            @Override
            public void onResult(FilterItem filterItem, Exception exception) {
                if (exception != null) {
                    // On failure, null is passed on instead of a partial result, so observers see
                    // no category.
                    getCategoryLiveData().a((FilterItem) null);
                    return;
                }
                getCategoryLiveData().a(filterItem);
            }
        });
    }
}
