/*
 * A floating debug button: a padded ConstraintLayout holding one image, which passes taps to an
 * optional callback and can be pinned to the bottom-end corner of an activity's decor view and
 * later removed. attachToWindow and detachFromWindow share the isAdded flag, so a repeated attach
 * or a detach without an attach does nothing. Before adding itself, attach removes any view in
 * that decor view carrying the same tag string, so a new instance replaces an old one instead of
 * stacking on it.
 */
package com.gallavan.core.debug.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

/**
 * debug 视图
 */
public class DebugView extends ConstraintLayout {

    private static final String TAG = "DebugView";
    /**
     * Set as the view tag and searched with findViewWithTag, which compares tags with equals, so
     * any instance in the same window is found by this string.
     */
    private static final String tag = "com.gallavan.core.debug.widget.DebugView";
    /**
     * True from a successful attachToWindow until a detachFromWindow that finds a parent.
     */
    private boolean isAdded;
    /**
     * May be null; taps are then ignored.
     */
    private CallBack callBack;
    public interface  CallBack{
        void onClickDebug();
    }


    public DebugView(Context context) {
        this(context, null);
    }

    public DebugView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // 3dp on each side, converted to pixels for the device's density.
        setPadding(LayoutUtils.dpToPx(context, 3), LayoutUtils.dpToPx(context, 3), LayoutUtils.dpToPx(context, 3), LayoutUtils.dpToPx(context, 3));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.debug_background);

        ImageView imageView =  new ImageView(context);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.mipmap.debug);
        addView(imageView);

        // Set on the container, so a tap on the padding or on the non-clickable image both reach
        // the callback.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null){
                    callBack.onClickDebug();
                }
            }
        });


    }


    public void attachToWindow(Activity activity){
        if (isAdded){
            return;
        }
        // The decor view of a standard Android window is a FrameLayout subclass; any other kind
        // would fail this cast with ClassCastException.
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//第一步：首先生成对应宽高的layout_params
        flp.gravity = Gravity.END | Gravity.BOTTOM;//第二步：指定位置
        // Both margins come from dimension resources and only take effect because gravity anchors
        // the view to the end and bottom edges.
        flp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_64);//第三步：各种什么边距
        flp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_100);

        if (rootView != null){
            //已经存在，去掉原有的View
            View contentView = rootView.findViewWithTag(tag);
            if (contentView != null){
                rootView.removeView(contentView);
            }
            // The tag is set before adding, so the next attach in this window can find this view
            // and replace it.
            this.setTag(tag);
            //添加
            rootView.addView(this, flp);
            // Left false when there is no decor view, so a later call can try again.
            isAdded = true;
        }
    }


    public void detachFromWindow() {
        if (!isAdded){
            return;
        }
        // The parent is the decor view that attachToWindow added this view to.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null){
            parent.removeView(this);
            isAdded = false;
        }
    }


    /**
     * Replaces any earlier callback; passing null turns off click handling.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
