/*
 * Base for one page of the newer price-protection pager. It builds a RecyclerView over a
 * VirtualLayoutManager with a CategoryAdapter, leaves filling the list to subclasses through
 * setupList, and runs an edit mode in which items can be checked and deleted. State is shared with
 * the parent fragment through a ConfigViewModel taken from that parent, so every page of the same
 * parent sees the same LiveData for edit mode, edit-button visibility and login display. editMode
 * and allSelected are kept here and pushed into a SelectionHelper that this class never creates,
 * so it stays null until a subclass assigns it.
 */
package com.gallavan.price.protection.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.adapter.CategoryAdapter;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.R2;
import com.gallavan.price.protection.adapter.delegate.ProtectionItemAdapter;
import com.gallavan.price.protection.adapter.delegate.SelectionHelper;
import com.gallavan.price.protection.model.WorthProduct;
import com.gallavan.price.protection.vm.ConfigViewModel;
import com.gallavan.price.protection.widget.EmptyShadowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Acts as the item adapter's listener (login, product click, edit dismissed), as the selection
 * helper's listener for all-selected changes, and as the refresh layout's listener, whose refresh
 * and load-more callbacks do nothing here.
 */
public abstract class FunctionItemFragment extends BaseBindingFragment implements
        ProtectionItemAdapter.ItemListener,
        SelectionHelper.SelectionListener,
        OnRefreshLoadMoreListener {

    @BindView(R2.id.recycler_view)
    GWDRecyclerView recyclerView;
    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R2.id.empty_shadow_layout)
    EmptyShadowLayout emptyShadowLayout;
    @BindView(R2.id.bottom_layout)
    View bottomLayout;
    @BindView(R2.id.iv_check_all)
    TextView tvCheckAll;

    protected ConfigViewModel configModel;
    protected SelectionHelper selectionHelper;
    protected CategoryAdapter contentAdapter;
    protected ProtectionItemAdapter itemAdapter;
    private VirtualLayoutManager layoutManager;

    /**
     * These hold this page's own state; the shared model only mirrors editMode when the page
     * becomes visible or is toggled.
     */
    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Set when a login is requested, so that the next hide of this fragment logs one tracking
     * event; it is then cleared.
     */
    private boolean pendingShowTrack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is scoped to the parent fragment, so sibling pages share one ConfigViewModel,
        // and this fragment must be nested inside a parent.
        configModel = ViewModelProviders
                .of(getParentFragment())
                .get(ConfigViewModel.class);
        configModel.getShowLogin().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoggedIn) {
                // A null value is treated as false.
                isLoggedIn = isLoggedIn == null ? false : isLoggedIn;
                // itemAdapter is null until initView runs; in that case only onConfigChanged is
                // called.
                if (itemAdapter != null) {
                    itemAdapter.setShowLogin(isLoggedIn);
                }

                onConfigChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.price_protection_function_item_fragment_layout;
    }

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);

        ButterKnife.bind(this, containerView);

        recyclerView.openDefaultAnimator();
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        layoutManager = new VirtualLayoutManager(getActivity());

        contentAdapter = new CategoryAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contentAdapter);

        itemAdapter = new ProtectionItemAdapter();
        itemAdapter.setItemListener(this);

        // Subclasses fill the list here, once contentAdapter, itemAdapter and the layout manager
        // already exist.
        setupList();

        bindScrollView(recyclerView);
        containerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (configModel == null) {
                return;
            }

            // On becoming visible, the page republishes its own edit state and whether it has
            // items, so the parent's edit button reflects the page now shown.
            configModel.getEditMode().setValue(editMode);
            configModel.getEditVisible().setValue(selectionHelper == null ? false : selectionHelper.hasItems());
        }
    }

    protected void toggleEditMode() {
        if (configModel == null) {
            return;
        }

        if (bottomLayout == null) {
            return;
        }

        if (selectionHelper == null) {
            return;
        }

        // Edit mode turns on only when the helper has items and edit mode was off, and with no
        // items it is forced off. For example, items present and editMode false gives true; items
        // present and editMode true gives false.
        editMode = selectionHelper.hasItems() == false ? false : editMode ? false : true;
        // Leaving edit mode clears select-all and unchecks every item, so re-entering edit mode
        // starts with nothing checked.
        if (editMode == false) {
            allSelected = false;
            updateCheckAllIcon(false);
            if (selectionHelper != null) {
                selectionHelper.checkAll(false);
            }
        }

        configModel.getEditMode().setValue(editMode);

        bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if (editMode && getActivity() != null) {
            Tracker.with(getActivity())
                    .onEvent("2300012");
        }

        if (selectionHelper == null) {
            return;
        }

        // The helper gets the final flags after the bottom bar is updated; when edit mode was just
        // switched off, allSelected is already false here.
        selectionHelper.setEditMode(isEditMode());
        selectionHelper.setAllChecked(isAllSelected());
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (selectionHelper != null) {
            // On reset, the helper's data is cleared with a null list.
            selectionHelper.setDataSource((List) null);
        }
    }

    protected abstract void setupList();

    protected abstract void deleteItems(List<String> ids);

    /**
     * Hook called after each showLogin change; it does nothing here.
     */
    protected void onConfigChanged() {

    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @OnClick
    void onClickIVCheckAll() {
        // Flips allSelected, then updates the icon and the helper's checks to match.
        allSelected = allSelected ? false : true;
        updateCheckAllIcon(isAllSelected());

        if (selectionHelper != null) {
            selectionHelper.checkAll(isAllSelected());
        }
    }

    private void updateCheckAllIcon(boolean isAllSelected) {
        if (tvCheckAll == null) {
            return;
        }

        // Picks the selected or default checkbox image and draws it at the left of the text view.
        Drawable drawable = this.getResources().getDrawable(isAllSelected ? R.mipmap.price_protection_cb_selected : R.mipmap.price_protection_cb_default);
        tvCheckAll.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    @OnClick
    void onClickDelete() {
        if (selectionHelper == null) {
            return;
        }

        // Nothing is deleted unless at least one id is checked; a null or empty list returns
        // early.
        List<String> ids = selectionHelper.getCheckedIds();
        if (ids == null || ids.isEmpty()) {
            return;
        }

        deleteItems(ids);
    }

    protected boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing sets showLogin to true and hiding sets it to false on the shared model. This
        // notifies the observer that each page sharing the model registered in onCreate.
        if (configModel != null) {
            configModel.getShowLogin().setValue(!hidden);
        }

        // The pending event is sent only on a hide that follows onLoginRequested, and only once.
        if (hidden && pendingShowTrack) {
            Tracker.with(getActivity())
                    .onEvent("900026");

            pendingShowTrack = false;
        }
    }

    @Override
    public void onEditDismissed() {
        if (configModel != null) {
            configModel.getShowLogin().setValue(false);
        }
    }

    @Override
    public void onLoginRequested() {
        // Marks the tracking event for the next hide, logs one event now and asks the router to
        // open login.
        pendingShowTrack = true;

        Tracker.with(getActivity())
                .onEvent("900025");

        RouterManager.shared().login(getActivity(), 17, null);
    }

    @Override
    public void onProductClick(WorthProduct product) {
        if (configModel == null) {
            return;
        }

        // Opens the jump URL held by the config model, then logs a tracking event; nothing happens
        // while the model is null.
        UrlRouterManager.getInstance().openUrl(getActivity(), configModel.getJumpUrl());

        Tracker.with(getActivity())
                .onEvent("2300014");
    }

    /**
     * Lets the selection helper push its all-selected state back here, so the flag and icon follow
     * individual checks as well as the check-all button.
     */
    @Override
    public void onAllSelectedChanged(boolean isAllSelected) {
        this.allSelected = isAllSelected;
        updateCheckAllIcon(this.allSelected);
    }
}
