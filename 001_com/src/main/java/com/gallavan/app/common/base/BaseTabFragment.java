package com.gallavan.app.common.base;

import com.gallavan.app.common.ui.BaseFragment2;

/**
 * Base of an older page shown as a tab of the home screen: the page hears the back key through
 * onBackPressed (the home screen asks the current tab through goBack) and tells whether work
 * done on resume concerns it (needsRefresh).
 */
public abstract class BaseTabFragment extends BaseFragment2 {

    /**
     * Whether the tab is the one the user sees: not hidden and the pager's current page.
     */
    protected boolean needsRefresh() {
        return !isHidden() && getUserVisibleHint();
    }

    /**
     * True when the tab handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean goBack() {
        return onBackPressed();
    }
}
