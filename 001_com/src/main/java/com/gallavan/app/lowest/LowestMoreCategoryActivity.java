/*
 * Category list screen built on SubCategoryActivity. HistoryLowestViewModel is given the parent
 * category's key and loads categories, which go to setCategories. Clicking a category opens a
 * search result filtered to it. Errors show either the net-error page or the empty page, and retry
 * and refresh both reload the categories.
 */
package com.gallavan.app.lowest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gallavan.app.lowest.model.HistoryLowestViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.SubCategoryActivity;
import com.gallavan.core.util.Analytics;

import java.util.List;

import network.ErrorChecker;

public class LowestMoreCategoryActivity extends SubCategoryActivity {

    private HistoryLowestViewModel historyViewModel;

    public static void launch(Context context, FilterItem filterItem) {
        // The filter item travels in the intent through SubCategoryActivity.putFilterItem.
        context.startActivity(SubCategoryActivity.putFilterItem(new Intent(context, LowestMoreCategoryActivity.class), filterItem));
    }

    @Override
    public void onCategoryClick(FilterItem category) {
        Analytics.with(getContext()).event("1900002");
        // The search is filtered to the clicked category's key, name and value, with lowest set to
        // 1, source lowest and type zdm.
        SearchParam param = new SearchParam.Builder()
                .addParam("lowest", "1")
                .setSource("lowest")
                .setType("zdm")
                .setFilter(category.key, category.name, category.value)
                .build();
        ProductRouter.getInstance().openSearchResult(this, param, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event 1900007 uses a fixed prefix as its position, adding an underscore and the parent's
        // name when a parent exists.
        Analytics.with(this)
                .param("position", "历史新低价" + (parentCategory == null ? "" : "_" + parentCategory.name))
                .event("1900007");
    }

    @Override
    protected void initViewModel() {
        historyViewModel = new ViewModelProvider(this).get(HistoryLowestViewModel.class);
        // With no parent category, setCategory receives null.
        historyViewModel.setCategory(parentCategory == null ? null : parentCategory.key);
        historyViewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filterItems) {
                setCategories(filterItems);
            }
        });
        historyViewModel.getError().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception e) {
                // Network errors per ErrorChecker show the net-error page; every other value shows
                // the empty page.
                if (ErrorChecker.isNetError(e)) {
                    showNetError();
                } else {
                    showEmpty();
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        historyViewModel.loadCategories();
    }

    @Override
    protected void onRefresh() {
        historyViewModel.loadCategories();
    }

}
