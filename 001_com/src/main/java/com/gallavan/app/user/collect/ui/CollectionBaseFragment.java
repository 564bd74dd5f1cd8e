/*
 * Shared base for the favorites list pages. It hosts a CollectionAdapter in a pull-to-refresh
 * list, switches between browse and edit (multi-select delete) modes, and sends item taps either
 * into selection state or to a product detail page. The filter and config ViewModels come from the
 * parent fragment's scope, so sibling pages under the same parent share that state. The list
 * ViewModel is injected through setListViewModel. Subclasses must supply retry and edit
 * permission, and may override the empty refresh, load-more and delete hooks. Each select-all box
 * keeps its checked state as a Boolean in its view tag, and only the two setters write it.
 */
package com.gallavan.app.user.collect.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.R2;
import com.gallavan.app.user.collect.adapter.CollectionAdapter;
import com.gallavan.app.user.collect.service.CollectService;
import com.gallavan.app.user.collect.vm.CollectionFilterViewModel;
import com.gallavan.app.user.collect.vm.CollectionListViewModel;
import com.gallavan.app.user.collect.vm.ConfigViewModel;
import com.gallavan.app.user.databinding.CollectionBaseBinding;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.push.PushManager;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.router.user.IUserService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏列表的基础父类
 */
public abstract class CollectionBaseFragment extends BaseBindingFragment<CollectionBaseBinding>
        implements CollectionAdapter.SelectionListener, OnRefreshLoadMoreListener {

    /**
     * Looked up from the router in onCreate and may be null, which onUserVisibilityChanged checks
     * before asking about login.
     */
    protected IUserService userService;

    /**
     * Optional in the layout: the binding leaves it null when the id is absent, so initView
     * configures the list only when it exists.
     */
    @BindView(R2.id.recycler_view)
    GWDRecyclerView recyclerView;

    /**
     * Created with the fragment and given this fragment as its selection listener in the
     * constructor, so it exists before any view or ViewModel callback.
     */
    protected CollectionAdapter adapter = new CollectionAdapter();

    /**
     * 收藏列表viewModel
     */
    private CollectionListViewModel listViewModel;
    /**
     * 配置信息ViewModel
     */
    private ConfigViewModel configViewModel;
    /**
     * 筛选viewModel
     */
    private CollectionFilterViewModel filterViewModel;

    public CollectionBaseFragment() {
        adapter.setListener(this);
    }

    /**
     * While this is unset, onClickDeleted treats the list as unfiltered when asking the adapter
     * for selected ids.
     */
    public void setListViewModel(CollectionListViewModel listViewModel) {
        this.listViewModel = listViewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_collection_all_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the parent fragment, so every child page under the same parent shares one
        // filter state; this assumes the fragment is hosted inside a parent fragment.
        filterViewModel = ViewModelProviders.of(getParentFragment()).get(CollectionFilterViewModel.class);
        userService = GoRouter.getInstance().getService(IUserService.class);
    }

    protected CollectionFilterViewModel getFilterViewModel() {
        return filterViewModel;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binds the recycler view and the three click handlers; it must run before any of them is
        // touched.
        ButterKnife.bind(this, view);


        if (recyclerView != null) {
            recyclerView.openDefaultAnimator();

            bindScrollView(recyclerView);
            this.floatView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Tapping the error page hands control to the subclass's onRetry; the loading and empty
        // pages get empty listeners, so taps on them do nothing here.
        binding.statePageView.getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        binding.statePageView.getStatePageView().getLoadingPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        binding.statePageView.getStatePageView().getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        binding.statePageView.getStatePageView().getEmptyPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onUserVisibilityChanged(boolean visible) {
        super.onUserVisibilityChanged(visible);

        // The config ViewModel is attached only once the page is visible with a logged-in user.
        // While it stays unset, onParentVisibilityChanged and onCancelManage return early.
        if (!visible) {
            return;
        }

        if (userService == null) {
            return;
        }

        if (!userService.hasLogin()) {
            return;
        }

        observeConfig();
    }

    /**
     * Runs its body at most once: the non-null check keeps repeated visibility changes from adding
     * another observer. A null value from the LiveData is treated as false before it reaches the
     * adapter.
     */
    private void observeConfig() {
        if (configViewModel != null) {
            return;
        }
        configViewModel = ViewModelProviders.of(getParentFragment()).get(ConfigViewModel.class);
        configViewModel.getShowManage().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    aBoolean = false;
                }

                if (adapter != null) {
                    adapter.setShowManage(aBoolean);
                }
            }
        });
    }

    protected abstract void onRetry();
    public void onRefreshData() {}
    public void onPageHidden() {}

    /**
     * Returning false makes updateEditMode force browse mode instead of toggling.
     */
    protected abstract boolean canEdit();

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {}
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {}

    /**
     * Toggles edit mode. Leaving edit mode first clears both select-all boxes and resets the
     * delete label, so the next entry starts clean. The adapter is told the new mode after the
     * binding flips it; for example, from browse mode the binding becomes true and the adapter
     * enters edit mode.
     */
    public void updateEditMode() {
        if (binding == null) {
            return;
        }

        if (!canEdit()) {
            binding.setEditMode(false);
            return;
        }

        if (isEditMode()) {
            // 恢复默认状态
            setStockChecked(false);
            setAllChecked(false);
            binding.deleted.setText("删除");
        }
        binding.setEditMode(!isEditMode());
        adapter.setEditMode(isEditMode());
    }

    public boolean isEditMode() {
        // A missing binding or an unset binding value counts as browse mode.
        if (binding == null || binding.getEditMode() == null) return false;

        return binding.getEditMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponChanged(Product.ProductMessage event) {
        if (event == null) {
            return;
        }

        if (event.type == null) {
            return;
        }

        if (!"_msg_coupon_did_changed".equals(event.type)) {
            return;
        }

        Product product = (Product) event.data;
        adapter.updateProduct(product);
    }

    @Override
    public void onItemsChanged(boolean selectMode, boolean allSelected, boolean stockSelected, Product product) {
        if (selectMode) {
            setAllChecked(allSelected);
            setStockChecked(stockSelected);
        } else {
            openDetail(product);
        }
    }

    /**
     * Set when the manage entry is tapped and consumed the next time the parent becomes visible,
     * so the show event is tracked once per tap.
     */
    private boolean shouldReportOnShow;

    /**
     * Does nothing until observeConfig has created the config ViewModel. The manage panel shows
     * while the parent is hidden and is withdrawn when the parent shows, which is also when a
     * pending show event is tracked.
     */
    protected void onParentVisibilityChanged(boolean parentVisible) {

        if (configViewModel == null) {
            return;
        }

        configViewModel.getShowManage().setValue(!parentVisible);

        if (parentVisible) {
            if (shouldReportOnShow) {
                // 显示埋点
                Tracker.with(getActivity()).track("900026");
                shouldReportOnShow = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCollectionServiceSticky(CollectService.MessageEvent event) {
        if (event == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onManageClicked() {
        shouldReportOnShow = true;

        // 点击埋点
        Tracker.with(getActivity()).track("900025");
        PushManager.shared().intoNotifySetting(getActivity());
    }

    @Override
    public void onCancelManage() {
        // 收回管理中心
        if (configViewModel == null) return;
        configViewModel.getShowManage().setValue(false);
    }

    public void onFilterChanged(FilterItem item, boolean refresh) {}

    /**
     * Detail pages opened from here carry the collection source tag and a fixed set of tracking
     * ids.
     */
    protected void openDetail(Product product) {
        UrlDetailParam param = new UrlDetailParam.Builder()
                .setFrom("collection")
                .setProduct(product)
                .setEventId("1000003", "1000004", "1000005", null)
                .build();
        Router.getInstance().startUrlDetail(getActivity(), param, -1, null);
    }


    @OnClick(R2.id.cb_all)
    void onClickAll() {
        Object tag = binding.cbAllStk.getTag();
        if (tag != null && (boolean)tag) {
            onClickAllStk();
        }

        // Clears the invalid box's drawable and tag whatever its previous state was.
        setStockChecked(false);

        tag = binding.cbAll.getTag();
        // An untagged box counts as unchecked, so the first tap checks it.
        if (tag == null) {
            setAllChecked(true);
        } else {
            setAllChecked(!(boolean)tag);
        }
        // The tag is non-null here because setAllChecked has just stored a Boolean in it.
        boolean checked = (boolean) binding.cbAll.getTag();
        adapter.selectAll(checked);
        binding.deleted.setText("删除");
    }

    @OnClick(R2.id.cb_all_stk)
    void onClickAllStk() {
        Object tag = binding.cbAll.getTag();
        if (tag != null && (boolean)tag) {
            onClickAll();
        }

        tag = binding.cbAllStk.getTag();
        if (tag == null) {
            setStockChecked(true);
        } else {
            setStockChecked(!(boolean)tag);
        }

        boolean checked = (boolean) binding.cbAllStk.getTag();
        adapter.selectAllInvalid(checked);
        binding.deleted.setText(checked ? "清空所有失效商品" : "删除");
    }

    @OnClick(R2.id.deleted)
    void onClickDeleted() {
        boolean hasFilter = listViewModel == null ? false : listViewModel.hasFilter();
        String ids = adapter.getSelectedIds(hasFilter);
        if (TextUtils.isEmpty(ids)) {
            GWDToast.make(getActivity(), 0, -1, "暂未有需要删除的商品").show();
            return;
        }

        deleteByIds(ids);
    }

    protected void deleteByIds(String ids) {}

    /**
     * Stores the checked state in the view tag as well as in the drawable, because the click
     * handlers read the tag back as the state.
     */
    protected void setAllChecked(boolean isAllChecked) {
        Drawable drawable = getResources().getDrawable(isAllChecked ? R.mipmap.user_cb_selected : R.mipmap.user_cb_default);
        binding.cbAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        binding.cbAll.setTag(isAllChecked);
    }

    protected void setStockChecked(boolean isStkChecked) {
        Drawable drawable = getResources().getDrawable(isStkChecked ? R.mipmap.user_cb_selected : R.mipmap.user_cb_default);
        binding.cbAllStk.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        binding.cbAllStk.setTag(isStkChecked);
    }
}
