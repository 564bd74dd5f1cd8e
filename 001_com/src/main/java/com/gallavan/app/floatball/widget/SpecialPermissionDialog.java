/*
 * Shows a permission prompt inflated from a layout as a full-screen window whose card slides up
 * from the bottom, and reports the user's choice through OnDialogListener. attachToWindow() adds
 * the view once and starts the slide. detachFromeWindow() removes the view and stops any slide
 * still running. Tapping the blank area, cancel or apply detaches first; only cancel and apply
 * then notify the listener.
 */
package com.gallavan.app.floatball.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.floatball.FloatBallUtil;
import com.gallavan.core.util.WindowManagerCompat;

/**
 * 特殊权限弹窗,提示用户开启权限
 */
public class SpecialPermissionDialog extends FrameLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private boolean isAdded;

    private View blank, dialogContent;
    private TextView mTVTitle, mTVCancle, mTVApply;
    /**
     * Format template whose %s is filled with the feature name passed to attachToWindow(String).
     */
    private String title = "要允许 购物党 后台弹出界面权限，方便%s吗？";
    private OnDialogListener onDialogListener;

    private Animation dialogAnim;
    /**
     * True only between the slide's start and end callbacks, so detaching knows whether an
     * animation is left to cancel.
     */
    private boolean isAnimation;

    public SpecialPermissionDialog(Context context) {
        super(context);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View.inflate(context, R.layout.core_special_permission_layout,this);
        blank = findViewById(R.id.main_special_permission_blank);
        mTVTitle = findViewById(R.id.main_special_permission_title);
        mTVCancle = findViewById(R.id.main_special_permission_cancle);
        mTVApply = findViewById(R.id.main_special_permission_sure);
        dialogContent = findViewById(R.id.core_special_permission_dialog);

        windowParams = FloatBallUtil.getLayoutParams(getContext());
        // Bottom, horizontally centred gravity together with match-parent size makes the window
        // fill the screen.
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        setListener();
    }

    private void setListener() {
        // 空白
        blank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the blank area closes the dialog without calling the listener.
                detachFromeWindow();
            }
        });
        // 取消
        mTVCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is removed before the listener runs, so a listener that reopens it
                // finds isAdded already false and can add it again.
                detachFromeWindow();
                if (onDialogListener != null) onDialogListener.onClickCancle();
            }
        });
        // 确定
        mTVApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFromeWindow();
                if (onDialogListener != null) onDialogListener.onClickApply();
            }
        });
    }

    public void attachToWindow() {
        if (isAdded)return;
        // Cleared so that a flag left over from an earlier run does not carry into this one. The
        // listener sets it again when the new slide starts.
        isAnimation = false;
        isAdded = WindowManagerCompat.addViewSafely(windowManager, this, windowParams);
        // The slide starts only if the add succeeded.
        if (isAdded) contentAnim();
    }

    public void attachToWindow(String featureName){
        attachToWindow();
        // The title is set after the add attempt and also when the dialog was already showing, so
        // a repeated call only changes the text. String.format puts featureName where %s stands,
        // and a null name prints as "null".
        mTVTitle.setText(String.format(title,featureName));
    }

    private void contentAnim() {
        // The card starts one full card height below its place (RELATIVE_TO_SELF 1) and ends at
        // its laid-out position with no sideways motion. It runs for 300 ms and slows toward the
        // end.
        dialogAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        dialogAnim.setDuration(300);
        dialogAnim.setInterpolator(new DecelerateInterpolator());
        dialogAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogContent.startAnimation(dialogAnim);
    }

    public void detachFromeWindow() {
        if (!isAdded)return;

        // An activity context gets immediate removal, and any other context uses the ordinary
        // removal.
        if (getContext() instanceof Activity) {
            WindowManagerCompat.removeViewImmediateSafely(windowManager, this);
        } else {
            WindowManagerCompat.removeViewSafely(windowManager, this);
        }
        isAdded = false;

        // A slide still running at detach is cancelled and its flag cleared, so the next attach
        // starts from a clean state.
        if (dialogAnim!=null && isAnimation){
            dialogAnim.cancel();
            isAnimation = false;
        }
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        // 点击取消
        void onClickCancle();

        // 点击确定
        void onClickApply();
    }
}
