/*
 * Two-pane category browser, with parent categories on the left and their children on the right,
 * both fed by CategoryViewModel LiveData. onCreate sets up the lists, shows the loading state and
 * reads an optional preselected category from the intent. onResume requests the categories when
 * none are loaded, and otherwise reapplies the selection. When the tree arrives, the first parent
 * is selected by default, and selectItem then overrides it with the remembered one if the tree
 * contains it. Tapping a child logs an event and opens ItemCategoryActivity.
 */
package com.gallavan.app.qw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.qw.adapter.CategoryParentAdapter;
import com.gallavan.app.qw.adapter.CategorySubAdapter;
import com.gallavan.app.qw.databinding.QwFragmentCategoryLayoutBinding;
import com.gallavan.app.qw.vm.CategoryViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.StatePageView;

import java.util.List;

public class CategoryActivity extends BaseActivity<QwFragmentCategoryLayoutBinding> implements CategoryParentAdapter.Callback, CategorySubAdapter.Callback {
    private static final String CATEGORY = "category";
    private FilterItem mSelectCategory;

    @Override
    public QwFragmentCategoryLayoutBinding createViewBinding() {
        return QwFragmentCategoryLayoutBinding.inflate(getLayoutInflater());
    }

    /**
     * Uses the height passed in by the base class as the app bar's top margin.
     */
    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = height;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    /**
     * The category may be null, in which case the activity keeps the default first-parent
     * selection.
     */
    public static void startCategoryActivity(Context context, FilterItem category) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(CATEGORY, category);
        context.startActivity(intent);
    }

    private CategoryParentAdapter mParentAdapter;
    private CategorySubAdapter mSubAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        getViewBinding().parentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getViewBinding().childRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mParentAdapter = new CategoryParentAdapter();
        mParentAdapter.setCallback(this);
        getViewBinding().parentRecyclerView.setAdapter(mParentAdapter);

        mSubAdapter = new CategorySubAdapter();
        mSubAdapter.setCallback(this);
        getViewBinding().childRecyclerView.setAdapter(mSubAdapter);

        getViewBinding().statePageView.show(StatePageView.State.loading);
        // Read before initVM and selectItem so that both the first LiveData delivery and the call
        // below can apply it.
        mSelectCategory = getIntent().getParcelableExtra(CATEGORY);
        initVM();
        // The tree may not be loaded yet at this point, and then selectItem hands a null category
        // to the parent adapter.
        selectItem();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests data only while the view model has no categories. When data is already loaded,
        // the remembered selection is reapplied so the parent list matches mSelectCategory.
        if (mCategoryViewModel != null && !mCategoryViewModel.hasCategories()) {
            mCategoryViewModel.request();
        }
        else {
            selectItem();
        }
    }

    private CategoryViewModel mCategoryViewModel;

    private void initVM() {
        // The view model is scoped to this activity, so it outlives configuration changes and
        // keeps its loaded categories through them.
        mCategoryViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        mCategoryViewModel.getCategoryLiveData().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem category) {
                getViewBinding().statePageView.hide();
                // Selects the first child as the default, then selectItem replaces it with
                // mSelectCategory when the tree contains that item. A null tree or one with no
                // children goes straight to the adapter.
                if (category != null && category.hasChilds()) {
                    category.singleToggleChild(category.subitems.get(0), true);
                    mCategoryViewModel.selectFilter(category.subitems.get(0));
                    selectItem();
                }
                mParentAdapter.setCategory(category);
            }
        });
        mCategoryViewModel.getChildCategoriesLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> subs) {
                // Scrolls the child list back to the top before the data is swapped, so a new
                // parent's children are not shown mid-list.
                getViewBinding().childRecyclerView.getLayoutManager().scrollToPosition(0);
                mSubAdapter.setDataSource(mCategoryViewModel.getParent(), subs);
            }
        });
    }

    /**
     * Does nothing until a category has been preselected or tapped. When hasChild finds the
     * remembered item missing from the current tree, only the adapter refresh runs.
     */
    private void selectItem() {
        if (mSelectCategory != null) {
            FilterItem category = mCategoryViewModel.getCategoryLiveData().getValue();
            if (category != null && category.hasChild(mSelectCategory)) {
                category.singleToggleChild(mSelectCategory, true);
                mCategoryViewModel.selectFilter(mSelectCategory);
            }
            mParentAdapter.setCategory(category);
        }
    }

    @Override
    public void onClickItemParentCategory(FilterItem category) {
        mSelectCategory = category;
        // The tapped parent is remembered so that onResume's selectItem can restore it later. The
        // event parameter is key/name, or just "/" when the category is null.
        UMengUtil.getInstance(this).param("category", (category == null ? "" : category.key) + "/" + (category != null ? category.name : "")).commit("3000006");
        if (mCategoryViewModel != null) {
            mCategoryViewModel.selectFilter(category);
        }
        
    }

    @Override
    public void onClickItemCategory(FilterItem parent, FilterItem category) {
        UMengUtil.getInstance(this).param("category", (category == null ? "" : category.key) + "/" + (category != null ? category.name : "")).commit("3000007");
        // Forwards the tapped child under the same "category" extra key that this activity reads.
        Intent i = new Intent(this, ItemCategoryActivity.class);
        i.putExtra("category", category);
        startActivity(i);
    }

    @Override
    public void onClickBrand() {

    }
}
