/*
 * Deprecated base for the list pages hosted by FunctionFragment. It sets up a refresh layout and a
 * RecyclerView driven by a VirtualLayoutManager and a DelegateAdapter, then lets subclasses add
 * their adapters in setupAdapters. The select-all and checked-all state live in the binding
 * variables editMode and checkedAll rather than in fields. The static setCheckIcon draws the
 * matching checkbox image on a text view.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.core.AppManager;
import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.adapter.ProtectionListAdapter;
import com.gallavan.price.protection.databinding.PriceProtectionListBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

@Deprecated
public abstract class PriceProtectionBaseListFragment extends BaseBindingFragment<PriceProtectionListBinding>
        implements ProtectionListAdapter.Listener,
        OnRefreshLoadMoreListener {
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.price_protection_list_fragment;
    }

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);

        ButterKnife.bind(this, containerView);

        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        layoutManager = new VirtualLayoutManager(getActivity());
        delegateAdapter = new DelegateAdapter(layoutManager);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(delegateAdapter);
        binding.recyclerView.openDefaultAnimator();

        // Subclasses receive the adapter after it is attached to the recycler view; the default
        // implementation adds nothing.
        setupAdapters(delegateAdapter);

        bindScrollView(binding.recyclerView);
        containerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    protected void setupAdapters(DelegateAdapter delegateAdapter) {

    }

    /**
     * Flips the editMode binding variable; FunctionFragment then reads isAllSelected to copy the
     * new value.
     */
    public void toggleCheckAll() {
        if (binding == null) {
            return;
        }

        binding.setEditMode(!isAllSelected());
    }

    public boolean isAllSelected() {
        if (binding == null) {
            return false;
        }

        // A null binding variable counts as false.
        return binding.getEditMode() == null ? false : binding.getEditMode();
    }

    @OnClick
    void onClickDeleted() {
    }

    @OnClick
    void onCheckedAll(View view) {
        // Flips the checkedAll binding variable, using the same null-as-false reading as
        // isAllChecked.
        binding.setCheckedAll(!isAllChecked());
    }

    protected boolean isAllChecked() {
        if (binding == null) {
            return false;
        }

        return binding.getCheckedAll() == null ? false : binding.getCheckedAll();
    }

    /**
     * Loads the drawable through AppManager's shared context, so it needs no fragment or activity;
     * a null state shows the default, unchecked image.
     */
    public static void setCheckIcon(TextView textView, Boolean state) {
        if (textView == null) {
            return;
        }

        state = state == null ? false : state;
        textView.setCompoundDrawablesWithIntrinsicBounds(
                AppManager.shared()
                        .sharedContext()
                        .getResources()
                        .getDrawable(state ? R.mipmap.price_protection_cb_selected : R.mipmap.price_protection_cb_default),
                null,
                null,
                null
        );
    }
}
