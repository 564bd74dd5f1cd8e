/*
 * Feed page for one category: a pull-to-refresh list with a sub-category header above products,
 * driven by ZDMViewModel. onCreate registers with EventBus and restores the category JSON and
 * index, so a sticky preload can be stored in pendingResult before the view exists. initView binds
 * views, observes the products, selected item, update flag and message LiveData, and stacks the
 * two adapters in a delegate adapter. It then seeds a matching preload and sets the keyword.
 * onResume starts loading when no products exist and fills the header once. ProductListener maps
 * adapter actions to navigation, tracking, view-model calls and a one-time task guide.
 */
package com.gallavan.app.zdm.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.Task;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.home.model.ZDMData;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.zdm.R;
import com.gallavan.app.zdm.adapter.ProductAdapter;
import com.gallavan.app.zdm.adapter.ZDMCategoriesAdapter;
import com.gallavan.app.zdm.vm.ZDMViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.router.zdm.IZDMProvider;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.gson.GsonManager;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.ListFloatView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.router.main.IMainService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import events.CodeEvent;
import events.StickyEvents;

import feed.FloatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import preload.PreloadResult;


public class ZDMProductFragment extends ListFloatFragment implements OnRefreshListener {

    @BindView(R.id.recycler_view)
    GWDRecyclerView mRecyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;

    private ZDMViewModel viewModel;
    private ProductAdapter productAdapter;
    private ZDMCategoriesAdapter categoriesAdapter;
    /**
     * Parsed from the categoryData JSON in onCreate; its key becomes the view-model keyword and
     * its subitems fill the header.
     */
    private FilterItem categoryItem;
    /**
     * Page index from the arguments, or -1 when absent; only index 0 qualifies for the update
     * check, and a preload applies only when its index equals this.
     */
    private int categoryIndex;
    /**
     * Last visibility carried by a FloatEvent with code 1001; events that arrive while the
     * fragment is paused only update this field, so onResume reapplies it.
     */
    private boolean floatVisible;
    /**
     * Preload data captured from a sticky event, possibly before the view exists; initView
     * consumes it when the index matches.
     */
    private PreloadResult pendingResult;
    /**
     * Set by an empty message keyword and cleared by a non-empty one; reloadData forwards it to
     * setOnlyShopping.
     */
    private boolean suppressRefresh;
    /**
     * Becomes true once the guide's clip area is tapped, after which onTopItemBound stops offering
     * the guide on this instance.
     */
    private boolean taskPromptShown = false;

    /**
     * The floating menu offers search, feedback and back-to-top; initView pushes this list through
     * updateMenus.
     */
    public ZDMProductFragment() {
        menus = new ArrayList<>();
        menus.add(ListFloatView.Menu.Search);
        menus.add(ListFloatView.Menu.FEEDBACK);
        menus.add(ListFloatView.Menu.TOP);
    }

