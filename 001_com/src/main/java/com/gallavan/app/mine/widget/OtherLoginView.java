/*
 * A row of three sign-in buttons that reports which sign-in type the user tapped. The constructor
 * inflates the layout and attaches a click handler to each button. Each handler reads the callback
 * field when the tap happens, so setCallBack may be called at any time after construction; taps
 * before then are ignored.
 */
package com.gallavan.app.mine.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallavan.app.R;

public class OtherLoginView extends LinearLayout {

    /**
     * Null until setCallBack is called. Each click handler checks it before use.
     */
    private LoginCallBack callBack;

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.gwd_other_login_layout, this);

        this.findViewById(R.id.login_qq).setOnClickListener((v -> {
            if (callBack != null) {
                callBack.onLoginTypeSelected(LoginType.QQ);
            }
        }));

        this.findViewById(R.id.login_wechat).setOnClickListener((v -> {
            if (callBack != null) {
                callBack.onLoginTypeSelected(LoginType.Wechat);
            }
        }));

        this.findViewById(R.id.login_weibo).setOnClickListener((v -> {
            if (callBack != null) {
                callBack.onLoginTypeSelected(LoginType.WeiBo);
            }
        }));
        // Forces the WeChat button visible regardless of the visibility the inflated layout
        // declares for it.
        this.findViewById(R.id.login_wechat).setVisibility(VISIBLE);
    }

    public void setCallBack(LoginCallBack callBack) {
        this.callBack = callBack;
    }

    public interface LoginCallBack {
        /**
         * The default body is empty, so an implementation that does not override it ignores every
         * selection.
         */
        default void onLoginTypeSelected(OtherLoginView.LoginType type) {
        }
    }

    public enum LoginType {
        QQ,
        Wechat,
        WeiBo
    }
}
