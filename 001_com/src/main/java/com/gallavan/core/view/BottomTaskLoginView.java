package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.gallavan.router.user.IUserService;

/**
 * The bar at the foot of a page that asks a signed-out user to log in for the tasks; its button
 * hands the tap to the callback.
 */
public class BottomTaskLoginView extends LinearLayout {

    public interface Callback {
        /** 1 when the bar shows, 0 when it hides. */
        void onBottomState(int state);

        void onClickBottomLogin();
    }

    private Callback callback;
    private final TextView textView;

    public BottomTaskLoginView(Context context) {
        this(context, null);
    }

    public BottomTaskLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText("登录账户，领取任务奖励");
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView login = new TextView(context);
        login.setTextColor(Color.WHITE);
        login.setBackgroundColor(Color.parseColor("#2AC0AF"));
        login.setPadding(pad, pad / 2, pad, pad / 2);
        login.setText("去登录");
        login.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickBottomLogin();
            }
        });
        addView(login, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the bar; asked for while no user is logged in. */
    public void check() {
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.onBottomState(1);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (callback != null) {
            callback.onBottomState(0);
        }
    }

    /** The prompt beside the login button. */
    public void setText(String text) {
        textView.setText(text);
    }

    /** Shows the bar while nobody is logged in, hides it otherwise. */
    public void refresh() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService != null && userService.hasLogin()) {
            hide();
        } else {
            check();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
