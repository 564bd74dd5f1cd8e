/*
 * Hosts a search-and-browse screen: a search field drives a ProductViewModel whose tab list fills
 * a category tab strip and a ViewPager of TabFragment pages, while a QWViewModel holds the page
 * state and the current search word. initView binds the views and registers LiveData observers
 * that turn view-model results into the state page, loading layout, tab strip and pager. Search
 * edits, button clicks, IME actions, focus changes and event-bus messages end by setting keyword,
 * category or shop filters on the ProductViewModel and calling refresh. The search button either
 * submits or cancels, depending on the field's text and focus.
 */
package com.gallavan.app.qw;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.qw.provider.QWService;
import com.gallavan.app.qw.vm.ProductViewModel;
import com.gallavan.app.qw.vm.QWViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.router.main.IMainService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/qw/fragment")
public class QWFragmentNew extends CommonBaseMVPFragment {

    @BindView(R.id.app_bar)
    View mAppBar;
    @BindView(R.id.ed_search)
    EditText mEDSearch;
    @BindView(R.id.iv_clear_text)
    ImageView mIVClearText;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout mTabCategoryLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.framelayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.state_page_view)
    StatePageView mStatePageView;

    @Override
    protected int getLayoutId() {
        return R.layout.qw_fragment_layout_new;
    }

    /**
     * Pushes the app bar down by the status-bar height; the cast requires the app bar's parent to
     * be a ConstraintLayout.
     */
    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mAppBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binding must come before any view field is touched below; until then every @BindView
        // field is null.
        ButterKnife.bind(this, view);

        mStatePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        mStatePageView.getEmptyPage().text1.setText("暂无商品~");
        // The loading state stays up until the tab observer hides it or the tab-state observer
        // replaces it.
        mStatePageView.show(StatePageView.State.loading);
        // Retrying from the error page reads the productViewModel field, which is assigned later
        // in this method, so by the time of a click it holds the view model created below.
        mStatePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatePageView.show(StatePageView.State.loading);
                productViewModel.refresh();
            }
        });

        mTabCategoryLayout.setCallBack(new TabCategoryCallback(QWFragmentNew.this));

        ProductViewModel productViewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
        // Each tab list rebuilds the whole pager. A null list becomes empty, and an empty list
        // gets one blank FilterItem, so there is always at least one page. The tab strip is shown
        // only for two or more tabs; a single tab shows its page with no strip.
        productViewModel.getTabs().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> tabs) {
                mLoadingLayout.endLoading();
                mStatePageView.hide();

                if (null == tabs) {
                    tabs = new ArrayList<>();
                }
                if (tabs.isEmpty()) {
                    tabs.add(new FilterItem("", ""));
                }
                if (tabs.size() > 1) {
                    mTabCategoryLayout.setVisibility(View.VISIBLE);
                } else {
                    mTabCategoryLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(QWFragmentNew.this.productViewModel.getKeyword())) {
                    Tracker.with(QWFragmentNew.this.getContext()).track("3000014");
                }
                // Resets to the first page without animation before the new tabs are handed to the
                // strip and the adapter.
                mViewPager.setCurrentItem(0, false);
                mTabCategoryLayout.updateCategories(tabs);
                QWFragmentNew.this.pagerAdapter.setTabs(tabs);

                // The offscreen limit equals the tab count, so created tab fragments stay alive
                // while switching; with 5 tabs, all 5 are kept.
                mViewPager.setOffscreenPageLimit(tabs.size());
            }
        });
        // Reacts only to a state that carries an error, returning before the loading layout is
        // touched otherwise. It then continues only when isSuccess is true. It shows the
        // network-error page when CollectionUtils classifies the error as a network error, and the
        // empty page otherwise.
        productViewModel.getTabsState().observe(this, new Observer<ProductViewModel.ResultState>() {
            @Override
            public void onChanged(ProductViewModel.ResultState stateWrapper) {
                if (null == stateWrapper) {
                    return;
                }
                Exception error = stateWrapper.getError();
                if (null == error) {
                    return;
                }
                mLoadingLayout.endLoading();
                if (!stateWrapper.isSuccess()) {
                    return;
                }
                if (CollectionUtils.isNetworkError(error)) {
                    mStatePageView.show(StatePageView.State.neterr);
                } else {
                    mStatePageView.show(StatePageView.State.empty);
                    if (!TextUtils.isEmpty(QWFragmentNew.this.productViewModel.getKeyword())) {
                        Tracker.with(QWFragmentNew.this.getContext()).track("3000015");
                    }
                }
            }
        });
        // Stored after both observers are registered; the observer bodies and later handlers read
        // this field, not the local.
        this.productViewModel = productViewModel;


        // The tab observer calls setTabs on this adapter, so it must exist before the first tab
        // list is delivered.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabCategoryLayout.setupWithViewPager(mViewPager);

        QWViewModel qwViewModel = ViewModelProviders.of(this).get(QWViewModel.class);
        // A value of 2 launches the category activity, and 1 hides mFrameLayout, the container
        // that onClickIVMenu makes visible. Other values are ignored.
        qwViewModel.getPageState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (null == integer) {
                    return;
                }
                // 1: back on the home page, 2: open the category page
                switch (integer) {
                    case 2:
                        CategoryActivity.startCategoryActivity(QWFragmentNew.this.getContext(), null);
                        break;
                    case 1:
                        mFrameLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Writing the word into the field fires onSearchTextChanged, so an empty word also clears
        // the filters and refreshes.
        qwViewModel.getSearchWord().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (null != mEDSearch) {
                    mEDSearch.setText(s);
                }

            }
        });
        this.qwViewModel = qwViewModel;
    }

    private TabPagerAdapter pagerAdapter;
    private ProductViewModel productViewModel;
    private QWViewModel qwViewModel;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the pager has no pages, for example after a failed first load, and
        // only once initView has created the adapter and view model.
        if (pagerAdapter != null && pagerAdapter.getCount() <= 0 && productViewModel != null) {
            productViewModel.refresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed (true) only while the page state is 2, which returns to the home page;
        // otherwise the base class decides.
        Integer value = qwViewModel.getPageState().getValue();
        if (value != null && value == 2) {
            qwViewModel.showHomePage();
            return true;
        }
        return super.onBackPressed();
    }

    @OnClick(R.id.iv_clear_text)
    void onClickClearText() {
        // Clearing the text fires onSearchTextChanged, which clears the keyword, category and shop
        // and reloads.
        mEDSearch.setText(null);
    }

    @OnClick(R.id.iv_menu)
    void onClickIVMenu() {
        mFrameLayout.setVisibility(View.VISIBLE);
        qwViewModel.showMenu();
    }

    @OnEditorAction(R.id.ed_search)
    boolean onEditorActionSearch(EditText editText, int action) {
        // Only the search action submits; returning false leaves the editor's default handling of
        // every action in place.
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            onClickSearchBtn();
        }
        return false;
    }

    @OnTextChanged(value = R.id.ed_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchTextChanged(Editable editable) {
        String text = mEDSearch.getText().toString();
        mIVClearText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // An empty field means no search: all three filters are cleared and products reload
        // unfiltered, with the loading layout shown until the tab observers end it.
        if (TextUtils.isEmpty(text)) {
            mLoadingLayout.startLoading();
            productViewModel.setKeyword(null);
            productViewModel.setCategoryId(null);
            productViewModel.setShopId(null);
            productViewModel.refresh();
        }

        // For example, text "abc" without focus gives the cancel label, while empty or focused
        // text gives the search label.
        mBtnSearch.setText(isSearchEmptyOrFocused() ? "搜索" : "取消");
    }

    /**
     * True when the field is empty or focused, where the button submits; false only for non-empty
     * text without focus, where it acts as cancel.
     */
    private boolean isSearchEmptyOrFocused() {
        if (TextUtils.isEmpty(mEDSearch.getText().toString())) {
            return true;
        }
        return mEDSearch.isFocused();
    }

    @OnFocusChange(R.id.ed_search)
    void onSearchWordFocusChanged(View view, boolean hasFocus) {
        // While the field has focus the search overlay is shown, and the focus change is also
        // forwarded to IMainService when the router provides one.
        mSearchLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.onSearchFocusChanged(hasFocus);
        }
        // With an empty field the button shows only while focused; with text it stays visible so
        // it can act as cancel.
        if (TextUtils.isEmpty(mEDSearch.getText().toString())) {
            mBtnSearch.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        } else {
            mBtnSearch.setVisibility(View.VISIBLE);
        }

        mBtnSearch.setText(isSearchEmptyOrFocused() ? "搜索" : "取消");
        if (hasFocus) {
            Tracker.with(this.getContext()).track("3000013");
        }
    }

    @BindView(R.id.search_layout)
    View mSearchLayout;

    @OnClick(R.id.search_layout)
    void onClickSearchLayout() {
        // Tapping the overlay asks the app bar for focus so the search field can lose it, then
        // hides the keyboard.
        mAppBar.requestFocus();
        KeyboardUtil.hideSoftInput(getActivity());
    }

    /**
     * Delivered on the main thread and matched by message name. Each branch acts only when its
     * view model exists, and the clear message acts only when a keyword is currently set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQWServiceEventChanged(QWService.MessageEvent event) {
        if (event == null) {
            return;
        }
        if ("com.gallavan.app.qw.provider.Message:Clear_Search_Word".equals(event.getName())) {
            if (productViewModel != null && !TextUtils.isEmpty(productViewModel.getKeyword())) {
                onClickClearText();
            }
        } else if ("com.gallavan.app.qw.provider.Message:Show_Home_Page".equals(event.getName())) {
            if (qwViewModel != null) {
                qwViewModel.showHomePage();
            }
        }
    }

    @BindView(R.id.btn_search)
    TextView mBtnSearch;
    @BindView(R.id.loading_layout)
    GWDLoadingLayout mLoadingLayout;

    @OnClick(R.id.btn_search)
    void onClickSearchBtn() {
        // the button acts as "cancel" while a search word is shown without focus
        if (!isSearchEmptyOrFocused()) {
            // Emptying the text fires onSearchTextChanged first, so a cancel clears the filters,
            // and the word read below is then empty.
            mEDSearch.setText(null);
        }
        // Clearing focus runs onSearchWordFocusChanged before the word is read.
        mEDSearch.clearFocus();

        String word = mEDSearch.getText().toString().trim();

        mBtnSearch.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.GONE);
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.onSearchFocusChanged(false);
        }
        KeyboardUtil.hideSoftInput(getActivity());

        // postValue hands the word to the search-word observer later on the main thread, which
        // writes it back into the field.
        qwViewModel.getSearchWord().postValue(word);
        mLoadingLayout.startLoading();
        // The category filter is not touched here, unlike the empty-text path, so a search keeps
        // the current category while dropping the shop.
        productViewModel.setKeyword(word);
        productViewModel.setShopId(null);
        productViewModel.refresh();
    }

    /**
     * Draws each tab title: a checked tab gets the darker color and a visible divider. Binding is
     * skipped once the weakly referenced fragment has been collected.
     */
    private class TabCategoryCallback implements TabCategoryLayout.CallBack {

        private WeakReference<QWFragmentNew> fragmentRef;

        public TabCategoryCallback(QWFragmentNew fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void bindView(CategoryAdapter.Holder holder, boolean checked, FilterItem filterItem) {
            QWFragmentNew hostFragment = fragmentRef.get();
            if (null != hostFragment) {
                TextView textView = (TextView) holder.getView(R.id.title);
                textView.setText(filterItem.name);
                textView.setTextColor(getResources().getColor(checked ? R.color.color_111111 : R.color.color_444444));
                View divider = holder.getView(R.id.divider);
                divider.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Holds one TabFragment per tab and rebuilds the list in full in setTabs;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    private final class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
        }

        public void setTabs(List<FilterItem> tabs) {
            fragments = new ArrayList<>();
            if (tabs != null && !tabs.isEmpty()) {
                for (FilterItem tab : tabs) {
                    // Each page gets its tab, the search text at creation time, and a flag that is
                    // true when indexOf finds the tab at position 0.
                    TabFragment fragment = TabFragment.newInstance(tab, mEDSearch.getText().toString(), tabs.indexOf(tab) == 0);
                    fragments.add(fragment);
                }
            }
            // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop every
            // existing page and ask getItem for new ones.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (fragments != null && !fragments.isEmpty()) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
