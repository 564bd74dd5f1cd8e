/*
 * Runs a product search results screen. The intent supplies a keyword or a category, and a view
 * model loads three streams: market tabs, result state and filter kinds. Observers turn these into
 * a ViewPager with one fragment per market, an optional tab strip, and a right-hand drawer of
 * filter kinds. In onCreate the pager adapter is created before applyIntent uses it, and the view
 * model is set up last so it can read the parsed extras. A new intent reruns applyIntent and
 * initViewModel against the same adapter and view model. The isDrawerOpen and filterTracked fields
 * tie the drawer, page-change and filter callbacks together, and a layout listener sizes a spacer
 * view to the soft keyboard.
 */
package com.gallavan.app.search.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.R;
import com.gallavan.app.common.util.click.ClickGuard;
import com.gallavan.app.detail.model.DetailStats;
import com.gallavan.app.enty.Product;
import com.gallavan.app.search.adapter.KindAdapter;
import com.gallavan.app.search.event.SearchEvents;
import com.gallavan.app.search.model.QWSearchViewModelNew;
import com.gallavan.app.search.widget.WrapContentLinearLayoutManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.chengfenmiao.common.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The router opens this screen by path; SearchIntentBuilder writes the extras that applyIntent
 * reads.
 */
@Route(path = "/search/product/list")
public class QWSearchProductActivity extends CommonBaseMVPActivity implements TabCategoryLayout.CallBack, KindAdapter.KindAdapterListener {

