/*
 * Runs the screen where a user pastes or types a product link and opens it either as a product
 * detail or as a search. Below the input it can show a demo link, a single-row grid of sample
 * products, and a collapsible app bar with two tabs over a ViewPager of rank and history
 * fragments. Every view-model LiveData is observed through weakly held observers. Whenever either
 * list changes, `onTabShowChanged` rebuilds the tab bar and the shared `mFragments` list that the
 * pager adapter reads. `onCreate` wires the listeners and requests samples once, while `onResume`
 * refreshes the products and the demo link on each return to the screen.
 */
package com.gallavan.app.home.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.databinding.ActivityCopyUrlHomeLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.adapter.SampleProductAdapter;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.AppBarStateChangeListener;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.VerticalTextview;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.router.search.ISearchService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CopyUrlHomeActivity extends BaseActivity<ActivityCopyUrlHomeLayoutBinding> {

    /**
     * Tab containers indexed like the tabs: index 0 holds the rank tab and index 1 the history
     * tab; `onTabShowChanged` shows or hides them by these indices.
     */
    List<View> mTabLayouts;
    private ProductPagerAdapter mPagerAdapter;
    private CopyUrlRankFragment mRankFragment;
    private CopyUrlHistoryFragment mHistoryFragment;
    /**
     * Backing list for the pager adapter. The rank fragment is always inserted at index 0 and the
     * history fragment appended. Each is created at most once because of the null checks, and
     * nothing is ever removed, so the list only grows.
     */
    private List<Fragment> mFragments;
    private SampleProductAdapter mSampleProductAdapter;
    CopyUrlViewModel mViewModel;
    /**
     * Tab labels in the same 0/1 order that `toggleTab` indexes into.
     */
    List<TextView> mTabTextViews;


    /**
     * Last page reported by the pager; `onTabShowChanged` only forces tab 0 back on while this is
     * still 0.
     */
    private int pageIndex = 0;
    @Override
    public ActivityCopyUrlHomeLayoutBinding createViewBinding() {
        return ActivityCopyUrlHomeLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int h) {
        super.marginTopHeight(h);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getViewBinding().appBarContentLayout.getLayoutParams();
        params.topMargin = h;
        getViewBinding().appBarContentLayout.setLayoutParams(params);

        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) getViewBinding().scrollView.getLayoutParams();
        p.topMargin = h + getResources().getDimensionPixelSize(R.dimen.qb_px_21);
        getViewBinding().scrollView.setLayoutParams(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this,true);
        mTabTextViews = new ArrayList<>();
        mTabTextViews.add(getViewBinding().tvTab1);
        mTabTextViews.add(getViewBinding().tvTab2);

        mTabLayouts = new ArrayList<>();
        mTabLayouts.add(getViewBinding().tabLayout1);
        mTabLayouts.add(getViewBinding().tabLayout2);

        mFragments = new ArrayList<>();
        mPagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        getViewBinding().viewPager.setAdapter(mPagerAdapter);
        // Scoped to this activity through `ViewModelProvider`, so the same instance and its
        // LiveData values survive configuration changes.
        mViewModel = new ViewModelProvider(this).get(CopyUrlViewModel.class);
        // The rank and history observers both end in `onTabShowChanged`, which reads both current
        // values, so whichever list arrives first the tabs are rebuilt from the full state.
        mViewModel.getRankProductsLiveData().observe(this,new WeakRankProductsObserver(this));
        mViewModel.getHistoryProductLiveData().observe(this,new WeakHistoryObserver(this));
        mViewModel.getDemoLinkLiveData().observe(this,new WeakDemoLinkObserver(this));
        mViewModel.getSampleProductsLiveData().observe(this,new WeakSampleProductsObserver(this));

        // While a finger is on the field, the parent is told not to intercept touches, so the
        // field can handle its own scrolling. The block is lifted on ACTION_UP, and returning
        // false lets the field still process the event normally.
        getViewBinding().edSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        getViewBinding().edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text; `setText(null)` in the
                // clear handler also passes through here and hides it.
                String text = getViewBinding().edSearch.getText().toString();
                getViewBinding().clearText.setVisibility(TextUtils.isEmpty(text)? View.GONE : View.VISIBLE);
            }
        });
        getViewBinding().clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().edSearch.setText(null);
            }
        });

        getViewBinding().tabLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the app bar with animation so the selected list gets the screen, then
                // selects tab 0 and page 0.
                getViewBinding().appBarLayout.setExpanded(false, true);
                toggleTab(0);
                getViewBinding().viewPager.setCurrentItem(0);
            }
        });
        getViewBinding().tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().appBarLayout.setExpanded(false, true);
                toggleTab(1);
                // Page 1 exists only when both fragments are in the pager. With only history data,
                // `mFragments` is `[history]`, the count is 1, and the history list sits on page
                // 0.
                if(mPagerAdapter.getCount() > 1) {
                    getViewBinding().viewPager.setCurrentItem(1);
                }
                else {
                    getViewBinding().viewPager.setCurrentItem(0);
                }
            }
        });
        getViewBinding().ivHow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelper();
            }
        });
        getViewBinding().scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelper();
            }
        });
        getViewBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                if (position == 0) {
                    List<RankProduct> rankProducts = mViewModel.getRankProductsLiveData().getValue();
                    List<UrlProduct> histories = mViewModel.getHistoryProductLiveData().getValue();
                    boolean isRanksExist = rankProducts != null && !rankProducts.isEmpty();
                    boolean isHistoriesExist = histories != null && !histories.isEmpty();
                    if (isRanksExist) {
                        toggleTab(0);
                    }
                    else if (isHistoriesExist) {
                        toggleTab(1);
                    }

                }
                else {
                    toggleTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getViewBinding().appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The header fades linearly over `qb_px_96` pixels of collapse. For example, with
                // 96 px and an offset of -48, alpha is 1 - 48/96 = 0.5. Any offset past 96 px
                // would go negative and is clamped to 0.
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.qb_px_96);
                float alpha = 1 - Math.abs(verticalOffset) * 1f / dimensionPixelSize;
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > 1) {
                    alpha = 1;
                }
                Log.d(TAG, ": " + alpha);
                getViewBinding().ivTopImage.setAlpha(alpha);
                getViewBinding().ivTopImageDark.setAlpha(alpha);
                // The blank view and title use the inverse alpha, so they appear as the header
                // images fade out.
                getViewBinding().appBarBlankView.setAlpha(1 - alpha);
                getViewBinding().title.setAlpha(1 - alpha);
            }
        });
        getViewBinding().appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Publishes true only when the app bar is fully collapsed; expanded or
                // intermediate states publish false.
                mViewModel.getAppBarCloseLiveData().setValue(state == State.COLLAPSED);
            }
        });
        getViewBinding().demoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an analytics event, then opens whatever demo link the view model currently
                // holds.
                UMengUtil.getInstance(CopyUrlHomeActivity.this).commit("400002");
                String demoLink = mViewModel.getDemoLinkLiveData().getValue();
                intoUrlProductDetail(demoLink);
            }
        });
        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the typed text, falling back to the demo link when the field is empty, and
                // shows a toast when both are empty.
                String link = getViewBinding().edSearch.getText().toString();
                if (TextUtils.isEmpty(link)) {
                    link = mViewModel.getDemoLinkLiveData().getValue();
                }
                if (TextUtils.isEmpty(link)) {
                    GWDToast.make(CopyUrlHomeActivity.this,0,-1,"请输入商品链接").show();
                    return;
                }
                // A result whose `first` is 0 is treated as a product link and opens the detail
                // page; a null result or any other code sends the text to search instead.
                Pair<Integer, String> checkResult = mViewModel.checkText(link);
                if (checkResult == null || checkResult.first != 0) {
                    intoSearch(link);
                }
                else {
                    intoUrlProductDetail(link);
                }
            }
        });
        getViewBinding().appBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The rotating hint lines scroll only while the screen is visible: `onResume` starts the
        // scrolling and `onPause` stops it.
        getViewBinding().verticalTextView.setText(getResources().getDimensionPixelSize(R.dimen.qb_px_11), 0, Color.parseColor("#999999"));
        getViewBinding().verticalTextView.setTextStillTime(1800);
        getViewBinding().verticalTextView.setAnimTime(300);
        List<VerticalTextview.Data> list = new ArrayList<>();
        list.add(new VerticalTextview.Data("支持淘宝、京东、天猫、拼多多等100余家电商商品"));
        list.add(new VerticalTextview.Data("5亿商品 7X24小时监控"));
        getViewBinding().verticalTextView.setDatas(list);

        // Starts with the app bar locked open and the pager hidden until `onTabShowChanged` finds
        // rank or history data.
        setAppBarCanScroll(false);

        SampleProductAdapter adapter = new SampleProductAdapter();
        adapter.setCallback(new WeakSampleProductAdapterCallback(this));
        getViewBinding().sampleRecyclerView.setAdapter(adapter);
        // The spacing is computed for a four-column grid until samples arrive and set the column count.
        getViewBinding().sampleRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,getResources().getDimensionPixelSize(R.dimen.qb_px_16),false));
        mSampleProductAdapter = adapter;

        // Samples are requested once per creation, unlike products and the demo link, which are
        // re-requested in every `onResume`.
        mViewModel.requestSample();
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.CopyUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chosen on each resume, so the top image and bubble pair match the current dark-mode
        // setting after returning to the screen.
        if (DarkModeUtils.isDarkMode(this)) {
            getViewBinding().ivTopImage.setVisibility(View.GONE);
            getViewBinding().ivTopImageDark.setVisibility(View.VISIBLE);
            getViewBinding().ivQipaoNight.setVisibility(View.VISIBLE);
            getViewBinding().ivQipaoLight.setVisibility(View.GONE);
        } else {
            getViewBinding().ivTopImage.setVisibility(View.VISIBLE);
            getViewBinding().ivTopImageDark.setVisibility(View.GONE);
            getViewBinding().ivQipaoNight.setVisibility(View.GONE);
            getViewBinding().ivQipaoLight.setVisibility(View.VISIBLE);
        }
        getViewBinding().verticalTextView.startAutoScroll();

        if (mViewModel != null) {
            // Refreshes both lists and the demo link; the observers then update the tabs and the
            // demo row.
            mViewModel.requestProducts();
            mViewModel.checkDemoLink();
        }

        // Posted to run after pending layout work, when the CoordinatorLayout has attached the app
        // bar behavior. The callback always allows dragging and is replaced on every resume.
        getViewBinding().appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) getViewBinding().appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        getViewBinding().verticalTextView.stopAutoScroll();
    }

    private void setAppBarCanScroll(boolean canScroll) {
        // Passing true sets the scroll flag so the app bar can collapse, and shows the pager.
        // Passing false first expands the bar without animation, so it cannot stay locked
        // collapsed, then hides the pager and disables scrolling.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getViewBinding().appBarScrollLayout.getLayoutParams();
        if (canScroll) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            getViewBinding().viewPager.setVisibility(View.VISIBLE);
        }
        else {
            getViewBinding().appBarLayout.setExpanded(true, false);
            getViewBinding().viewPager.setVisibility(View.GONE);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        }
        getViewBinding().appBarScrollLayout.setLayoutParams(params);

    }
    /**
     * Rebuilds the tab area from the current rank and history values. With neither list present,
     * the tab bar is hidden and the app bar locked. Otherwise, each tab is shown only if its list
     * has entries. The rank fragment is inserted at index 0 and the history fragment appended,
     * each only the first time it is needed.
     */
    private void onTabShowChanged() {
        if (mViewModel == null) {
            return;
        }
        List<RankProduct> rankProducts = mViewModel.getRankProductsLiveData().getValue();
        List<UrlProduct> histories = mViewModel.getHistoryProductLiveData().getValue();
        boolean isRanksExist = rankProducts != null && !rankProducts.isEmpty();
        boolean isHistoriesExist = histories != null && !histories.isEmpty();

        if (!isHistoriesExist && !isRanksExist) {
            getViewBinding().tabLayout.setVisibility(View.GONE);
            setAppBarCanScroll(false);
        }
        else {
            setAppBarCanScroll(true);
            getViewBinding().tabLayout.setVisibility(View.VISIBLE);
            if (isRanksExist) {
                mTabLayouts.get(0).setVisibility(View.VISIBLE);
            }
            else {
                mTabLayouts.get(0).setVisibility(View.GONE);
            }
            mTabLayouts.get(1).setVisibility(isHistoriesExist?View.VISIBLE : View.GONE);
            if (isRanksExist) {
                if (mRankFragment == null) {
                    mRankFragment = new CopyUrlRankFragment();
                    mFragments.add(0,mRankFragment);
                }
                if (isHistoriesExist && mHistoryFragment == null) {
                    mHistoryFragment = new CopyUrlHistoryFragment();
                    mFragments.add(mHistoryFragment);
                }
                // Re-selecting tab 0 only on page 0 keeps a refresh from overriding a user who has
                // moved to the history page.
                if (pageIndex == 0) {
                    toggleTab(0);
                }
            }
            else {
                if (isHistoriesExist) {
                    // With no ranks, the history tab is the only visible tab, so it is selected
                    // before its fragment is added.
                    toggleTab(1);
                    if (mHistoryFragment == null) {
                        mHistoryFragment = new CopyUrlHistoryFragment();
                        mFragments.add(mHistoryFragment);
                    }
                }
            }
        }

        // Because the adapter reports `POSITION_NONE`, this makes the pager rebuild every page
        // from `mFragments`, picking up a rank fragment newly inserted ahead of the history one.
        mPagerAdapter.notifyDataSetChanged();

        // When exactly one list has entries, the pager is moved to that list's page.
        if (isRanksExist && !isHistoriesExist) {
            getViewBinding().viewPager.setCurrentItem(0);
        }
        else if(!isRanksExist && isHistoriesExist) {
            // The history index depends on what was created earlier. It is 0 if no rank fragment
            // was ever added, and 1 if ranks existed on a previous update, since that fragment
            // stays in the list.
            getViewBinding().viewPager.setCurrentItem(mFragments.indexOf(mHistoryFragment));
        }
    }
    /**
     * Writes the link into the field with the cursor at its end (0 for a null or empty link). It
     * then builds the detail parameters, including clip-history, analytics event ids, task origin
     * and copy-link flags, and starts the detail screen.
     */
    private void intoUrlProductDetail(String link) {
        getViewBinding().edSearch.setText(link);
        getViewBinding().edSearch.setSelection(TextUtils.isEmpty(link)?0:link.length());
        UrlDetailParam param = new UrlDetailParam.Builder()
                .setUrl(link)
                .setAddClipHistory(true)
                .setEventId("400007","400006","400008","400019")
                .setRebateEvenID("400020","400021","400022","400023")
                .setFromTask(this.isFromTask()).setTaskId(this.getGallaVanTaskId())
                .setCopyUrl(true).isCopyFunct().build();
        RouterManager.shared().startUrlProductDetailNew(this, param, null);

    }
    private void intoSearch(String text) {
        // Records the word with the search service only when one is registered; the result screen
        // opens either way.
        ISearchService service = GoRouter.getInstance().getService(ISearchService.class);
        if (service != null) {
            service.fromWord(text,text);
        }
        SearchParam param = new SearchParam.Builder()
                .setWord(text)
                .build();
        RouterManager.shared().searchResult(this, param, null);
    }
    /**
     * Resets every tab to the unselected tint, then marks `index` selected with the highlight
     * tint. `index` must be 0 or 1 because only two labels are stored.
     */
    private void toggleTab(int index) {
        for (TextView ts : mTabTextViews) {
            ts.setSelected(false);
            ts.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#BBBBBB")));
        }
        mTabTextViews.get(index).setSelected(true);
        mTabTextViews.get(index).setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#00B3BE")));
    }
    /**
     * With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT`, only the visible fragment reaches the resumed
     * state. Returning `POSITION_NONE` makes the pager discard and recreate all pages on each
     * `notifyDataSetChanged`.
     */
    private class ProductPagerAdapter extends FragmentStatePagerAdapter {
        public ProductPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Reads the activity's `mFragments` directly, so the pages always reflect that list's
            // current order and size.
            if (mFragments == null) {
                return null;
            }
            if (position >= mFragments.size()) {
                return null;
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            if (mFragments == null) {
                return 0;
            }
            return mFragments.size();
        }
    }
    /**
     * The payload is ignored; `onTabShowChanged` re-reads both lists from the view model.
     */
    private class WeakHistoryObserver extends CommonBaseMVPActivity.WeakObserver<List<UrlProduct>,CopyUrlHomeActivity> {
        public WeakHistoryObserver(CopyUrlHomeActivity cls) {
            super(cls);
        }

        @Override
        public void onChanged(List<UrlProduct> urlProducts) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().onTabShowChanged();
        }
    }
    private class WeakDemoLinkObserver extends CommonBaseMVPActivity.WeakObserver<String,CopyUrlHomeActivity> {

        public WeakDemoLinkObserver(CopyUrlHomeActivity cls) {
            super(cls);
        }

        @Override
        public void onChanged(String link) {
            if (weakReference.get() == null) {
                return;
            }
            // The demo row is shown only for a non-empty link. Its text is the link, two spaces,
            // the fixed label and a trailing space, and only the label is tinted. For a
            // 10-character link, the label starts at index 12 and the span covers 12 to 14.
            weakReference.get().getViewBinding().demoLayout.setVisibility(TextUtils.isEmpty(link)? View.GONE:View.VISIBLE);
                if (!TextUtils.isEmpty(link)) {
                    String demo = "试试";
                    String fullText = String.format("%s  %s ",link,demo);
                    SpannableString ss = new SpannableString(fullText);
                    int index = fullText.indexOf(demo);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00B3BE")),index,index + demo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    weakReference.get().getViewBinding().demoText.setText(ss);
                }
        }
    }
    private class WeakRankProductsObserver extends CommonBaseMVPActivity.WeakObserver<List<RankProduct>,CopyUrlHomeActivity> {
        public WeakRankProductsObserver(CopyUrlHomeActivity cls) {
            super(cls);
        }

        @Override
        public void onChanged(List<RankProduct> rankProducts) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().onTabShowChanged();
        }
    }
    /**
     * Sample clicks reach the activity through a weak reference; an item opens the detail page by
     * the product id and then sends the sample-click analytics event.
     */
    private class WeakSampleProductAdapterCallback implements SampleProductAdapter.Callback {

        private WeakReference<CopyUrlHomeActivity> weakReference;

        public WeakSampleProductAdapterCallback(CopyUrlHomeActivity cls) {
            weakReference = new WeakReference<>(cls);
        }

        @Override
        public void onClickSampleItem(Product p) {
            // Does nothing once the activity has been collected, so no screen is started from a
            // dead context.
            if (weakReference.get() == null) {
                return;
            }
            UrlDetailParam urlDetailParam = new UrlDetailParam.Builder()
                    .setDpId(p.getId()).setFromTask(CopyUrlHomeActivity.this.isFromTask())
                    .setTaskId(CopyUrlHomeActivity.this.getGallaVanTaskId())
                    .build();
            RouterManager.shared().urlProductDetail(weakReference.get(),urlDetailParam,null);

            UMengCodePush.pushEvent(weakReference.get(), Event.URL_PRODUCT_HOME_CLICK_ITEM_SAMPLE_PRODUCT);
        }
    }
    /**
     * Shared by the help icon and the scroll view: opens the help screen and sends the help-click
     * event.
     */
    private void onClickHelper() {
        startActivity(new Intent(this,CopyUrlHelpActivity.class));
        UMengCodePush.pushEvent(this, Event.URL_PRODUCT_HOME_CLICK_HELP);
    }
    private class WeakSampleProductsObserver extends CommonBaseMVPActivity.WeakObserver<List<UrlProduct>,CopyUrlHomeActivity> {
        public WeakSampleProductsObserver(CopyUrlHomeActivity cls) {
            super(cls);
        }

        @Override
        public void onChanged(List<UrlProduct> urlProducts) {
            if (weakReference.get() == null) {
                return;
            }
            // The section is visible only with at least one sample. The grid gets one column per
            // sample so they fill a single row; for example, 3 samples give a 3-column layout and
            // spacing.
            weakReference.get().getViewBinding().sampleLayout.setVisibility(urlProducts!=null && !urlProducts.isEmpty()?View.VISIBLE:View.GONE);
            if (urlProducts != null && !urlProducts.isEmpty()) {
                RecyclerView recyclerView = weakReference.get().getViewBinding().sampleRecyclerView;
                recyclerView.setLayoutManager(new GridLayoutManager(weakReference.get(),urlProducts.size()));
                // Old decorations are removed before adding the new one, so spacing from the
                // initial four-column decoration or an earlier update is not applied twice.
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(urlProducts.size(),weakReference.get().getResources().getDimensionPixelSize(R.dimen.qb_px_16),false));
            }
            // The adapter always receives the list, including null or empty, so its contents
            // follow the latest value.
            weakReference.get().mSampleProductAdapter.setProducts(urlProducts);
        }
    }
}