    /**
     * 已有数据时，若为第一个“全部”分类且未选中关键词，检查是否需要更新
     */
    private void loadDefaultIfNeeded() {
        if (viewModel == null) {
            return;
        }

        // A page without products is left alone here, because onResume starts its first load
        // through reset instead.
        if (viewModel.getProducts().getValue() == null) {
            return;
        }

        // The answer to checkUpdate comes back through the getNeedUpdate observer, which either
        // loads preference words or clears the selection.
        if (categoryIndex == 0 && "all".equals(categoryItem.key) && viewModel.getSelectedItem().getValue() == null) {
            viewModel.checkUpdate();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zdm_fragment_layout;
    }

    /**
     * The category travels as JSON under "categoryData" and the index under "Index", the same keys
     * that onCreate reads and onSaveInstanceState writes.
     */
    public static ZDMProductFragment newInstance(String parm, int index) {
        ZDMProductFragment fragment = new ZDMProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryData", parm);
        bundle.putInt("Index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ButterKnife.bind(this, view);

        bindScrollView(mRecyclerView);

        updateMenus(menus);

        mSmartRefreshLayout.setOnRefreshListener(this);
        // The loading state stays until the first non-null PageResult hides it.
        mStatePageView.show(StatePageView.State.loading);

        // The model is scoped to the fragment, while every observer uses the view lifecycle owner,
        // so observers drop with the view but the data survives view recreation.
        viewModel = new ViewModelProvider(this).get(ZDMViewModel.class);
        viewModel.getProducts().observe(getViewLifecycleOwner(), new Observer<ZDMViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable ZDMViewModel.PageResult pageResult) {
                if (pageResult == null) {
                    return;
                }

                // Each delivered page posts a LoadEvent with loaded set, then stops the refresh
                // spinner and hides the state page.
                IZDMProvider.LoadEvent event = new IZDMProvider.LoadEvent();
                event.loaded = true;
                EventBus.getDefault().post(event);

                mSmartRefreshLayout.finishRefresh();
                mStatePageView.hide();

                // A first page replaces the list and later pages append; for example, a refresh
                // after two scrolled pages shows only the new first page's items.
                if (pageResult.isFirstPage()) {
                    List<ZDMData> items = pageResult.getItems();
                    productAdapter.setItems(items);
                } else {
                    productAdapter.addItems(pageResult.getItems());
                }

                // The current selected filter is reapplied after each page so the new rows reflect
                // it as well.
                productAdapter.updateFilterItem(viewModel.getSelectedItem().getValue());
            }
        });

        viewModel.getSelectedItem().observe(getViewLifecycleOwner(), new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem item) {
                productAdapter.updateFilterItem(item);
            }
        });

        viewModel.getNeedUpdate().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null flag counts as false, which clears the selection and the coupon row; only
                // true loads preference words.
                aBoolean = aBoolean == null ? false : aBoolean;
                if (aBoolean) {
                    viewModel.loadPreferWords();
                } else {
                    viewModel.getSelectedItem().postValue(null);
                    productAdapter.removeCouponItem();
                }
            }
        });

        viewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                // An empty keyword means the preference was cleared: the event is tracked,
                // selection and coupon row are removed, the list scrolls up, and the main service
                // refreshes; otherwise the keyword is shown as a toast.
                if (TextUtils.isEmpty(keyword)) {
                    EventTracker.getInstance(getContext()).onEvent("100010");

                    // 清空关键词
                    viewModel.getSelectedItem().postValue(null);
                    productAdapter.removeCouponItem();

                    // Kept for the next reloadData call, which passes it to setOnlyShopping.
                    suppressRefresh = true;
                    scrollToTop();

                    IMainService service = GoRouter.getInstance().getService(IMainService.class);
                    if (service != null) {
                        service.autoRefreshOfPrefer();
                    }
                } else {
                    suppressRefresh = false;
                    GWDToast.make(getContext(), 0, -1, keyword).show();
                }
            }
        });

        // The observers above use productAdapter, so it must exist before the view lifecycle
        // starts and LiveData begins delivering values.
        productAdapter = new ProductAdapter();
        productAdapter.setListener(new ProductListener(this));

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        GWDDelegateAdapter adapter = new GWDDelegateAdapter(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Registration order sets row order: the sub-category header comes before the products.
        adapter.addAdapter(categoriesAdapter = new ZDMCategoriesAdapter(getChildFragmentManager(), categoryItem));
        adapter.addAdapter(productAdapter);

        // A preload is used only if it was made for this page; for example, a preload for index 2
        // is ignored by page 0.
        if (pendingResult != null && pendingResult.getIndex() == categoryIndex) {
            List<ZDMData> pending = pendingResult.getItems();
            viewModel.setInitialProducts(pending);
        }

        // A null category gives a null keyword.
        viewModel.setKeyword(categoryItem == null ? null : categoryItem.key);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderEvent(CodeEvent<PreloadResult> event) {
        if (event == null) {
            return;
        }
        // Only code 1118209 is accepted; the data is kept and the sticky copy removed so it is not
        // delivered again.
        if (event.getCode() != 1118209) {
            return;
        }

        pendingResult = event.getData();
        StickyEvents.remove(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so a sticky preload is held until initView applies it.
        EventBus.getDefault().register(this);
        // Saved state wins over the arguments when it holds categoryData, so a recreated fragment
        // restores the category written by onSaveInstanceState.
        Bundle args = savedInstanceState != null && savedInstanceState.containsKey("categoryData") ? savedInstanceState : getArguments();
        if (args != null) {
            String data = args.getString("categoryData");
            categoryItem = GsonManager.getGson().fromJson(data, FilterItem.class);
            // -1 marks a missing index, which fails the index-0 check in loadDefaultIfNeeded.
            categoryIndex = args.getInt("Index", -1);
        }
        // Arguments are emptied after reading, so later restores depend on the keys
        // onSaveInstanceState writes.
        getArguments().clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The category is written back as JSON so onCreate parses it exactly like the original
        // argument.
        outState.putString("categoryData", GsonManager.getGson().toJson(categoryItem));
        outState.putInt("Index", categoryIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventHanlder(FloatEvent event) {
        if (event == null) {
            return;
        }
        if (1001 == event.getCode()) {
            floatVisible = event.isShow();
            // While not resumed, only the field changes and onResume applies it.
            if (isResumed()) {
                updateTopOffset(floatVisible);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GWDLoger.d(TAG, "onResume: " + categoryIndex + "," + (categoryItem == null ? "空" : categoryItem.key + "," + categoryItem.name));
        // No products yet means a first display or a cleared model, so loading is shown, the
        // filter flag is set and the view model is reset.
        if (viewModel.getProducts().getValue() == null) {
            mStatePageView.show(StatePageView.State.loading);
            viewModel.setFilterFlag(true);
            viewModel.reset();
        }

        loadDefaultIfNeeded();

        // The header is filled only while empty, so returning to the page keeps the existing
        // sub-category list.
        if (categoryItem != null && categoriesAdapter.getItemCount() <= 0) {
            categoriesAdapter.setFilterItems(categoryItem.subitems);
        }
        updateTopOffset(floatVisible);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (viewModel != null) {
            // The refresh spinner is closed by finishRefresh in the products observer once a page
            // arrives.
            viewModel.loadProducts();
        }
    }

    @Override
    public void onClickFloatMenu(ListFloatView.Menu type) {
        // The base class handles the other menus; only Search is added here, opening search home
        // with from "lowest".
        super.onClickFloatMenu(type);
        switch (type) {
            case Search: {
                SearchParam searchParam = new SearchParam.Builder()
                        .from("lowest")
                        .build();
                RouterManager.shared().searchHome(getContext(), searchParam, null);
                break;
            }
            default:
                break;
        }
    }

    public void updateTopOffset(boolean visible) {
        try {
            // The offset is qb_px_76 with the float bar visible and qb_px_32 without; exceptions,
            // such as getResources on a detached fragment, are printed and ignored.
            setTopOffset(getResources().getDimensionPixelSize(visible ? R.dimen.qb_px_76 : R.dimen.qb_px_32));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldShowTopBar() {
        return true;
    }

    protected String getPageTitle() {
        return "值得买";
    }

    /**
     * Resets the model with the given filter flag and the remembered suppressRefresh value; the
     * result is false in every case.
     */
    public boolean reloadData(boolean refresh) {
        if (viewModel != null) {
            viewModel.setFilterFlag(refresh);
            viewModel.setOnlyShopping(suppressRefresh);
            viewModel.reset();
        }
        return false;
    }

    /**
     * As an inner class it reaches the outer fragment's view model, adapter and category directly,
     * while onProductClick takes the activity from fragmentRef.
     */
    public class ProductListener implements ProductAdapter.ProductActionListener {
        private WeakReference<ZDMProductFragment> fragmentRef;

        public ProductListener(ZDMProductFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        ZDMProductFragment getOuterFragment() {
            return ZDMProductFragment.this;
        }


        @Override
        public void onProductClick(ZDMProduct product) {
            if (product == null) return;
            // 记录已点击
            product.setLooked(true);
            // The looked flag is set on the object and stored by id under the ZDM config before
            // the row is refreshed to show it.
            LookedManager.getInstance().saveProductConfig(LookedManager.Config.ZDM, product.getId());

            productAdapter.refreshProduct(product);

            // 获取当前任务
            ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
            // A missing task service or current task leaves the task id null in the detail
            // parameters.
            Task task = taskService == null ? null : taskService.getCurrentTask();

            ZDMDetailParam detailParam = new ZDMDetailParam.Builder()
                    .setProduct(product)
                    .setFromPage("首页——值得买")
                    .setFromTask(isFromTask())
                    .setTaskId(task == null ? null : task.getId())
                    .fromTab(categoryItem == null ? null : categoryItem.name)
                    .build();
            RouterManager.shared().zdmProductDetail(fragmentRef.get().getActivity(), detailParam, null);
        }

        @Override
        public void onLabelClick(FilterItem item) {
            Map<String, String> params = new HashMap<>();
            params.put("position", "首页值得买");
            // The label is tracked, then its name alone becomes the query word, with no category
            // attached.
            EventTracker.getInstance(getContext()).onEvent("900038", params);
            SearchParam searchParam = new SearchParam.Builder()
                    .setWord(item.name)
                    .from("lowest")
                    .build();
            RouterManager.shared().searchResult(getContext(), searchParam, null);
        }

        @Override
        public void onSubmitClick() {
            if (viewModel != null) {
                viewModel.savePreferWords();
            }
        }

        @Override
        public void onFeedbackClick(ZDMData productItem) {
            Card postcard = GoRouter.getInstance().build("/app/feedback")
                    .withString("_from_page", ProductListener.class.getName());
            RouterManager.shared().startActivity(getActivity(), postcard, null);
        }

        @Override
        public void onCloseClick() {
            if (viewModel != null) {
                // The close time is stored in the view model before the close is tracked.
                viewModel.markCloseTime();
            }
            EventTracker.getInstance(getContext()).onEvent("100011");
        }

        @Override
        public void onChangedClick() {
            if (viewModel != null) {
                viewModel.changePreferWord();
            }
            EventTracker.getInstance(getContext()).onEvent("100012");
        }

        @Override
        public void onLowestClick(ZDMData productItem) {
            Card postcard = GoRouter.getInstance().build("/lowest/ui");
            RouterManager.shared().startActivity(getContext(), postcard, null);
        }

        @Override
        public void onSubTagToggled(FilterItem item, boolean select) {
            if (viewModel != null) {
                viewModel.selectPreferWord(item, select);
            }
        }

        @Override
        public void onCouponClick(ZDMData productItem) {
            Card postcard = GoRouter.getInstance().build("/coupon/home");
            RouterManager.shared().startActivity(getContext(), postcard, null);
        }

        @Override
        public void onTopItemBound() {
            // This runs on each bind of the top item, so the flag and the checks below decide each
            // time whether a guide is created.
            if (taskPromptShown) return;

            // 判断是否是首页
            if (!isHomePage()) return;

            ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
            if (taskService == null) return;
            // Continues only while at least one of ItemDp, CollectDp and SetDpNotice is still a
            // first run.
            if (!taskService.isFirstRunTask(Task.E.ItemDp.getTag())
                    && !taskService.isFirstRunTask(Task.E.CollectDp.getTag())
                    && !taskService.isFirstRunTask(Task.E.SetDpNotice.getTag())) {
                return;
            }

            // 任务过滤
            Pattern ndpPat = Pattern.compile("^(6|8)$");
            boolean isNdp = ndpPat.matcher(getTaskIdIntent() != null ? getTaskIdIntent() : "").find();
            Pattern yzdmPat = Pattern.compile("^10$");
            boolean isYzdmItem = yzdmPat.matcher(getTaskIdIntent() == null ? "" : getTaskIdIntent()).find();

            // Id 10 needs ItemDp as a first run, and id 6 or 8 needs SetDpNotice or CollectDp; any
            // other id returns, so id 8 with only ItemDp pending shows nothing.
            if (isYzdmItem) {
                if (!taskService.isFirstRunTask(Task.E.ItemDp.getTag())) {
                    return;
                }
            } else if (isNdp && (taskService.isFirstRunTask(Task.E.SetDpNotice.getTag()) || taskService.isFirstRunTask(Task.E.CollectDp.getTag()))) {
                // 条件满足，继续显示引导
            } else {
                return;
            }

            // The guide anchors on the adapter's top view, shifted by negative qb_px_39 and
            // qb_px_35 offsets.
            createGuide(productAdapter.getTopView(), -getResources().getDimensionPixelSize(R.dimen.qb_px_39), -getResources().getDimensionPixelSize(R.dimen.qb_px_35),
                    new GWDFragment.GuideCallback() {
                        @Override
                        public void onShown() {
                            // ItemDp is marked running only when the current task's id, not the
                            // intent's, matches 10.
                            boolean isItemDp = yzdmPat.matcher(taskService.getCurrentTask() == null ? "" : taskService.getCurrentTask().getId()).find();
                            if (isItemDp) {
                                taskService.putRunningTask(Task.E.ItemDp.getTag());
                            }
                        }

                        @Override
                        public void onClickClipPosition() {
                            // Set first so the guide is not offered again; the first product then
                            // opens through the same path as a normal tap.
                            taskPromptShown = true;
                            // 自动打开第一个商品
                            onProductClick(getOuterFragment().productAdapter.getFirstProduct());
                        }
                    });
        }
    }
}
