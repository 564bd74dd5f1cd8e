/*
 * Shows a tappable tip pill, a text label with an icon, as a full-window overlay on an activity's
 * decor view, placed at an anchor view's screen position. The constructor builds the pill once and
 * pins it to this layout's top-start corner. show() moves the pill with margins, replaces any
 * earlier overlay that carries the same tag, and can start a 2000 ms auto-dismiss timer. Tapping
 * the pill notifies the callback and then closes the overlay; tapping anywhere else only closes
 * it. Taps and the timer both leave through dismiss().
 */
package com.gallavan.app.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FollowPopupView extends ConstraintLayout {

    /**
     * Set as this view's tag in show(), so a later show() can find and remove an earlier overlay
     * in the same decor view.
     */
    public static final String TAG = "com.gallavan.app.detail.widget.FollowPopupView";

    /**
     * The pill container. show() rewrites its ConstraintLayout params to place it, so those params
     * must stay ConstraintLayout.LayoutParams.
     */
    private LinearLayout mContentLayout;
    /**
     * Pending auto-dismiss timer, or null if no timer was ever started. It is disposed on dismiss,
     * before each show and before each new timer.
     */
    private Disposable disposable;
    private Callback callback;

    public FollowPopupView(Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0,
                getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Anchored to the parent's top and start edges, so the margins set in show() act as x and
        // y offsets inside the overlay.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.startToStart = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        linearLayout.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_follow_tip_background_new);
        addView(linearLayout, params);
        mContentLayout = linearLayout;
        GWDTextView textView = new GWDTextView(context);
        textView.setText("设置期望价格");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        textView.setTextColor(Color.parseColor("#FF463D"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        textParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        linearLayout.addView(textView, textParams);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(com.gallavan.app.detail.R.drawable.detail_product_detail_follow_tip);
        // The icon's height is fixed to the qb_px_10 dimension and its width wraps the drawable.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_10));
        imgParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        linearLayout.addView(imageView, imgParams);
        // 点击事件
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), while the overlay is still attached. With no
                // callback set, the tap only closes the overlay.
                if (callback != null) {
                    callback.onClickIntoFollow();
                }
                dismiss();
            }
        });

        // The overlay fills the window, so this listener catches taps outside the pill and closes
        // it. Taps on the pill go to the pill's own listener and never reach here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View getContentLayout() {
        return mContentLayout;
    }

    public void show(Activity activity, View hiddenView, boolean timeDismiss) {
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        //添加新的
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 移动到目标 View 的位置
        int[] location = new int[2];
        // These are screen coordinates: location[0] is x and location[1] is y. For an anchor at
        // (120, 300) with a 60 px status bar, the pill gets leftMargin 120 and topMargin 240.
        hiddenView.getLocationOnScreen(location);
        // 减去状态栏高度
        LayoutParams layoutParams = (LayoutParams) mContentLayout.getLayoutParams();
        layoutParams.topMargin = location[1] - LayoutUtils.statusBarHeight();
        layoutParams.leftMargin = location[0];
        mContentLayout.setLayoutParams(layoutParams);
        if (decorView != null) {
            // Removing the earlier tagged view first keeps repeated show() calls from stacking
            // overlays.
            View tagView = decorView.findViewWithTag(TAG);
            if (tagView != null) {
                decorView.removeView(tagView);
            }
            // Cancels a timer left from an earlier show() of this instance, so that it cannot
            // close the overlay being added now.
            if (disposable != null) {
                disposable.dispose();
            }
            setTag(TAG);
            decorView.addView(this, params);
            if (timeDismiss) {
                delayDismiss(2000);
            }
        }
    }

    public void dismiss() {
        // Safe to call when the view is already detached: removal is skipped, but the timer is
        // still disposed.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces any running timer. The timer emits once after the delay on an io thread and is
     * observed on the main thread, where dismiss() can change the view tree.
     */
    private void delayDismiss(long delay) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public interface Callback {
        void onClickIntoFollow();
    }
}
