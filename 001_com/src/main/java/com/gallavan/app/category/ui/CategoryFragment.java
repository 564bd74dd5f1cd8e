/*
 * Shows the category tree as a parent list and a child list fed by CategoryViewModel, and turns
 * taps into search, brand or GWDQRCodeActivity navigation. onCreate subscribes to the view model's
 * category and error holders. initView sets up the adapters, the title bar height and the loading
 * state page. The first time the fragment becomes visible it also subscribes to MainViewModel: its
 * selected category decides which parent is preselected, and its search filter supplies a one-shot
 * sort hint. updateChildTabs pushes a whole tree into both adapters, while
 * onParentCategorySelected refreshes only the child list.
 */
package com.gallavan.app.category.ui;

import android.Manifest;
import android.arch.lifecycle.n;
import android.arch.lifecycle.u;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.R;
import com.gallavan.app.category.adapter.ChildCategoryAdapter;
import com.gallavan.app.category.adapter.ParentCategoryAdapter;
import com.gallavan.app.category.model.CategoryViewModel;
import com.gallavan.app.home.vm.MainViewModel;
import com.gallavan.app.zxing.ui.GWDQRCodeActivity;
import com.gallavan.core.CoreManager;
import com.gallavan.core.exception.CollectionUtil;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ActivityNavigator;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.ToastBuilder;
import com.hjq.a.g;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment implements ChildCategoryAdapter.ChildCategoryListener, ParentCategoryAdapter.ParentCategoryListener {

    @BindView
    View bottomBg;
    @BindView
    RecyclerView parentRecyclerView;
    @BindView
    RecyclerView childRecyclerView;
    @BindView
    StatePageView statePageView;
    @BindView
    ConstraintLayout titleBar;
    @BindView
    View topBg;
    private ParentCategoryAdapter parentAdapter;
    private ChildCategoryAdapter childAdapter;

    private com.gallavan.app.category.model.CategoryViewModel categoryViewModel;
    // 主页状态
    private MainViewModel mainViewModel;
    /**
     * Set while a scan is starting; it is cleared on the pre-23 path and in both permission
     * callbacks, so repeated taps cannot open the scanner twice.
     */
    private boolean scanPending = false;
    /**
     * The last non-null category from MainViewModel; updateChildTabs preselects it when it is a
     * direct child of the tree.
     */
    private FilterItem mainSelectedItem;
    /**
     * The last search filter from MainViewModel, used by the next child-category search and then
     * reset.
     */
    private FilterItem sortItem;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.a(this, view);

        parentAdapter = new ParentCategoryAdapter();
        parentAdapter.setListener(this);

        parentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        parentRecyclerView.setAdapter(parentAdapter);

        childRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        childAdapter = new ChildCategoryAdapter();
        childAdapter.setListener(this);
        childRecyclerView.setAdapter(childAdapter);

        ConstraintLayout.a_2 layoutParams = (ConstraintLayout.a_2) titleBar.getLayoutParams();
        // The title bar height is the 44dp value from DensityUtil plus the status bar height.
        layoutParams.height = DensityUtil.dp2px(getActivity(), 44.0F) + DensityUtil.getStatusBarHeight(getActivity().getApplicationContext());
        titleBar.setLayoutParams(layoutParams);

        // The page starts in the loading state until one of the observers registered in onCreate
        // changes it.
        statePageView.show();
        // 页面状态页
        statePageView.setState(StatePageView.PageState.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.collection_products_no_result);
        statePageView.getEmptyPage().textView.setText("暂无分类商品哦~");

        // Tapping the error page returns to loading and requests the tree again; categoryViewModel
        // is assigned in onCreate, so onCreate must have run first.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.setState(StatePageView.PageState.loading);
                categoryViewModel.loadCategories();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // When the fragment is hidden, null is passed to the search filter so a sort hint does not
        // carry over; this needs mainViewModel, which is set only by an earlier visible call.
        if (visible) {
            com.gyf.barlibrary.f.a(getActivity()).a(false).a();
            // Loads only while no tree with children is held, so returning to the tab after a
            // successful load does not fetch again; observeMainViewModel subscribes only on its
            // first call.
            if (!categoryViewModel.hasSubCategories()) {
                categoryViewModel.loadCategories();
            }
            observeMainViewModel();
        } else {
            // 切换 Tab 的时候清掉选中搜索项
            mainViewModel.getSearchFilter().a((FilterItem) null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryViewModel = u.a(getActivity()).a(CategoryViewModel.class);
        categoryViewModel.getCategoryData().a(this, new n<FilterItem>() {
            @Override
            public void a(FilterItem filterItem) {
                // 显示分类
                statePageView.hide();
                updateChildTabs(filterItem);
            }
        });
        categoryViewModel.getErrorData().a(this, new n<Exception>() {
            @Override
            public void a(Exception exception) {
                // 显示错误页面
                statePageView.hide();
                // A null exception only hides the page. Otherwise CollectionUtil.isNetError picks
                // the network-error state, and anything else, including an EmptyResultException
                // from the view model, shows the empty state.
                if (exception == null) {
                    return;
                }
                if (CollectionUtil.isNetError(exception)) {
                    statePageView.setState(StatePageView.PageState.neterr);
                } else {
                    statePageView.setState(StatePageView.PageState.empty);
                }
            }
        });
    }

    private void observeMainViewModel() {
        // The null check makes this run once per fragment instance, so the two observers are never
        // registered twice.
        if (mainViewModel != null) {
            return;
        }
        mainViewModel = u.a(getActivity()).a(MainViewModel.class);
        mainViewModel.getSelectedCategory().a(this, new n<FilterItem>() {
            @Override
            public void a(FilterItem filterItem) {
                if (filterItem == null) {
                    return;
                }
                mainSelectedItem = filterItem;
                // A new selection re-applies the current tree; that tree may still be null, and
                // updateChildTabs then ignores the call.
                updateChildTabs(categoryViewModel.getCategoryData().a());
            }
        });
        mainViewModel.getSearchFilter().a(this, new n<FilterItem>() {
            @Override
            public void a(FilterItem filterItem) {
                sortItem = filterItem;
            }
        });
    }

    /**
     * Selects one parent and fills both lists. Example: if mainSelectedItem is the third child of
     * the tree, pos is 2, that child alone is toggled on, the parent adapter gets the whole tree
     * and the child adapter gets that third child. Otherwise the first child is toggled on and
     * shown. The fallback reads subitems.get(0), so the tree needs at least one child here.
     */
    private void updateChildTabs(FilterItem category) {
        // Returns early when called before initView has created the adapter, or when no tree has
        // arrived yet.
        if (parentAdapter == null) {
            return;
        }
        if (category == null) {
            return;
        }
        int parentPostion = 0;
        int pos = 0;
        if (category.hasChild(mainSelectedItem)) {
            // 主分类选中
            pos = category.subitems.indexOf(mainSelectedItem);
            category.singleToggleChild(mainSelectedItem, true);
        } else {
            // 默认子分类选中第一个
            category.singleToggleChildByPosition(0, true);
        }

        parentAdapter.setData(category);
        if (category.hasChild(mainSelectedItem)) {
            parentPostion = category.subitems.indexOf(mainSelectedItem);
            FilterItem parenItem = category.subitems.get(parentPostion);
            childAdapter.setData(parenItem, parenItem);
        } else {
            // 刷新子标签页
            childAdapter.setData(category.subitems.get(0), category.subitems.get(0));
        }

        // pos stays 0 in the fallback, which matches the child toggled there; the child list is
        // always given position 0.
        parentRecyclerView.b(pos);
        childRecyclerView.b(0);
    }

    /**
     * Refreshes the child list for the tapped parent, recolours the top and bottom backgrounds,
     * logs a tracking event and clears the main search filter. It does nothing until a tree with
     * children has loaded.
     */
    @Override
    public void onParentCategorySelected(FilterItem category) {
        // 刷新二级分类
        if (categoryViewModel == null) {
            return;
        }

        if (categoryViewModel.getCategoryData().a() == null || !categoryViewModel.getCategoryData().a().hasChilds()) {
            return;
        }
        int i = categoryViewModel.getCategoryData().a().subitems.indexOf(category);
        if (i >= 0) {
            // The first parent gets the #FFFFFF top and #F7F7F7 bottom pair, the last gets the
            // reverse, and any middle parent gets #F7F7F7 for both. With five parents, index 4
            // takes the reversed pair. A single parent counts as the first, and a parent not found
            // in the tree also gets the first pair.
            if (i == 0) {
                topBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
                bottomBg.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else if (i == categoryViewModel.getCategoryData().a().subitems.size() - 1) {
                topBg.setBackgroundColor(Color.parseColor("#F7F7F7"));
                bottomBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                topBg.setBackgroundColor(Color.parseColor("#F7F7F7"));
                bottomBg.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }
        } else {
            topBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bottomBg.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // Tracker
        Map<String, String> optional = new HashMap<>();
        // The tab value joins key and name with an underscore; key 12 with name Shoes gives
        // 12_Shoes.
        optional.put("tab", category.key + "_" + category.name);
        EventTracker.getInstance(getActivity()).track("1800002", optional);

        childRecyclerView.b(0);
        childAdapter.setData(category, category);

        // 重置主页选中的清空
        mainViewModel.getSearchFilter().a((FilterItem) null);
    }

    /**
     * category3 is set when a third-level item is tapped. It is tracked with all three levels and
     * then replaces category2 as the search category, while a two-level tap tracks only two
     * levels. category1 is read in both branches, so it must not be null.
     */
    @Override
    public void onChildCategoryClick(FilterItem category1, FilterItem category2, FilterItem category3) {
        if (category3 != null) {
            // Tracker
            Map<String, String> optional = new HashMap<>();
            optional.put("firstTab", category1.key + "_" + category1.name);
            optional.put("secondTab", category2.key + "_" + category2.name);
            optional.put("tab", category3.key + "_" + category3.name);
            EventTracker.getInstance(getActivity()).track("1800004", optional);
            category2 = category3;
        } else {
            // Tracker
            Map<String, String> optional = new HashMap<>();
            optional.put("firstTab", category1.key + "_" + category1.name);
            optional.put("tab", category2.key + "_" + category2.name);
            EventTracker.getInstance(getActivity()).track("1800003", optional);
        }

        SearchParam.Builder searchBuilder = new SearchParam.Builder();
        if (category2 != null) {
            searchBuilder.setCategory(category2.key, category2.name, category2.value);
        }
        // 来自分类
        searchBuilder.setFrom("category");

        // Only a lowest key adds the lowest=1 filter and the lowest sort, but any non-null hint is
        // cleared after this one search so it is not applied twice.
        if (sortItem != null) {
            if ("lowest".equals(sortItem.key)) {
                searchBuilder.addFilter("lowest", "1");
                searchBuilder.setSort("lowest");
            }
            mainViewModel.getSearchFilter().a((FilterItem) null);
        }

        Router.getInstance().openSearchResult(getActivity(), searchBuilder.build(), null);
    }

    @Override
    public void onBrandClick() {
        Postcard postcard = ARouter.getInstance().build("/brand/home/ui");
        // The tracking event is sent only from onArrival, so it is skipped when the navigation
        // does not arrive.
        Router.getInstance().navigate(getActivity(), postcard, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                EventTracker.getInstance(getActivity()).track("2000001");
            }

        });
    }

    /**
     * Both click handlers are wired in CategoryFragment_ViewBinding and clear the search filter
     * before leaving; they need mainViewModel, which is set on the first visible call.
     */
    @OnClick
    void onClickSearchBar() {
        // 清掉选中状态
        mainViewModel.getSearchFilter().a((FilterItem) null);
        Router.getInstance().openSearch((Context) getActivity(), (SearchParam) null, (NavCallback) null);
    }

    @OnClick
    void onClickSaoMa() {
        // 清掉选中状态
        mainViewModel.getSearchFilter().a((FilterItem) null);
        startScan();
    }

    /**
     * Below API 23, permissions are granted at install time, so the camera is checked directly
     * with hasCamera. From API 23 on, the CAMERA permission goes through the request chain built
     * from this fragment, and its callbacks handle the outcome.
     */
    private void startScan() {
        if (scanPending) {
            return;
        }
        // 在验证权限和完成二维码界面跳转前，不能重复触发
        scanPending = true;
        // 判断权限
        if (23 > Build.VERSION.SDK_INT) {
            if (hasCamera()) {
                Intent coder = new Intent(getActivity(), GWDQRCodeActivity.class);
                ActivityNavigator.start(getActivity(), coder);
            } else {
                // 无相机权限提示
                ToastBuilder.make(CoreManager.getInstance().getContext(), 0, -1, getString(R.string.gallavan_capture_permission_tips)).show();
            }
            // Reset right away because this path finishes within the call.
            scanPending = false;
            return;
        }
        // 请求照相机权限
        g.a(this)
                .a(Manifest.permission.CAMERA)
                .a(new com.hjq.a.b_2() {
                    // When all is true the scanner activity starts; otherwise the permission tip
                    // is shown.
                    @Override
                    public void a(List<String> permissions, boolean all) {
                        scanPending = false;
                        if (all) {
                            Intent coder = new Intent(getActivity(), GWDQRCodeActivity.class);
                            ActivityNavigator.start(getActivity(), coder);
                        } else {
                            ToastBuilder.make(getActivity(), 0, -1, getString(R.string.gallavan_capture_permission_tips)).show();
                        }
                    }

                    // This callback also resets scanPending and shows the permission tip.
                    @Override
                    public void b(List<String> permissions, boolean never) {
                        scanPending = false;
                        if (never) {
                            ToastBuilder.make(getActivity(), 0, -1, getString(R.string.gallavan_capture_permission_tips)).show();
                        } else {
                            ToastBuilder.make(getActivity(), 0, -1, getString(R.string.gallavan_capture_permission_tips)).show();
                        }
                    }
                });
    }
    
    /**
     * Reports whether the camera can be opened and its parameters read and written back. Any
     * exception from these steps counts as no camera, and the finally block releases the camera so
     * this check does not keep holding it.
     */
    private boolean hasCamera() {
        boolean hasCamera = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

            hasCamera = true;
        } catch (Exception e) {
            hasCamera = false;
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return hasCamera;
    }
}
