/*
 * Drives a brand search screen: typing in the search box asks the view model for suggestion tags,
 * and submitting a word through the keyboard's search key or a suggestion tap resets the screen
 * and reloads. The view model's LiveData then decides what is shown. A category list fills a tab
 * strip and a pager with one result fragment per category. A category load failure either shows a
 * network error page or falls back to a flat product list with header and footer rows. Products in
 * that list that carry a coupon tag request coupons, and coupon-changed EventBus messages refresh
 * the matching row. The stored keyword, the text-watch suppress flag and the exposure flag tie the
 * submit path to the observers.
 */
package com.gallavan.app.brand.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import com.gallavan.app.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.brand.adapter.BrandEmptyAdapter;
import com.gallavan.app.brand.adapter.BrandRecommendAdapter;
import com.gallavan.app.brand.adapter.BrandRecommendFooterAdapter;
import com.gallavan.app.brand.adapter.BrandRecommendHeaderAdapter;
import com.gallavan.app.brand.adapter.BrandSuggestAdapter;
import com.gallavan.app.brand.model.BrandViewModel;
import com.gallavan.app.databinding.FragmentBrandSearchBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.ListFloatFragment;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.CategoryClickHelper;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for suggestion taps, tab strip callbacks, product taps and the footer tap,
 * so these user actions funnel into the methods below.
 */
public class BrandSearchFragment extends ListFloatFragment<FragmentBrandSearchBinding> implements BrandSuggestAdapter.OnSuggestClickListener, TabCategoryLayout.CallBack, BrandRecommendAdapter.OnProductClickListener, BrandRecommendFooterAdapter.OnFooterClickListener {
    private BrandViewModel viewModel;
    /**
     * Set by performSearch just before it writes the keyword into the search box, so the text
     * watcher skips that one programmatic change instead of reloading tags; onAfterTextChanged
     * clears it again.
     */
    private boolean suppressTextWatch;

    private BrandSuggestAdapter suggestAdapter;

    /**
     * Section adapters of the recommendation list; the products observer shows or hides the empty,
     * header and footer sections together, all visible only when there are products.
     */
    private BrandEmptyAdapter emptyAdapter;
    private BrandRecommendHeaderAdapter headerAdapter;
    private BrandRecommendFooterAdapter footerAdapter;
    private BrandRecommendAdapter recommendAdapter;
    @BindView(R.id.recomm_recycler_view)
    GWDRecyclerView recommRecyclerView;

    private ResultPagerAdapter resultAdapter;

    /**
     * True once the category exposure event has been sent for the current search; performSearch
     * resets it so each new search reports once.
     */
    private boolean exposureTracked;

    @Override
    protected void initView(View fragmentView) {
        super.initView(fragmentView);
        ButterKnife.bind(this, fragmentView);
        //product
        {
            // The delegate adapter stacks its sub-adapters top to bottom in the order they are
            // added: empty, header, products, footer.
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
            recommRecyclerView.setLayoutManager(layoutManager);

            GWDDelegateAdapter delegateAdapter = new GWDDelegateAdapter(layoutManager);
            recommRecyclerView.setAdapter(delegateAdapter);

            emptyAdapter = new BrandEmptyAdapter();
            delegateAdapter.addAdapter(emptyAdapter);

            headerAdapter = new BrandRecommendHeaderAdapter();
            delegateAdapter.addAdapter(headerAdapter);

            recommendAdapter = new BrandRecommendAdapter();
            recommendAdapter.setListener(this);
            delegateAdapter.addAdapter(recommendAdapter);

            footerAdapter = new BrandRecommendFooterAdapter();
            footerAdapter.setListener(this);
            delegateAdapter.addAdapter(footerAdapter);


        }

        int topSpace = ScreenUtil.getStatusBarHeight(getActivity().getApplicationContext());

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dataBinding.historyView.getLayoutParams();
        // The history panel starts below both the status bar and the search bar, e.g. a 72 px
        // status bar and a 132 px bar height give a 204 px top margin.
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.brand_search_bar_height) + topSpace;
        // The search bar above it sits below the status bar by the same height.
        ((ConstraintLayout.LayoutParams) fragmentView.findViewById(R.id.search_bar_view).getLayoutParams()).topMargin = topSpace;


