/*
 * Shows a category's sub-items from ZDMViewModel and turns a tapped item into a tracked,
 * category-scoped search. init scopes the view model to the activity, hands it the parent category
 * key and observes two LiveData values: the category list goes straight into setDataSource, and
 * errors choose between the network-error page and the empty page. updateData and reload only call
 * loadCategories, and the results arrive through those observers. Their null checks cover calls
 * that come before init has created the view model. start builds the launch intent with the
 * inherited createIntent, which attaches the parent item.
 */
package com.gallavan.app.zdm.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.gallavan.app.zdm.vm.ZDMViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.SubCategoryActivity;
import com.gallavan.core.util.EventTracker;

import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends SubCategoryActivity {
    ZDMViewModel viewModel;

    @Override
    protected void updateData() {
        if (viewModel != null) {
            viewModel.loadCategories();
        }
    }

    @Override
    protected void reload() {
        if (viewModel != null) {
            viewModel.loadCategories();
        }
    }

    @Override
    public void onClickItemCategory(FilterItem categoryItem) {
        // The position value joins key and name with a dash; for example, key 12 and name Phones
        // give "12-Phones".
        HashMap<String, String> params = new HashMap<>(2);
        params.put("position", categoryItem.key + "-" + categoryItem.name);
        EventTracker.getInstance(this).onEvent("100008", params);

        // The item name becomes the query word, while key, name and value also pin the search to
        // this category.
        SearchParam shoppingParam = new SearchParam.Builder()
                .setWord(categoryItem.name)
                .from("lowest")
                .setCategory(categoryItem.key, categoryItem.name, categoryItem.value)
                .build();
        RouterManager.shared().searchResult(this, shoppingParam, null);
    }

    @Override
    protected void init() {
        viewModel = ViewModelProviders.of(this).get(ZDMViewModel.class);
        // A missing mCategory passes null, so the view model is set up without a parent key.
        viewModel.setCategory(mCategory == null ? null : mCategory.key);

        viewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItems) {
                setDataSource(filterItems);
            }
        });

        viewModel.getError().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception e) {
                // Any error that isCategoryNetworkError does not class as a network error falls
                // through to the empty-data page.
                if (CollectionUtils.isNetworkError(e)) {
                    onNetErrorData();
                } else {
                    onEmptyData();
                }
            }
        });
    }

    public static void start(Activity context, FilterItem parent) {
        Intent intent = new Intent(context, CategoryActivity.class);
        context.startActivity(createIntent(intent, parent));
    }
}
