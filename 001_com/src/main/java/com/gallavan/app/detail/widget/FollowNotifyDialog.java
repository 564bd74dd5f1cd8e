/*
 * An inline overlay that starts hidden and is shown or hidden by toggling its visibility, with
 * isShowing guarding against repeated calls. The open and close buttons both hide it first, then
 * report the choice as true or false to the CallBack if one is set.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;

public class FollowNotifyDialog extends ConstraintLayout {


    /**
     * Tracks visibility only as changed through show() and hide(); calling setVisibility directly
     * does not update it.
     */
    private boolean isShowing;

    private CallBack callBack;

    public FollowNotifyDialog(Context context) {
        this(context, null);
    }

    public FollowNotifyDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowNotifyDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.detail_follow_notifiy_dialog_layout, this);
        setVisibility(GONE);
        // The empty listener makes the container clickable, so taps inside it are consumed there
        // instead of being passed on.
        findViewById(R.id.container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 把点击事件消费掉
            }
        });
        findViewById(R.id.open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                // hide() runs even when no callback is set.
                if(callBack == null) return;
                callBack.onClickOpen(true);
            }
        });
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if(callBack == null) return;
                callBack.onClickOpen(false);
            }
        });
    }

    public void show() {
        if (isShowing) {
            return;
        }
        setVisibility(VISIBLE);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        setVisibility(GONE);
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClickOpen(boolean isOpen);
    }
}
