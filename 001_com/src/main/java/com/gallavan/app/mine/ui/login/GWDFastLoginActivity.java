/*
 * Hosts a two-page login screen in which a phone-code page and a password page sit in a pager, and
 * the tab strip above it follows the pager because every pager callback is forwarded to the
 * indicator. When the phone page reports a sent code through its listener, a code-entry fragment
 * is placed in an overlay frame above the pager. A back press or a code-change event from that
 * fragment hides the overlay again. FragmentEvents, handled on the main thread, drive the loading
 * view, and a sign-in success event records a tracking event, sets RESULT_OK and closes the
 * screen. Activity results are passed on to every attached fragment.
 */
package com.gallavan.app.mine.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.R;
import com.gallavan.app.common.widget.GWDViewPager;
import com.gallavan.app.user.login.FastLoginCodeFragment;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@Route(path = "/app/login")
public class GWDFastLoginActivity extends BaseLoginActivity implements GWDFastLoginHomeFragment.OnCodeSentListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.login_framelayout)
    FrameLayout loginFrameLayout;
    @BindView(R.id.view_pager)
    GWDViewPager gwdViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private LoginPagerAdapter pagerAdapter;
    /**
     * Only compared in onActivityResult, where a matching OK result closes the screen.
     */
    private final int requestCode = 1001;

    /**
     * Opens the login screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GWDFastLoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gwd_fast_login_activity_layout;
    }

    /**
     * Page order is fixed: index 0 is the phone-code page and index 1 is the password page. The
     * tab titles in setupTabs assume the same order and count.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FastLoginCodeFragment loginCodeFragment;

    public GWDFastLoginActivity() {
        super();
        // Pages are built when the activity object is constructed, before onCreate, and the phone
        // page keeps this activity as its code-sent listener.
        fragments.add(GWDFastLoginHomeFragment.newInstance(this));
        fragments.add(GWDPassLoginFragment.newInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // Binding must happen before any use of back, loginFrameLayout, the pager or the indicator
        // below, all of which are null until then.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // With a translucent status bar the content draws under the bar. The back button is moved
        // down by the bar height plus 17dp, so a 24px bar with 17dp converted to 34px gives a 58px
        // margin. The overlay frame is moved down by the bar height alone.
        if (isTranslucentStatusBar()) {
            int statusHeight = DensityUtil.getStatusBarHeight();
            // These casts hold only while back and the frame are direct children of a
            // ConstraintLayout. Any other parent makes them throw ClassCastException.
            ConstraintLayout.LayoutParams backLayoutParams = (ConstraintLayout.LayoutParams) back.getLayoutParams();
            backLayoutParams.topMargin = statusHeight + DensityUtil.dip2px(this, 17);
            back.setLayoutParams(backLayoutParams);

            ConstraintLayout.LayoutParams loginLayoutParams = (ConstraintLayout.LayoutParams) loginFrameLayout.getLayoutParams();
            loginLayoutParams.topMargin = DensityUtil.getStatusBarHeight();
            loginFrameLayout.setLayoutParams(loginLayoutParams);
        }

        setupTabs();
    }

    private void setupTabs() {
        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        gwdViewPager.setAdapter(pagerAdapter);
        gwdViewPager.setScrollable(false);
        // The indicator is not tied to the pager on its own, so each scroll, selection and state
        // callback is passed through to keep the highlighted tab in step with the page.
        gwdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Hard-coded to match the two fragments in the list. Adding a page means changing
                // both.
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn. Selection is shown only by the title's size and
                // weight.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView tabView = new CommonPagerTitleView(context);
                tabView.setContentView(R.layout.login_tab);
                final View rootView = tabView.findViewById(R.id.root);
                final TextView titleView = (TextView) tabView.findViewById(R.id.title);
                titleView.setTextColor(Color.parseColor("#3D4147"));
                // The first tab gets 40dp of left padding and 50dp of right padding, which spaces
                // it from the second tab; the second tab gets no padding. Any other index keeps
                // the layout's padding and text.
                switch (index) {
                    case 0:
                        rootView.setPadding(DensityUtil.dip2px(context, 40), 0, DensityUtil.dip2px(context, 50), 0);
                        titleView.setText("手机快捷登录");
                        break;
                    case 1:
                        rootView.setPadding(0, 0, 0, 0);
                        titleView.setText("账户密码登录");
                        break;
                }
                // A selected title becomes 23sp with fake-bold paint and a deselected one returns
                // to 14sp regular. onEnter and onLeave are empty, so the size switches at once
                // rather than growing during a scroll.
                tabView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleView.setTextSize(23);
                        titleView.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean isLeftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean isLeftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTextSize(14);
                        titleView.getPaint().setFakeBoldText(false);
                    }
                });

                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab clicks move the pager with the index captured by this listener.
                        gwdViewPager.setCurrentItem(index);
                    }
                });

                return tabView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    public void onCodeSent(String phoneNum) {
        loginFrameLayout.setVisibility(View.VISIBLE);
        try {
            loginCodeFragment = FastLoginCodeFragment.newInstance(phoneNum, 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.login_framelayout, loginCodeFragment).commit();

        } catch (Exception ex) {
            ex.printStackTrace();
            loginFrameLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataChanged(BaseLoginFragment.FragmentEvent event) {
        if (event == null) {
            return;
        }
        if (event.message == null) {
            return;
        }
        if (event.message.equals("_msg_is_logding")) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else if (event.message.equals("_msg_id_load_finished")) {
            loadingView.setVisibility(View.GONE);
            loadingView.endLoading();
        } else if (event.message.equals("_msg_sigin_success")) {
            // The loading view is stopped before the tracking event is sent. RESULT_OK is set
            // before finish so the result reaches a caller that started this screen for a result.
            loadingView.setVisibility(View.GONE);
            loadingView.endLoading();
            EventTracker.getInstance(this).onEvent("700001");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFastLoginCodeDidChanged(BaseLoginFragment.FragmentEvent event) {
        if (event == null) {
            return;
        }

        if (!(event.sender instanceof FastLoginCodeFragment)) {
            return;
        }

        if (event.message.equals("_msg_fast_login_code_did_changed")) {
            loginFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching OK result closes the screen, but the loop below still runs, so the fragments
        // see the result in either case.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }

        // Every non-null attached fragment receives the same arguments, including the overlay's
        // code fragment and both pages. Each fragment therefore sees every result, not only the
        // fragment that started the request.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open code overlay. The default back handling runs only when the
        // overlay is hidden or not bound. isShown also counts hidden ancestors as not shown.
        if (loginFrameLayout != null && loginFrameLayout.isShown()) {
            loginFrameLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * getItem returns the instances built in the constructor rather than creating new ones, so
     * each position always maps to the same fragment object.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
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
    }
}
