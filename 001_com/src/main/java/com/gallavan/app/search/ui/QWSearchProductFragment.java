/*
 * Shows product search results for one keyword and market, with a sort list, a row of filter chips
 * and a category dropdown. newInstance packs the arguments, onCreate reads them back and pushes
 * them into a QWSearchViewModelNew, then registers four LiveData observers (categories, filter
 * state, product pages, errors) that redraw the UI. Those observers use binding, promoAdapter,
 * filterAdapter and dropdownPopup, which only initView creates, so they rely on initView having
 * run before a value arrives. User actions (refresh, load more, chip toggles, sort choice,
 * dropdown, reset) call into the view model, and its new values come back through the same
 * observers. Between onCreate and onDestroy the fragment is also an EventBus subscriber that
 * redraws a product row when that product's coupon changes.
 */
package com.gallavan.app.search.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.databinding.FragmentSearchProductBinding;
import com.gallavan.app.detail.DetailHelper;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.search.adapter.ProductListAdapter;
import com.gallavan.app.search.adapter.PromoAdapter;
import com.gallavan.app.search.model.QWSearchViewModelNew;
import com.gallavan.app.search.widget.FilterPopupWindow;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.base.BaseBindingFragment;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品页面
 */
public class QWSearchProductFragment extends BaseBindingFragment<FragmentSearchProductBinding>
        implements PromoAdapter.PromoListener
        , ProductListAdapter.ProductListListener
        , FilterPopupWindow.FilterPopupListener
        , OnRefreshLoadMoreListener {


    /**
     * Alias of the base class's dataBinding, set in initView; every observer and click handler
     * goes through it.
     */
    private FragmentSearchProductBinding binding;
    /**
     * Scoped to the host activity when isDefault is true, so it is shared with anything else
     * asking the activity for this model; otherwise it belongs to this fragment alone.
     */
    private QWSearchViewModelNew viewModel;

    private ProductListAdapter productAdapter;
    private FilterAdapter filterAdapter;
    protected PromoAdapter promoAdapter;

    /**
     * Three states: null means no search event is sent, false (set by onDropdownClick) arms one
     * event, and true means it was already sent. It starts null, so the event in the filter
     * observer fires only after a dropdown click.
     */
    private Boolean searchTracked;
    /**
     * Index into the view model's sort items, marked checked on every filter update;
     * onPromoSelected changes it and 0 selects the first sort item.
     */
    private int selectedIndex = 0;
    private FilterPopupWindow dropdownPopup;

    private FilterItem market;
    private FilterItem category;
    private String keyword;
    private boolean clip;
    private boolean isDefault;
    private boolean hasAll;

    /**
     * The Bundle keys written here must match the ones onCreate reads back.
     */
    public static QWSearchProductFragment newInstance(String keyword, boolean clip, FilterItem market, FilterItem category, boolean isDefault,boolean hasAll) {
        QWSearchProductFragment fragment = new QWSearchProductFragment();
        Bundle args = new Bundle();
        args.putBoolean("isClip", clip);
        args.putString("word", keyword);
        args.putParcelable("category", category);
        args.putParcelable("market", market);
        args.putBoolean("is_default",isDefault);
        args.putBoolean("hasAll",hasAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null market, category and keyword, and
        // false flags.
        if (getArguments() != null) {
            market = getArguments().getParcelable("market");
            keyword = getArguments().getString("word");
            clip = getArguments().getBoolean("isClip");
            category = getArguments().getParcelable("category");
            isDefault = getArguments().getBoolean("is_default");
            hasAll = getArguments().getBoolean("hasAll");
        }
        // The view model must exist before reload, onUserVisibilityChanged and the adapters touch
        // it.
        observeViewModel();
        // Paired with unregister in onDestroy; the handler is onProductCouponDidChanged.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void observeViewModel() {
        if (isDefault){
            viewModel = ViewModelProviders.of(getActivity())
                    .get(QWSearchViewModelNew.class);
        }else {
            viewModel = ViewModelProviders.of(this)
                    .get(QWSearchViewModelNew.class);
        }
        // With an activity-scoped model these setters write to the shared instance, overwriting
        // whatever keyword, clip, source or filter it held.
        viewModel.setKeyword(keyword);
        viewModel.setClip(clip);
        if (market != null) {
            viewModel.setSource(market.key);
        }
        if (category != null) {
            viewModel.setCurrentFilter(category);
        }
        // Forwards the category list only when the host is QWSearchProductActivity, and shows the
        // category button only when the model reports categories.
        viewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItems) {
                if (getActivity() == null) {
                    return;
                }
                if (!(getActivity() instanceof QWSearchProductActivity)) {
                    return;
                }
                ((QWSearchProductActivity)getActivity()).showCategories(viewModel.getCategories().getValue());
                binding.setShowCategory(viewModel.hasCategories());
            }
        });
        // Rebuilds the sort list, filter chips and dropdown from the model each time the filter
        // state changes.
        viewModel.getFilters().observe(this, new Observer<QWSearchViewModelNew.FilterState>() {
            @Override
            public void onChanged(QWSearchViewModelNew.FilterState filterState) {
                if (filterState == null) {
                    return;
                }
                // 设置是否可以显示筛选条件布局
                binding.setShowFilter(viewModel.hasFilters());

                binding.setSortItems(viewModel.getSortItems());
                // An empty or null sort list leaves the sort label unchanged; otherwise the item
                // at selectedIndex is checked and its name becomes the label.
                if (viewModel.getSortItems() != null && !viewModel.getSortItems().isEmpty()) {
                    viewModel.getSortItems().get(selectedIndex).isChecked = true;
                    binding.setSortName(viewModel.getSortItems().get(selectedIndex).name);
                }
                // The sort panel adapter gets the same item objects, so the checked flag set above
                // shows there too.
                promoAdapter.setItems(viewModel.getSortItems());

                // 设置价格、券的选项
                binding.setFilterItems(viewModel.getRadioItems());
                // FilterAdapter reads the radio items straight from the view model, so this notify
                // is what redraws the chips.
                filterAdapter.notifyDataSetChanged();

                binding.setCategories(viewModel.getCategories().getValue());

                updateDropdown();

                // Sends the search event once per dropdown click: false becomes true after
                // sending, and with no categories it drops back to null so nothing more is sent
                // until the next click.
                if (searchTracked != null) {
                    if (searchTracked)
                        return;
                    Tracker.with(getActivity()).event("800021");
                    searchTracked = true;
                    if (viewModel.hasCategories() == false) {
                        searchTracked = null;
                    }
                }
            }
        });
        // Handles each loaded page, either of normal results or of recommendations.
        viewModel.getProducts().observe(this, new Observer<QWSearchViewModelNew.ProductList>() {
            @Override
            public void onChanged(QWSearchViewModelNew.ProductList productList) {
                if (productList == null) {
                    return;
                }
                // Every page re-enables pull gestures and clears the no-more-data flag before
                // checking isLoadEnd below, so that flag reflects only the latest page.
                binding.statePageView.hide();
                binding.refreshLayout.setEnableRefresh(true);
                binding.refreshLayout.setEnableLoadMore(true);
                binding.refreshLayout.resetNoMoreData();
                binding.refreshLayout.finishRefresh(0);
                binding.refreshLayout.finishLoadMore(0);
                // 处理商品列表
                binding.productRecyclerView.setVisibility(View.VISIBLE);
                List<Product> items = productList.data;
                // Page 1 or lower replaces the list, and page 2 and above appends; in recommend
                // mode separate adapter methods are used. For example, page 1 of normal results
                // scrolls to the top and calls setProducts, while page 3 in recommend mode calls
                // addRecommendProducts.
                if (productList.page <= 1) {
                    if (viewModel.isLoadingRecommend() == false) {
                        binding.productRecyclerView.scrollToPosition(0);
                        productAdapter.setProducts(items);
                    }else {
                        productAdapter.setRecommendProducts(items);
                    }
                } else {
                    if (viewModel.isLoadingRecommend() == false) {
                        productAdapter.addProducts(items);
                    }else {
                        productAdapter.addRecommendProducts(items);
                    }
                }

                // 开始加载优惠券信息
                for (Product product : items) {
                    // Products with no coupon tag are skipped; the rest get the activity's simple
                    // class name as load tag and start a coupon request. onProductCouponDidChanged
                    // redraws a row when a coupon-changed event names one of the products in the
                    // adapter.
                    if (product == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(product.getCouponTag())) {
                        continue;
                    }
                    product.setLoadTag(getActivity().getClass().getSimpleName());
                    product.requestCoupon(product.getCouponTag(), product.getUrl());
                }

                // 是否已全部加载完成
                if (viewModel.isLoadEnd()) {
                    // On the last page, load-more is closed and the adapter shows the model's end
                    // text.
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                    productAdapter.setEndTip(viewModel.getEndTip());
                }

            }
        });
        // Only errors whose source is Product are handled; other sources are ignored.
        viewModel.getResults().observe(this, new Observer<QWSearchViewModelNew.ResultState>() {
            @Override
            public void onChanged(QWSearchViewModelNew.ResultState resultState) {
                if (resultState == null) {
                    return;
                }
                switch (resultState.source) {
                    case Product:
                        handleResponse(resultState.error, resultState.page);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the popup only while the model has categories and says it should show, and dismisses
     * it otherwise. The x offset is the screen width minus the qb_px_10 dimension. The y offset is
     * minus 1.4 times qb_px_43: a 43 px dimension gives (int)(-60.2) = -60.
     */
    private void updateDropdown() {
        if (viewModel.hasCategories() && viewModel.shouldShowPop()) {
            // Checking isShowing first keeps repeated observer calls from calling showAsDropDown
            // again on a popup already on screen.
            if (dropdownPopup.isShowing() == false) {
                int xoff = LayoutUtils.screenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.qb_px_10);
                int yoff = (int)(-getResources().getDimensionPixelSize(R.dimen.qb_px_43) * 1.4f);
                dropdownPopup.showAsDropDown(binding.categoryButton, xoff, yoff);
            }
        } else {
            if (dropdownPopup.isShowing()) {
                dropdownPopup.dismiss();
            }
        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        ButterKnife.bind(this, parentView);
        binding = dataBinding;

        // Product page
        binding.statePageView.getEmptyPage().text1.setText("暂无搜索结果，去其他栏目看看或更换搜索词~");
        binding.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        // Tapping the error page shows the spinner again and restarts the search from the model.
        binding.statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.statePageView.show(StatePageView.State.loading);
                viewModel.restartSearch();
            }
        });
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);
        binding.productRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productAdapter = new ProductListAdapter();
        productAdapter.setListener(this);
        binding.productRecyclerView.setAdapter(productAdapter);
        // The spinner stays until the product observer hides it or handleResponse replaces it.
        binding.statePageView.show(StatePageView.State.loading);
        bindScrollView(binding.productRecyclerView);

        // Filter page
        binding.filterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Puts 7 dp of spacing between the horizontal filter chips.
        binding.filterRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(LayoutUtils.dpToPx(getActivity(), 7), 0));
        filterAdapter = new FilterAdapter();
        binding.filterRecyclerView.setAdapter(filterAdapter);
        binding.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when a parent is hidden, so in that case a tap sets the
                // panel VISIBLE.
                binding.sortLayout.setVisibility(binding.sortLayout.isShown() ? View.GONE : View.VISIBLE);
            }
        });
        binding.sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the panel's backdrop closes it; taps on rows go to onPromoSelected
                // instead.
                v.setVisibility(View.GONE);
            }
        });

        binding.sortRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        promoAdapter = new PromoAdapter();
        promoAdapter.setListener(this);
        binding.sortRecyclerView.setAdapter(promoAdapter);

        // The popup exists only from here on, so updateDropdown must not run before initView.
        dropdownPopup = new FilterPopupWindow(getActivity());
        dropdownPopup.setListener(this);
        binding.categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDropdownClick(v);
            }
        });
    }

    /**
     * Arms the search event, records in the model that the popup was seen before updateDropdown
     * checks shouldShowPop, and then toggles the activity's drawer.
     */
    private void onDropdownClick(View sender) {
        if (getActivity() == null) {
            return;
        }
        searchTracked = false;
        viewModel.markPopShown();
        updateDropdown();
        if (getActivity() instanceof QWSearchProductActivity) {
            ((QWSearchProductActivity)getActivity()).toggleKindDrawer();
        }
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);

        // When the page becomes visible, it searches only if the model has not loaded yet, then
        // restores the popup and the activity's category list; when hidden, it records the popup
        // as seen and closes it.
        if (isVisibleToUser) {
            if (viewModel.isLoaded() == false) {
                viewModel.restartSearch();
            }
            updateDropdown();
            ((QWSearchProductActivity)getActivity()).showCategories(viewModel.getCategories().getValue());

        } else {
            viewModel.markPopShown();
            dropdownPopup.dismiss();
        }
    }

    /**
     * Sets a selected or unselected right-hand drawable and text color on a label; a null label is
     * ignored.
     */
    public static void setFilterChecked(TextView label, boolean checked) {
        if (label == null) {
            return;
        }
        label.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                label.getContext().getResources().getDrawable(checked ? R.mipmap.sale_store_selected_choose_selected_icon : R.mipmap.sale_store_selected_choose_icon),
                null);
        label.setTextColor(
                Color.parseColor(checked ? "#31C3B2" : "#3D4147"));
    }

    private void handleResponse(ApiException resp, int page) {
        // The spinners are finished even when resp is null, which is the no-error case that
        // returns right after.
        binding.refreshLayout.finishRefresh(0);
        binding.refreshLayout.finishLoadMore(0);

        if (resp == null) {
            return;
        }

        binding.statePageView.hide();
        // A missing connection shows the network error page only when the list is empty; with data
        // on screen the list stays as it was.
        switch (resp.getState()) {
            case UNCONNECTION:
                if (productAdapter.hasData() == false) {
                    binding.refreshLayout.setEnableRefresh(false);
                    binding.refreshLayout.setEnableLoadMore(false);
                    binding.statePageView.show(StatePageView.State.neterr);
                }
                break;
            default:
                // Other errors with an empty list disable both gestures and show the empty page
                // instead of the list.
                if (productAdapter.hasData() == false) {
                    binding.refreshLayout.setEnableRefresh(false);
                    binding.refreshLayout.setEnableLoadMore(false);
                    binding.productRecyclerView.setVisibility(View.GONE);
                    binding.statePageView.show(StatePageView.State.empty);
                    if (market.key.equals("lowest")) {
                        if (hasAll){

                        }
                    }
                } else {
                    // For markets other than "lowest", an error after data means the end: the end
                    // text is shown, and if it happened on page 1 the empty page is shown as well.
                    if (market.key.equals("lowest") == false) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        productAdapter.setEndTip(viewModel.getEndTip());
                        if (page == 1) {
                            binding.refreshLayout.setEnableRefresh(false);
                            binding.refreshLayout.setEnableLoadMore(false);
                            binding.productRecyclerView.setVisibility(View.GONE);
                            binding.statePageView.show(StatePageView.State.empty);
                        }
                    } else {
                        // For "lowest", the first error with data switches the model to
                        // recommendations and restarts, so recommended items follow through the
                        // product observer; an error while already recommending ends loading.
                        if (viewModel.isLoadingRecommend() == false) {
                            viewModel.setLoadingRecommend(true);
                            viewModel.restartSearch();
                        }else {
                            binding.refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread and acts only on events whose type is "_msg_coupon_did_changed".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCouponDidChanged(Product.ProductMessage event) {
        if (event == null) return;
        if (event.type == null) return;
        if (!event.type.equals("_msg_coupon_did_changed")) return;

        Product product = (Product)event.data;

        // Events for products that are not in this adapter are ignored.
        int position = productAdapter.indexOf(product);
        if (position < 0) return;
        Coupon coupon = product.getCoupon();
        List<PromoInfo> infos = product.getCurrentPromoInfos();
        // Only a positive coupon price changes the promo list. Every entry whose tag contains
        // "coupon" is removed and one new "coupon" entry is added, so repeated events replace it
        // instead of stacking: [promoA, coupon] becomes [promoA, new coupon].
        if (coupon != null && coupon.price != null && coupon.price > 0) {
            if (infos == null) {
                infos = new ArrayList<PromoInfo>();
            }

            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<PromoInfo> tmp = new ArrayList<PromoInfo>();
            for (PromoInfo promoInfo : infos) {
                if (promoInfo.getTag() != null && promoInfo.getTag().contains("coupon")) {
                    tmp.add(promoInfo);
                }
            }
            if (tmp.isEmpty() == false) {
                infos.removeAll(tmp);
            }

            infos.add(new PromoInfo("coupon",
                    PriceFormatter.format(coupon.price,
                            "领0.##元券")));
            product.setCurrentPromoInfos(infos);
        }

        // The row is redrawn even when the coupon was not positive.
        productAdapter.notifyItemChanged(position);
    }

    // Filter events
    private void onFilterToggled(FilterItem item) {
        // Called after the chip's isChecked was already flipped. It shows the spinner, scrolls to
        // the top, leaves recommend mode and applies the filter. The tracking value is the name, "
        // _ ", then 1 or 0, for example "name _ 1"; a chip with key "coupon" also sends a second
        // event.
        binding.statePageView.show(StatePageView.State.loading);
        binding.productRecyclerView.scrollToPosition(0);
        viewModel.setLoadingRecommend(false);
        viewModel.selectFilter(item, item.isChecked);


        HashMap<String, String> map = new HashMap<>(2);
        map.put("position", item.name + " _ " + (item.isChecked ? 1 : 0));
        Tracker.with(getActivity()).event("800018", map);
        if ("coupon".equals(item.key)) {
            Tracker.with(getActivity()).event("800020");
        }

    }

    // Refresh events
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh leaves recommend mode so the normal results load again from the start.
        viewModel.setLoadingRecommend(false);
        viewModel.restartSearch();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page comes back through the products observer, or as an error through
        // handleResponse.
        viewModel.loadNextPage();
    }

    public void reload() {
        // Does nothing before onCreate has created the view model.
        if (viewModel == null) return;
        viewModel.reload();
    }

    // ProductListAdapter.ProductListListener 事件

    @Override
    public void onProductClick(Product product) {
        // Marks the product as looked and redraws every row if it is in the list, stores its id as
        // looked for search, then opens the detail page with the tracking parameters.
        product.setLooked(true);
        if (productAdapter.indexOf(product) >= 0) {
            productAdapter.notifyDataSetChanged();
        }

        LookedManager.getInstance().saveProductConfig(LookedManager.Config.Search, product.getId());
        Tracker.with(getActivity()).event("800013");

        DetailHelper detailHelper = new DetailHelper();
        Map<String, String> traceMap = new HashMap<>();
        traceMap.put("from_page", "搜索——" + market.name);
        traceMap.put("buyEventId", "800014");
        traceMap.put("couponEventId", "800015");
        traceMap.put("productListEventId", "800016");
        //设置数据埋点
        detailHelper.setEventParams(traceMap);
        detailHelper.setProduct(product);
        detailHelper.open(getActivity());
    }

    // FilterPopupWindow listeners
    @Override
    public void onMarketSelected(FilterItem market) {
        // Hands the chosen market to the host activity to scroll to; this happens only when the
        // host is QWSearchProductActivity.
        if (market == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof QWSearchProductActivity) {
            ((QWSearchProductActivity)getActivity()).scrollToCategory(market);
        }
    }

    // PromoAdapter listeners
    @Override
    public void onPromoSelected(FilterItem promo) {
        // Updates the sort label and closes the panel. The new index is used the next time the
        // filter observer marks the checked item; setSort then asks the model for results in the
        // new order.
        binding.setSortName(promo.name);
        binding.sortLayout.setVisibility(View.GONE);
        selectedIndex = viewModel.getSortItems().indexOf(promo);
        viewModel.setSort(promo.key);
        Tracker.with(getActivity()).event("800017");

    }
    public void applyFilter(FilterItem filterItem, boolean isChecked) {
        if (viewModel == null) return;

        // Unlike onFilterToggled, this clears the list before the model applies the filter, so
        // only the spinner shows until new results arrive.
        binding.statePageView.show(StatePageView.State.loading);
        productAdapter.setProducts(null);
        viewModel.selectFilter(filterItem, isChecked);
    }

    @Override
    public void onReset() {

        // onDropdownClick already records the popup as seen and updates it; the same two steps
        // then run again after the drawer toggle.
        Tracker.with(getActivity()).event("800022");
        onDropdownClick(binding.categoryButton);
        viewModel.markPopShown();
        updateDropdown();

    }

    /**
     * Holds no list of its own: the count and every row come from viewModel.getRadioItems(), and
     * the count is 0 when the model or the list is null or empty.
     */
    private class FilterAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FilterItemView itemView = new FilterItemView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new FilterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FilterViewHolder) {
                FilterViewHolder filterHolder = (FilterViewHolder)holder;
                filterHolder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            if (viewModel == null || viewModel.getRadioItems() == null || viewModel.getRadioItems().isEmpty()) {
                return 0;
            }
            return viewModel.getRadioItems().size();
        }

        private class FilterViewHolder extends RecyclerView.ViewHolder {
            private FilterItemView itemView;
            public FilterViewHolder(View itemView) {
                super(itemView);
                this.itemView = (FilterItemView)itemView;
            }

            /**
             * The click flips isChecked on the item object itself, which is the one in the model's
             * list. It then redraws this row and calls onFilterToggled. The position is the one
             * captured when the row was bound.
             */
            void bind(final int position) {
                final FilterItem item = viewModel.getRadioItems().get(position);
                itemView.setTitle(item.name);
                itemView.setIsChecked(item.isChecked);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isChecked = !item.isChecked;
                        notifyItemChanged(position);
                        onFilterToggled(item);
                    }
                });
            }
        }

        /**
         * A horizontal chip with a check icon and a 12 sp title 4 dp to its right; setIsChecked
         * swaps the icon.
         */
        protected class FilterItemView extends LinearLayout {
            private TextView title;
            private ImageView icon;
            public FilterItemView(Context context) {
                super(context);
                this.setOrientation(LinearLayout.HORIZONTAL);
                this.setGravity(Gravity.CENTER);
                icon = new ImageView(context);
                icon.setImageResource(R.mipmap.search_market_check_default);
                addView(icon);
                title = new TextView(context);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = LayoutUtils.dpToPx(context, 4);
                title.setLayoutParams(layoutParams);
                title.setTextSize(12);
                title.setTextColor(Color.parseColor("#3D4147"));
                addView(title);
            }

            public void setTitle(String titleText) {
                title.setText(titleText);
            }

            public void setIsChecked(boolean isChecked) {
                icon.setImageResource(isChecked ? R.mipmap.search_market_check_selected : R.mipmap.search_market_check_default);
            }
        }
    }

    /**
     * Wired to the view lable_go_all by QWSearchProductFragment_ViewBinding.
     */
    @OnClick
    void onClickGoAll() {
        com.gallavan.app.search.manager.SearchManager.getInstance().showAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qw_search_product_layout;
    }

    @Override
    protected String getPagePosition() {
        // Page position string given to the base fragment.
        return "search";
    }
}