    /**
     * Passed to the view model and to every page fragment; read from the literal "is_clip" extra
     * rather than a builder constant.
     */
    private  boolean isClip;
    /**
     * When present, its name replaces searchWord, and it becomes the view model's current filter
     * and each fragment's parent category.
     */
    private  FilterItem category;
    private  String  searchWord;
    /**
     * The preferred market tab, used only if the loaded market list contains an equal item.
     */
    private  FilterItem currentMarket;
    private  boolean isTaobao;
    private  boolean isLowest;
    @BindView(R.id.keyboard_view)
    View keyBoardView;
    /**
     * The last spacer height applied, so the spacer is relaid only when the computed height
     * changes.
     */
    private int     keyboardHeight;
    @BindView(R.id.parent_layout)
    ViewGroup       parentLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.kind_operat_layout)
    LinearLayout   mOpeartLayout;
    @BindView(R.id.drawerLayout)
    DrawerLayout   mDrawerLayout;
    @BindView(R.id.right_layout)
    ConstraintLayout mRightLayout;
    @BindView(R.id.search_bar_text)
    TextView       mTVSearchBar;
    @BindView(R.id.kind_recycler_view)
    RecyclerView   mRVKind;
    @BindView(R.id.bar_layout)
    ConstraintLayout mBarLayout;
    @BindView(R.id.price_range_error_tip)
    View priceRangeErrorTip;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout tabCategoryLayout;
    private final int tipMessageWhat = 100;
    /**
     * Handles only tipMessageWhat, which hides the price range tip; onPriceRangeError posts it
     * 2000 ms after showing the tip.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case tipMessageWhat:
                    priceRangeErrorTip.setVisibility(View.GONE);
                    break;
                default:break;
            }
        }
    };

    private QWSearchViewModelNew viewModel;
    private KindAdapter kindAdapter;

    private boolean    isDrawerOpen;
    private int        drawerGravity = Gravity.RIGHT;

    /**
     * Makes the filter usage event fire once per drawer session or page; drawer close and page
     * change reset it to false.
     */
    private boolean filterTracked;

    private QWSearchProductActivity.ProductPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qw_search);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        DetailStats.getInstance().track(DetailStats.Source.Search);

        // The drawer stays locked closed until markets or filter kinds arrive and one of the
        // observers unlocks it.
        setDrawerEnabled(false);

        StatusBarUtil.isDarkFont(this, true);

        adjustLayoutMargins();


        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.search_not_result_tip));
        // The retry click can only happen after initViewModel has run, so viewModel is set by
        // then.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.reload();
            }
        });
        // Order matters here: applyIntent calls pagerAdapter.clearData, so initViewPager must run
        // first, and initViewModel reads searchWord, isClip and category, so it must follow
        // applyIntent.
        initTabCategory();
        initViewPager();
        initKindPanel();
        applyIntent(getIntent());
        initViewModel();

        observeKeyboardHeight();

    }

    /**
     * After every layout pass, computes keyboard height as root height minus visible frame height,
     * less the status bar. For example, a root of 2340, a visible frame of 1500 and a status bar
     * of 80 give a spacer of 760.
     */
    private void observeKeyboardHeight() {
        final View decorView = getWindow().getDecorView();
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private int statusBarHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                QWSearchProductActivity.this.parentLayout.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int h = screenHeight - (r.bottom - r.top);
                if (h > 100) {
                    statusBarHeight = 0;
                }
                //用反射得到状态栏的高度
                try {
                    // Reads the platform status bar dimension id by reflection. If this fails, the
                    // stack trace is printed and the previous statusBarHeight is kept.
                    Class c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                h = h -statusBarHeight;
                // Returning early avoids setLayoutParams, which would request another layout and
                // fire this listener again with the same value.
                if (keyboardHeight == h) {
                    return;
                }
                keyboardHeight = h;

                // This cast requires the spacer's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();
                layoutParams.height = h;
                keyBoardView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Pushes the top bar and the kind list down by the status bar height. The drawer panel is
     * sized to screen width minus 54dp, so 1080 px at density 3 gives 918 px.
     */
    private void adjustLayoutMargins() {
        ConstraintLayout.LayoutParams barLayoutParams = (ConstraintLayout.LayoutParams) mBarLayout.getLayoutParams();
        barLayoutParams.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        mBarLayout.setLayoutParams(barLayoutParams);

        LinearLayout.LayoutParams recyclerviewKindLayoutParams = (LinearLayout.LayoutParams) mRVKind.getLayoutParams();
        recyclerviewKindLayoutParams.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        mRVKind.setLayoutParams(recyclerviewKindLayoutParams);

        DrawerLayout.LayoutParams kindLayoutParams = (DrawerLayout.LayoutParams) mRightLayout.getLayoutParams();
        kindLayoutParams.width = LayoutUtils.screenWidth(this) - LayoutUtils.dpToPx(this, 54.0f);
        mRightLayout.setLayoutParams(kindLayoutParams);
    }

    /**
     * The drawer listener keeps isDrawerOpen in step when the user opens or closes the drawer by
     * gesture instead of through toggleKindDrawer.
     */
    private void initKindPanel() {
        mRVKind.setLayoutManager(new WrapContentLinearLayoutManager(this));
        kindAdapter = new KindAdapter();
        kindAdapter.setListener(this);
        mRVKind.setAdapter(kindAdapter);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View view) {
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View view) {
                // Hides any open keyboard and re-arms the filter event for the next session.
                isDrawerOpen = false;
                KeyboardUtil.hideSoftInput(view.getContext());
                filterTracked = false;
            }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent and not the one the activity
        // was created with.
        setIntent(intent);
        applyIntent(intent);
        initViewModel();
    }

    /**
     * Finishes the activity when there are no extras or the resulting word is empty. The pager is
     * hidden and emptied before the early return, so old tabs never show while a reload runs.
     */
    private void applyIntent(Intent intent) {

        Bundle data = intent.getExtras();
        if (data == null) {
            finish();
            return;
        }

        searchWord = intent.getStringExtra(SearchIntentBuilder.WORD);

        category = intent.getParcelableExtra(SearchIntentBuilder.CATEGORY);
        if (category != null) {
            searchWord = category.name;
        }

        currentMarket = intent.getParcelableExtra(SearchIntentBuilder.CURRENT_MARKET);

        mViewPager.setVisibility(View.GONE);
        pagerAdapter.clearData();
        pagerAdapter.setSearchWord(searchWord);

        isClip = intent.getBooleanExtra("is_clip", false);
        isLowest = intent.getBooleanExtra(SearchIntentBuilder.IS_LOWEST, false);
        isTaobao = intent.getBooleanExtra(SearchIntentBuilder.IS_TAOBAO, false);
        if (TextUtils.isEmpty(searchWord)){
            finish();
            return;
        }

    }


    private void initTabCategory() {
        tabCategoryLayout.setupWithViewPager(mViewPager);
        tabCategoryLayout.setCallBack(this);
    }

    /**
     * Shows each tab's name and draws the divider only under the selected tab.
     */
    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean isSelected, FilterItem category) {
        holder.setText(R.id.title, category.name);
        holder.getView(R.id.divider).setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /*---------------------------------------------------- ProductPager -----------------------------------------------*/

    private class ProductPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the market list last built from and one fragment per entry, at the same positions.
         */
        private List<FilterItem> categories;
        private List<QWSearchProductFragment> fragments = new ArrayList<>();
        private String searchWord;
        /**
         * Bumped on each rebuild so item ids change and pages from an earlier market list are not
         * reused.
         */
        private long generation;

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Puts the generation in the high 32 bits and the position in the low bits; generation
            // 2 at position 1 gives 0x200000001. FragmentPagerAdapter tags fragments by this id,
            // so a rebuilt list gets fresh fragments.
            return (generation << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            int index = fragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        /**
         * Requires a non-empty list because of categories.get(0); the markets observer guarantees
         * this by adding a placeholder. Each fragment learns whether it is first and whether the
         * first market's key is empty.
         */
        public void buildFragments(List<FilterItem> categories) {
            this.categories = categories;
            fragments.clear();
            generation++;

            for (FilterItem category : categories) {
                QWSearchProductFragment fragment = QWSearchProductFragment.newInstance(searchWord, isClip, category, QWSearchProductActivity.this.category, categories.indexOf(category) == 0, TextUtils.isEmpty(categories.get(0).key));
                fragments.add(fragment);
            }

            notifyDataSetChanged();
        }

        /**
         * Returns null when nothing has been built or the index is past the end.
         */
        public FilterItem getItemAt(int index) {
            if (categories == null) {
                return null;
            }
            if (index >= categories.size()) {
                return null;
            }
            return categories.get(index);
        }

        /**
         * This drops the list last passed to buildFragments without clearing it.
         */
        public void clearData() {
            if (categories != null) {
                categories = null;
            }
            if (fragments != null) {
                fragments.clear();
            }
            // With the list empty, every old page reports POSITION_NONE and is dropped.
            notifyDataSetChanged();
        }
    }


    /**
     * Reloads only the current page, and only if a market exists at the current index, then closes
     * the drawer. ClickGuard throttles clicks per view id.
     */
    @OnClick
    void onClickKindReset(View view) {
        if (ClickGuard.isFastClick(view.getId())) {
            return;
        }

        if (pagerAdapter.getItemAt(mViewPager.getCurrentItem()) != null) {
            QWSearchProductFragment fragment = (QWSearchProductFragment) pagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.reload();
            }
        }
        closeKindDrawer();
    }

    @OnClick
    void onClickKindSure(View view) {
        if (ClickGuard.isFastClick(view.getId())) {
            return;
        }

        closeKindDrawer();
    }

    /**
     * Sets the flag before the drawer's own callback fires, so an immediate second toggle takes
     * the close path.
     */
    private void openKindDrawer() {
        if (isDrawerOpen) {
            return;
        }
        if (mDrawerLayout == null) {
            return;
        }
        isDrawerOpen = true;
        mDrawerLayout.openDrawer(drawerGravity);

    }

    /**
     * The flag is cleared only when the right panel is actually reported open.
     */
    private void closeKindDrawer() {
        if (!isDrawerOpen) {
            return;
        }
        if (mDrawerLayout == null) {
            return;
        }
        if (mDrawerLayout.isDrawerOpen(mRightLayout)) {
            mDrawerLayout.closeDrawers();
            isDrawerOpen = false;
        }
    }

    /**
     * Opening through this path also marks the filter pop as shown in the view model.
     */
    public void toggleKindDrawer() {
        if (isDrawerOpen) {
            closeKindDrawer();
        } else {
            openKindDrawer();
            viewModel.markPopShown();
        }

    }

    @OnClick
    void onClickBack(View view) {
        if (ClickGuard.isFastClick(view.getId())) {
            return;
        }
        finish();
    }

    /**
     * With a category, this reopens search home prefilled with the category name; both branches
     * finish this screen.
     */
    @OnClick
    void onClickSearchBar(View v) {
        if (ClickGuard.isFastClick(v.getId())) {
            return;
        }

        if (category != null) {
            RouterManager.shared().searchHome(this, new SearchParam.Builder().setWord(category.name).build(), null);
            finish();
        }else {
            finish();
        }
    }

    @OnClick
    void onClickRight() {
    }

    /**
     * The key constants are private, so only this class and applyIntent use them; setClip uses the
     * same literal key as applyIntent.
     */
    public static class SearchIntentBuilder extends CommonBaseMVPActivity.BaseBuilder {
        private static final String WORD = "_word";
        private static final String CATEGORY = "_category";
        private static final String CURRENT_MARKET = "_current_market";
        private static final String IS_TAOBAO = "_is_taobao";
        private static final String IS_LOWEST = "_is_lowest";


        public SearchIntentBuilder(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return QWSearchProductActivity.class;
        }

        public SearchIntentBuilder setSearchWord(String word) {
            intent.putExtra(WORD, word);
            return this;
        }


        public SearchIntentBuilder setTaobao(boolean isTaobao) {
            intent.putExtra(IS_TAOBAO, isTaobao);
            return this;
        }


        public SearchIntentBuilder setClip(boolean isClip) {
            intent.putExtra("is_clip", isClip);
            return this;
        }


        public SearchIntentBuilder setLowestOnly() {
            intent.putExtra(IS_LOWEST, true);
            return this;
        }


        public SearchIntentBuilder addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public SearchIntentBuilder setCategory(FilterItem category) {
            intent.putExtra(CATEGORY, category);
            return this;
        }

    }

    /**
     * Switching pages re-arms the filter usage event for the new page.
     */
    private void initViewPager() {
        pagerAdapter = new QWSearchProductActivity.ProductPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                filterTracked = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Observers are registered only on the first call. Later calls, such as from onNewIntent, just
     * push the new keyword, clip flag and filter, then reload.
     */
    private void initViewModel() {
        statePageView.show(StatePageView.State.loading);
        mTVSearchBar.setText(searchWord);

        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(QWSearchViewModelNew.class);
            viewModel.getMarkets().observe(this, new QWSearchProductActivity.WeakFilterListObserver(this));
            viewModel.getResults().observe(this, new QWSearchProductActivity.SearchEventObserver());
            viewModel.getCategories().observe(this, new QWSearchProductActivity.CategoryListObserver());
        }
        viewModel.setKeyword(searchWord);
        viewModel.setClip(isClip);
        if (category != null) {
            viewModel.setCurrentFilter(category);
        }
        viewModel.reload();
    }

    /**
     * A null error is ignored. UNCONNECTION shows the network error page; every other state shows
     * the empty page and logs an event.
     */
    private void showErrorState(ApiException response) {
        if (response == null) {
            return;
        }
        switch (response.getState()) {
            case UNCONNECTION:
                statePageView.show(StatePageView.State.neterr);
                break;
            default:
                statePageView.show(StatePageView.State.empty);
                Tracker.with(this).event("800011");
                break;
        }
    }
    private void setDrawerEnabled(boolean enabled) {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Builds the pager whenever the market list changes.
     */
    private class WeakFilterListObserver implements Observer<List<FilterItem>> {

        private WeakReference<QWSearchProductActivity> activityRef;


        public WeakFilterListObserver(QWSearchProductActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChanged(List<FilterItem> categories) {
            if (activityRef.get() == null) {
                return;
            }

            // With no markets, the observer falls back to the product list: it shows the empty
            // page when there are no products. Otherwise it uses one placeholder market with an
            // empty key, so a single page shows the results.
            if (categories == null || categories.isEmpty()) {
                QWSearchViewModelNew.ProductList productList = viewModel.getProducts().getValue();
                if (productList == null) {
                    statePageView.show(StatePageView.State.empty);
                    return;
                }
                List<Product> value = productList.data;
                if (value == null || value.isEmpty()) {
                    statePageView.show(StatePageView.State.empty);
                    return;
                }
                categories = new ArrayList<>();
                categories.add(new FilterItem("", ""));
            }

            statePageView.hide();
            setDrawerEnabled(true);
            // The tab index is chosen in order: a Taobao-key match, then currentMarket, then a
            // "lowest" key. Each later match overrides the earlier one, and 0 is used when none
            // match.
            int index = 0;
            if (isTaobao) {
                for (FilterItem market : categories) {
                    if (market.key != null && (market.key.equals("83") || market.key.equals("123"))) {
                        index = categories.indexOf(market);
                        break;
                    }
                }
            }

            if (currentMarket != null && categories.contains(currentMarket)) {
                index = categories.indexOf(currentMarket);
            }

            // isLowest 参数
            if (isLowest){
                for (FilterItem item : categories) {
                    if (!TextUtils.isEmpty(item.key) && item.key.equals("lowest")) {
                        index = categories.indexOf(item);
                        break;
                    }
                }
            }



            statePageView.hide();
            // The tab strip appears only with two or more markets.
            if (categories.size() > 1){
                tabCategoryLayout.updateCategories(categories);
                tabCategoryLayout.setSelected(index);
                tabCategoryLayout.setVisibility(View.VISIBLE);
            }else if (categories.size() == 1){
                tabCategoryLayout.setVisibility(View.GONE);
            }
            if (mViewPager != null){
                mViewPager.setVisibility(View.VISIBLE);
            }
            statePageView.hide();
            pagerAdapter.buildFragments(categories);
            // Sets the offscreen limit to the page count so every market page stays alive.
            mViewPager.setOffscreenPageLimit(categories.size());
            // Clamps an out-of-range index to the first page.
            mViewPager.setCurrentItem(index >= categories.size() ? 0 : index);

            Tracker.with(activityRef.get()).event("800010");
        }
    }



    /**
     * A tab-select message whose item has an empty key sends the pager back to page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchDataChanged(SearchEvents.Event event) {
        if (event == null) {
            return;
        }

        if ("_msg_selected_search_tab".equals(event.key)) {
            FilterItem item = (FilterItem) event.data.get("select");
            if (TextUtils.isEmpty(item.key)) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Relies on the pager pages following the view model's market list order; an item not in the
     * list is ignored.
     */
    public void scrollToCategory(FilterItem item) {
        if (viewModel == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        List<FilterItem> categories = viewModel.getMarkets().getValue();
        if (categories == null) {
            return;
        }

        if (!categories.contains(item)) {
            return;
        }

        int index = categories.indexOf(item);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Each call reposts the hide message, so the tip disappears 2 seconds after the latest error.
     */
    @Override
    public void onPriceRangeError(int position, String title) {
        priceRangeErrorTip.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(tipMessageWhat, 2000);
    }

    /**
     * The drawer is unlocked only when there is at least one filter kind; a null or empty list
     * locks it closed.
     */
    public void showCategories(List<FilterItem> categories) {
        if (kindAdapter == null) {
            return;
        }

        setDrawerEnabled(categories != null && !categories.isEmpty());
        kindAdapter.setItems(categories);
    }

    /**
     * Hides the keyboard and forwards the filter to the current page, skipping it when the index
     * is past the fragment list.
     */
    @Override
    public void onFilterChanged(FilterItem item, boolean isReset) {
        KeyboardUtil.hideSoftInput(this);
        int current = mViewPager.getCurrentItem();
        QWSearchProductFragment fragment = current < pagerAdapter.fragments.size() ? pagerAdapter.fragments.get(current) : null;
        if (fragment != null) {
            fragment.applyFilter(item, isReset);
        }

        if (!filterTracked) {
            // 统计筛选使用
            Tracker.with(this).event("800019");
            filterTracked = true;
        }
    }

    private class CategoryListObserver implements Observer<List<FilterItem>> {

        @Override
        public void onChanged(List<FilterItem> categories) {
            showCategories(categories);
        }
    }

    /**
     * Logs the tapped item's name under the "position" key.
     */
    @Override
    public void onClickItemCategory(int position, FilterItem item) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("position", item.name);
        Tracker.with(this).event("800012", params);
    }

    /**
     * Only results from the Market source change the error page; other sources are ignored here.
     */
    private class SearchEventObserver implements Observer<QWSearchViewModelNew.ResultState> {

        @Override
        public void onChanged(QWSearchViewModelNew.ResultState result) {

            if (result == null) {
                return;
            }

            switch (result.source) {
                case Market:
                    showErrorState(result.error);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Unregisters from EventBus to pair with the registration in onCreate. If filters exist, the
     * pop is marked shown even if the drawer was never opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (viewModel != null && viewModel.hasFilters()){
            viewModel.markPopShown();
        }
    }
}
