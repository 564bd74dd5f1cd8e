/*
 * Screen showing the user's point records under three tabs (all, obtained, used), with a tab strip
 * in a 3-column grid kept in step with a ViewPager of PointDetailFragment pages. A single
 * FilterItem with three subitems drives both: the tab adapter shows the subitems, and the pager
 * adapter creates one fragment per subitem in the same order, so a tab index always equals a page
 * index. Tab clicks move the pager, and page swipes select the tab. The point total at the top is
 * read from iUserService and re-read whenever the activity-scoped PointViewModel emits on its
 * cost-point LiveData.
 */
package com.gallavan.app.user.task.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.user.databinding.UserActivityPointListLayoutBinding;
import com.gallavan.app.user.task.adapter.PointTabAdapter;
import com.gallavan.app.user.task.vm.PointViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PointDetailActivity extends BaseActivity<UserActivityPointListLayoutBinding> {

    private PointViewModel viewModel;
    private PointTabAdapter mTabAdapter;
    private TabFragmentPagerStateAdapter mPagerAdapter;

    @Override
    public UserActivityPointListLayoutBinding createViewBinding() {
        return UserActivityPointListLayoutBinding.inflate(getLayoutInflater());
    }

    /**
     * Pushes the app bar down by the top inset the base class passes in, keeping the bar clear of
     * whatever occupies that space.
     */
    @Override
    protected void marginTopHeight(int top) {
        super.marginTopHeight(top);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)getViewBinding().appbar.getLayoutParams();
        layoutParams.topMargin = top;
        getViewBinding().appbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.isDarkFont(this,true);

        initViewModel();
        // The total is shown only for a logged-in user. Otherwise the layout's default text stays.
        if (iUserService != null && iUserService.hasLogin()) {
            getViewBinding().pointCountLayout.value.setText(String.valueOf(iUserService.getUserPoint()));
        }

        // Tab
        getViewBinding().tabLayout.setLayoutManager(new GridLayoutManager(PointDetailActivity.this,3));
        mTabAdapter = new PointTabAdapter();
        mTabAdapter.setCallback(new WeakTabAdapterCallback(this));
        getViewBinding().tabLayout.setAdapter(mTabAdapter);
        // The first subitem has an empty key. PointDetailFragment turns an empty key into a null
        // tab filter and uses the activity-scoped view model for that page.
        FilterItem tab = new FilterItem("sort","Tab");
        List<FilterItem> subitems = new ArrayList<>();
        subitems.add(new FilterItem("","全部"));
        subitems.add(new FilterItem("1","已获取"));
        subitems.add(new FilterItem("2","已使用"));
        tab.subitems = subitems;
        // Marks the first subitem selected so the tab strip starts on the same index as the
        // pager's initial page 0.
        tab.singleToggleChild(subitems.get(0), true);
        mTabAdapter.setTab(tab);

        // ViewPager
        mPagerAdapter = new TabFragmentPagerStateAdapter(getSupportFragmentManager(),tab);
        getViewBinding().viewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count (3 here), so no page is ever torn down while swiping and
        // each tab keeps its loaded list.
        getViewBinding().viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        getViewBinding().viewPager.addOnPageChangeListener(new WeakPageChangedListener(this));

    }

    private void initViewModel() {
        // The view model is scoped to the activity. The empty-key fragment asks the activity's
        // provider too, so that page and this screen share one PointViewModel instance.
        viewModel = new ViewModelProvider(this).get(PointViewModel.class);
        viewModel.getUserCostPointLiveData().observe(this, new WeakUserPointObserver(this));
    }

    // region View Adapter
    private class TabFragmentPagerStateAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public TabFragmentPagerStateAdapter(@NonNull FragmentManager fm,FilterItem tab) {
            // With this behavior only the visible page reaches RESUMED. PointDetailFragment's
            // onResume-driven first load therefore runs when its tab becomes current.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            if (tab != null && tab.hasChilds()) {
                for (FilterItem subitem : tab.subitems) {
                    fragments.add(PointDetailFragment.newInstance(subitem));
                }
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (fragments == null) { return null; }
            if (fragments.isEmpty()) { return null; }
            if (position >= fragments.size()) { return null; }

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (fragments == null) { return 0; }
            return fragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    private class WeakPageChangedListener implements ViewPager.OnPageChangeListener {
        private WeakReference<PointDetailActivity> weakReference;
        public WeakPageChangedListener(PointDetailActivity object) {
            weakReference = new WeakReference<>(object);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The listener holds the activity weakly. Once the activity is collected, events are
            // ignored.
            if (weakReference.get() == null) { return; }
            weakReference.get().mTabAdapter.selectIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class WeakTabAdapterCallback implements PointTabAdapter.Callback {
        private WeakReference<PointDetailActivity> weakReference;
        public WeakTabAdapterCallback(PointDetailActivity object) {
            weakReference = new WeakReference<>(object);
        }
        @Override
        public void onClickItemTab(FilterItem item, int index) {
            if (weakReference.get() == null) { return; }
            // Page indices match tab indices by construction, so the clicked tab index is used
            // directly as the pager position.
            weakReference.get().getViewBinding().viewPager.setCurrentItem(index);
        }
    }
    // endregion

    // region ViewModel
    private class WeakUserPointObserver extends CommonBaseMVPActivity.WeakObserver<Integer, PointDetailActivity> {
        public WeakUserPointObserver(PointDetailActivity object) {
            super(object);
        }

        @Override
        public void onChanged(@Nullable Integer userPoint) {
            // The emitted value is ignored. The total is re-read from iUserService, so the label
            // follows the service's value rather than the LiveData payload.
            if (weakReference.get() == null) { return; }
            if(weakReference.get().iUserService != null && weakReference.get().iUserService.hasLogin()) {
                weakReference.get().getViewBinding().pointCountLayout.value.setText(String.valueOf(weakReference.get().iUserService.getUserPoint()));
            }
        }
    }
    // endregion
}
