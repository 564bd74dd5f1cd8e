/*
 * Hosts the limited-time sale screen: a horizontal tab strip of sessions above a ViewPager with
 * one GWDLimitedProductFragment per session. onCreate sets up the views, then observes
 * TimeProductViewModel and calls load. Each data update posts a LoadEvent, rebuilds the tabs and
 * pages, and selects the current session. currentPosition is shared by the page listener and
 * onTabClick so the tab and the page stay in step. Pages call reload for pull-to-refresh, and
 * tapping the error page loads again.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.R;
import com.gallavan.app.home.adapter.TabAdapter;
import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.app.home.vm.TimeProductViewModel;
import com.gallavan.core.debug.model.DeveloperManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDToast;

import org.greenrobot.eventbus.EventBus;
import com.gallavan.core.view.StatePageView;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/recommend/time")
@Deprecated
public class GWDLimitedTimeBuyActivity extends BaseActivity implements TabAdapter.OnTabClickListener {

    @BindView(R.id.app_bar)
    RelativeLayout appBar;

    @BindView(R.id.top_background_iv)
    ImageView ivTopBg;

    @BindView(R.id.state_page_view)
    StatePageView statePageView;

    @BindView(R.id.sub_recycler_view)
    RecyclerView tabRV;

    /**
     * 滑动内容区域
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private TabAdapter tabAdapter;

    /**
     * Index of the selected session. onTabClick returns early when it already equals the tapped
     * position.
     */
    private int currentPosition;

    private TimePagerAdapter pagerAdapter;
    private TimeProductViewModel viewModel;

    /**
     * Set from the launching intent's "tab" extra by the generated injector.
     */
    @Autowired(name = "tab")
    public String tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwd_limited_time_buy);
        ButterKnife.bind(this);

        ImmersionBar.with(this).fitsSystemWindows(false).init();

        // With a translucent status bar, the app bar is pushed down by the bar's height, and the
        // top background grows by the same amount above its 111dp base.
        if (isTranslucentStatusBar()) {
            int statusHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = statusHeight;
            appBar.setLayoutParams(lp);

            ViewGroup.LayoutParams blp = ivTopBg.getLayoutParams();
            blp.height = statusHeight + LayoutUtils.dpToPx(this, 111.0F);
            ivTopBg.setLayoutParams(blp);
        }
        tabRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(this, tabRV);
        tabAdapter.setOnTabClickListener(this);
        tabRV.setAdapter(tabAdapter);
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
        // Tapping the error page shows the loading view again and repeats the full load.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.load();
            }
        });

        pagerAdapter = new TimePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tabRV);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages keeps the tab strip in step: the tab is selected and scrolled into
                // view. currentPosition is updated, so a later onTabClick on this tab does
                // nothing.
                currentPosition = position;
                tabAdapter.setSelected(position);
                tabRV.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewModel = ViewModelProviders.of(this).get(TimeProductViewModel.class);
        viewModel.getDataLive().observe(this, new Observer<List<LimitedTimeData>>() {
            @Override
            public void onChanged(final List<LimitedTimeData> datas) {
                // Posted before the views change, so the pages stop their pull-to-refresh. The
                // payload is this observer and the pages do not read it.
                EventBus.getDefault().post(new LoadEvent("_msg_limited_load_finished", this));
                statePageView.hide();
                tabAdapter.setData(datas);
                pagerAdapter.setItems(datas);
                // Keeps every session's page alive, so switching tabs does not rebuild them.
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

                // pick the session that started most recently, or the last one if all have started
                boolean isSet = false;
                int position = 0;
                // Show times are compared with now as strings, which orders correctly only when
                // both use this yyyy-MM-dd HH:mm:ss layout.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                for (LimitedTimeData limitedTimeData : datas) {
                    int nowTime = limitedTimeData.getShowTime().compareTo(time);
                    if (nowTime >= 0) {
                        isSet = true;
                        // The first session whose show time is not before now decides: an exact
                        // match selects that session, and a later one selects the session before
                        // it. With sessions at 10:00, 12:00 and 14:00 and now at 13:00, index 2 is
                        // found and 1 is chosen. If the first session is still in the future, the
                        // result is -1.
                        position = limitedTimeData.getShowTime().compareTo(time) != 0 ? datas.indexOf(limitedTimeData) - 1 : datas.indexOf(limitedTimeData);
                        break;
                    }
                }
                // When every session has started, the last one is used; an empty list also gives
                // -1 here.
                if (!isSet) {
                    position = datas.size() - 1;
                }
                // A negative position skips all selection and leaves the pager and tabs as they
                // are.
                if (position >= 0) {
                    final int targetPosition = position;
                    // The delayed scroll centres the chosen tab: the offset is half the screen
                    // minus half a tab, so with a 1080px screen and 200px tabs the tab sits 440px
                    // from the left. The delay makes it run after the data changes below are
                    // applied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) tabRV.getLayoutManager();
                            int width = LayoutUtils.screenWidth(getApplicationContext());
                            layoutManager.scrollToPositionWithOffset(targetPosition,
                                    width / 2 - tabAdapter.getItemWidth() / 2);
                        }
                    }, 100L);
                    // Selects the tab and page and records the tab event, unless currentPosition
                    // already matches, such as position 0 on the first load.
                    onTabClick(position);
                    // The chosen session is marked ING before the tab strip redraws.
                    datas.get(position).setState(LimitedTimeData.State.ING);
                    tabAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(position);
                }
                // When DeveloperManager reports debug mode, the chosen position is shown in a
                // toast.
                if (DeveloperManager.shared().isDebug()) {
                    GWDToast.make(context, 0, -1, "tab" + position).show();
                }
            }
        });
        viewModel.getErrorLive().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                if (e == null) return;
                // Network failures get the network-error page; any other error shows the empty
                // page.
                if (CollectionUtils.isNetworkError(e)) {
                    statePageView.show(StatePageView.State.neterr);
                } else {
                    statePageView.show(StatePageView.State.empty);
                }
            }
        });
        viewModel.load();
    }

    @Override
    public void onTabClick(int position) {
        if (currentPosition == position) return;
        tabAdapter.setSelected(position);
        viewPager.setCurrentItem(position);
        EventTracker.getInstance(this).onEvent("1300002");
        currentPosition = position;
    }

    /**
     * Called by pages on pull-to-refresh; the results come back through the same observers as the
     * first load.
     */
    public void reload() {
        viewModel.load();
    }

    /**
     * Holds one fragment per session, created with its list index; getItem returns only the
     * fragments built by setItems.
     */
    private class TimePagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments = new ArrayList<>();

        public TimePagerAdapter(FragmentManager fm) {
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


        /**
         * Always clears and notifies, so a null or empty list leaves the pager with no pages.
         */
        public void setItems(List<LimitedTimeData> list) {
            fragments.clear();
            if (list == null || list.isEmpty()) {
                notifyDataSetChanged();
            } else {
                for (int index = 0; index < list.size(); index++) {
                    fragments.add(GWDLimitedProductFragment.newInstance(index));
                }
                notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.come_back)
    void onClickComeBack() {
        finish();
    }

    /**
     * Posted on EventBus after each load; pages react only to the type
     * "_msg_limited_load_finished".
     */
    public static class LoadEvent {
        public String type;
        public Object payload;

        public LoadEvent(String type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /**
     * Supplies this activity's class to BaseActivity.BaseBuilder.
     */
    public static class ActivityIntentFactory extends BaseActivity.BaseBuilder {

        public ActivityIntentFactory(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return GWDLimitedTimeBuyActivity.class;
        }
    }

}