        // The suggestion list gets its own layout manager and delegate adapter, separate from the
        // recommendation list.
        VirtualLayoutManager layoutManager1 = new VirtualLayoutManager(getActivity());
        dataBinding.historyWordsList.setLayoutManager(layoutManager1);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager1);
        dataBinding.historyWordsList.setAdapter(delegateAdapter);

        suggestAdapter = new BrandSuggestAdapter();
        suggestAdapter.setOnSuggestClickListener(this);
        delegateAdapter.addAdapter(suggestAdapter);

        // The child fragment manager makes the result pages live inside this fragment and go away
        // with it.
        resultAdapter = new ResultPagerAdapter(getChildFragmentManager());
        dataBinding.viewPager.setAdapter(resultAdapter);


        dataBinding.categoryTabs.setCallBack(this);

        dataBinding.categoryTabs.setupWithViewPager(dataBinding.viewPager);


        dataBinding.statePage.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        dataBinding.statePage.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        dataBinding.statePage.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        // Tapping the error page retries: it shows the loading state and asks the view model to
        // reload.
        dataBinding.statePage.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBinding.statePage.show(StatePageView.State.loading);
                viewModel.reload(true);
            }
        });
    }

    private class ResultPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public ResultPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page reaches RESUMED; the other pages are held
            // at STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
        }


        /**
         * Replaces every page, and a null or empty list leaves zero pages. Each page receives the
         * view model's keyword as read at this moment, so the keyword must already be set when
         * categories arrive; only the first filter gets true as its last argument.
         */
        public void setFilters(List<FilterItem> filters) {
            fragments.clear();
            if (filters == null || filters.isEmpty()) {
                notifyDataSetChanged();
                return;
            }

            for (FilterItem item : filters) {
                Fragment fragment = BrandSearchResultFragment.newInstance(item, viewModel.getKeyword(), filters.indexOf(item) == 0);
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * POSITION_NONE tells ViewPager that every existing page is gone, so after setFilters it
         * destroys and recreates all pages instead of keeping stale fragments.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are tied to the fragment lifecycle. LiveData delivers only once the fragment
        // is started, and by then initViews has created dataBinding.
        observeViewModel();
    }

    private void observeViewModel() {
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(BrandViewModel.class);

        viewModel.getTags().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> tags) {
                // Suggestions are dropped while the box is empty, so tags that arrive after the
                // user cleared the text do not reappear.
                if (TextUtils.isEmpty(dataBinding.searchText.getText().toString())) {
                    tags = null;
                }
                dataBinding.setKeywords(tags);
                suggestAdapter.setSuggestions(tags);
            }
        });

        viewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> categories) {
                // performSearch posts null to reset categories; that reset is ignored here rather
                // than clearing the tabs.
                if (categories == null) {
                    return;
                }
                // Posting null products hides the fallback recommendation sections so they do not
                // show beside the tabs.
                viewModel.getSearchProducts().postValue(null);
                dataBinding.setShowResult(false);
                if (!exposureTracked) {
                    Tracker.with(getActivity()).track("2000011");
                    exposureTracked = true;
                }
                dataBinding.statePage.hide();
                dataBinding.setFilterItems(categories);
                dataBinding.categoryTabs.updateCategories(categories);
                resultAdapter.setFilters(categories);
                // One offscreen page per category keeps every result page alive while swiping;
                // ViewPager raises a limit below 1, as for an empty list, to 1.
                dataBinding.viewPager.setOffscreenPageLimit(categories.size());
                if (categories != null && !categories.isEmpty()) {
                    dataBinding.viewPager.setCurrentItem(0);
                }
            }
        });

        viewModel.getLoadError().observe(this, new Observer<BrandViewModel.BrandLoadError>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandLoadError brandError) {
                if (brandError == null) return;

                // Only category loading failures are handled; errors from other sources are
                // ignored by this observer.
                if (brandError.source != BrandViewModel.BrandLoadError.BrandLoadSource.Categories) return;

                // A network error on the first page clears the tabs and shows the network error
                // page, whose tap handler retries; failures for later pages are ignored.
                if (CollectionUtils.isNetworkError(brandError.error)) {
                    if (brandError.page > 1) return;

                    dataBinding.setFilterItems((List<FilterItem>) null);

                    dataBinding.statePage.show(StatePageView.State.neterr);
                    return;
                }
                // Any other first-page failure clears the tabs and falls back to loading a flat
                // product list, reported with the same exposure event as a category load.
                if (brandError.page > 1) return;


                Tracker.with(getActivity()).track("2000012");
                dataBinding.setFilterItems((List<FilterItem>) null);

                viewModel.loadSearchProducts();
                Tracker.with(getActivity()).track("2000011");
            }
        });

        viewModel.getSearchProducts().observe(this, new Observer<List<Product>>() {
            @Override
            public void onChanged(@Nullable List<Product> products) {
                //隐藏所有商品
                if (products == null) {
                    emptyAdapter.setVisible(false);
                    recommendAdapter.setProducts(null);
                    headerAdapter.setVisible(false);
                    footerAdapter.setVisible(false);
                    return;
                }

                // When categories are present the tabs own the screen, so the fallback product
                // list is not shown.
                if (viewModel.getCategories().getValue() != null && !viewModel.getCategories().getValue().isEmpty()) {
                    return;
                }

                if (products == null || products.isEmpty()) {
                    dataBinding.statePage.show(StatePageView.State.empty);
                }
                else {
                    dataBinding.statePage.hide();
                }

                boolean hasProduct = products != null && !products.isEmpty();
                if (hasProduct) {
                    Tracker.with(getActivity()).track("2000014");
                }
                // The result flag and the empty, header and footer sections follow the same
                // non-empty test, e.g. an empty list hides them all while the empty state page is
                // shown.
                dataBinding.setShowResult(products != null && !products.isEmpty());
                emptyAdapter.setVisible(products != null && !products.isEmpty());
                headerAdapter.setVisible(products != null && !products.isEmpty());
                recommendAdapter.setProducts(products);
                footerAdapter.setVisible(products != null && !products.isEmpty());

                // Products with a coupon tag request their coupon; the update comes back as an
                // EventBus message handled by onProductMsgDidChanged.
                if (products != null) {
                    for (Product product : products) {
                        if (product != null && !TextUtils.isEmpty(product.getCouponTag())) {
                            product.setLoadTag(getActivity().getClass().getSimpleName());
                            product.requestCoupon(product.getCouponTag(), product.getUrl());
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings up the keyboard on every resume so the user can type straight away.
        KeyboardUtil.showKeyboard(dataBinding.searchText);
    }

    @OnTextChanged(value = R.id.search_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChanged(Editable s){
        // Skips exactly one change, the programmatic setText in performSearch, which must not
        // reload tags.
        if (suppressTextWatch) {
            suppressTextWatch = false;
            return;
        }

        String keyword = s.toString();
        viewModel.loadTags(keyword);
        dataBinding.setShowHistory(!TextUtils.isEmpty(keyword));
    }

    @OnFocusChange(R.id.search_text)
    void onSearchWordFocusChanged(View v, boolean hasFocus){
        dataBinding.setShowFilter(hasFocus);
    }

    @OnEditorAction(R.id.search_text)
    boolean onEditorActionSearch(EditText inputView, int actionId){
        // Only the keyboard's search action submits, and the word is trimmed, so surrounding
        // spaces are dropped.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = inputView.getText().toString().trim();
            KeyboardUtil.hideSoftInput(getActivity());
            performSearch(keyword);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @OnClick(R.id.txt_cancel)
    void onClickAction(){
        // The first tap while typing a word only drops focus and the keyboard; the screen is asked
        // to hide when the box is empty or already unfocused.
        if (TextUtils.isEmpty(dataBinding.searchText.getText().toString()) || !dataBinding.searchText.hasFocus()) {
            postHideFragmentMessage();
        }
        dataBinding.searchText.clearFocus();
        dataBinding.setKeywords(null);
        KeyboardUtil.hideSoftInput(getActivity());

    }

    @OnClick(R.id.clear_input)
    void onClickClearEditText() {
        // Setting null text fires the text watcher with empty text, which reloads tags for an
        // empty word and hides the suggestion panel.
        dataBinding.searchText.setText(null);
        KeyboardUtil.showKeyboard(dataBinding.searchText);
    }

    @OnClick({R.id.blank_space, R.id.history_view, R.id.container})
    void onClickContainer() {
        GWDLoger.d("clicked root,intercepted event");
    }


    private void performSearch(String keyword) {
        suppressTextWatch = true;

        exposureTracked = false;

        // Focus is dropped before the text is set, which hides the filter through the focus
        // handler; the cursor is then placed after the word.
        dataBinding.searchText.clearFocus();
        dataBinding.searchText.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            dataBinding.searchText.setSelection(keyword.length());
        }

        dataBinding.setShowFilter(false);

        viewModel.registerBrandService();
        // Null tags and categories reset the suggestions and tabs before new results load.
        viewModel.getTags().postValue(null);
        dataBinding.statePage.show(StatePageView.State.loading);
        viewModel.getCategories().postValue(null);
        // The keyword is stored before reload so the result pages built from the new categories
        // receive it.
        viewModel.setKeyword(keyword);
        viewModel.reload(true);
    }

    public static void postHideFragmentMessage() {
        // Static, so callers without a fragment instance can ask for this screen to be hidden
        // through the default bus.
        EventBus.getDefault().post(new GWDFragment.FragmentMessage("msg_hide_fragment"));
    }

    @Override
    public void onSuggestClick(String keyword) {
        KeyboardUtil.hideSoftInput(getActivity());
        Tracker.with(getActivity()).track("2000010");
        performSearch(keyword);
    }

    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductMsgDidChanged(Product.ProductMessage message) {
        if (message == null) return;
        // Only coupon updates matter here; message.type must be non-null.
        if (!message.type.equals("_msg_coupon_did_changed")) return;

        // data must be a Product, or the cast throws.
        Product product = (Product) message.data;
        // A negative index means the product is not in the recommendation list, so nothing is
        // redrawn.
        int index = recommendAdapter.indexOfProduct(product);
        if (index >= 0) {
            recommendAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onFooterClick() {
        // The footer hands the current keyword over to the general search screen.
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(viewModel.getKeyword());
        SearchParam param = builder.build();
        Router.getInstance().openSearch(getActivity(), param, null);
    }

    @Override
    public void onProductClick(Product product) {
        Tracker.with(getActivity()).track("2000015");

        DetailParam.Builder builder = new DetailParam.Builder();
        builder.setFromPage("品牌");
        builder.setProduct(product);
        builder.setEventId("800014", "800015", "800016");
        DetailParam param = builder.build();
        Router.getInstance().openDetail(getActivity(), param, null);
    }


    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean isSelect, FilterItem filter) {
        // Selected tabs get the selected text size, bold type and a visible underline; unselected
        // ones get the normal size and no underline.
        TextView titleView = (TextView) holder.getView(R.id.title);
        titleView.setText(filter.name);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(isSelect ? R.dimen.brand_tab_text_size_selected : R.dimen.brand_tab_text_size));
        titleView.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
        holder.getView(R.id.underline).setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickItemCategory(int index, FilterItem item) {
        // Tab selection, reselection and expansion are each passed on to CategoryClickHelper
        // together with this fragment.
        CategoryClickHelper.onFilterSelected(this, index, item);
    }

    @Override
    public void onRepeatClickItemCategory(int index, FilterItem item) {
        CategoryClickHelper.onFilterReselected(this, index, item);
    }

    @Override
    public void onExpand(boolean isFullShow) {
        CategoryClickHelper.onFloatVisibilityChanged(this, isFullShow);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_search;
    }
}
