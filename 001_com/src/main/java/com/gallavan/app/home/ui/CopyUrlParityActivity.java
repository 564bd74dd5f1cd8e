/*
 * Product lookup by pasted link: the submit button takes the typed text, or else the system
 * clipboard, and sends it to a URL product detail or to search depending on
 * CopyUrlViewModel.checkText. Below the input, a ViewPager of CopyUrlParityProductFragment pages
 * (rank and history tabs) is kept in step with the platformSelector tab strip through
 * onPageSelected and the SelectionView callbacks. The activity and its fragments share the same
 * activity-scoped CopyUrlViewModel and RankViewModel, so loads started here (onStart, retry)
 * update the pages, and the tab list is rebuilt from what those view models report.
 */
package com.gallavan.app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.gallavan.app.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.databinding.ActivityCopyUrlParityBinding;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.vm.BaseCopyViewModel;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.app.home.vm.RankViewModel;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.manager.GWDClipManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.ContentNavigationItemCell;
import com.gallavan.core.view.SelectionView;
import com.gallavan.core.view.SelectionViewCell;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.router.search.ISearchService;
import com.dalrarix.router.GoRouter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gwd/config/copyUrl")
public class CopyUrlParityActivity extends CommonBaseMVPActivity implements SelectionView.Callback {

    private ActivityCopyUrlParityBinding binding;
    private CopyUrlViewModel copyUrlViewModel;
    private RankViewModel rankViewModel;
    /**
     * Index of the selected tab, updated by onPageSelected and reapplied by showFilters after the
     * tab strip is rebuilt.
     */
    private int currentPage;

    /**
     * Created in setupListeners and null until then, so any setItems call in onCreate has to come
     * after that call.
     */
    private ProductPagerAdapter pagerAdapter;

    /**
     * Only names the class to launch. How the launch is done is left to BaseBuilder.
     */
    public static class CopyUrlParityStarter extends BaseBuilder {

        public CopyUrlParityStarter(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return CopyUrlParityActivity.class;
        }
    }

    @OnClick
    @Optional
    void onClickBack(View view) {
        finish();
    }

