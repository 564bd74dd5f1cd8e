/*
 * Hosts the brand-sale screen: a tab strip of categories over a pager with one BrandOnSaleFragment
 * per category, plus a search overlay placed in the container view. onCreate binds views, pads the
 * header for the status bar, shows a loading state and asks BrandViewModel to reload. The
 * categories LiveData then fills both the tab layout and the pager adapter. Load errors for
 * categories either switch the state page or forward a captcha error app-wide. The search fragment
 * is added by the search button and removed again by back, by a new search, or by an EventBus hide
 * message.
 */
package com.gallavan.app.brand.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.gallavan.app.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.brand.model.BrandViewModel;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.vm.AppConfigViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDViewPager;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.CategoryClickHelper;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through this router path; as TabCategoryLayout.CallBack it draws each tab and receives
 * tap, repeat-tap and expand events from the tab strip.
 */
@Route(path = "/brand/home/ui")
public class BrandOnSaleActivity extends CommonBaseMVPActivity implements TabCategoryLayout.CallBack {

    @BindView(R.id.app_bar)
    View appBar;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.state_page)
    StatePageView statePageView;

    @BindView(R.id.viewpager)
    GWDViewPager viewPager;
    @BindView(R.id.tab_category_layout)
    TabCategoryLayout tabCategoryLayout;

    private BrandTabPagerAdapter pagerAdapter;
    private BrandViewModel viewModel;
    /**
     * Current search overlay, or null before the first search; the field is kept after removal, so
     * isFragmentAdded decides whether back should close it.
     */
    private BrandSearchFragment searchFragment;

    @Override
    public void onBackPressed() {
        // Back first closes an attached search overlay and stops there; only with no overlay
        // showing does it leave the screen.
        if (searchFragment != null && searchFragment.isFragmentAdded()) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
            return;
        }
        super.onBackPressed();
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @OnClick
    public void onClickSearch() {
        Tracker.with(this).event("2000009");
        // Drops any previous overlay before creating a fresh one, so each search starts from a new
        // fragment.
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
        }

        searchFragment = new BrandSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFragment).commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_on_sale);

        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        // needMarginTop comes from the base activity; when it is true the content runs under the
        // status bar, so the app bar moves down by the bar height and the background grows by the
        // same amount, e.g. a 72px status bar gives a background of 99dp in pixels plus 72.
        if (needMarginTop()) {
            int h = ScreenUtil.getStatusBarHeight(getApplicationContext());

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = h;
            appBar.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(this, 99.0F) + h;
            bg.setLayoutParams(layoutParams);
        }

        // Scoped to this activity, so the default-category fragment, which asks for the activity's
        // BrandViewModel, shares this same instance.
        viewModel = ViewModelProviders.of(this).get(BrandViewModel.class);
        // Loading stays until the categories observer hides it or the error observer replaces it.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        // Tapping the error page retries: back to loading, then the same reload the screen starts
        // with.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.reload(true);
            }
        });

        tabCategoryLayout.setCallBack(this);
        tabCategoryLayout.setupWithViewPager(viewPager);
        pagerAdapter = new BrandTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Each categories update rebuilds the tabs and the pages from the same list, then sets the
        // offscreen limit to the page count so every category page is kept alive once created;
        // e.g. 6 categories keep 6 pages.
        viewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filterItems) {
                statePageView.hide();
                tabCategoryLayout.updateCategories(filterItems);
                pagerAdapter.updateFragments(filterItems);
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            }
        });

        // The load-error LiveData is shared with the default-category page, so this observer acts
        // only on Categories errors and leaves brand errors to the fragments.
        viewModel.getLoadError().observe(this, new Observer<BrandViewModel.BrandLoadError>() {
            @Override
            public void onChanged(@Nullable BrandViewModel.BrandLoadError brandLoadError) {
                if (brandLoadError == null) return;
                if (brandLoadError.source != BrandViewModel.BrandLoadError.BrandLoadSource.Categories)
                    return;
                if (CollectionUtils.isNetworkError(brandLoadError.error)) {
                    statePageView.show(StatePageView.State.neterr);
                } else if (CollectionUtils.isCaptchaError(brandLoadError.error)) {
                    VerificationException captchaError = (VerificationException) brandLoadError.error;
                    AppConfigViewModel.getInstance().getVerificationExceptionLiveData().setValue(captchaError);
                } else {
                    // Any other error is shown as the empty page.
                    statePageView.show(StatePageView.State.empty);
                }
            }
        });
        // The first load starts only after both observers are attached.
        viewModel.reload(true);
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread so the fragment transaction happens there; only the hide key acts,
     * and only once a search fragment has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentMessageChanged(GWDFragment.FragmentMessage message) {
        if (message == null) return;
        if (message.key.equals("msg_hide_fragment")) {
            if (searchFragment == null) return;
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
        }
    }

    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean isSelected, FilterItem item) {
        TextView tv = (TextView) holder.getView(R.id.title);
        tv.setText(item.name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(isSelected ? R.dimen.brand_tab_text_size_selected : R.dimen.brand_tab_text_size));
        tv.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));

        holder.getView(R.id.divider).setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickItemCategory(int position, FilterItem item) {
        CategoryClickHelper.onTabClicked(this, position, item);
    }

    @Override
    public void onRepeatClickItemCategory(int position, FilterItem item) {
        CategoryClickHelper.onTabLongClick(this, position, item);
    }

    @Override
    public void onExpand(boolean isExpanded) {
        CategoryClickHelper.onTabLayoutExpanded(this, isExpanded);
    }

    /**
     * Holds one fragment per category in list order; the pager reads pages by position from this
     * list.
     */
    private class BrandTabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public BrandTabPagerAdapter(FragmentManager fm) {
            // Only the visible page is moved to resumed and the others stay started, so onResume
            // in BrandOnSaleFragment runs as a page comes on screen.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void updateFragments(List<FilterItem> categories) {
            // Clears first, so a null or empty list leaves zero pages.
            fragments.clear();
            if (categories != null && !categories.isEmpty()) {
                for (FilterItem category : categories) {
                    // Only the first category's page is flagged as default; indexOf returns the
                    // first equal element, so an item equal to the first would also get true.
                    fragments.add(BrandOnSaleFragment.newInstance(category, categories.indexOf(category) == 0));
                }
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
    }
}
