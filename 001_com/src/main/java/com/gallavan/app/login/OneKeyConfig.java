/*
 * Builds the phone-number auth SDK's authorization page on a helper supplied by the caller.
 * configAuthPage clears custom views registered by earlier calls, then registers a custom XML
 * layout. It also sets the page's styling and privacy settings and installs a UI click listener.
 * The layout's views pass clicks and two created views to the Callback. The click listener saves
 * the checkbox state the SDK reports, and isChecked() reads that state together with the
 * privacyChecked flag from the last configAuthPage call. Every Callback call is null-guarded, so
 * events are dropped while no callback is set.
 */
package com.gallavan.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.core.ConfigManager;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDLoadingLayout;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyConfig {
    /**
     * Owner-side hooks for the auth page. The click methods are called when the user taps a view.
     * onLoadingLayoutCreate and onPrivacyTipCreate are called once, when the SDK creates the
     * custom layout.
     */
    public interface Callback {

        /**
         * 点击密码登录
         */
        void onClickPwdLogin();

        /**
         * 点击授权登录
         *
         * @param type 授权类型
         */
        void onClickItemAuth(Auth type);

        /**
         * 当用户没有同意隐私协议
         */
        void onShowPrivacyTip();

        /**
         * 当隐私提示view创建的时候
         */
        void onPrivacyTipCreate(TextView mPrivacyView);

        /**
         * 当授权加载页面创建的时候
         */
        void onLoadingLayoutCreate(GWDLoadingLayout loadingLayout);

        /**
         * 点击返回，退出登录
         */
        void onClickQuitLogin();
    }

    private static final String TAG = "OneKeyConfig";

    private Activity activity;
    private PhoneNumberAuthHelper mAuthHelper;

    private Callback callback;

    /**
     * Nullable on purpose: it stays null until the SDK reports a checkbox event (code 700002 or
     * 700003), and isChecked() treats null as unticked.
     */
    private Boolean isChecked;

    /**
     * Copied from the last configAuthPage argument. It also sets the checkbox's starting state on
     * the page.
     */
    private boolean privacyChecked;

    /**
     * privacyChecked wins over the reported state. For example, after configAuthPage(ctx, true)
     * this returns true even if the user later unticks the box. With false, it returns the last
     * reported value, or false before any report.
     */
    public boolean isChecked() {
        if (privacyChecked) {
            return true;
        }
        if (isChecked == null) {
            return false;
        }
        return isChecked;
    }

    /**
     * The helper is created elsewhere and only held here. Every SDK call in this class goes to it.
     */
    public OneKeyConfig(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        this.activity = activity;
        this.mAuthHelper = mAuthHelper;
    }

    /**
     * Each call rebuilds the whole page setup. Removing the earlier XML and view configs first
     * means the layout registered below is added to a cleared list, not stacked on a previous
     * call's layout.
     */
    public void configAuthPage(Context context, final boolean privacyChecked) {
        this.privacyChecked = privacyChecked;
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Sensor portrait is the default. Only API level 26 switches to the behind-activity
        // orientation below.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


        if (Build.VERSION.SDK_INT == 26) {
            // Android 8.0 上授权页方向跟随下层页面
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // 添加自定义控件
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.one_key_config_xml, new AbstractPnsViewDelegate() {
                    // Called by the SDK when it inflates the custom layout. It wires every click
                    // handler and then hands the loading layout and tip view to the callback.
                    @Override
                    public void onViewCreated(View view) {
                        TextView telecom = view.findViewById(R.id.tv_operator);

                        // The carrier name is matched against three fixed codes. Any other value,
                        // including null (since "CMCC".equals(null) is false), clears the label.
                        String operatorType = mAuthHelper.getCurrentCarrierName();

                        //移动
                        if ("CMCC".equals(operatorType)) {
                            telecom.setText("中国移动认证");
                        }
                        //联通
                        else if ("CUCC".equals(operatorType)) {
                            telecom.setText("中国联通认证");
                        }
                        //电信
                        else if ("CTCC".equals(operatorType)) {
                            telecom.setText("中国电信认证");
                        } else {
                            telecom.setText(null);
                        }

                        TextView tvPwdLogin = view.findViewById(R.id.tv_pwd_login);
                        tvPwdLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) callback.onClickPwdLogin();
                            }
                        });

                        TextView tvOtherLogin = view.findViewById(R.id.tv_other_phone_login);
                        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The other-phone link reuses the item-auth path with SMS, so the
                                // owner handles it like any login-method click.
                                if (callback != null) callback.onClickItemAuth(Auth.SMS);
                            }
                        });

                        OtherLoginViewNew otherLoginView = view.findViewById(R.id.other_login_view_new);
                        // WX is always listed first. WEIBO and QQ are added only when needHWHide()
                        // is false, giving either [WX] or [WX, WEIBO, QQ].
                        List<Auth> authList = new ArrayList<>();
                        authList.add(Auth.WX);
                        if (!ConfigManager.shared().needHWHide()) {
                            authList.add(Auth.WEIBO);
                            authList.add(Auth.QQ);
                        }
                        otherLoginView.setDataSources(authList);
                        otherLoginView.setCallback(new OtherLoginViewNew.Callback() {
                            @Override
                            public void onClickItemAuth(Auth type) {
                                if (callback != null) callback.onClickItemAuth(type);
                            }
                        });

                        // 当授权加载页面创建的时候
                        GWDLoadingLayout loadingLayout = view.findViewById(R.id.loading_layout);
                        // These two views are handed over at creation time, not on click. A
                        // callback set after the page is built never receives them.
                        if (callback != null) callback.onLoadingLayoutCreate(loadingLayout);

                        TextView privacyTip = view.findViewById(R.id.tv_tip);
                        if (callback != null) callback.onPrivacyTipCreate(privacyTip);

                        ImageView back = view.findViewById(R.id.back);
                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) callback.onClickQuitLogin();
                            }
                        });

                    }
                }).build());

        // The privacy line reads: prefix, agreement one, a connector, agreement two, then the
        // ending. The connector array supplies the separators between the linked agreements.
        // setPrivacyState(privacyChecked) makes the page open already ticked when the caller
        // passes true.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户注册协议》", "https://app.example/static_page/app_help?page=licence")

                .setAppPrivacyTwo("《隐私协议》", "https://app.example/static_page/app_help/?page=private")

                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#00B3BE"))

                .setPrivacyBefore("同意 ")

                .setPrivacyConectTexts(new String[]{"、", "和"})

                .setPrivacyEnd("并登录示例应用")

                // 授权页隐私栏
                .setPrivacyMargin(65)

                .setPrivacyOffsetY_B(73)

                .setPrivacyTextSize(11)

                .setPrivacyState(privacyChecked)

                .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
