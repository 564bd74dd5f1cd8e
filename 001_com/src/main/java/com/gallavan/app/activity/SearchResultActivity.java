/*
 * Shows results for one keyword across five tabs in a GWDViewPager, each tab a
 * SearchResultFragment subclass created with the keyword and its tab index as arguments. The
 * keyword and the starting tab come from the KEYWORD and PAGE_INDEX extras. When a child fragment
 * reports a new keyword, the activity stores it, removes all five fragments, and notifies the
 * adapter. Because getItemPosition returns POSITION_NONE, the pager then rebuilds every page
 * through getItem with the new keyword, and the tabs are set up again. Child callbacks also update
 * the count beside each tab label and show or hide the toolbar. Pages leaving the pager are hidden
 * rather than destroyed, and are shown again when reused.
 */
package com.gallavan.app.activity;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.CouponFragment;
import com.gallavan.app.activity.fragment.FilterFragment;
import com.gallavan.app.activity.fragment.PromotionFragment;
import com.gallavan.app.activity.fragment.QWSearchFragment;
import com.gallavan.app.activity.fragment.SearchResultFragment;
import com.gallavan.app.activity.fragment.ZDMFragment;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.view.widget.GWDViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements SearchResultFragment.Callback, FilterFragment.FilterFragmentCallback {

    //key
    public static final String KEYWORD = "_search_keyword";
    /**
     * Tab index extra, used here as the starting tab; SearchActivity reads the same key from its
     * own launching intent.
     */
    public static final String PAGE_INDEX = "_search_page_index";

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private GWDViewPager mViewPager;

    //toolbar
    private Toolbar mToolbar;
    //title
    private TextView mTitle;
    //tab layout
    private TabLayout mTab;

    //keyword
    private String mKeyword = "";

    //position
    private int mCurrentPage = 0;

    //LifeCycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        setup();
    }

    //SearchResultFragment.Callback

    @Override
    public void onSearchKeywordChanged(int index, String keyword) {
        // State is updated first: getItem reads mKeyword, and setupTabLayout reads mCurrentPage,
        // during the rebuild below.
        mCurrentPage = index;
        mKeyword = keyword;
        mTitle.setText(keyword);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            // instantiateItem returns the existing fragment or creates one. The cast holds because
            // getItem returns only SearchResultFragment subclasses for positions 0–4.
            SearchResultFragment fragment = (SearchResultFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, i);
            transaction.remove(fragment);
        }
        // The removal is committed synchronously so it is finished before the adapter is notified.
        // The state-loss variant also allows it after state has been saved.
        transaction.commitNowAllowingStateLoss();
        // With POSITION_NONE, every page is dropped and recreated through getItem using the new
        // keyword.
        mSectionsPagerAdapter.notifyDataSetChanged();
        // The tabs are bound again so each one regains its custom view and the selected state for
        // the new index.
        setupTabLayout();

        Map<String, String> params = new HashMap<>();
        // The page is reported one-based: index 0 is sent as "1".
        params.put("page", String.valueOf(index + 1));
        MobclickAgent.onEvent(this, getString(R.string.umeng_event_search_empty_tip_word), params);
    }

    @Override
    public void onChildFragmentDataChanged(int index, int totalNumber) {
        // Indexes outside 0–4, the range of getCount, are ignored. A total of 12, for example, is
        // shown as "(12)" in the tab's second text.
        if (index >= 0 && index < 5) {
            RelativeLayout layout = (RelativeLayout) mTab.getTabAt(index).getCustomView();
            TextView text2 = layout.findViewById(R.id.text2);

            text2.setText("(" + totalNumber + ")");
        }
    }

    @Override
    public void emptyTipViewDidShown() {
        // When a child shows its empty tip, a hidden toolbar is brought back.
        if (mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    //FilterFragment.FilterFragmentCallback
    @Override
    public void filterViewContentDidShown(boolean shown) {

    }

    @Override
    public void onChildContentSwipe(int value) {
        // A value of 1 shows the toolbar and -1 hides it; any other value leaves it unchanged.
        if (value == 1) {
            mToolbar.setVisibility(View.VISIBLE);
        } else if (value == -1) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    // Private Methods

    private void setupTabLayout() {
        TabLayout tabLayout = findViewById(R.id.tabs);
        // mTab is assigned only when the layout contains the tabs view.
        if (tabLayout != null) {
            mTab = tabLayout;
            tabLayout.setupWithViewPager(mViewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // Each tab gets an inflated custom view, marked selected when its index equals
                    // mCurrentPage.
                    tab.setCustomView(mSectionsPagerAdapter.getTabView(i, mCurrentPage == i));
                }
            }
        }
    }

    private void setup() {
        ImageView backBtn = findViewById(R.id.back);
        mTitle = findViewById(R.id.title);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the title closes the screen just like the back button.
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(KEYWORD)) {
            String keyword = bundle.getString(KEYWORD, "");

            // The page index is read only when a keyword is present, defaulting to 0.
            mCurrentPage = bundle.getInt(PAGE_INDEX, 0);

            mKeyword = keyword;
            mTitle.setText(keyword);
        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 5 with five pages keeps every page alive once created, so swiping alone never
        // calls destroyItem.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the last tab (position 4) logs an analytics click event.
                if (position == 4) {
                    MobclickAgent.onEvent(SearchResultActivity.this, getString(R.string.umeng_event_qw_search_click));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setupTabLayout();

        // Selects the starting tab, so mCurrentPage has to be in 0–4 here.
        mTab.getTabAt(mCurrentPage).select();
    }

    /**
     * Pager adapter for the five fixed result tabs. It hides and shows fragments instead of
     * detaching them, and it also supplies each tab's custom view.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final String TAG = SectionsPagerAdapter.class.getSimpleName();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets _from_search, the current keyword, and its own position. Positions 0
            // and 1 are both ZDMFragment, told apart by zdm_type 0 or 1; getCount limits positions
            // to 0–4.
            GWDLog.i(TAG, "getItem position: " + position);

            SearchResultFragment fragment = null;

            Bundle bundle = new Bundle();
            bundle.putBoolean("_from_search", true);
            bundle.putString(KEYWORD, mKeyword);
            bundle.putInt("_page_index", position);

            switch (position) {
                case 0:
                    fragment = new ZDMFragment();
                    bundle.putInt("zdm_type", 0);
                    break;
                case 1:
                    fragment = new ZDMFragment();
                    bundle.putInt("zdm_type", 1);
                    break;
                case 2:
                    fragment = new PromotionFragment();
                    break;
                case 3:
                    fragment = new CouponFragment();
                    break;
                case 4:
                    fragment = new QWSearchFragment();
                    break;
                default:
                    break;
            }

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes notifyDataSetChanged rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GWDLog.i(TAG, "instantiateItem position: " + position);
            // super returns the fragment already in the FragmentManager when there is one. If
            // destroyItem hid it earlier, it is shown again here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment.isHidden()) {
                GWDLog.i(TAG, "instantiateItem hidden: " + position);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(fragment).commit();
            }
            return fragment;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            GWDLog.i(TAG, "destroyItem position: " + position);
            Fragment fragment = (Fragment) object;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }

        public View getTabView(int position, boolean selected) {
            View tab = null;

            // The view is inflated with no parent. text1 gets the label for the position, and the
            // last tab also hides its divider line.
            tab = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.search_result_tab, null);
            TextView text1 = (TextView) tab.findViewById(R.id.text1);
            TextView text2 = (TextView) tab.findViewById(R.id.text2);

            text1.setTextColor(getText1Color());
            text2.setTextColor(getText2Color());

            switch (position) {
                case 0:
                    text1.setText(R.string.home_tab_guonei);
                    break;
                case 1:
                    text1.setText(R.string.home_tab_haitao);
                    break;
                case 2:
                    text1.setText(R.string.search_tab_promo);
                    break;
                case 3:
                    text1.setText(R.string.home_tab_coupon);
                    break;
                case 4:
                    text1.setText(R.string.search_tab_qw);
                    tab.findViewById(R.id.line).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Setting selected on the root passes the state to its children, so both
            // ColorStateLists resolve to their selected colour.
            tab.setSelected(selected);
            return tab;
        }

        private ColorStateList getText2Color() {
            int defaultColor;
            // On API 23 and later the getColor overload taking a theme is used, with a null theme;
            // older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                defaultColor = getResources().getColor(R.color.grayText2, null);
            } else {
                defaultColor = getResources().getColor(R.color.grayText2);
            }

            return getTextColor(defaultColor);
        }

        private ColorStateList getText1Color() {
            int defaultColor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                defaultColor = getResources().getColor(R.color.titleText, null);
            } else {
                defaultColor = getResources().getColor(R.color.titleText);
            }

            return getTextColor(defaultColor);
        }

        private ColorStateList getTextColor(int defaultColor) {
            int colorSelected;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorSelected = getResources().getColor(R.color.colorMain, null);
            } else {
                colorSelected = getResources().getColor(R.color.colorMain);
            }
            int[] colors = new int[] {
                    colorSelected, defaultColor,
            };

            // The first matching state wins: selected maps to colorMain. The empty state set
            // matches everything, so it must stay last as the default.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected }, // selected
                    new int[] { }
            };

            return new ColorStateList(states, colors);
        }
    }
}
