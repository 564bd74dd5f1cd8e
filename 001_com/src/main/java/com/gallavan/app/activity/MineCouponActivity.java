/*
 * Adds a MineCouponFragment to the container on first creation and reuses the one the fragment
 * manager restored after recreation, so back presses reach the instance on screen.
 */
package com.gallavan.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.MineCouponFragment;

/**
 * The coupons the user has taken, opened from the personal centre: MineCouponFragment under a
 * title bar; back first closes the fragment's coupon dialog.
 */
public class MineCouponActivity extends BaseActivity {

    private MineCouponFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coupon);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a configuration change the manager has already re-added the fragment; looking it
        // up first avoids adding a second copy.
        mFragment = (MineCouponFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mFragment == null) {
            mFragment = new MineCouponFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first say; only when it returns false does the default back, which
        // finishes the activity, run.
        if (!mFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
