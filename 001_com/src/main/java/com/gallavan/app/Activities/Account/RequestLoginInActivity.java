/*
 * Presents an email-and-password sign-in screen that also leads to registration and to Sina and QQ
 * third-party sign-in, and closes with RESULT_OK once an account is ready. Each button first
 * reports a click event to Umeng analytics, with a "to" value naming where it leads. It then
 * either checks the form and hands the credentials to the inherited login method, or starts
 * another activity for a result. Those results come back in onActivityResult: a finished
 * registration ends this screen at once, and a third-party identity goes to the inherited
 * four-argument login. getUserInfo, overriding the parent, loads the signed-in user's profile
 * behind a progress dialog, copies it into the User object and finishes with RESULT_OK.
 */
package com.gallavan.app.Activities.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation.UserInfo;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RequestLoginInActivity extends LoginActivity {

    /**
     * Request code for the registration screen; onActivityResult matches it to close this screen
     * when registration succeeds, while THIRD_PARTY_LOGIN_SINA and THIRD_PARTY_LOGIN_QQ come from
     * the parent.
     */
    private final static int REQUEST_REGISTER = 3;
    /**
     * Managed-dialog id shared by showDialog, dismissDialog and onCreateDialog, so all three must
     * use this same value.
     */
    private final static int LOAD_USER_INFO_DIALOG = 2213124;

    private EditText emailView;
    private EditText passwordView;
    private ImageView passwordSlideView;
    /**
     * Whether the password is currently shown as plain text; the eye icon flips it and swaps its
     * drawable to match.
     */
    private boolean isShowPassword = false;
    /**
     * Profile from the last successful GetUserInfoOperation; null until then, or when the response
     * had no content.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_login_view);

        findViewById(R.id.top_navigator_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.emailView = (EditText) findViewById(R.id.email);
        this.passwordSlideView = (ImageView) findViewById(R.id.password_slide_view);
        // passwordView is only assigned a few lines below, but this listener runs on a later
        // click, after onCreate has finished, so the field is set by then.
        this.passwordSlideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPassword == false) {
                    isShowPassword = true;
                    // After the swap, the cursor is put back at the end of the text, e.g. at index
                    // 8 for an 8-character password.
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordSlideView.setImageResource(R.drawable.icon_slide_on);

                    // 将光标移置editText的末尾：
                    Editable etable = passwordView.getText();
                    CharSequence text = etable;
                    // Editable extends Spannable, so this check holds for any non-null Editable
                    // and only guards the cast.
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                } else {
                    isShowPassword = false;
                    // Returns to dot masking with the "off" icon, again keeping the cursor at the
                    // end.
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordSlideView.setImageResource(R.drawable.icon_slide_off);

                    // 将光标移置editText的末尾：
                    Editable etable = passwordView.getText();
                    CharSequence text = etable;
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
        this.passwordView = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four buttons log the same event name and differ only in "to": Login,
                // Register, ThirdPartyLoginActivity_Sina or ThirdPartyLoginActivity_QQ.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "Login");
                MobclickAgent.onEvent(RequestLoginInActivity.this, "RequestLoginInActivityClickEvent", map);

                login();
            }
        });

        findViewById(R.id.register).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "Register");
                MobclickAgent.onEvent(RequestLoginInActivity.this, "RequestLoginInActivityClickEvent", map);

                ActivityUtility.gotoRegisterActivity(RequestLoginInActivity.this, REQUEST_REGISTER);
            }
        });

        findViewById(R.id.sina_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "ThirdPartyLoginActivity_Sina");
                MobclickAgent.onEvent(RequestLoginInActivity.this, "RequestLoginInActivityClickEvent", map);

                // Sign-in runs in another activity; its uid, nickname and avatar URL come back in
                // onActivityResult under THIRD_PARTY_LOGIN_SINA.
                ActivityUtility.gotoSinaSsoOAuth2Activity(RequestLoginInActivity.this, THIRD_PARTY_LOGIN_SINA);
            }
        });

        findViewById(R.id.qq_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "ThirdPartyLoginActivity_QQ");
                MobclickAgent.onEvent(RequestLoginInActivity.this, "RequestLoginInActivityClickEvent", map);

                ActivityUtility.gotoTencentSsoOAuth2Activity(RequestLoginInActivity.this, THIRD_PARTY_LOGIN_QQ);
            }
        });
    }

    /**
     * Checks run in order (email present, email format, password present), and the first failure
     * shows a toast and returns with the fields untouched; only a fully valid form clears the
     * password and reaches the parent's login.
     */
    private void login() {
        String email = this.emailView.getEditableText().toString().trim();
        if (email.replace(" ", "").equals("")) {
            Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
            return;
        }

        if (email.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+") == false) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
            return;
        }

        email = email.toLowerCase();

        // Trimmed, so leading and trailing spaces are never part of the password sent.
        String password = this.passwordView.getEditableText().toString().trim();
        if (password.replace(" ", "").equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Cleared before the request so the typed password does not remain in the field; the local
        // copy is still passed below.
        this.passwordView.getEditableText().clear();

        GallaVanLog.log("email", email);

        // The network sign-in for GWD_ACCOUNT is done by the parent class.
        this.login(User.AccountType.GWD_ACCOUNT, email, password);
    }

    @Override
    protected void getUserInfo() {
        this.showDialog(LOAD_USER_INFO_DIALOG);
        String userId = User.getUser(this).getUserId();
        getScheduler().sendOperation(new GetUserInfoOperation(userId, userId, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                userInfo = (UserInfo) data.getResponseContent();
                dismissDialog(LOAD_USER_INFO_DIALOG);
                // Null content counts as a failed load: the user stays on this screen and is not
                // marked as logged in.
                if(userInfo == null) {
                    Toast.makeText(RequestLoginInActivity.this, getString(R.string.load_user_info_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                User.getUser(RequestLoginInActivity.this).setIsLoggedIn(true);
                User.getUser(RequestLoginInActivity.this).setNickname(userInfo.nickname);
                User.getUser(RequestLoginInActivity.this).setSexType(userInfo.sexType);
                // Province and two city levels joined by single spaces, e.g. "P C1 C2".
                User.getUser(RequestLoginInActivity.this).setAddress(userInfo.province + " " + userInfo.city_1 + " " + userInfo.city_2);
                User.getUser(RequestLoginInActivity.this).setFollowingCount(userInfo.followingCount);
                User.getUser(RequestLoginInActivity.this).setFollowerCount(userInfo.followerCount);
                User.getUser(RequestLoginInActivity.this).setUserIconUrl(userInfo.getImgUrl_75());
                // RESULT_OK tells the caller that sign-in and profile loading both succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                dismissDialog(LOAD_USER_INFO_DIALOG);
                Toast.makeText(RequestLoginInActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case LOAD_USER_INFO_DIALOG:
                dialog = DialogUtil.createProgressDialog(this, getString(R.string.load_user_info), null);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registration success closes this screen with RESULT_OK directly, without loading the
        // profile here.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == THIRD_PARTY_LOGIN_SINA && resultCode == RESULT_OK) {
            // Read with SinaSsoOAuth2Activity's own key constants; it puts the uid as a decimal
            // string plus the screen name and large avatar URL.
            Bundle bundle = data.getExtras();
            String uid = bundle.getString(SinaSsoOAuth2Activity.UID);
            String screen_name = bundle.getString(SinaSsoOAuth2Activity.NICK_NAME);
            String avatar_large = bundle.getString(SinaSsoOAuth2Activity.IMG_URL);
            login(User.AccountType.SINA_ACCOUNT, uid, screen_name, avatar_large);
        } else if (requestCode == THIRD_PARTY_LOGIN_QQ && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Literal keys matching the same strings as SinaSsoOAuth2Activity's UID, NICK_NAME and
            // IMG_URL constants.
            String uid = bundle.getString("uid");
            GallaVanLog.log("uid", uid);
            String screen_name = bundle.getString("nick_name");
            GallaVanLog.log("nickname", screen_name);
            String avatar_large = bundle.getString("img_url");
            GallaVanLog.log("avatar_large", avatar_large);

            login(User.AccountType.QQ_ACCOUNT, uid, screen_name, avatar_large);
        }
        // The parent also receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
