package com.gallavan.app.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the older screens' fragments: like their BaseActivity, it knows whether it is resumed,
 * so answers that arrive while it is hidden can be left alone.
 */
public class GWDFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected boolean mIsRunning = false;

    @Override
    public void onResume() {
        super.onResume();
        mIsRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsRunning = false;
    }
}
