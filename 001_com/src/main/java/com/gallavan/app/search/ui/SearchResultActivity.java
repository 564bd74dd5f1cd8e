/*
 * Shows search results for one word as a set of tabs, each tab a SearchProductFragment inside a
 * ViewPager, with a right-hand drawer of extra filters. The order of calls is set in onCreate:
 * initVM creates SearchVM and CommonViewModel and registers observers on them, and only then does
 * initIntent give them the intent's params and word. After that, the screen reacts to LiveData.
 * Label changes refresh SearchVM. A new site value rebuilds the tab strip, the expand panel and
 * the pager. Drawer filter lists unlock the drawer. Listeners and observers reach the activity
 * through WeakReference wrappers that return early once it is cleared.
 */
package com.gallavan.app.search.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.app.model.LookedManager;
import com.gallavan.app.search.bean.HotBJGroup;
import com.gallavan.app.search.bean.SearchFilterItem;
import com.gallavan.app.search.bean.SearchLabel;
import com.gallavan.app.search.databinding.SearchActivityResultNewBinding;
import com.gallavan.app.search.ui.adapter.SearchLabelAdapter;
import com.gallavan.app.search.ui.adapter.SearchResultDrawerFilterAdapter;
import com.gallavan.app.search.vm.CommonViewModel;
import com.gallavan.app.search.vm.SearchVM;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.PriControlUtil;
import com.gallavan.core.router.ILoginProvider;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.PermissionUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.gson.GsonManager;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fields below are shared by the observers and callbacks. All of them except the pager
 * adapter's fragment list are set up once in onCreate and initVM.
 */
public class SearchResultActivity extends BaseActivity<SearchActivityResultNewBinding> {

    /**
     * Assigned in initVM. The error-page click and reloadNetData still check it for null before
     * use.
     */
    private SearchVM mSearchVM;

    /**
     * Feeds the horizontal row of selected search labels. Tapping a label there removes it and
     * triggers a refresh through WeakLabelAdapterCallback.
     */
    private SearchLabelAdapter mLabelAdapter;

    /**
     * Holds the drawer's filter groups. onClickSubitFilter reads its price-range group back out
     * when the user confirms.
     */
    private SearchResultDrawerFilterAdapter mDrawerFilterAdapter;

    /**
     * Its fragment list is cleared and rebuilt on every new site value, so a fragment reference
     * fetched from it is only valid until the next reload.
     */
    private ResultPagerAdapter mPagerAdapter;

    private CommonViewModel mCommonViewModel;

    /**
     * Pending timer that hides the price-range tip. It is disposed and replaced each time the tip
     * is shown, so only the newest timer hides the tip.
     */
    private Disposable mDelayPriceRangeDisposable;

    /**
     * Becomes true after the first drawer filter click of any kind. Event 800021 is therefore
     * committed at most once per activity instance.
     */
    private boolean isClickFilters = false;

    /**
     * 登录状态处理
     */
    private PriControlUtil priControlUtil;

    /**
     * Starts as the "_word" extra and is replaced by the category child's name when SearchVM
     * returns one. The result is passed to every fragment, to the login page and to
     * PriControlUtil.
     */
    private String word;

    /**
     * The raw "params" extra. It is handed to SearchVM and copied into each fragment built by
     * ResultPagerAdapter.reload.
     */
    private String params;

    /**
     * Set on SearchVM before every refresh so that reloadNetData can tell which reload requests
     * belong to this screen.
     */
    private String requestTag = "searchResultActivity";

    /**
     * 暂存当前的复制来源
     */
    private Event eventOfCoptTextHasData;

    /**
     * 暂存当前的复制来源
     */
    private Event eventOfCoptTextNoData;

    /**
     * 点击复制文案
     */
    private Event eventOfCoptTextClickData;

    @Override
    public SearchActivityResultNewBinding createViewBinding() {
        return SearchActivityResultNewBinding.inflate(getLayoutInflater());
    }

