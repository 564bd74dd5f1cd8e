/*
 * Keeps two flags on top of ListFloatFragment: whether the signed-in user's data is loaded, and
 * whether the page is visible to the user. The login flag starts from userHasLogin in initView,
 * and after that only onUserStateChanged changes it, calling onRefreshData or onReset only when
 * the state really changes. Visibility combines being resumed, not hidden and the user visible
 * hint, and onUserVisibilityChanged fires only when that combined value flips.
 */
package com.gallavan.core.ui.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.gallavan.core.ui.CloseableParent;
import com.gallavan.core.ui.ListFloatFragment;

/**
 * The older pages' base: the page's layout (getContentLayoutId) with its binding, told when it
 * becomes visible to the user or stops being so, when the signed-in user's data is there to load
 * (onRefreshData) and when it is gone (onReset, on sign-out), and offering a close request to its
 * current child page first.
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding> extends ListFloatFragment<B> implements CloseableParent {

    protected B binding;
    private boolean dataLoaded;
    private boolean visibleToUser;

    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);
        // Refers to the superclass's dataBinding and is set only here, so it stays null until
        // initView runs.
        binding = dataBinding;
        // Because it is seeded from the current login state, a user already signed in at initView
        // gets no onRefreshData from a later onUserStateChanged(true).
        dataLoaded = userHasLogin();
    }

    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    protected void onRefreshData() {
    }

    protected void onReset() {
    }

    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
    }

    protected void setTopMargin(int top) {
    }

    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);
        setTopMargin(statusBarHeight);
    }

    public CloseableParent getCloseableParent() {
        return null;
    }

    @Override
    public boolean goBack() {
        CloseableParent parent = getCloseableParent();
        // Without a child page the close request is not taken; otherwise the child decides.
        return parent != null && parent.goBack();
    }

    @Override
    public void onUserStateChanged(boolean hasLogin) {
        super.onUserStateChanged(hasLogin);
        if (hasLogin == dataLoaded) {
            return;
        }
        dataLoaded = hasLogin;
        if (hasLogin) {
            onRefreshData();
        } else {
            onReset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed page that is hidden, or whose hint is false, counts as not visible.
        setVisibleToUser(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibleToUser(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisibleToUser(!hidden && isResumed());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisibleToUser(isVisibleToUser && isResumed() && !isHidden());
    }

    private void setVisibleToUser(boolean visible) {
        // Stops repeated lifecycle calls, such as onResume followed by setUserVisibleHint(true),
        // from reporting the same visibility twice.
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        onUserVisibilityChanged(visible);
    }
}
