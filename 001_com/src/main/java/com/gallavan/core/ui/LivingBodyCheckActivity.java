package com.gallavan.core.ui;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.gallavan.core.livebody.LivingBody;

/**
 * Hands every touch of the screen to LivingBody, which keeps the recent taps that requests send.
 */
public class LivingBodyCheckActivity extends GWDUIActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LivingBody.getInstance().dispatchTouchEvent((ViewGroup) getWindow().getDecorView(), ev);
        return super.dispatchTouchEvent(ev);
    }
}
