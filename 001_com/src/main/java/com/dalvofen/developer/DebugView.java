/*
 * A floating debug button: a padded, wrap-content ConstraintLayout with a background drawable and
 * an icon ImageView, which passes taps to an optional CallBack. attachToWindow adds it to an
 * Activity's decor view in the bottom-end corner, first removing any view that carries the same
 * tag. detachFromWindow removes it from its parent. The isAdded flag makes repeated attach or
 * detach calls do nothing until the opposite call has run.
 */
package com.dalvofen.developer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.util.LayoutUtils;

public class DebugView extends ConstraintLayout {
    /**
     * Marker set on this view and looked up in the decor view, so attachToWindow can find and
     * replace an earlier instance.
     */
    private static final String tag = "com.gallavan.core.debug.widget.DebugView";
    private static final String TAG = DebugView.class.getSimpleName();

    /**
     * Set true only after the view is added to a decor view, and set false only when detach finds
     * a parent.
     */
    private boolean isAdded ;
    /**
     * When null, taps on the button do nothing.
     */
    private CallBack callBack;
    public DebugView(@NonNull Context context) {
        this(context, null);
    }

    public DebugView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setPadding(LayoutUtils.dpToPx(context, 3.0F),
                LayoutUtils.dpToPx(context, 3.0F),
                LayoutUtils.dpToPx(context, 3.0F),
                LayoutUtils.dpToPx(context, 3.0F));
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setBackgroundResource(R.drawable.developer_debug_background);

        ImageView imageView = new ImageView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.developer_debug);
        this.addView(imageView);

        // callBack is read at tap time, so a listener set after construction still gets the event.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickDebug();
                }
            }
        });
    }


    public void attachToWindow(@NonNull Activity activity) {
        if (isAdded) {
            return;
        }

        // The cast requires the window's decor view to be a FrameLayout; any other type throws
        // ClassCastException.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity anchors the view to the bottom-end corner, and the right and bottom margins
        // below offset it from the edges.
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        layoutParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_64);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_100);

        // Returning here leaves isAdded false, so a later call can try again.
        if (decorView == null) {
            return;
        }

        // Replace any debug view already attached to this window
        View debugView = decorView.findViewWithTag(tag);
        if (debugView != null) {
            decorView.removeView(debugView);
        }

        // The tag is set before adding, so a later attach by any instance can find and remove this
        // one.
        this.setTag(tag);
        decorView.addView(this, layoutParams);
        this.isAdded = true;
    }

    public void detachFromWindow() {
        if (!isAdded) {
            return;
        }

        // With no parent, isAdded stays true, and attachToWindow keeps returning early.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
            this.isAdded = false;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The host implements this to react to taps on the button.
     */
    public interface CallBack {
        void onClickDebug();
    }
}
