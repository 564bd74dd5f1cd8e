/*
 * Loads the category tree through a service looked up by route path and offers the result through
 * two lazily created holders, one for the tree and one for errors. The fragment reads
 * getCategoryData and getErrorData, calls loadCategories, and uses hasSubCategories so it does not
 * reload once a tree with children is held.
 */
package com.gallavan.app.category.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.core.exception.EmptyResultException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.ICategoryService;

public class CategoryViewModel extends AndroidViewModel {

    // 服务
    private ICategoryService categoryService;

    private m<FilterItem> categoryLiveData;

    private m<Exception> errorLiveData;

    public CategoryViewModel(Application application) {
        super(application);
        // The lookup can yield null; loadCategories then reports an EmptyResultException instead
        // of making a request.
        categoryService = (ICategoryService) ARouter.getInstance().build("/app/category/service").navigation();
    }

    public m<FilterItem> getCategoryData() {
        if (categoryLiveData == null) {
            categoryLiveData = new m<>();
        }
        return categoryLiveData;
    }

    public m<Exception> getErrorData() {
        if (errorLiveData == null) {
            errorLiveData = new m<>();
        }
        return errorLiveData;
    }

    /**
     * False before any tree has arrived, or when the tree has no children.
     */
    public boolean hasSubCategories() {
        FilterItem filterItem = getCategoryData().a();
        return filterItem != null && filterItem.hasChilds();
    }

    // 请求分类数据
    public void loadCategories() {
        if (categoryService == null) {
            getErrorData().a(new EmptyResultException());
            return;
        }
        categoryService.requestCategories(new ICategoryService.Callback() {
            @Override
            public void onResult(FilterItem category, Exception error) {
                // An error wins over any category in the same callback, and a null category with
                // no error is also reported as an EmptyResultException.
                if (error != null) {
                    getErrorData().a(error);
                    return;
                }
                if (category != null) {
                    getCategoryData().a(category);
                } else {
                    getErrorData().a(new EmptyResultException());
                }
            }
        });
    }
}