//协议前自定义勾选框
                .setCheckboxHidden(false)

                .setCheckBoxHeight(15)

                .setCheckBoxWidth(15)

                // 导航栏
                .setNavHidden(true)

                // LOGO
                .setLogoHidden(true)

                .setSwitchAccHidden(true)

                // 设置状态栏文字色
                .setLightColor(true)

                .setStatusBarColor(LayoutUtils.color(context, R.color.one_key_status_bar_color))

                .setWebNavColor(LayoutUtils.color(context, R.color.one_key_web_nav_color))

                .setWebNavReturnImgDrawable(activity.getResources().getDrawable(com.wg.module_core.R.mipmap.ic_navigationbar_back))

                .setSloganHidden(true)

                .setWebNavTextColor(LayoutUtils.color(context, R.color.one_key_web_nav_text_color))

                .setWebNavTextSizeDp(20)

                .setNumberSizeDp(24)

                //授权页电话掩码
                .setNumFieldOffsetY(152)

                .setNumberColor(LayoutUtils.color(context, R.color.one_key_number_color))

                .setLogBtnText("本机号码一键登录")

                // 授权页-登录按钮
                .setLogBtnBackgroundDrawable(context.getResources().getDrawable(R.drawable.one_key_login_button_background, null))

                .setLogBtnMarginLeftAndRight(40)

                .setLogBtnHeight(40)

                .setLogBtnOffsetY(213)

                .setLogBtnTextSizeDp(16)

                .setLogBtnToastHidden(true)

                // 授权页-Loading
                .setHiddenLoading(true)

                .setAuthPageActIn("in_activity", "out_activity")

                .setAuthPageActOut("in_activity", "out_activity")

                .setScreenOrientation(orientation)

                .create());


        // Every UI event is logged, but only two codes change state. A JSONException, including
        // one from a missing isChecked key, leaves isChecked at its previous value.
        mAuthHelper.setUIClickListener((code, context1, jsonObj) -> {

            GWDLoger.e(TAG, TAG + " OneKey " + code + "\n s1:" + jsonObj);
            // 记录勾选状态
            if ("700003".equals(code)) {
                try {
                    JSONObject object = new JSONObject(jsonObj);
                    // Code 700003 only records the new checkbox state. It returns so that no
                    // privacy tip is triggered.
                    isChecked = object.getBoolean("isChecked");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // 记录勾选状态，未勾选时提示隐私协议
            if ("700002".equals(code)) {
                try {
                    JSONObject object = new JSONObject(jsonObj);
                    // Code 700002 records the state too. When the box is unticked it asks the
                    // callback to show the privacy tip; when ticked it does nothing more here.
                    isChecked = object.getBoolean("isChecked");
                    // Unboxing is safe here because isChecked was just assigned from getBoolean.
                    if (!isChecked) {
                        if (callback != null) callback.onShowPrivacyTip();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Click handlers read this field at click time, so a later call still affects clicks. It must
     * be set before the page's view is created for the two creation hooks to reach it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