    /**
     * Opens CopyUrlHelpActivity from the required help view.
     */
    @OnClick
    void onClickCopyUrlStep() {
        startActivity(new Intent(this, CopyUrlHelpActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_copy_url_parity);
        // ButterKnife.bind needs the content view in place, so it follows setContentView.
        ButterKnife.bind(this);

        setupStatusBar();

        // ViewModelProviders.of(this) scopes both view models to the activity; the fragments ask
        // with getActivity() and receive these same instances.
        copyUrlViewModel = ViewModelProviders.of(this).get(CopyUrlViewModel.class);
        rankViewModel = ViewModelProviders.of(this).get(RankViewModel.class);
        copyUrlViewModel.getHistoryProductLiveData().observe(this, new Observer<List<UrlProduct>>() {
            @Override
            public void onChanged(@Nullable List<UrlProduct> historyRecords) {
                // A missing or empty history is turned into an EMPTY CopyResult; the copy-result
                // observer below then drops the history tab, and the history fragment shows its
                // empty page.
                if (historyRecords == null || historyRecords.isEmpty()) {
                    copyUrlViewModel.getCopyResult().postValue(new BaseCopyViewModel.CopyResult(new ApiException(ApiException.State.EMPTY, "")));
                    return;
                }
                // Non-empty history restores both tabs, rank then history, matching pager
                // positions 0 and 1.
                List<FilterItem> items = new ArrayList<>();
                items.add(new FilterItem("Leaderboard", "查询排行"));
                items.add(new FilterItem("history", "查询历史"));
                pagerAdapter.setItems(items);
                showFilters(items);
            }
        });
        copyUrlViewModel.getCopyResult().observe(this, new Observer<BaseCopyViewModel.CopyResult>() {
            @Override
            public void onChanged(@Nullable BaseCopyViewModel.CopyResult result) {
                if (result == null) {
                    return;
                }
                // Any non-null copy result, not only the EMPTY one posted above, leaves just the
                // rank tab and returns the pager to position 0.
                List<FilterItem> items = new ArrayList<>();
                items.add(new FilterItem("Leaderboard", "查询排行"));
                pagerAdapter.setItems(items);
                showFilters(items);
                currentPage = 0;
                binding.viewPager.setCurrentItem(currentPage);
            }
        });
        rankViewModel.getRankProducts().observe(this, new Observer<List<RankProduct>>() {
            @Override
            public void onChanged(@Nullable List<RankProduct> rankProducts) {
                // Any emission, even null, ends the loading state; the rank fragment posts null to
                // the rank copy result on success, which clears the error state in the observer
                // below.
                binding.setLoading(false);
                binding.statePage.hide();
            }
        });
        rankViewModel.getCopyResult().observe(this, new Observer<BaseCopyViewModel.CopyResult>() {
            @Override
            public void onChanged(@Nullable BaseCopyViewModel.CopyResult copyResult) {
                // A non-null result means the rank load failed, so the loading flag is set and the
                // network error page shown; null hides the page.
                binding.setLoading(copyResult != null);
                if (copyResult != null) {
                    binding.statePage.show(StatePageView.State.neterr);
                } else {
                    binding.statePage.hide();
                }

            }
        });
        // Must precede the setItems call at the end of onCreate, since it creates pagerAdapter.
        setupListeners();

        binding.statePage.isPageWhite();
        binding.statePage.show(StatePageView.State.loading);
        // Retry reloads both data sets because a failure in either can leave the error page
        // showing.
        binding.statePage.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.statePage.show(StatePageView.State.loading);
                rankViewModel.loadRanks();
                copyUrlViewModel.loadHistories();
            }
        });

        // Both tabs are set up at once so the pager is not empty while history loads; the history
        // observers later keep or trim them.
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("Leaderboard", "查询排行"));
        items.add(new FilterItem("history", "查询历史"));
        pagerAdapter.setItems(items);
        showFilters(items);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads history each time the activity becomes visible, so returning from a detail page
        // picks up new entries; the history observer then rebuilds the tabs.
        if (copyUrlViewModel != null) {
            copyUrlViewModel.loadHistories();
        }
    }

    private void setupListeners() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, which lets
        // the fragment's onResume refresh its header when its tab comes into view.
        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change collapses the app bar with animation, syncs the tab strip and
                // stores the page for showFilters.
                binding.appBar.setExpanded(false, true);
                binding.platformSelector.selectItem(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text wins; the clipboard is read only when the field is empty, and a toast
                // asks for a link when both are empty.
                String url = binding.urlInput.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    url = GWDClipManager.shared().getClipTextOfSystem(CopyUrlParityActivity.this);
                    if (TextUtils.isEmpty(url)) {
                        GWDToast.make(CopyUrlParityActivity.this, 0, -1, "请输入商品链接").show();
                        return;
                    }
                }
                // When the first field of checkText's result is 0 the text is opened as a product
                // link; any other value sends it to search as a keyword.
                if (copyUrlViewModel.checkText(url).first == 0) {
                    openUrlDetail(url);
                } else {
                    openSearch(url);
                }
            }
        });

        // Pre-fills the binding's url with the clipboard text as it is at setup time.
        binding.setUrl(GWDClipManager.shared().getClipTextOfSystem(this));
        binding.urlHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.with(CopyUrlParityActivity.this).event("400002");
                // Reads the clipboard again at click time, so the link opened matches the current
                // clipboard, not the pre-filled value.
                openUrlDetail(GWDClipManager.shared().getClipTextOfSystem(CopyUrlParityActivity.this));
            }
        });

        // Starts the first rank load; the loading page shown in onCreate stays until the rank
        // observer hides it.
        rankViewModel.loadRanks();
    }

    /**
     * The toolbar and header are pushed down by the status bar height, and the
     * container grows by the same amount. With a 72 px status bar, both margins become 72 and the
     * container height becomes the dimension plus 72.
     */
    private void setupStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons for the light header; init applies the settings.
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        // ImmersionBar lays the content under the status bar: the header keeps clear of it.
        int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
        ConstraintLayout.LayoutParams containerLayoutParams = (ConstraintLayout.LayoutParams) binding.toolbarLayout.getLayoutParams();
        containerLayoutParams.topMargin = statusBarHeight;
        binding.toolbarLayout.setLayoutParams(containerLayoutParams);

        ViewGroup.LayoutParams backViewLayoutParams = binding.container.getLayoutParams();
        backViewLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.copy_url_parity_header_height) + statusBarHeight;
        binding.container.setLayoutParams(backViewLayoutParams);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.headerLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        binding.headerLayout.setLayoutParams(layoutParams);
    }


    @Override
    public void onReSelectionItem(int selectedPage) {
        // Tapping the already selected tab only collapses the app bar.
        binding.appBar.setExpanded(false, true);
    }

    @Override
    public void onSelectionItemClick(int index) {
        // Moving the pager fires onPageSelected, which then updates currentPage and the selector.
        binding.viewPager.setCurrentItem(index);
    }

    private void showFilters(List<FilterItem> items) {
        // The items go to the binding even when null; cells are built only for a non-null list.
        binding.setFilterItems(items);
        if (items == null) {
            return;
        }
        // One ContentNavigationItemCell per item, titled with item.name, in list order so a cell's
        // index equals its pager position.
        List<SelectionViewCell> cells = new ArrayList<>(items.size());
        for (FilterItem item : items) {
            ContentNavigationItemCell cell = new ContentNavigationItemCell(CopyUrlParityActivity.this);
            cell.setTitle(item.name);
            cells.add(cell);
        }
        // Registers this activity for tab clicks, then reloads the strip and reselects
        // currentPage.
        binding.platformSelector.setCallbackWeak(this);
        binding.platformSelector.setDataSource(cells);
        binding.platformSelector.reloadData();
        binding.platformSelector.selectItem(currentPage);
    }


    /**
     * Holds one CopyUrlParityProductFragment per FilterItem; a fragment's index in the list is its
     * tab index.
     */
    private class ProductPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Replaces all pages with new fragments built from items; a null or empty list leaves zero
         * pages.
         */
        public void setItems(List<FilterItem> items) {
            fragments.clear();
            if (items != null && !items.isEmpty()) {
                for (FilterItem item : items) {
                    CopyUrlParityProductFragment fragment = CopyUrlParityProductFragment.newInstance(item);
                    fragments.add(fragment);
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount.
            return fragments.get(position);
        }
    }

    private void openSearch(String url) {
        // The search service, when registered, is told the word first; the search page opens
        // whether or not the service was found.
        ISearchService service = GoRouter.getInstance().getService(ISearchService.class);
        if (service != null) {
            service.fromWord(url, url);
        }
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(url);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(this, param, null);
    }

    private void openUrlDetail(String url) {
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setUrl(url);
        builder.setCopyUrl(true);
        builder.setEventId("400005", "400006", "400007", "400019");
        builder.setRebateEvenID("400020", "400021", "400022", "400023");
        builder.isCopyFunct();
        UrlDetailParam param = builder.build();
        // Routes to the URL product detail marked as a copy-url lookup, with fixed tracker event
        // ids for that page.
        RouterManager.shared().urlProductDetail(this, param, null);
    }
}
