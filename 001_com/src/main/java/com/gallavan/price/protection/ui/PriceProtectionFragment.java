/*
 * Hosts the price-protection tab and swaps a single child fragment in R.id.framelayout between a
 * login page and the WorthFragment list. initView and onResume both pick the child from
 * userHasLogin(), a successful result for request 17 switches to the list, and a true value on
 * ConfigViewModel's login state switches back to login. pageType records which child is showing,
 * so repeated calls start no new transaction, and getCurrentFragment exposes the child last shown.
 * Hiding or showing this fragment is reported to the view model's function state.
 */
package com.gallavan.price.protection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.vm.ConfigViewModel;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/price/protection/fragment")
public class PriceProtectionFragment extends CommonBaseMVPFragment {

    /**
     * Tells which child is in the container. pageType is null until the first switch, so the first
     * call to either show method always commits.
     */
    private enum PageType {
        Login,
        Function
    }

    private PageType pageType;
    private WorthFragment worthFragment;
    private LoginFragment loginFragment;

    private GWDFragment currentFragment;
    private ConfigViewModel configViewModel;

    /**
     * Builds a new WorthFragment on each switch and drops loginFragment, so a later switch to
     * login also starts fresh. It returns early when the fragment is detached, because
     * getChildFragmentManager would fail without a host, or when the list is already showing. For
     * example, a signed-in user's initView followed by onResume commits only once.
     */
    private void showWorthFragment() {
        if (getActivity() == null) {
            return;
        }

        if (pageType == PageType.Function) {
            return;
        }

        worthFragment = new WorthFragment();
        currentFragment = worthFragment;
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout, worthFragment).commit();
        loginFragment = null;
        pageType = PageType.Function;

    }

    private void showLoginFragment() {
        if (getActivity() == null) {
            return;
        }
        if (pageType == PageType.Login) {
            return;
        }

        // The login page is reused only while no switch to the list has cleared it.
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        currentFragment = loginFragment;
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout, loginFragment).commit();
        worthFragment = null;
        pageType = PageType.Login;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.price_protection_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 17 with RESULT_OK moves to the list; any other result leaves the
        // current child in place.
        if (requestCode == 17) {
            showWorthFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        configViewModel.getLoginState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    showLoginFragment();
                    if (configViewModel != null) {
                        // Resets the state to null after handling, so the stored true is not
                        // delivered again when this observer becomes active again. The null that
                        // arrives later is skipped by the check above.
                        configViewModel.getLoginState().postValue(null);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        // The status bar icons are set dark again on every resume.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        boolean usable;
        // Sign-in is checked again on each resume, so signing in elsewhere shows the list on
        // return. The pageType guards make an unchanged state a no-op.
        usable = userHasLogin();
        if (usable) {
            showWorthFragment();
        } else {
            showLoginFragment();
        }
    }

    @Override
    public GWDFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        boolean usable;
        usable = userHasLogin();
        if (usable) {
            showWorthFragment();
        } else {
            showLoginFragment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts true when the fragment is hidden and false when it is shown.
        boolean visible = !hidden;
        if (configViewModel != null) {
            configViewModel.getFunctionState().postValue(!visible);
        }
    }
}
