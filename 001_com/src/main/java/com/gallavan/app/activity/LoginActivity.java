/*
 * Drives the sign-in screen: email and password login plus WeChat, Weibo and QQ third-party login,
 * all sent to one LoginModel whose callbacks drive this activity. Each path shows the loading view
 * and hands credentials or tokens to the model, then waits for loginDidDone. On success that
 * method registers the push alias and finishes with RESULT_CODE; on failure it re-enables the
 * login button and may show a toast. Third-party results arrive three ways: SDK callbacks reached
 * through onActivityResult, a web OAuth activity result for QQ, and a non-exported broadcast
 * carrying the WeChat code. Typing in the email field feeds the model's suggestion list, which the
 * model reports back through emailTipsNeedUpdate.
 */
package com.gallavan.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gallavan.app.R;
import com.gallavan.app.adapter.EmailTipAdapter;
import com.gallavan.app.model.LoginModel;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.SimpleDividerItemDecoration;
import com.gallavan.app.view.widget.GWDLogoView;
import com.gallavan.app.view.widget.GWDToast;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, LoginModel callback, Weibo auth listener and QQ UI listener;
 * the two onComplete overloads are told apart only by parameter type, Object for QQ and Bundle for
 * Weibo.
 */
public class LoginActivity extends BaseActivity
        implements View.OnClickListener,
        LoginModel.Callback,
        WeiboAuthListener,
        IUiListener {

    /**
     * Login Result Code
     */
    public static final int RESULT_CODE = 10000;

    /**
     * register requestcode
     */
    public static final int REG_REQUEST_CODE = 10002;

    /**
     * qq login request code
     */
    public static final int QQ_OAUTH_REQUEST_CODE = 10003;

    /**
     * wechat loginresp broadcast intent action
     */
    public static final String WECHAT_LOGIN_RESP = "_wechat_login_resp";

    /**
     * wechat oauth result code intent key
     */
    public static final String WECHAT_CODE = "WeChatCode";

    /**
     * wechat broadcast receiver
     */
    private WeChatLoginRespBroadcastReceiver mWeChatLoginRespReceiver;

    /**
     * login root container
     */
    private RelativeLayout mContainer;

    /**
     * login button
     */
    private TextView mLoginBtn;

    /**
     * email edittext
     */
    private EditText mEmailEdit;

    /**
     * passwd edittext
     */
    private EditText mPasswdEdit;

    /**
     * show passwd
     */
    private ImageView mPasswdShow;

    /**
     * password show status
     */
    private boolean mPasswdDidShown = false;

    /**
     * email edit clear button
     */
    private ImageView mClearBtn;

    /**
     * weibo api
     */
    private AuthInfo mWBApi;

    /**
     * tencent api
     */
    private Tencent mQQApi;

    /**
     * wechat api
     */
    private IWXAPI mWXApi;

    /**
     * emailAdapter tips view
     */
    private RecyclerView mEmailTipView;

    /**
     * email tip adapter
     */
    private EmailTipAdapter mEmailTipAdapter;

    /**
     * login model
     */
    private LoginModel mModel;

    /**
     * User Loading View
     */
    private GWDLogoView mLoadingView;

    /**
     * weibo used to sso handler
     */
    private SsoHandler mWBSso;

    /**
     * Handler bound to the main thread's looper, since the activity creates it; message 0x01 is
     * posted when the email field loses focus, so the clear button and suggestions are hidden on a
     * later pass of the message queue rather than inside the focus callback.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    mClearBtn.setVisibility(View.GONE);
                    // Hands the model empty text, the same reset the suggestion-click handler
                    // uses.
                    mModel.emailTipsUpdateIfNeed("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Login Activity Life.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // View lookup, listener wiring, model and SDK creation, and receiver registration all
        // happen in setup, so they are ready before any click can arrive.
        setup();
    }

    /**
     * some activity result
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A registration result prefills the email; if it also carries a password, the form is
        // filled and submitted at once, otherwise the password is cleared and focused for manual
        // entry.
        if (requestCode == REG_REQUEST_CODE && resultCode == QQ_OAUTH_REQUEST_CODE && data != null) {
            String username = data.getStringExtra("UserEmail");
            mEmailEdit.setText(username);
            if ( data.hasExtra("UserPasswd")) {
                String passwd = data.getStringExtra("UserPasswd");
                mPasswdEdit.setText(passwd);
                login();
            } else {
                mPasswdEdit.setText(null);
                mPasswdEdit.requestFocus();
            }
        } else if (requestCode == QQ_OAUTH_REQUEST_CODE && resultCode == 10004 && data != null) {
            String accessToken = data.getStringExtra("access_token");
            String openID = data.getStringExtra("open_id");
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
            mModel.requestQQUser(accessToken,openID);
        }

        // mWBSso exists only after weiboLogin; forwarding every result lets the Weibo SDK finish
        // its authorization and call this activity's WeiboAuthListener methods.
        if (mWBSso != null) {
            mWBSso.authorizeCallBack(requestCode,resultCode,data);
        }

        // Every result also goes to the QQ SDK, so its login flow can report back through this
        // activity's IUiListener methods.
        Tencent.onActivityResultData(requestCode, resultCode, data, LoginActivity.this);
    }

    @Override
    public void emailTipsNeedUpdate() {
        // Rebuilds the suggestion list from the model's tips: it is hidden when there are none and
        // otherwise shown at 45dp per tip.
        int num = mModel.getEmailTips().size();
        GWDLog.i(TAG,"emailTipsNeedUpdate num: "+num);
        if (num == 0) {
            mEmailTipView.setVisibility(View.GONE);
        } else {
            mEmailTipView.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams announceLayoutLayout = mEmailTipView.getLayoutParams();
        // The height is capped at 180dp, which four rows fill exactly; 3 tips give 135dp, while 5
        // or more stop at 180dp and scroll.
        if (num > 4 ) {
            announceLayoutLayout.height = GWDUI.dpToPx(LoginActivity.this,180);
        } else {
            announceLayoutLayout.height = GWDUI.dpToPx(LoginActivity.this,num*45);
        }

        mEmailTipAdapter.setData(mModel.getEmailTips());
        mEmailTipAdapter.notifyDataSetChanged();
    }

    @Override
    public void loginDidDone(boolean success, LoginModel.CallbackType type, Map<String, Object> info) {
        // The model may answer after the user has left the screen; in that case the views of the
        // destroyed activity are not touched.
        if (!isDestroyed()) {
            mLoadingView.endAnimating();
            mLoadingView.setVisibility(View.GONE);

            if (success) {

                // 设置别名
                Set<String> tags = new HashSet<>();
                tags.add("All");
                tags.add("Android");
                tags.add("Login");
                // Registers the logged-in user's id as the push alias with three fixed tags; the
                // callback only logs the outcome, so a failure here does not hold up the login.
                JPushInterface.setAliasAndTags(this, UserManager.sharedUserManager(LoginActivity.this).sharedUser().id, tags, new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String msg, Set<String> tags) {
                        GWDLog.i(TAG,"jpush set tags and alias result: code: "+code+ " msg: " + msg);
                    }
                });

                // Returns RESULT_CODE to the activity that started this one for a result, then
                // closes.
                setResult(RESULT_CODE);
                finish();
            } else {
                // Undoes the click block set in login() so the user can retry; on success the
                // activity finishes instead.
                mLoginBtn.setClickable(true);
                // Only these failure types show a toast with the type's own message; any other
                // type gives no feedback beyond the re-enabled button.
                switch (type) {
                    case EmailError:
                    case EmailOrPasswdError:
                    case PasswdTooLong:
                    case PasswdTooShort:
                    case NetworkNoConnection:
                    case NetworkCannotConnect: {
                        GWDToast toast = GWDToast.make(this, GWDToast.Type.Black, -1, type.msg());
                        toast.show();
                    } break;

                    default: break;
                }
            }
        }
    }

    /**
     * handler onClick
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back :
                finish();
                break;
            case R.id.password_show :
                // Toggles between masked and plain password text and swaps the eye icon to match;
                // mPasswdDidShown holds the current state.
                if ( mPasswdDidShown ) {
                    mPasswdDidShown = false;
                    mPasswdShow.setImageResource(R.mipmap.user_password_hide);
                    mPasswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPasswdDidShown = true;
                    mPasswdShow.setImageResource(R.mipmap.user_password_show);
                    mPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.reset_passwd_btn:
                Intent reset = new Intent(this,ResetPasswordActivity.class);
                // A non-empty trimmed email is passed on so the reset screen can start with it; an
                // empty field passes no extra.
                String email = mEmailEdit.getText().toString().trim();
                if ( !email.isEmpty() ) {
                    reset.putExtra("ResetEmail",email);
                }
                startActivity(reset);
                break;
            case R.id.register_btn: {
                Intent reg = new Intent(this, RegisterActivity.class);
                // Started for a result so onActivityResult can prefill or auto-submit the
                // credentials that registration returns.
                startActivityForResult(reg,REG_REQUEST_CODE);
            } break;
            case R.id.login_wechat: wechatLogin(); break;
            case R.id.login_weibo: weiboLogin(); break;
            case R.id.login_qq: qqLogin(); break;
            default:break;
        }
    }

    /**
     * qq login complete.
     * @param response
     */
    @Override
    public void onComplete(Object response) {
        GWDLog.i(TAG,"qq login complete");
        // Non-JSON responses are ignored; a JSON reply goes on only when it contains ret equal to
        // 0, and a missing access_token or openid key throws JSONException, which is only printed.
        if (response instanceof JSONObject) {
            JSONObject result = (JSONObject) response;
            try {
                if (result.has("ret") && result.getInt("ret") == 0) {
                    String accessToken = result.getString("access_token");
                    String openID = result.getString("openid");
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.startAnimating();
                    mModel.requestQQUser(accessToken,openID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {

    }

    /**
     * weibo login complete
     * @param values
     */
    @Override
    public void onComplete(Bundle values) {
        // The Weibo token is built from the returned bundle and sent on only when its session is
        // valid; otherwise nothing happens and the loading view stays hidden.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if(accessToken.isSessionValid()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
            mModel.requestWBUser(accessToken.getAccessToken(), accessToken.getUid());
        }
    }

    /**
     * qq login
     */
    private void qqLogin() {
        // With SSO support, login runs only when no valid session exists, so a tap while a session
        // is still valid starts nothing; without SSO the web OAuth screen opens, and its result is
        // handled in onActivityResult under QQ_OAUTH_REQUEST_CODE.
        if (mQQApi.isSupportSSOLogin(LoginActivity.this)) {
            if (!mQQApi.isSessionValid()) {
                mQQApi.login(LoginActivity.this, "get_simple_userinfo", LoginActivity.this);
            }
        } else {
            Intent intent = new Intent(LoginActivity.this, WebOAuthActivity.class);
            startActivityForResult(intent, QQ_OAUTH_REQUEST_CODE);
        }
    }

    /**
     * login to weibo
     */
    private void weiboLogin() {
        // A new SsoHandler is made on each tap and kept in mWBSso, because onActivityResult must
        // forward the result to the same instance that started authorization.
        mWBSso = new SsoHandler(LoginActivity.this, mWBApi);
        mWBSso.authorize(this);
    }

    /**
     * wechat login with oauth
     */
    private void wechatLogin() {
        // The auth request goes to the WeChat app, and its code returns through the
        // WECHAT_LOGIN_RESP broadcast handled by WeChatLoginRespBroadcastReceiver; without the app
        // installed, only a toast is shown.
        if (mWXApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.gallavan.app";
            mWXApi.sendReq(req);
        } else {
            GWDToast toast = GWDToast.make(LoginActivity.this, GWDToast.Type.Black, R.mipmap.tip_cannot, getString(R.string.wechat_not_install));
            toast.show();
        }
    }

    /**
     * login
     */
    private void login() {

        // The keyboard is hidden first, even when the check below stops the login.
        hideKeyborad();

        String email = mEmailEdit.getText().toString().trim();
        String passwd = mPasswdEdit.getText().toString().trim();
        // A blank email or password returns silently; the dimmed button color is only a hint, so
        // this check is what blocks empty submits.
        if ( email.isEmpty() || passwd.isEmpty() ) {
            return ;
        }

        // Writes the trimmed values back so the fields show what is sent; setText moves the
        // cursor, so it is put back at the end of whichever field has focus.
        mEmailEdit.setText(email);
        if (mEmailEdit.hasFocus()) {
            mEmailEdit.setSelection(email.length());
        }
        mPasswdEdit.setText(passwd);
        if (mPasswdEdit.hasFocus()) {
            mPasswdEdit.setSelection(passwd.length());
        }

        // Blocks repeat taps while the request is in flight; loginDidDone re-enables the button on
        // failure.
        mLoginBtn.setClickable(false);

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimating();
        mModel.login(email,passwd);
    }

    public void hideKeyborad() {
        // Any view in the window supplies the needed window token; the password field is used
        // here.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(mPasswdEdit.getWindowToken(), 0);
    }

    /**
     * set login button enabled.
     * @param enabled
     */
    public void setLoginBtnEnabled(boolean enabled) {
        // Only the text color changes, to opaque white or to white at alpha 0x80 (128 of 255,
        // about half); clickability is left alone.
        if (enabled) {
            mLoginBtn.setTextColor(0xFFFFFFFF);
        } else {
            mLoginBtn.setTextColor(Color.argb(0x80,0xff,0xff,0xff));
        }
    }

    /**
     * setup third-party login sdk
     */
    private void setupSDK() {
        // Creates the WeChat, Weibo and QQ clients used by the three third-party login methods;
        // setup calls this during onCreate, so they exist before any login button can be tapped.
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        mWBApi = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.shop.example/labs/open/weibo_robot/callback.php", "all");
        mQQApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * Activity Loading
     */
    private void setupLoadingView() {
        // Takes its size from the layout params the logo view carries after construction; the view
        // is centered, hidden until a request starts, and brought to the front so it covers the
        // form.
        mLoadingView = new GWDLogoView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width,mLoadingView.getLayoutParams().height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        mLoadingView.setLayoutParams(layoutParams);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mLoadingView);
        mContainer.bringChildToFront(mLoadingView);
    }

    private void setup() {
        mContainer = (RelativeLayout) findViewById(R.id.container);
        ImageView mBackBtn = (ImageView) findViewById(R.id.back);
        mLoginBtn = (TextView) findViewById(R.id.login_btn);
        mEmailEdit = (EditText) findViewById(R.id.email_edittext);
        mClearBtn = (ImageView) findViewById(R.id.clear_btn);
        mPasswdEdit = (EditText) findViewById(R.id.password_edittext);
        mPasswdShow = (ImageView) findViewById(R.id.password_show);
        TextView mRegisterBtn = (TextView) findViewById(R.id.register_btn);
        TextView mResetPasswdBtn = (TextView) findViewById(R.id.reset_passwd_btn);
        ImageView mWechatLoginBtn = (ImageView) findViewById(R.id.login_wechat);
        ImageView mWeiboLoginBtn = (ImageView) findViewById(R.id.login_weibo);
        ImageView mQQLoginBtn = (ImageView) findViewById(R.id.login_qq);
        mEmailTipView = (RecyclerView) findViewById(R.id.email_tip);

        // Must follow the mContainer lookup, since the loading view is added to that container.
        setupLoadingView();

        // prepare data
        mModel = new LoginModel(this);
        // The model reports login results and suggestion changes back through this activity's
        // Callback methods.
        mModel.setCallback(this);
        mEmailTipView.setLayoutManager(new LinearLayoutManager(this));
        mEmailTipView.addItemDecoration(new SimpleDividerItemDecoration(this,0));
        mEmailTipAdapter = new EmailTipAdapter(this);
        mEmailTipView.setAdapter(mEmailTipAdapter);

        // Picking a suggestion fills the email, resets the suggestions with empty text and moves
        // focus to the password field.
        mEmailTipView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mEmailTipView) {
            @Override
            public void onItemClick(View view, int position, int viewType,MotionEvent event) {
                String email = mEmailTipAdapter.getItemData(position);
                mEmailEdit.setText(email);
                mModel.emailTipsUpdateIfNeed("");
                mEmailEdit.clearFocus();
                mPasswdEdit.requestFocus();
            }
        });

        mBackBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mResetPasswdBtn.setOnClickListener(this);
        mWechatLoginBtn.setOnClickListener(this);
        mWeiboLoginBtn.setOnClickListener(this);
        mQQLoginBtn.setOnClickListener(this);

        // set login button disabled.
        setLoginBtnEnabled(false);

        // email edittext
        mEmailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only for non-empty text in a focused field; both fields
                // are then rechecked to dim or brighten the login button, and suggestions refresh
                // only while this field has focus.
                if ( s.length() > 0 && mEmailEdit.hasFocus()) {
                    mClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearBtn.setVisibility(View.GONE);
                }

                // 判断所有登录条件是否成立
                setLoginBtnEnabled(
                        !(mPasswdEdit.getText().toString().trim()).isEmpty()
                                && !(mEmailEdit.getText().toString().trim()).isEmpty()
                );

                // 更新说明提示信息
                if ( mEmailEdit.hasFocus())
                    mModel.emailTipsUpdateIfNeed(mEmailEdit.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEmailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GWDLog.i(TAG,"email edit onFocusChange: " + hasFocus);
                // Gaining focus with text present brings back the clear button; losing focus posts
                // message 0x01 so the handler hides it and resets the suggestions.
                if ( hasFocus ) {
                    if ( mEmailEdit.length() > 0 ) {
                        mClearBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHandler.sendEmptyMessage(0x01);
                }
            }
        });
        mEmailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the email field always jumps to the password field;
                // returning true consumes the event.
                mPasswdEdit.requestFocus();
                return true;
            }
        });
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the email watcher, which hides the clear button and dims
                // the login button because the email is now empty.
                mEmailEdit.setText(null);
            }
        });

        // passwd edittext
        mPasswdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs the same both-fields check as the email watcher, so the button state follows
            // edits in either field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断所有登录条件是否成立
                setLoginBtnEnabled(
                        !(mPasswdEdit.getText().toString().trim()).isEmpty()
                                && !(mEmailEdit.getText().toString().trim()).isEmpty()
                );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the password field submits the form; returning false
                // leaves the default action handling in place.
                login();
                return false;
            }
        });
        mPasswdShow.setOnClickListener(this);

        setupSDK();

        // Registered as not exported, so broadcasts from other apps cannot reach the WeChat
        // receiver; onDestroy unregisters it.
        mWeChatLoginRespReceiver = new WeChatLoginRespBroadcastReceiver();
        IntentFilter filter = new IntentFilter(WECHAT_LOGIN_RESP);
        ContextCompat.registerReceiver(this, mWeChatLoginRespReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of setup.
        unregisterReceiver(mWeChatLoginRespReceiver);
    }

    /**
     * receives the wechat oauth code and requests the access token
     */
    private class WeChatLoginRespBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without extras, or with an empty WECHAT_CODE, is ignored; a non-empty code
            // starts the loading view and asks the model to exchange it for an access token.
            Bundle bundle = intent.getExtras();
            if (bundle == null || bundle.isEmpty()) {
                return;
            } else {
                String code = bundle.getString(WECHAT_CODE,"");
                if ( !code.isEmpty() ) {
                    GWDLog.i(TAG,"wechat code received");
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.startAnimating();
                    mModel.requestWXAccessToken(code);
                }
            }
        }
    }
}
