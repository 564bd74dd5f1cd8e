/*
 * Base for the followed-product list pages: it binds the shared views, registers itself for
 * refresh and load-more, and keeps the edit-mode flag, the current filter item and the select-all
 * icons. Subclasses supply the data by implementing onRefresh and onLoadMore, receive coupon
 * results through onProductLoaded, and override the empty resetFilter and clearAdapterListeners
 * hooks. Two view models are taken from the parent fragment, so every fragment under the same
 * parent shares them, and each edit-mode change is published to the config one.
 */
package com.gallavan.app.user.collect.ui.follow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.enty.Product;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.vm.CollectionFilterViewModel;
import com.gallavan.app.user.collect.vm.FollowConfigViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class FollowProductListFragment extends ListFloatFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.smartRefreshLayout)
    @Nullable
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.state_page_view)
    @Nullable
    StatePageView mStatePageView;
    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView mRecyclerView;

    @BindView(R.id.bottom_layout)
    @Nullable
    View mBottomLayout;

    @BindView(R.id.cb_all)
    @Nullable GWDTextView tvCBAll;
    @BindView(R.id.cb_all_stk)
    @Nullable
    GWDTextView tvCBAllStk;

    private CollectionFilterViewModel filterViewModel;
    private FollowConfigViewModel configViewModel;

    /**
     * Changed only through toggleEditMode, which publishes it to the config view model on each
     * change.
     */
    private boolean editMode;




    protected CollectionFilterViewModel getFilterViewModel() {
        return filterViewModel;
    }

    protected boolean isEditMode() {
        return editMode;
    }

    public void toggleEditMode() {
        // Before onCreate has fetched the config view model the toggle is ignored, so the flag
        // never changes without being published.
        if (configViewModel == null) return;
        editMode = !editMode;


        if (mBottomLayout != null) mBottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if (configViewModel != null) configViewModel.getLoginStatusLiveData().postValue(editMode);

        if (!editMode) {
            // 退出编辑模式是，需要更新全选按钮状态
            updateTopSelectIcon(false);
            updateStkSelectIcon(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the parent fragment, so every child of the same parent gets the same
        // instances.
        configViewModel = ViewModelProviders.of(getParentFragment()).get(FollowConfigViewModel.class);
        filterViewModel = ViewModelProviders.of(getParentFragment()).get(CollectionFilterViewModel.class);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Must run before the views are used below, because the bound fields are null until then.
        ButterKnife.bind(this, view);

        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        bindScrollView(mRecyclerView);
        floatView.setVisibility(View.VISIBLE);

        if (mStatePageView != null) {
            mStatePageView.show(StatePageView.State.loading);

            mStatePageView.setVisibility(View.VISIBLE);
            mStatePageView.getEmptyPage().imageView.setImageResource(R.drawable.user_collect_empty_icon);
            mStatePageView.getEmptyPage().text1.setText("暂无订单");

            // Tapping the error page shows loading and runs the subclass refresh again.
            mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStatePageView.show(StatePageView.State.loading);
                    onRefresh(mSmartRefreshLayout);
                }
            });
        }

    }

    /**
     * Sets the all-items icon: the select icon when true and the default icon otherwise.
     * updateStkSelectIcon does the same for the enabled-items view.
     */
    protected void updateTopSelectIcon(boolean hasSelect) {
        Drawable drawable;
        if (hasSelect) {
            drawable = getResources().getDrawable(R.drawable.user_collect_select_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.user_cb_default);
        }
        tvCBAll.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    protected void updateStkSelectIcon(boolean hasSelect) {
        Drawable drawable;
        if (hasSelect) {
            drawable = getResources().getDrawable(R.drawable.user_collect_select_icon);
        } else {
            drawable = getResources().getDrawable(R.mipmap.user_cb_default);
        }
        tvCBAllStk.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }


    /**
     * Starts one coupon request for each item that has a coupon tag and no coupon yet; a null list
     * does nothing. The load tag is the hosting activity's simple class name, and the callback is
     * set before the request so that it receives the result.
     */
    protected void loadCoupons(List<CollectionProduct> collectionItems) {

        if (collectionItems == null) return;

        for (CollectionProduct collectionItem : collectionItems) {
            if (collectionItem.getCouponTag() == null) continue;
            if (collectionItem.hasCoupon()) continue;
            collectionItem.setLoadTag(getActivity().getClass().getSimpleName());
            collectionItem.setCallback(new Product.ProductCallback() {
                @Override
                public void onCouponLoaded(Product productItem, Exception e) {
                    // Only CollectionProduct copies the fetched coupon into its list coupon. Other
                    // products are passed on unchanged.
                    if(productItem instanceof CollectionProduct) {
                        productItem.setListCoupon(productItem.getCoupon());
                    }
                    onProductLoaded(productItem);
                }


            });

            collectionItem.requestCoupon(collectionItem.getCouponTag(), null);
        }
    }

    /**
     * Empty hook, called from the coupon callback in loadCoupons.
     */
    protected void onProductLoaded(Product product) {

    }

   /**
    * Returns the empty string when no filter is stored, which DownFragment treats as no filter.
    */
   protected String getFilterValue() {
        return filterItem == null ? "" : filterItem.value;
    }

    private FilterItem filterItem;

    /**
     * Stores the item only when isCancel is true; with false the stored filter becomes null, so
     * getFilterValue returns the empty string.
     */
    public void setFilterItem(FilterItem filterItem, boolean isCancel) {
        this.filterItem = !isCancel ? null: filterItem;
    }

    /**
     * Hook overridden by subclasses; it does nothing here.
     */
    public void resetFilter() {
    }

    public void clearAdapterListeners() {
    }

    /**
     * Posts the current flag again without flipping it; does nothing before onCreate.
     */
    public void postEditMode() {
        if (configViewModel != null) {
            configViewModel.getLoginStatusLiveData().postValue(editMode);
        }
    }

}
