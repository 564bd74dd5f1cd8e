/*
 * Fetches a category list from CategoryProvider, wraps it under one root FilterItem and publishes
 * that root through categoryLiveData. selectFilter then finds one top-level entry of that root,
 * remembers it as parent and publishes its children through childCategoriesLiveData. hasCategories
 * and selectFilter read the value currently held by categoryLiveData, so they do nothing useful
 * until a posted root has been applied on the main thread.
 */
package com.gallavan.app.qw.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.qw.provider.CategoryProvider;
import com.gallavan.core.model.FilterItem;

import java.util.List;

public class CategoryViewModel extends ViewModel {

    /**
     * Created on the first request call and reused by later calls.
     */
    private CategoryProvider mCategoryProvider;
    /**
     * Top-level entry last accepted by selectFilter; null until a selection succeeds.
     */
    private FilterItem parent;

    public void request() {
        if (mCategoryProvider == null) {
            mCategoryProvider = new CategoryProvider();
        }
        mCategoryProvider.request(new CategoryProvider.Callback() {
            @Override
            public void onCategoryGetDone(CategoryProvider.CategoryResponse response, Exception e) {
                // On an exception, or a null or empty list, nothing is posted, so observers keep
                // whatever value they already had.
                if (e == null) {
                    List<FilterItem> filterItems = response.toList();
                    if (filterItems != null && filterItems.size()> 0) {
                        // The root only groups the returned list as its subitems, so one LiveData
                        // value carries the whole tree.
                        FilterItem category = new FilterItem("category", "分类");
                        category.subitems = filterItems;
                        getCategoryLiveData().postValue(category);
                    }
                }
            }
        });
    }

    private MutableLiveData<FilterItem> categoryLiveData;

    public MutableLiveData<FilterItem> getCategoryLiveData() {

        // Created lazily on first access; request and selectFilter reach the field only through
        // this getter.
        if (categoryLiveData == null) {
            categoryLiveData = new MutableLiveData<>();
        }
        return categoryLiveData;
    }

    private MutableLiveData<List<FilterItem>> childCategoriesLiveData;
    public MutableLiveData<List<FilterItem>> getChildCategoriesLiveData() {

        if (childCategoriesLiveData == null) {
            childCategoriesLiveData = new MutableLiveData<>();
        }
        return childCategoriesLiveData;
    }

    public FilterItem getParent() {
        return parent;
    }

    /**
     * False before any successful post, and also when the posted root has no children.
     */
    public boolean hasCategories() {
        FilterItem categoryFilterItem = getCategoryLiveData().getValue();
        return categoryFilterItem != null && categoryFilterItem.hasChilds();
    }

    public void selectFilter(FilterItem filterItem) {
        if (filterItem == null) return;
        FilterItem categoryItem = getCategoryLiveData().getValue();
        if (categoryItem == null) return;
        if (!categoryItem.hasChilds()) return;
        // indexOf matches by equals, so filterItem must equal one of the root's direct subitems;
        // anything else gives -1 and leaves parent and the child list unchanged.
        int i = categoryItem.subitems.indexOf(filterItem);
        if (i< 0) return;
        parent = filterItem;
        // The chosen entry's own subitems are posted as they are, even if that list is null or
        // empty.
        List<FilterItem> subitems = categoryItem.subitems.get(i).subitems;
        getChildCategoriesLiveData().postValue(subitems);
    }
}
