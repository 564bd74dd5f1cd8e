/*
 * Hosts the two-tab login screen and turns events from the shared SignViewModel into screen
 * changes. A ViewPager fed by the inner adapter shows the SMS home page and the password page
 * under a tab indicator. When a fragment posts a phone number to the sign message, a code-entry
 * fragment is placed over the pager in loginFrameLayout, and posting true to signable hides it
 * again. Sign-in progress drives the base class's loading layout, and each non-null SignResult
 * ends in onLoginResult, which records tracking events and then either shows a failure toast or
 * sets RESULT_OK, continues to any stored postcard and finishes.
 */
package com.gallavan.app.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.user.R;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.vm.SignViewModel;
import com.gallavan.app.user.login.widget.TabTitleAdapter;
import com.gallavan.core.error.NetworkErrors;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.TipToast;
import com.gallavan.router.config.IGWDConfigProvider;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/users/user/login/ui")
public class FastLoginActivity extends LoginBaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.login_framelayout)
    FrameLayout loginFrameLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Tracking event code passed in by the caller; when it is null, onLoginResult records no
     * success or failure event under it.
     */
    private String loginEventCode;
    /**
     * Created in onCreate; until then getCurrentFragment returns null, which isAgreementChecked
     * treats as agreed.
     */
    private FastLoginPagerAdapter pagerAdapter;

    /**
     * Scoped to this activity, so the fragments that call ViewModelProviders.of(getActivity()) get
     * this same instance and their posts reach the observers registered in onCreate.
     */
    private SignViewModel signViewModel;

    /**
     * Holds the code-entry fragment last placed in loginFrameLayout.
     */
    private FastLoginCodeFragment codeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_fast_login;
    }

    @Override
    protected boolean isAgreementChecked() {
        // A missing fragment counts as agreed, a LoginBaseFragment answers with its own checkbox
        // state, and any other fragment falls back to the base rule.
        GWDFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return true;
        }
        if (currentFragment instanceof LoginBaseFragment) {
            return ((LoginBaseFragment) currentFragment).isLicenseChecked();
        }
        return super.isAgreementChecked();
    }

    @Override
    public void onBackPressed() {
        // While the code-entry overlay is visible, Back only hides it and returns to the tabs;
        // isShown is true only when the view and all its ancestors are visible.
        if (loginFrameLayout != null && loginFrameLayout.isShown()) {
            loginFrameLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons; the setting is configured before init applies it.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        // When the base class asks for it, the back button and the overlay are pushed below the
        // status bar by applyTopMargin.
        if (needMarginTop()) {
            int barHeight = DensityUtil.getStatusBarHeight();
            applyTopMargin(barHeight);
        }
        Intent intent = getIntent();
        loginEventCode = intent.getStringExtra("loginEventCode");

        // Uses the activity's fragment manager, so pages are added under the pager's tag scheme
        // that getCurrentFragment looks up.
        pagerAdapter = new FastLoginPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The navigator takes its titles from TabTitleAdapter, and ViewPagerHelper forwards the
        // pager's scrolling and page selection to the indicator.
        CommonNavigator magicNavigator = new CommonNavigator(this);
        magicNavigator.setAdapter(new TabTitleAdapter(viewPager));
        magicIndicator.setNavigator(magicNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Each observer below uses this activity as its lifecycle owner, so it runs only while the
        // activity is started, and a recreated activity receives the latest value of each LiveData
        // again when it registers.
        signViewModel = ViewModelProviders.of(this).get(SignViewModel.class);
        signViewModel.getSigningIn().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean signing) {
                // Null means nothing has been posted; true starts the loading layout and false
                // stops it.
                if (signing == null) {
                    return;
                }
                if (signing) {
                    loadingLayout.startLoading();
                } else {
                    loadingLayout.endLoading();
                }
            }
        });

        signViewModel.getSignResult().observe(this, new Observer<SignViewModel.SignResult>() {
            @Override
            public void onChanged(@Nullable SignViewModel.SignResult result) {
                if (result == null) {
                    return;
                }
                // Hands the fragment's info and error to onLoginResult, so toasts, tracking and
                // finishing are all handled in one place.
                onLoginResult(result.info, result.error);
            }
        });

        signViewModel.getSignMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String phoneNum) {
                // An empty or null number is ignored, which also keeps newInstance from throwing
                // on an empty number.
                if (TextUtils.isEmpty(phoneNum)) {
                    return;
                }

                // The overlay is shown first and hidden again if building or committing the
                // fragment throws; replace drops any earlier code fragment in the container.
                loginFrameLayout.setVisibility(View.VISIBLE);
                try {
                    codeFragment = FastLoginCodeFragment.newInstance(phoneNum, 0);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.login_framelayout, codeFragment)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    loginFrameLayout.setVisibility(View.GONE);
                }
            }
        });

        signViewModel.getSignable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean signable) {
                if (signable == null) {
                    return;
                }

                // Only true hides the overlay and false leaves it as it is; the code fragment
                // posts true from its back button and after a successful login.
                if (signable) {
                    loginFrameLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears any stored postcard whenever this screen is destroyed, so a later login does not
        // reuse the destination; on success onLoginResult has already started it.
        IGWDConfigProvider configProvider = GoRouter.getInstance().getService(IGWDConfigProvider.class);
        if (configProvider != null && configProvider.getPostcard() != null) {
            configProvider.setPostcard(null);
        }
    }

    protected void applyTopMargin(int marginTop) {
        // The back button sits 17 dp below the given margin and the overlay sits at the margin
        // itself. For example, a 72 px status bar with 17 dp converted to 51 px gives the button
        // 123 px. Both casts require the parent views to be ConstraintLayouts.
        ConstraintLayout.LayoutParams backLayoutParams = (ConstraintLayout.LayoutParams) back.getLayoutParams();
        backLayoutParams.topMargin = marginTop + DensityUtil.dip2px(this, 17.0F);
        back.setLayoutParams(backLayoutParams);

        ConstraintLayout.LayoutParams frameLayoutParams = (ConstraintLayout.LayoutParams) loginFrameLayout.getLayoutParams();
        frameLayoutParams.topMargin = marginTop;
        loginFrameLayout.setLayoutParams(frameLayoutParams);
    }

    @Override
    public GWDFragment getCurrentFragment() {
        // Prefers the fragment the pager has attached at the current position, which may be a
        // restored instance; falls back to the adapter's own list.
        if (pagerAdapter == null) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>, and
        // getItemId defaults to the position, so the password tab is found under the tag ending in
        // :1.
        Fragment attached = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + pagerAdapter.getItemId(position));
        return (GWDFragment) (attached != null ? attached : pagerAdapter.getItem(position));
    }

    @Override
    public void onLoginResult(Position info, Exception error) {
        // The base handling runs first; this class then records events and reacts to the outcome.
        super.onLoginResult(info, error);

        // A failure keeps the activity open for another try, and the toast text depends on whether
        // NetworkErrors classes the exception as a network error.
        if (error != null) {
            if (loginEventCode != null) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "登录失败");
                EventTracker.getInstance(this).onEvent(loginEventCode, map);
            }
            if (NetworkErrors.isNetworkError(error)) {
                TipToast tipToast = TipToast.make(this, 0, -1, getString(R.string.gwd_tip_error_net));
                tipToast.show();
            } else {
                TipToast tipToast = TipToast.make(this, 0, -1, getString(R.string.user_login_err));
                tipToast.show();
            }
        } else {
            if (loginEventCode != null) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "登录成功");
                EventTracker.getInstance(this).onEvent(loginEventCode, map);
            }

            // This fixed event is recorded on every success, whether or not loginEventCode is set.
            EventTracker.getInstance(this).onEvent("700001");
            // RESULT_OK is set before finish so that the starting activity sees a successful
            // login.
            setResult(RESULT_OK);
            IGWDConfigProvider configProvider = GoRouter.getInstance().getService(IGWDConfigProvider.class);
            if (configProvider != null && configProvider.getPostcard() != null) {
                // Continue to the page that asked for the login
                RouterManager.shared().startActivity(this, configProvider.getPostcard(), null);
            }
            // Finishing leads to onDestroy, which then clears the postcard that was just used.
            finish();
        }
    }

    /**
     * Serves the fixed loginFragments list, with position 0 as the SMS home page and 1 as the
     * password page. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT caps off-screen pages at STARTED, so a
     * page's onResume runs each time it becomes the current page.
     */
    private final class FastLoginPagerAdapter extends FragmentPagerAdapter {
        public FastLoginPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return loginFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return loginFragments.get(position);
        }
    }

    /**
     * Filled by the initializer below, which runs after this field's initializer because instance
     * initializers run in textual order; the order of the adds sets the tab order.
     */
    private List<LoginBaseFragment> loginFragments = new ArrayList<>();

    {
        loginFragments.add(new FastLoginHomeFragment());
        loginFragments.add(new SignWithPwdFragment());
    }
}
