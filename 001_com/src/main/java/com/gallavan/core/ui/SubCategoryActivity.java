/*
 * Base screen that lists the sub-categories of one category, which arrives as a Parcelable extra
 * on the launching Intent. onCreate reads that category and pushes the app bar below the status
 * bar when needed. It then shows a loading state page and builds a VirtualLayoutManager list of a
 * divider, the CategorySubAdapter and a second divider, and calls init() and then updateData().
 * Subclasses fetch the data and report the result through setDataSource, onEmptyData or
 * onNetErrorData, each of which switches the state page. Tapping the error page returns to loading
 * and calls reload().
 */
package com.gallavan.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.core.adapter.CategorySubAdapter;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDDividerDelegateAdapter;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.wg.module_core.R;
import com.wg.module_core.databinding.ActivitySubCategoryBinding;

import java.util.List;

public abstract class SubCategoryActivity extends BaseActivity<ActivitySubCategoryBinding> implements CategorySubAdapter.Callback {

    /**
     * Extra key written by createIntent and read back in onCreate, so both sides must use this
     * same constant.
     */
    private final static String CATEGORY = "Category";

    protected FilterItem mCategory;
    protected CategorySubAdapter mAdapter;

    @Override
    public ActivitySubCategoryBinding createViewBinding() {
        return ActivitySubCategoryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int top) {
        super.marginTopHeight(top);
        // The cast requires appBar's parent to be a ConstraintLayout; the layout params are
        // reassigned so the new top margin is applied.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = top;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);

        // 设置分类数据
        mCategory = getIntent().getParcelableExtra(CATEGORY);


        // 状态栏高度
        if (needMarginTop()) {
            // 设置状态栏高度
            marginTopHeight(LayoutUtils.statusBarHeight());
        }

        // 状态页面视图
        getViewBinding().statePageView.interceptorClick();
        // Loading stays visible until a subclass calls setDataSource, onEmptyData or
        // onNetErrorData.
        getViewBinding().statePageView.show(StatePageView.State.loading);
        getViewBinding().statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        getViewBinding().statePageView.getEmptyPage().text1.setText("暂无分类~");
        getViewBinding().statePageView.getErrorPage().setOnClickListener(v -> {
            getViewBinding().statePageView.show(StatePageView.State.loading);
            reload();
        });

        // 创建VLayout
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);

        GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
        getViewBinding().recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CategorySubAdapter();
        mAdapter.setCallback(this);
        getViewBinding().recyclerView.setAdapter(delegateAdapter);

        // 添加分割线
        GWDDividerDelegateAdapter divider1 = new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background));
        // The order of addAdapter calls fixes the on-screen order: a 7-unit divider in the
        // background colour, the sub-category rows, then a 20-unit divider.
        delegateAdapter.addAdapter(divider1);
        delegateAdapter.addAdapter(mAdapter);

        // 添加分割线
        GWDDividerDelegateAdapter divider2 = new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_20));
        delegateAdapter.addAdapter(divider2);

        // Runs after mAdapter is attached and its callback set, and before the first updateData(),
        // so subclasses can prepare state that loading depends on.
        init();

        // The title is set to null when the Intent carried no category.
        getViewBinding().title.setText(mCategory == null ? null : mCategory.name);

        // 加载数据
        updateData();
    }

    protected abstract void init();

    protected abstract void reload();

    protected abstract void updateData();

    /**
     * Returns a null intent unchanged; otherwise stores item under CATEGORY and returns the same
     * intent so callers can chain it.
     */
    protected static Intent createIntent(Intent intent, FilterItem item) {
        if (intent == null) {
            return intent;
        }
        intent.putExtra(CATEGORY, item);
        return intent;
    }

    protected void setDataSource(List<FilterItem> dataList) {
        // The state page is hidden before the rows are set, so the list beneath it becomes
        // visible.
        getViewBinding().statePageView.hide();
        mAdapter.setDataSource(dataList);
    }

    protected void onEmptyData() {
        getViewBinding().statePageView.show(StatePageView.State.empty);
    }

    protected void onNetErrorData() {
        getViewBinding().statePageView.show(StatePageView.State.neterr);
    }

}