    /**
     * Pushes the app bar down by the given height and gives the drawer's status-bar spacer the
     * same height, so both clear the status bar. For example, a height of 72 px sets the app bar's
     * top margin to 72 and the spacer's height to 72.
     */
    @Override
    protected void marginTopHeight(int marginTopHeight) {
        super.marginTopHeight(marginTopHeight);
        ConstraintLayout.LayoutParams appBarLayoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        appBarLayoutParams.topMargin = marginTopHeight;
        getViewBinding().appBar.setLayoutParams(appBarLayoutParams);

        ViewGroup.LayoutParams drawerStatusBarViewParams = getViewBinding().drawerStatusBarView.getLayoutParams();
        drawerStatusBarViewParams.height = marginTopHeight;
        getViewBinding().drawerStatusBarView.setLayoutParams(drawerStatusBarViewParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PriControlUtil is tagged and tied to this activity's lifecycle before any request runs.
        // Later login, verify, search word and loading-finished notices all go to this instance.
        priControlUtil = new PriControlUtil();
        priControlUtil.setTag("search_result");
        priControlUtil.bindLife(this);

        StatusBarUtil.isDarkFont(this, true);

        LookedManager.getInstance().removeConfig(LookedManager.Config.Search);

        // Expand panel and tab layout drive each other. Choosing in the panel selects the tab, and
        // tapping the panel's background collapses the tab layout's expand state.
        getViewBinding().expandCategoryView.setCallback(new WeakExpandCategoryViewCallback(this));

        getViewBinding().expandCategoryView.setOnClickListener(v -> getViewBinding().tabLayout.setExpand(false));

        getViewBinding().tabLayout.setCallback(new WeakTabLayoutCallback(this));

        getViewBinding().filterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mDrawerFilterAdapter = new SearchResultDrawerFilterAdapter();
        this.mDrawerFilterAdapter.setCallback(new WeakDrawerFilterAdapterCallback(this));
        getViewBinding().filterRecyclerView.setAdapter(mDrawerFilterAdapter);

        // The page-change listener is attached before the adapter and the tab binding, so
        // selection changes made by later reloads also reach onPageSelected.
        this.mPagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
        getViewBinding().viewPager.addOnPageChangeListener(new WeakViewPagerChangedListener(this));
        getViewBinding().viewPager.setAdapter(mPagerAdapter);
        getViewBinding().tabLayout.bindViewPager(getViewBinding().viewPager);

        ViewGroup.LayoutParams menuRightLayoutParams = getViewBinding().menuRightLayout.getLayoutParams();
        // The drawer leaves a strip of the screen uncovered. For example, with a 1080 px screen
        // and a 117 px dimension, the drawer is 963 px wide.
        menuRightLayoutParams.width = LayoutUtils.screenWidth(this) - getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_39);
        getViewBinding().menuRightLayout.setLayoutParams(menuRightLayoutParams);

        // 初始化标签
        getViewBinding().searchWordRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9) / 2, 0, true));
        // The labels scroll horizontally. The spacing decoration added just above uses half of the
        // qb_px_9 dimension between items.
        getViewBinding().searchWordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mLabelAdapter = new SearchLabelAdapter();
        this.mLabelAdapter.setCallback(new WeakLabelAdapterCallback(this));
        getViewBinding().searchWordRecyclerView.setAdapter(mLabelAdapter);

        getViewBinding().statePageView.getEmptyPage().text2.setText("暂无搜索结果，去其他栏目看看或更换搜索词~");
        getViewBinding().statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        // The empty page text and icon are set once here. StatePageView is also told to intercept
        // clicks while it is showing.
        getViewBinding().statePageView.interceptorClick();
        // Retrying from the error page shows loading again and refreshes SearchVM under this
        // screen's request tag. mSearchVM is checked because the listener only relies on initVM
        // having run.
        getViewBinding().statePageView.getErrorPage().setOnClickListener(v -> {
            getViewBinding().statePageView.show(StatePageView.State.loading);
            if (mSearchVM != null) {
                mSearchVM.setRequestTag(requestTag);
                mSearchVM.refresh(true);
            }
        });
        // The screen starts in the loading state. WeakSiteObserver hides it, and
        // WeakSiteExceptionObserver swaps it for the error or empty page.
        getViewBinding().statePageView.show(StatePageView.State.loading);

        // The drawer stays locked closed until WeakDrawerFiltersObserver receives a non-empty
        // filter list.
        onCanDrawer(false);

        // initVM must run before initIntent, because initIntent calls mSearchVM and
        // mCommonViewModel directly and would fail on null fields.
        initVM();

        initIntent(getIntent());

        getViewBinding().ivCamera.setOnClickListener(v -> onClickCamera());

        getViewBinding().sure.setOnClickListener(v -> onClickSubitFilter());
        getViewBinding().cancel.setOnClickListener(v -> onClickResetFilters());

        getViewBinding().searchWordLayout.setOnClickListener(v -> onClickSearchWordLayout());
    }


    /**
     * 初始化
     */
    private void initVM() {
        // Both view models come from this activity's ViewModelProvider. Every observer is bound to
        // this activity as lifecycle owner, so updates are delivered only while it is active.
        SearchVM searchVM = new ViewModelProvider(this).get(SearchVM.class);
        searchVM.getSiteLiveData().observe(this, new WeakSiteObserver(this));
        searchVM.getSiteExceptionLiveData().observe(this, new WeakSiteExceptionObserver(this));
        this.mSearchVM = searchVM;

        CommonViewModel commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.getNeedOpenDrawerLiveData().observe(this, new WeakNeedOpenDrawerObserver(this));
        commonViewModel.getDrawerFiltersLiveData().observe(this, new WeakDrawerFiltersObserver(this));
        commonViewModel.getLabelsLiveData().observe(this, new WeakCurrentLabelsObserver(this));
        // Unlike the others, this observer holds no weak wrapper. It only forwards the chosen hot
        // label into SearchVM.
        commonViewModel.getHotLabelLiveData().observe(this, new Observer<HotBJGroup.Item>() {
            @Override
            public void onChanged(HotBJGroup.Item item) {
                mSearchVM.setHotLabel(item);
            }
        });
        // CommonViewModel's site value is a request to jump to a tab, not the site tree.
        // WeakScrollToSiteObserver maps it to a pager index.
        commonViewModel.getSiteLiveData().observe(this, new WeakScrollToSiteObserver(this));
        //排行榜
        commonViewModel.getRankListLiveData().observe(this, new WeakRankListObserver(this));
        this.mCommonViewModel = commonViewModel;
    }

    /**
     * setIntent comes first so that a later getIntent, as in onLoginWithNetSuccess, sees the new
     * extras. initIntent then restarts the search with them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntent(intent);
    }

    @Override
    protected void reloadNetData(String tag) {
        super.reloadNetData(tag);
        Log.d(TAG, "reloadNetData: tag = " + tag);
        // Acts only for this screen's request tag. On the first page it shows loading and performs
        // a full refresh. Past the first page it only loads the next page, so the list already
        // shown stays.
        if (tag == requestTag && mSearchVM != null) {
            mSearchVM.setRequestTag(requestTag);
            if (mSearchVM.isFirstPage()) {
                getViewBinding().statePageView.show(StatePageView.State.loading);
                mSearchVM.refresh(true);
            } else {
                mSearchVM.loadMore();
            }
        }
    }

    /**
     * Returns the fragment under the pager's current item, and falls back to the base class when
     * there is no adapter, the index is out of range, or the adapter is a different type. For
     * example, with 0 pages and current item 0, 0 <= 0 selects the fallback.
     */
    @Override
    public GWDFragment getCurrentFragment() {
        if (getViewBinding().viewPager.getAdapter() == null) {
            return super.getCurrentFragment();
        }
        if (getViewBinding().viewPager.getAdapter().getCount() <= getViewBinding().viewPager.getCurrentItem()) {
            return super.getCurrentFragment();
        }
        if (!(getViewBinding().viewPager.getAdapter() instanceof ResultPagerAdapter)) {
            return super.getCurrentFragment();
        }
        return ((ResultPagerAdapter) getViewBinding().viewPager.getAdapter()).getItemFragment(getViewBinding().viewPager.getCurrentItem());
    }

    /**
     * ---------------------- 登录相关配置 ------------------------
     */
    @Override
    protected boolean isNeedShowLogin2() {
        return true;
    }

    @Override
    protected void onNeedLoginOfHttpException() {
        super.onNeedLoginOfHttpException();
        // Tells PriControlUtil that the failure was a login error, after the base class has
        // handled it.
        priControlUtil.isErrCodeOfLogin();
    }

    @Override
    protected void showVerifyDialog(String url) {
        super.showVerifyDialog(url);
        priControlUtil.isErrCodeOfVerify();
    }

    @Override
    protected void onNeedLogin2(String url) {
        super.onNeedLogin2(url);
        // Records the forced-login case, then opens the login page through the router with the
        // "search" source and the current word. If no ILoginProvider is registered, no page opens.
        priControlUtil.isErrCodeOfForceLogin();
        ILoginProvider iLoginProvider = GoRouter.getInstance().getService(ILoginProvider.class);
        if (iLoginProvider != null) {
            iLoginProvider.startLoginOfNetPageOfSearch(this, "search", word);
        }
    }

    @Override
    protected void closeVerif(String url) {
        super.closeVerif(url);
    }

    private void initIntent(Intent intent) {
        // On API 33 and above the typed getSerializableExtra overload is used. Older versions use
        // the untyped call and a cast. Both paths read the same two keys.
        if (Build.VERSION.SDK_INT >= 33) {
            eventOfCoptTextHasData = intent.getSerializableExtra("eventOfCopyTextHasData", Event.class);
            eventOfCoptTextClickData = intent.getSerializableExtra("eventOfCopyTextClickData", Event.class);
        } else {
            eventOfCoptTextHasData = (Event) intent.getSerializableExtra("eventOfCopyTextHasData");
            eventOfCoptTextClickData = (Event) intent.getSerializableExtra("eventOfCopyTextClickData");
        }

        //首页过来的需要单独判断
        if ("search_home".equals(intent.getStringExtra("from"))) {
            // Arrivals from the search home page always use the fixed has-data and no-data events,
            // overriding any event passed in. eventOfCoptTextNoData is set only on this path.
            eventOfCoptTextHasData = Event.SEARCH_RESULT_HAS_DATA;
            eventOfCoptTextNoData = Event.SEARCH_RESULT_NO_DATA;
        }

        params = intent.getStringExtra("params");
        mSearchVM.params(params);
        word = intent.getStringExtra("_word");
        // The category child is queried after params has been handed to SearchVM. When it returns
        // an item, that item's name becomes the search word.
        FilterItem childItem = mSearchVM.getCategoryChild();
        if (childItem != null) {
            word = childItem.name;
        }
        // Search starts from a single label holding the word, and the rank list is requested for
        // the same word. Results come back through the observers registered in initVM, not as
        // return values.
        mCommonViewModel.startSearch(new SearchLabel(word));
        mCommonViewModel.requestRanks(word);
        if (priControlUtil != null) priControlUtil.setSearchWord(word);
    }

    private void onClickCamera() {
        // The camera opens only after the permission is granted, and event 3100009 is committed
        // then. A refusal only shows a toast.
        PermissionUtil.Companion.getShared().requestPermissionOfCamera(this, new PermissionUtil.OnPermissionCallback() {
            @Override
            public void onPermissionGetDone(boolean isAccept) {
                if (isAccept) {
                    RouterManager.shared().startCamera(SearchResultActivity.this, 1, null);
                    UMengUtil.getInstance(getContext()).commit("3100009");
                } else {
                    Toast.makeText(SearchResultActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openDrawer() {
        // Opens the drawer on the right edge, which matches the right-hand menu layout sized in
        // onCreate.
        getViewBinding().drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void closeDrawer() {
        getViewBinding().drawerLayout.closeDrawers();
    }

    private void onCanDrawer(boolean canDrawer) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes. The drawer can only be
        // opened by swipe or code once it is unlocked.
        getViewBinding().drawerLayout.setDrawerLockMode(canDrawer ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. A result other than RESULT_OK closes this screen, and
        // RESULT_OK reruns the search from the current intent.
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                onLoginWithNetSuccess();
            }
        }
    }

    private void onLoginWithNetSuccess() {
        // Reruns initIntent on the stored intent. The word, params and events are read again, and
        // a new search starts.
        initIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onClickSubitFilter() {
        // Category, brand and attribute choices are already applied to the fragment when clicked,
        // in WeakDrawerFilterAdapterCallback. Confirming only validates and applies the price
        // range, then closes the drawer. When there is no price-range group or no current
        // fragment, it just closes.
        SearchFilterItem priceRangeFilter = mDrawerFilterAdapter.getPriceRangeFilter();
        if (priceRangeFilter != null) {
            SearchProductFragment fragment = mPagerAdapter.getItemFragment(getViewBinding().viewPager.getCurrentItem());
            if (fragment != null) {
                if (priceRangeFilter.hasSelectedChilds()) {
                    // Both bounds must be filled. A missing one shows the tip and returns, leaving
                    // the drawer open so the user can correct it.
                    if (TextUtils.isEmpty(priceRangeFilter.priceMin)) {delayPriceRangeErrorTip(); return;}
                    if (TextUtils.isEmpty(priceRangeFilter.priceMax)) {delayPriceRangeErrorTip(); return;}
                    // A bound that is no number, such as a lone ".", shows the tip too.
                    try {
                        if (Double.parseDouble(priceRangeFilter.priceMin) <= 0) {delayPriceRangeErrorTip(); return;}
                        if (Double.parseDouble(priceRangeFilter.priceMax) <= 0) {delayPriceRangeErrorTip(); return;}
                        // Min must be strictly below max. For example, min "50" and max "20" give
                        // 30 >= 0 and show the tip, equal bounds give 0 and also fail, and min
                        // "20" and max "50" give -30 and are applied.
                        if (GWDHelper.subtract(Double.parseDouble(priceRangeFilter.priceMin), Double.parseDouble(priceRangeFilter.priceMax)) >= 0) {delayPriceRangeErrorTip(); return;}
                    } catch (NumberFormatException e) {delayPriceRangeErrorTip(); return;}
                    // The first selected child of the price-range group is passed as the range to
                    // apply.
                    fragment.selectFilterOfPriceRange(priceRangeFilter, priceRangeFilter.selects.get(0), true);
                }
            }
        }
        closeDrawer();
    }

    /**
     * The tip stays visible for two seconds after the latest invalid confirm. For example, two
     * invalid taps 1.5 s apart keep it up until 2 s after the second tap, because the first timer
     * is disposed. The empty error consumer keeps a failed timer from throwing.
     */
    private void delayPriceRangeErrorTip() {
        getViewBinding().priceRangeErrorTip.setVisibility(View.VISIBLE);
        if (mDelayPriceRangeDisposable != null) {
            mDelayPriceRangeDisposable.dispose();
        }
        mDelayPriceRangeDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getViewBinding().priceRangeErrorTip.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void onClickResetFilters() {
        // Resets the filters on the visible tab only. The drawer is closed only when that fragment
        // exists.
        SearchProductFragment fragment = mPagerAdapter.getItemFragment(getViewBinding().viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.resetFilter();
            closeDrawer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onClickSearchWordLayout() {
        // Tapping the search word area ends this screen and returns to the previous one.
        finish();
    }

    /**
     * Keeps one SearchProductFragment per child of the current site, in the same order as sites.
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to resumed.
     */
    private class ResultPagerAdapter extends FragmentStatePagerAdapter {

        private List<FilterItem> sites;
        private List<SearchProductFragment> fragments;

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = new ArrayList<>();
        }

        @Override
        public SearchProductFragment getItem(int position) {
            // Throws for an index past the list. Callers in this activity use getItemFragment,
            // which returns null instead.
            return fragments.get(position);
        }

        public SearchProductFragment getItemFragment(int position) {
            if (fragments == null) return null;
            if (position >= fragments.size()) return null;
            return getItem(position);
        }

        @Override
        public int getCount() {
            if (this.fragments == null) return 0;
            return fragments.size();
        }

        public void reload(FilterItem site) {
            // Only the first fragment receives true as its first argument. Each fragment gets the
            // current word, params and click event, plus the labels selected at reload time
            // serialized to JSON. Later label changes do not reach fragments that already exist.
            this.sites = site == null ? null : site.subitems;
            this.fragments.clear();
            if (site != null && site.hasChilds()) {
                for (int i = 0; i < site.subitems.size(); i++) {
                    this.fragments.add(SearchProductFragment.Companion.getInstance(i == 0, site.subitems.get(i), word, GsonManager.getGson().toJson(mCommonViewModel.getSelectedLabels()), params, eventOfCoptTextClickData));
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Every miss maps to tab 0. For example, a null site, no site list, an empty list, or a
         * site not found (indexOf -1) all return 0, so callers never see a negative index.
         */
        public int indexOf(FilterItem site) {
            if (site == null) return 0;
            if (this.sites == null) return 0;
            if (this.sites.isEmpty()) return 0;
            int index = this.sites.indexOf(site);
            if (index < 0) return 0;
            return index;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged treat every existing page as
            // removed. This is what lets reload swap in a new set of fragments.
            return POSITION_NONE;
        }
    }

    private class WeakViewPagerChangedListener implements ViewPager.OnPageChangeListener {

        private WeakReference<SearchResultActivity> weakReference;

        public WeakViewPagerChangedListener(SearchResultActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // On each tab change, any open expand panel is closed through CommonViewModel, and the
            // tab's name is looked up with a bounds check. Event 800012 is sent with that name, or
            // with null when there is no matching child.
            if (weakReference.get() == null) { return; }
            weakReference.get().mCommonViewModel.getCloseExpandViewLiveData().setValue(true);
            FilterItem site = weakReference.get().mSearchVM.getSiteLiveData().getValue();
            String siteName = site != null && site.hasChilds() && position < site.subitems.size() ? site.subitems.get(position).name : null;
            //全部浏览量
            if (position == 0 && site != null && site.hasChilds() && TextUtils.isEmpty(site.subitems.get(0).key)) {
                UMengCodePush.pushEvent(SearchResultActivity.this, Event.SEARCH_RESULT_TAB_OF_ALL);
            }
            UMengUtil.getInstance(weakReference.get()).param("position", siteName).commit("800012");
            UMengCodePush.pushEvent(weakReference.get(), Event.SEARCH_RESULT_CLICK_ITEM_TAB);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class WeakTabLayoutCallback implements GWDTabLayout.Callback {

        private WeakReference<SearchResultActivity> weakReference;

        public WeakTabLayoutCallback(SearchResultActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onBindTabLayout(RecyclerView.ViewHolder holddr, FilterItem site, int position, boolean isSelected) {
            if (weakReference.get() == null) { return; }
            TextView tv = holddr.itemView.findViewById(com.gallavan.app.search.R.id.title);
            tv.setText(site.name);
            tv.setSelected(isSelected);
            tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holddr.itemView.findViewById(com.gallavan.app.search.R.id.divider).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onToggleExpand(boolean isOn) {
            if (weakReference.get() == null) { return; }
            // Opening or closing the tab layout's expand state opens or closes the category panel
            // to match.
            weakReference.get().getViewBinding().expandCategoryView.toggleExpaned(isOn);
        }

        @Override
        public void onSelectIndex(int index, FilterItem site) {
            // After the interface's default handling, the selected index is mirrored into the
            // expand panel so both show the same tab.
            GWDTabLayout.Callback.super.onSelectIndex(index, site);
            weakReference.get().getViewBinding().expandCategoryView.selectIndex(index);
        }
    }

    /**
     * Base for the LiveData observers below. It only holds the weak activity reference, and each
     * subclass returns early when that reference is cleared.
     */
    private abstract class WeakObserver<T> implements Observer<T> {

        protected WeakReference<SearchResultActivity> weakReference;

        public WeakObserver(SearchResultActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

    }

    /**
     * Rebuilds the whole results area for a new site tree. The first child is marked selected, the
     * panel, tab strip and pager are refilled, a start tab is chosen, and PriControlUtil is told
     * loading has finished.
     */
    private class WeakSiteObserver extends WeakObserver<FilterItem> {

        public WeakSiteObserver(SearchResultActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(FilterItem site) {
            if (weakReference.get() == null) {
                return;
            }
            //修改屏幕顶部的数据
            if (site != null && site.hasChilds()) {
                site.singleToggleChild(site.subitems.get(0), true);
                weakReference.get().getViewBinding().expandCategoryView.setDataSources(site.subitems);
            }
            // The has-data or no-data event is chosen by whether SearchVM currently holds a
            // refresh exception.
            if (mSearchVM.getRefreshExceptionLiveData().getValue() != null) {
                UMengCodePush.pushEvent(weakReference.get(), eventOfCoptTextNoData);
            } else {
                UMengCodePush.pushEvent(weakReference.get(), eventOfCoptTextHasData);
            }


            // Tabs are shown only for more than one child. For example, 3 children show the strip,
            // while 1 child hides it and still gives a one-page pager.
            boolean isShowTabs = site != null && site.hasChilds() && site.subitems.size() > 1;
            weakReference.get().getViewBinding().tabLayout.setVisibility(isShowTabs ? View.VISIBLE : View.GONE);

            weakReference.get().getViewBinding().statePageView.hide();
            weakReference.get().getViewBinding().tabLayout.setDataSource(site);
            mPagerAdapter.reload(site);
            // The offscreen limit equals the page count, so every tab's fragment is kept alive
            // rather than recreated when swiping.
            weakReference.get().getViewBinding().viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
            FilterItem currentMarketItem = mSearchVM.getConstantCurrentMarket();
            int index = 0;
            List<FilterItem> subList = site == null ? null : site.subitems;
            // The start tab is the current market's index when the new children contain it. For
            // example, with children [A, B, C] and market B, the index is 1.
            if (currentMarketItem != null && subList != null && !subList.isEmpty() && subList.contains(currentMarketItem)) {
                index = subList.indexOf(currentMarketItem);
            }
            // A pending label site overrides the market choice and is cleared right after, so it
            // applies to one rebuild only. For example, with label site C, the index becomes 2 and
            // C is toggled on as the single selected child.
            if (mCommonViewModel.getLabelSite() != null && subList != null && !subList.isEmpty() && subList.contains(mCommonViewModel.getLabelSite())) {
                index = subList.indexOf(mCommonViewModel.getLabelSite());
                if (index < 0) {
                    index = 0;
                }
                if (site != null && site.hasChilds()) {
                    site.singleToggleChild(site.subitems.get(index), true);
                }
                mCommonViewModel.setLabelSite(null);
            }
            weakReference.get().getViewBinding().expandCategoryView.selectIndex(index);
            weakReference.get().getViewBinding().tabLayout.selectByIndex(index);

            // The final index is clamped to 0 when there are no children or it is out of range,
            // and is set without animation.
            weakReference.get().getViewBinding().viewPager.setCurrentItem(subList == null || index >= subList.size() ? 0 : index, false);
            //页面打开数据浏览量
            if (mPagerAdapter.getCount() > 0) {
                // Event 800010 is sent only when at least one page exists.
                UMengUtil.getInstance(weakReference.get()).commit("800010");
            }
            priControlUtil.loadingFinished();
        }

    }

    private class WeakSiteExceptionObserver extends WeakObserver<Exception> {

        public WeakSiteExceptionObserver(SearchResultActivity activity) {
            super(activity);
        }

        /**
         * A null exception is ignored. A network error shows the retry page, whose click handler
         * is set in onCreate. Any other error shows the empty page and sends the no-data event.
         * Event 800011 is sent for both kinds.
         */
        @Override
        public void onChanged(Exception e) {
            if (weakReference.get() == null) { return; }
            if (e == null) { return; }
            if (ExceptionManager.isNetErr(e)) {
                weakReference.get().getViewBinding().statePageView.show(StatePageView.State.neterr);
            } else {
                weakReference.get().getViewBinding().statePageView.show(StatePageView.State.empty);
                UMengCodePush.pushEvent(weakReference.get(), eventOfCoptTextNoData);
            }
            UMengUtil.getInstance(weakReference.get()).commit("800011");
        }
        
    }

    private class WeakDrawerFiltersObserver extends WeakObserver<List<SearchFilterItem>> {

        public WeakDrawerFiltersObserver(SearchResultActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<SearchFilterItem> filters) {
            if (weakReference.get() == null) { return; }
            mDrawerFilterAdapter.setList(filters);
            weakReference.get().onCanDrawer(filters != null && !filters.isEmpty());
        }
    }
    

    private class WeakNeedOpenDrawerObserver extends WeakObserver<Boolean> {

        public WeakNeedOpenDrawerObserver(SearchResultActivity activity) {
            super(activity);
        }

        /**
         * Acts as a one-shot command. After opening or closing, the value is reset to null, and
         * null is ignored here, so a stored true or false is not applied twice.
         */
        @Override
        public void onChanged(Boolean needOpenDrawer) {
            if (weakReference.get() == null || needOpenDrawer == null) {
                return;
            }
            if (needOpenDrawer) {
                weakReference.get().openDrawer();
            } else {
                weakReference.get().closeDrawer();
            }
            weakReference.get().mCommonViewModel.getNeedOpenDrawerLiveData().setValue(null);
        }
    }

    private class WeakCurrentLabelsObserver extends WeakObserver<List<SearchLabel>> {

        public WeakCurrentLabelsObserver(SearchResultActivity activity) {
            super(activity);
        }

        /**
         * Every label change shows loading and updates both the label row and SearchVM. A refresh
         * is issued only for a non-empty list, so an empty list leaves the loading page shown
         * without a new request.
         */
        @Override
        public void onChanged(List<SearchLabel> searchLabels) {
            if (weakReference.get() == null) {
                return;
            }

            getViewBinding().statePageView.show(StatePageView.State.loading);

            weakReference.get().mLabelAdapter.setLabels(searchLabels);

            weakReference.get().mSearchVM.setLabels(searchLabels);

            if (searchLabels != null && !searchLabels.isEmpty()) {
                weakReference.get().mSearchVM.setRequestTag(requestTag);
                weakReference.get().mSearchVM.refresh(true);
            }
        }
    }

    /**
     * 滚到到指定tab
     */
    private class WeakScrollToSiteObserver extends WeakObserver<FilterItem> {

        public WeakScrollToSiteObserver(SearchResultActivity activity) {
            super(activity);
        }

        /**
         * Moves the pager to the requested site's tab, scrolling with animation. An unknown or
         * null site lands on tab 0 through indexOf.
         */
        @Override
        public void onChanged(FilterItem site) {
            if (weakReference.get() == null) {
                return;
            }
            int index = weakReference.get().mPagerAdapter.indexOf(site);
            weakReference.get().getViewBinding().viewPager.setCurrentItem(index);
        }
    }

    private class WeakLabelAdapterCallback implements SearchLabelAdapter.Callback {

        private WeakReference<SearchResultActivity> weakReference;

        public WeakLabelAdapterCallback(SearchResultActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().finish();
        }

        @Override
        public void onClickItemLabel(SearchLabel label) {
            if (weakReference.get() == null) {
                return;
            }
            getViewBinding().statePageView.show(StatePageView.State.loading);

            weakReference.get().mCommonViewModel.removeSelectLabel(label);

            FilterItem site = weakReference.get().mSearchVM.getSiteLiveData().getValue();
            if (site != null && site.hasChilds()) {
                int currentIndex = getViewBinding().viewPager.getCurrentItem();
                site.subitems.size();
            }

            weakReference.get().mSearchVM.setLabels(weakReference.get().mCommonViewModel.getSelectedLabels());

            weakReference.get().mSearchVM.setRequestTag(requestTag);
            weakReference.get().mSearchVM.refresh(true);
        }
    }

    private class WeakExpandCategoryViewCallback implements ExpandCategoryView.Callback {

        private WeakReference<SearchResultActivity> weakReference;

        public WeakExpandCategoryViewCallback(SearchResultActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public View createItemView() {
            GWDTextView tv = new GWDTextView(weakReference.get().getContext());
            tv.setId(com.gallavan.app.search.R.id.title);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, weakReference.get().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_32));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, weakReference.get().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
            tv.setTextColor(LayoutUtils.getTabTextColor(SearchResultActivity.this, com.gallavan.app.search.R.color.search_result_expand_filter_text_default_color, com.gallavan.app.search.R.color.search_result_expand_filter_text_selected_color));
            tv.setBackgroundResource(com.gallavan.app.search.R.drawable.search_result_expand_filter_background);
            return tv;
        }

        @Override
        public void bindView(int index, FilterItem site, boolean isSelected, View view) {
            TextView tv = view.findViewById(com.gallavan.app.search.R.id.title);
            tv.setText(site.name);
            tv.setSelected(isSelected);
        }

        @Override
        public void onClickItemCategory(FilterItem site, int index) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().getViewBinding().tabLayout.selectByIndex(index);
            weakReference.get().getViewBinding().tabLayout.setExpand(false);
        }
    }

    private class WeakDrawerFilterAdapterCallback implements SearchResultDrawerFilterAdapter.Callback {

        private WeakReference<SearchResultActivity> weakReference;

        public WeakDrawerFilterAdapterCallback(SearchResultActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickItemCategory(SearchFilterItem category, SearchFilterItem child, boolean isSelected) {
            if (weakReference.get() != null) {
                SearchProductFragment fragment = weakReference.get().mPagerAdapter.getItemFragment(getViewBinding().viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.selectFilterOfCategory(category, child, isSelected);
                }
                if (!isClickFilters) {
                    UMengUtil.getInstance(weakReference.get().getContext()).commit("800021");
                    isClickFilters = true;
                }
            }
        }

        @Override
        public void onClickItemBrand(SearchFilterItem brand, SearchFilterItem child, boolean isSelected) {
            if (weakReference.get() != null) {
                SearchProductFragment fragment = weakReference.get().mPagerAdapter.getItemFragment(getViewBinding().viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.selectFilterOfBrand(brand, child, isSelected);
                }
                if (!isClickFilters) {
                    UMengUtil.getInstance(weakReference.get().getContext()).commit("800021");
                    isClickFilters = true;
                }
            }
        }

        @Override
        public void onClickItemAttr(SearchFilterItem attr, SearchFilterItem child, boolean isSelected) {
            if (weakReference.get() != null) {
                SearchProductFragment fragment = weakReference.get().mPagerAdapter.getItemFragment(getViewBinding().viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.selectFilterOfAttr(attr, child, isSelected);
                }
                if (!isClickFilters) {
                    UMengUtil.getInstance(weakReference.get().getContext()).commit("800021");
                    isClickFilters = true;
                }
            }
        }

        @Override
        public void onClickItemPriceRange(SearchFilterItem priceRange, SearchFilterItem range, boolean isSelected) {
            if (weakReference.get() != null) {
                SearchProductFragment fragment = weakReference.get().mPagerAdapter.getItemFragment(getViewBinding().viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.selectFilterOfPriceRange(priceRange, range, isSelected);
                }
                if (!isClickFilters) {
                    UMengUtil.getInstance(weakReference.get().getContext()).commit("800021");
                    isClickFilters = true;
                }
            }
        }
    }

    //排行榜
    private class WeakRankListObserver extends WeakObserver<List<RelateRank>> {

        public WeakRankListObserver(SearchResultActivity activity) {
            super(activity);
        }

        /**
         * Event 800040 is sent only for a non-empty rank list. Null or empty lists are ignored.
         */
        @Override
        public void onChanged(List<RelateRank> list) {
            if (weakReference.get() != null && list != null && !list.isEmpty()) {
                UMengUtil.getInstance(weakReference.get()).commit("800040");
            }
        }
    }

}
