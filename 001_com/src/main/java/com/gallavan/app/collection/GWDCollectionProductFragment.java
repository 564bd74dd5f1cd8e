/*
 * Shows one tab of the user's collected products as a paged list backed by its own
 * CollectionDataManager. Loads start from visibility, resume, pull-to-refresh, load-more, filter
 * changes and error-page taps. Results come back as CollectionEvents on EventBus, which this
 * fragment accepts only from its own manager and turns into list updates, state pages or toasts.
 * An edit mode lets the user pick single items, all items or all invalid items and delete them,
 * and the delete button stays disabled until the result event arrives. Product messages on the
 * same bus refresh the list after collection changes and patch coupon labels into rows, while a
 * host listener is told about categories, edit mode, finished deletes and the empty state.
 */
package com.gallavan.app.collection;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.collection.adapter.ProductAdapter;
import com.gallavan.app.collection.model.CollectionDataManager;
import com.gallavan.app.user.collect.model.CollectionProduct;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.app.common.ui.BaseFragment2;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.GWDToast;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.detail.ui.GWDUrlProductActivity;
import com.gallavan.app.mine.model.UserModel;
import com.gallavan.core.util.List2String;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.response.LoginException2;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GWDCollectionProductFragment extends BaseFragment2 implements ProductAdapter.ItemClickListener, CollectionStatePageView.StateCallback {

    /**
     * The filter travels in the arguments bundle under "_current_tab" so it survives fragment
     * re-creation; onCreate reads it back into currentFilter.
     */
    public static GWDCollectionProductFragment newInstance(FilterItem item) {

        Bundle args = new Bundle();
        args.putParcelable("_current_tab", item);
        GWDCollectionProductFragment fragment = new GWDCollectionProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.state_page_view)
    CollectionStatePageView statePageView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_layout)
    ConstraintLayout editLayout;
    @BindView(R.id.cb_all)
    TextView tvAll;
    @BindView(R.id.cb_invalid)
    TextView tvInvalid;
    @BindView(R.id.delete)
    TextView tvDelete;

    /**
     * The tab this fragment shows; its key becomes the manager's tab key, and the keys "default"
     * and "down" change empty-state and refresh behaviour. It stays null when no arguments were
     * given, and then neither visibility nor resume ever loads.
     */
    private FilterItem currentFilter;
    /**
     * Edit-mode selection flags. When deleting, selectAll takes priority over selectInvalid, and
     * both are reset after a successful delete.
     */
    private boolean selectAll;
    private boolean selectInvalid;
    private boolean editMode;

    protected ProductAdapter adapter;
    /**
     * Created per instance in onCreate; onCollectionDataChanged compares event senders against
     * this exact object to skip other tabs' events.
     */
    protected CollectionDataManager provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentFilter = getArguments().getParcelable("_current_tab");
        }
        provider = new CollectionDataManager();
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);

        ButterKnife.bind(this, convertView);

        // The list stays hidden behind the loading state page until handleProductsLoaded makes it
        // visible.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        statePageView.showState(CollectionStatePageView.ViewState.LOADING);
        statePageView.setCallBack(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProductAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        setupRecyclerView(recyclerView);

        statePageView.getStatePageView().getEmptyPage().text1.setText("收藏商品暂无降价哦~");

        // Tapping the error page retries by going back to the loading state and refreshing the
        // manager.
        statePageView.getStatePageView().getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.showState(CollectionStatePageView.ViewState.LOADING);
                provider.refresh();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);

        // When the tab becomes visible, it points the manager at this tab. It loads only if the
        // list is empty and the manager says a load is due, so returning to a loaded tab makes no
        // request. The host is then synced with this tab's categories and edit mode.
        if (visibility) {
            if (currentFilter == null) {
                return;
            }
            provider.setTabKey(currentFilter.key);
            if (!adapter.hasData() && provider.shouldLoad()) {
                statePageView.showState(CollectionStatePageView.ViewState.LOADING);
                provider.refresh();
            }
            if (listener != null) {
                listener.onCategoriesChanged(provider.getCategories());
                listener.onEditModeChanged(editMode);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.gwd_fragment_collection_product_layout;
    }

    public void setFilter(FilterItem item) {
        // Does nothing before onCreate has created the manager. A null item clears the filter key,
        // and in both cases the list reloads.
        if (provider == null) {
            return;
        }
        if (item == null) {
            provider.setFilterKey(null);
        } else {
            provider.setFilterKey(item.key);
        }
        provider.refresh();
    }

    public void resetFilter() {

        // Must be called after onCreate, since provider is used here without a null check.
        provider.setFilterKey(null);
        provider.refresh();
    }

    public boolean toggleEditMode() {
        // Returns false without changing state while the views are not bound. Otherwise it flips
        // editMode, shows or hides the edit bar, tells the adapter, and returns the new mode.
        if (editLayout == null) {
            return false;
        }

        editMode = !editMode;

        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);

        return editMode;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same load check as onVisibilityChanged, but skipped for signed-out users and without
        // notifying the host.
        if (!isLoggedIn()) {
            return;
        }

        if (currentFilter == null) {
            return;
        }
        provider.setTabKey(currentFilter.key);
        if (!adapter.hasData() && provider.shouldLoad()) {
            statePageView.showState(CollectionStatePageView.ViewState.LOADING);
            provider.refresh();
        }

    }

    @OnClick(R.id.delete)
    void onClickDelete() {

        // Stays disabled until handleDeleteSuccess or handleDeleteError re-enables it, so a second
        // tap cannot send another request for the same selection.
        tvDelete.setClickable(false);

        // Select-all wins over select-invalid; only when neither is set are the individually
        // selected rows deleted.
        if (selectAll) {
            provider.deleteAll();
        } else if (selectInvalid) {
            provider.deleteInvalid();
        } else {

            // canAdd drops null rows and rows without a collection id; addText contributes each
            // remaining row's collection id, and create joins them with the "," separator.
            List2String<CollectionProduct> joiner = new List2String<CollectionProduct>(adapter.getSelectedItems()) {
                @Override
                protected String addText(CollectionProduct object) {
                    return object.getCollectionId();
                }

                @Override
                protected boolean canAdd(CollectionProduct object) {
                    return object != null && object.getCollectionId() != null;
                }
            };

            String pIds = joiner.create(new List2String.Separator(","));
            // On a null result no request is sent, so no result event will re-enable the button;
            // it is re-enabled here instead.
            if (pIds == null) {
                tvDelete.setClickable(true);
                return;
            }
            provider.delete(pIds);
        }
    }

    @OnClick(R.id.cb_all)
    void onClickAll() {

        selectAll = !selectAll;
        updateCheckBox(tvAll, selectAll);
        adapter.setSelectAll(selectAll);
    }

    @OnClick(R.id.cb_invalid)
    void onClickInvalid() {

        // Turning select-invalid off also turns select-all off in the flag, the checkbox and the
        // adapter. While select-invalid is on, the delete label switches to the clear-all-invalid
        // wording.
        selectInvalid = !selectInvalid;
        if (!selectInvalid) {
            selectAll = false;
            updateCheckBox(tvAll, selectAll);
            adapter.setSelectAll(selectAll);
        }

        updateCheckBox(tvInvalid, selectInvalid);
        adapter.setSelectInvalid(selectInvalid);
        tvDelete.setText(selectInvalid ? "清空所有失效商品" : "删除");
    }

    private void updateCheckBox(TextView tv, boolean checked) {
        // Checked state is shown only by swapping the left compound drawable of a plain TextView.
        tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(checked ? R.mipmap.search_market_check_selected : R.mipmap.search_market_check_default), null, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionDataChanged(CollectionDataManager.CollectionEvent e) {

        if (e == null) {
            return;
        }

        // Every product tab owns its own manager, so events are matched to this fragment by sender
        // identity.
        if (e.sender != provider) {
            return;
        }

        if (e.msg == null) {
            return;
        }

        if (e.msg.equals("msg_products_did_changed")) {

            handleProductsLoaded(e);
        } else if (e.msg.equals("msg_error_did_changed")) {

            // An error with an empty or missing "operat" value is a load error, and "delete" means
            // a delete error; any other value is ignored.
            String op = (String) e.params.get("operat");
            if (TextUtils.isEmpty(op)) {
                handleLoadError(e);
            } else if (op.equals("delete")) {
                handleDeleteError(e);
            }
        } else if (e.msg.equals("msg_categories_did_changed")) {
            if (listener != null) {
                listener.onCategoriesChanged(provider.getCategories());
            }
        } else if (e.msg.equals("msg_deleted_did_changed")) {
            handleDeleteSuccess(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCollectionStateChanged(Product.ProductMessage obj) {

        if (obj == null) {
            return;
        }

        if (obj.type == null) {
            return;
        }

        if (!obj.type.equals("_msg_collected_did_changed")) {
            return;
        }

        if (!isLoggedIn()) {
            return;
        }

        if (provider == null) {
            return;
        }
        // The "down" tab neither refreshes nor removes the sticky event, and the same holds for
        // signed-out users, so the event stays available. Otherwise the list reloads and the event
        // is consumed.
        if (currentFilter != null && currentFilter.key.equals("down")) {
            return;
        }
        provider.refresh();
        EventBus.getDefault().removeStickyEvent(obj);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserStateChanged(UserModel.UserStateEvent event) {

        if (event == null) {
            return;
        }

        if (event.getAction() == null) {
            return;
        }

        // On logout the list and the manager are emptied and the loading state is shown, so a
        // later sign-in starts with no stale rows.
        if (event.getAction().equals(UserModel.UserStateEvent.UserStateAction.LOGOUT)) {
            adapter.setData(new ArrayList<>());
            refreshLayout.setVisibility(View.GONE);
            statePageView.showState(CollectionStatePageView.ViewState.LOADING);
            provider.clear();
        }
        // Removed whatever the action, so each sticky user-state event is handled only once.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The "position" param picks the path. "all" empties the list locally and shows NO_DATA on the
     * "default" tab or EMPTY otherwise. Any other value removes the selected rows from the
     * adapter, and in both cases the list then reloads from the manager.
     */
    private void handleDeleteSuccess(CollectionDataManager.CollectionEvent event) {

        tvDelete.setClickable(true);

        String position = (String) event.params.get("position");
        if (position.equals("all")) {
            adapter.setData(new ArrayList<>());
            refreshLayout.setVisibility(View.GONE);
            if (currentFilter.key.equals("default")) {
                statePageView.showState(CollectionStatePageView.ViewState.NO_DATA);
            } else {
                statePageView.showState(CollectionStatePageView.ViewState.EMPTY);
            }
        } else {
            adapter.getData().removeAll(adapter.getSelectedItems());
            adapter.notifyDataSetChanged();
        }

        GWDToast.make(getContext(), 0, -1, "已删除商品").show();

        // Flips edit mode; after a delete made in edit mode, this turns it off.
        toggleEditMode();
        provider.refresh();

        // The flags are reset after the adapter data changes, and both checkboxes are redrawn to
        // match.
        selectInvalid = false;
        selectAll = false;
        updateCheckBox(tvAll, selectAll);
        updateCheckBox(tvInvalid, selectInvalid);

        HashMap<String, String> map = new HashMap<>(2);
        // Tracking label: "all" maps to 全选 (select all), "invalid" to 清空失效 (clear invalid), and
        // any other value to 个别商品删除 (single items).
        String posi = position.equals("all") ? "全选" :
                position.equals("invalid") ? "清空失效" : "个别商品删除";
        map.put("position", posi);
        map.put("tab", currentFilter.key);
        Tracker.with(getActivity()).event("1000010", map);

        if (listener != null) {
            listener.onDeleteDone();
        }
    }

    private void handleDeleteError(CollectionDataManager.CollectionEvent event) {

        // Re-enables delete, then picks a toast. LoginException2 asks the user to sign in again,
        // and CollectionError asks them to pick items. UNCONNECTION asks them to check the
        // network, and anything else, including a missing error, asks them to retry later.
        tvDelete.setClickable(true);

        ApiException error = (ApiException) event.params.get("error");

        if (error == null) {
            GWDToast.make(getContext(), 0, -1, "请稍后重试").show();
            return;
        }

        if (error instanceof LoginException2) {
            GWDToast.make(getContext(), 0, -1, "请重新登录").show();
        } else if (error instanceof CollectionProvider.CollectionError) {
            GWDToast.make(getContext(), 0, -1, "请选择要删除的商品").show();
        } else {
            switch (error.getState()) {
                case UNCONNECTION:
                    GWDToast.make(getContext(), 0, -1, "请检查网络设置").show();
                    break;
                default:
                    GWDToast.make(getContext(), 0, -1, "请稍后重试").show();
                    break;
            }
        }


    }

    private void handleLoadError(CollectionDataManager.CollectionEvent event) {

        // Stops whichever of the refresh or load-more animations is running, with no delay.
        refreshLayout.finishLoadMore(0);
        refreshLayout.finishRefresh(0);

        int page = (int) event.params.get("page");
        ApiException error = (ApiException) event.params.get("error");

        // A network failure shows the error page only when nothing is listed, so existing rows
        // stay visible. Other failures on page 1 with an empty list show NO_DATA for "default" or
        // EMPTY otherwise. On a later page they mark the end of the list.
        switch (error.getState()) {
            case UNCONNECTION:
                if (!adapter.hasData()) {
                    refreshLayout.setVisibility(View.GONE);
                    statePageView.showState(CollectionStatePageView.ViewState.ERROR);
                }
                break;
            default:
                if (page == 1) {
                    if (!adapter.hasData()) {
                        // 无数据
                        refreshLayout.setVisibility(View.GONE);
                        if (currentFilter.key.equals("default")) {
                            statePageView.showState(CollectionStatePageView.ViewState.NO_DATA);
                        } else {
                            statePageView.showState(CollectionStatePageView.ViewState.EMPTY);
                        }
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
        }
    }

    private void handleProductsLoaded(CollectionDataManager.CollectionEvent event) {

        // Showing the list, clearing the no-more-data flag and resetting the state page come
        // first, so a tab that was empty or at its end becomes scrollable again.
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.resetNoMoreData();
        statePageView.reset();
        refreshLayout.finishLoadMore(0);
        refreshLayout.finishRefresh(0);

        // handle data
        int page = (int) event.params.get("page");
        List<CollectionProduct> mProvider = provider.getProducts();
        // Page 1 replaces the adapter's rows; later pages append the manager's current product
        // list.
        if (page == 1) {
            adapter.setData(mProvider);
        } else {
            adapter.addData(mProvider);
        }

        //主动请求优惠券
        for (CollectionProduct product : mProvider) {
            // Each product with a coupon tag is stamped with the hosting activity's class name and
            // requests its coupon; onProductCouponChanged applies coupon messages to the rows.
            if (product.getCouponTag() != null) {
                product.setLoadTag(getActivity().getClass().getSimpleName());
                product.requestCoupon(product.getCouponTag(), null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponChanged(Product.ProductMessage obj) {

        if (obj == null) {
            return;
        }

        if (obj.type == null) {
            return;
        }

        if (!obj.type.equals("_msg_coupon_did_changed")) {
            return;
        }

        Product product = (Product) obj.data;
        Coupon coupon = product.getCoupon();

        if (coupon != null) {
            String couponTags = null;
            if (coupon.price != null && coupon.price.doubleValue() > 0) {
                couponTags = PriceFormatter.format(coupon.price.doubleValue(), "领0.##元券");
            } else if (coupon.detail != null) {
                couponTags = coupon.detail;
            }

            if (couponTags != null) {
                // 更新优惠信息
                List<PromoInfo> promoInfos = product.getCurrentPromoInfos();
                if (promoInfos == null) {
                    promoInfos = new ArrayList<>();
                }
                // 移除已有的优惠券信息
                List<PromoInfo> deleteInfos = new ArrayList<>();
                for (PromoInfo info : promoInfos) {
                    if (info.getTag().equals("coupon")) {
                        deleteInfos.add(info);
                    }
                }
                if (!deleteInfos.isEmpty()) {
                    promoInfos.removeAll(deleteInfos);
                }
                // 添加优惠券信息
                promoInfos.add(new PromoInfo("coupon", couponTags));
                product.setCurrentPromoInfos(promoInfos);
            }
        }

        // indexOf finds the row through the product's equals, and products not in this tab's list
        // are skipped.
        int itemPosition = adapter.getData().indexOf(product);
        if (itemPosition >= 0) {
            adapter.notifyItemChanged(itemPosition);
        }
    }


    @Override
    public void onRefresh(RefreshLayout layout) {
        provider.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        provider.loadMore();
    }

    @Override
    public void onStateChanged(CollectionStatePageView.ViewState state) {
        // Only NO_DATA is forwarded to the host; every other state is ignored.
        switch (state) {
            case NO_DATA:

                if (listener != null) {
                    listener.onEmptyState();
                }

                break;
        }
    }

    /**
     * Whether a user is signed in, as the user service knows it.
     */
    private static boolean isLoggedIn() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return userService != null && userService.hasLogin();
    }

    public interface ProductFragmentListener {

        public void onCategoriesChanged(List<FilterItem> filterItems);

        public void onEditModeChanged(boolean editMode);

        public void onDeleteDone();

        public void onEmptyState();
    }

    /**
     * Optional; every call site checks it for null before notifying.
     */
    private ProductFragmentListener listener;

    public void setListener(ProductFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(Product product, int position) {
        // In edit mode a tap toggles selection of that row instead of opening the product.
        if (adapter.isEditMode()) {
            adapter.toggleSelected(position);
        } else {
            openProductDetail(product);
        }
    }

    private void openProductDetail(Product product) {
        // The tracked label depends on whether this is the "default" tab. The detail screen is
        // then started with "collection" as its source and three follow-up event ids.
        HashMap<String, String> map = new HashMap<>(2);
        if (currentFilter.key.equals("default")) {
            map.put("position", "全部列表");
        } else {
            map.put("position", "降价列表");
        }
        Tracker.with(getActivity()).event("1000002", map);
        // 跳转详情页
        new GWDUrlProductActivity.ProductActivityBuilder(getActivity())
                .setProduct(product)
                .setFrom("collection")
                .setFirstEventId("1000003")
                .setSecondEventId("1000004")
                .setThirdEventId("1000005")
                .start();
    }
}
