package com.gallavan.app.home.ui;

import android.arch.lifecycle.n;
import android.arch.lifecycle.u;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.support.v4.app.p;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.at;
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
import com.gallavan.core.exception.CollectionUtil;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.util.ToastUtil;
import com.gallavan.core.view.StatePageView;
import com.gyf.barlibrary.f;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one tab and one GWDLimitedProductFragment page per limited-time session. It is reached by
 * route "/recommend/time".
 */
@Route(path = "/recommend/time")
@Deprecated
public class GWDLimitedTimeBuyActivity extends BaseActivity implements TabAdapter.OnTabClickListener {

    @BindView
    RelativeLayout appBar;

    @BindView
    ImageView ivTopBg;

    @BindView
    StatePageView statePageView;

    @BindView
    RecyclerView tabRV;

    /**
     * 滑动内容区域
     */
    @BindView
    ViewPager viewPager;

    private TabAdapter tabAdapter;

    /**
     * The page shown now. Both onPageSelected and onTabClick keep it in sync.
     */
    private int currentPosition;

    private TimePagerAdapter pagerAdapter;
    private TimeProductViewModel viewModel;

    @Autowired(name = "tab")
    public String tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwd_limited_time_buy);
        ButterKnife.a(this);
        initViews();

        f.a(this).a(false).a();

        // Moves the app bar below the status bar and grows the background by the same height.
        // Example: a 24 px status bar gives 24 px + 111 dp.
        if (hasStatusBar()) {
            int statusHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
            ConstraintLayout.a_2 lp = (ConstraintLayout.a_2) appBar.getLayoutParams();
            lp.topMargin = statusHeight;
            appBar.setLayoutParams(lp);

            ViewGroup.LayoutParams blp = ivTopBg.getLayoutParams();
            blp.height = statusHeight + DensityUtil.dp2px(this, 111.0F);
            ivTopBg.setLayoutParams(blp);
        }
        tabRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(this, tabRV);
        tabAdapter.setOnTabClickListener(this);
        tabRV.setAdapter(tabAdapter);
        statePageView.show(StatePageView.PageState.loading);
        statePageView.getEmptyPage().iconView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().tipView.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().suggestView.setText(getString(R.string.empty_tip_filter_suggest));
        // Tapping the error page retries the full load.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.PageState.loading);
                viewModel.load();
            }
        });

        pagerAdapter = new TimePagerAdapter(d());
        viewPager.setAdapter(pagerAdapter);

        at snapHelper = new at();
        snapHelper.a(tabRV);
        // Swiping pages moves the tab selection along.
        viewPager.addOnPageChangeListener(new ViewPager.f() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tabAdapter.setSelected(position);
                tabRV.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewModel = u.a(this).a(TimeProductViewModel.class);
        viewModel.getDataLive().a(this, new n<List<LimitedTimeData>>() {
            @Override
            public void a(final List<LimitedTimeData> datas) {
                // Tells the pages that loading finished, so they end their refresh. It is sent
                // before the new data is applied.
                org.greenrobot.eventbus.c_2.a().d(new LoadEvent("_msg_limited_load_finished", this));
                statePageView.hide();
                tabAdapter.setData(datas);
                pagerAdapter.setItems(datas);
                // Keeps every session page retained by the ViewPager.
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

                // pick the session that started most recently, or the last one if all have started
                boolean isSet = false;
                int position = 0;
                // The string comparison orders correctly only if getShowTime uses this same
                // pattern. Example: sessions at 10:00, 12:00 and 14:00 with now 13:00: 14:00 is
                // the first at or after now, so position is 1 (12:00). With now 12:00 exactly,
                // position is 1. With now 15:00, the last session is chosen. With now 09:00,
                // position is -1 and nothing is selected.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                for (LimitedTimeData limitedTimeData : datas) {
                    int nowTime = limitedTimeData.getShowTime().compareTo(time);
                    if (nowTime >= 0) {
                        isSet = true;
                        position = limitedTimeData.getShowTime().compareTo(time) != 0 ? datas.indexOf(limitedTimeData) - 1 : datas.indexOf(limitedTimeData);
                        break;
                    }
                }
                if (!isSet) {
                    position = datas.size() - 1;
                }
                if (position >= 0) {
                    final int targetPosition = position;
                    // Centres the chosen tab after 100 ms. The offset is half the screen minus
                    // half a tab, e.g. 1080 / 2 - 200 / 2 = 440 px.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) tabRV.getLayoutManager();
                            int width = DensityUtil.getScreenWidth(getApplicationContext());
                            layoutManager.scrollToPositionWithOffset(targetPosition,
                                    width / 2 - tabAdapter.getItemWidth() / 2);
                        }
                    }, 100L);
                    // onTabClick does nothing when position already equals currentPosition. The
                    // chosen session is then forced to ING.
                    onTabClick(position);
                    datas.get(position).setState(LimitedTimeData.State.ING);
                    tabAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(position);
                }
                ToastUtil.show(context, "tab" + position);
            }
        });
        viewModel.getErrorLive().a(this, new n<Exception>() {
            @Override
            public void a(Exception e) {
                if (e == null) return;
                // Network errors show the neterr page; all other errors show the empty page.
                if (CollectionUtil.isNetworkError(e)) {
                    statePageView.show(StatePageView.PageState.neterr);
                } else {
                    statePageView.show(StatePageView.PageState.empty);
                }
            }
        });
        viewModel.load();
    }

    @Override
    public void onTabClick(int position) {
        // Taps on the current tab are ignored and not tracked.
        if (currentPosition == position) return;
        tabAdapter.setSelected(position);
        viewPager.setCurrentItem(position);
        EventTracker.getInstance(this).track("1300002");
        currentPosition = position;
    }

    /**
     * Called from the pages' pull-to-refresh.
     */
    public void reload() {
        viewModel.load();
    }

    private class TimePagerAdapter extends p {

        public List<g> fragments = new ArrayList<>();

        public TimePagerAdapter(l fm) {
            super(fm);
        }

        @Override
        public g a(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        /**
         * New fragments are created on every call. Each gets only its index and reads its data
         * from the view model.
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

    @OnClick
    void onClickComeBack() {
        finish();
    }

    /**
     * This class posts only "_msg_limited_load_finished", with the observer as payload.
     */
    public static class LoadEvent {
        public String type;
        public Object payload;

        public LoadEvent(String type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    public static class ActivityIntentFactory extends BaseActivity.BaseActivityBuilder {

        public ActivityIntentFactory(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return GWDLimitedTimeBuyActivity.class;
        }
    }

}
