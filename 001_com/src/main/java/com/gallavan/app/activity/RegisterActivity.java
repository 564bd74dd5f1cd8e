/*
 * Runs a sign-up screen in which email, name and password fields feed a RegisterModel that reports
 * back through the Callback methods implemented here. setup() binds the views, adds a centred
 * loading view, and installs watchers. The watchers keep the register button's look in step with
 * whether all three fields are non-blank, and they pass typed email text to the model, which
 * supplies suggestions shown in a RecyclerView. register() trims the input, disables the button,
 * starts the loading animation and calls the model. registerDidDone then either returns the email
 * and password to the caller with RESULT_CODE after a delay, or re-enables the button and shows
 * the error. When the email is already used, a dialog can send the user on to login or password
 * reset.
 */
package com.gallavan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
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

import com.gallavan.app.R;
import com.gallavan.app.adapter.EmailTipAdapter;
import com.gallavan.app.model.RegisterModel;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.SimpleDividerItemDecoration;
import com.gallavan.app.view.widget.GWDLogoView;
import com.gallavan.app.view.widget.GWDRegisterEmailUsedView;
import com.gallavan.app.view.widget.GWDToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterModel.Callback, GWDRegisterEmailUsedView.Callback {

    /**
     * Extra keys under which the result intent carries the email and password back to the caller;
     * RESULT_CODE is the result code sent with them.
     */
    public final static String USER_EMAIL = "UserEmail";
    public final static String USER_PASSWD = "UserPasswd";
    public static final int RESULT_CODE = 10003;

    private RelativeLayout mContainer;
    private ImageView mBackBtn;
    private EditText mEmailEdit;
    private EditText mNameEdit;
    private EditText mPasswdEdit;
    private ImageView mPasswdShow;
    /**
     * True while the password is shown as plain text; flipped by each tap on password_show.
     */
    private boolean mPasswdDidShown = false;
    private TextView mRegisterBtn;
    private TextView mUserProtocol;
    private ImageView mClearBtn;
    private RegisterModel mModel;
    private RecyclerView mEmailTipView;
    private EmailTipAdapter mEmailTipAdapter;
    private GWDLogoView mLoadingView;  // loading 框

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setup();
    }

    @Override
    public void emailTipsNeedUpdate() {
        // Invoked by the model when its suggestion list changes. The list is hidden when empty and
        // sized at 45dp per row, capped at four rows: 6 tips give 180dp, 2 give 90dp, and 0 hides
        // it.
        int num = this.mModel.getEmailTips().size();
        GWDLog.i(TAG, "emailTipsNeedUpdate num: " + num);
        if (num == 0) {
            this.mEmailTipView.setVisibility(View.GONE);
        } else {
            this.mEmailTipView.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams params = this.mEmailTipView.getLayoutParams();
        if (num > 4) {
            params.height = GWDUI.dpToPx(this, 45 * 4);
        } else {
            params.height = GWDUI.dpToPx(this, 45 * num);
        }
        // The adapter receives the model's current list and is refreshed in full.
        this.mEmailTipAdapter.setData(this.mModel.getEmailTips());
        this.mEmailTipAdapter.notifyDataSetChanged();
    }

    @Override
    public void registerDidDone(boolean success, RegisterModel.CallbackType type, Map<String, Object> userInfo) {
        // The loading view is stopped and hidden on both success and failure.
        this.mLoadingView.endAnimating();
        this.mLoadingView.setVisibility(View.GONE);
        // The email is read before branching because both the success result and the email-used
        // dialog need it.
        final String email = this.mEmailEdit.getText().toString().trim();
        if (success) { // 注册成功
            MobclickAgent.onEvent(this, this.getString(R.string.umeng_event_register_success));
            String password = this.mPasswdEdit.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra(RegisterActivity.USER_EMAIL, email);
            data.putExtra(RegisterActivity.USER_PASSWD, password);
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_done, this.getString(R.string.register_success)).show();
            // setResult and finish wait 2000 ms so the success toast stays visible. The task runs
            // on the Timer's own thread, not the UI thread.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    setResult(RESULT_CODE, data);
                    finish();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task,2000);
        } else {
            // The button becomes clickable again only on failure; after success it stays disabled
            // until the activity finishes.
            this.mRegisterBtn.setClickable(true);
            // The email-used dialog reports the user's choice back through registerToLogin,
            // registerForgetPassword or registerEmailReset on this activity.
            if (type == RegisterModel.CallbackType.EmailUsed) {
                GWDRegisterEmailUsedView view = new GWDRegisterEmailUsedView(this, email);
                view.setCallback(this);
                view.show();
            } else {

            // Each listed type shows its own msg() in a toast with no icon (-1). Any other failure
            // type falls to default and shows nothing.
            switch (type) {
                case EmailError:
                case UsernameTooLong:
                case UsernameTooShort:
                case UsernameUsed:
                case UsernameIllegal:
                case PasswdTooLong:
                case PasswdTooShort:
                case NetworkNoConnection:
                case NetworkCannotConnect: {
                    GWDToast.make(this, GWDToast.Type.Black, -1, type.msg()).show();
                    break;
                }

                default:
                    break;
            }
            }
        }
    }

    @Override
    public void registerEmailReset() {

    }

    /**
     * 跳转到登录页面
     *
     * @param email 用户邮箱 或者 名
     */
    @Override
    public void registerToLogin(String email) {
        // The caller gets the same RESULT_CODE as after a successful registration, but only the
        // email, with no USER_PASSWD extra.
        Intent data = new Intent();
        data.putExtra(USER_EMAIL, email);
        setResult(RESULT_CODE, data);
        finish();
    }

    /**
     * 忘记密码
     *
     * @param email 用户邮箱，可空
     */
    @Override
    public void registerForgetPassword(String email) {
        Intent reset = new Intent(this, ResetPasswordActivity.class);
        // ResetEmail is added only for a non-empty email, so the reset screen otherwise receives
        // no extra.
        if (!email.isEmpty()) {
            reset.putExtra("ResetEmail", email);
        }
        startActivity(reset);
    }

    @Override
    public void onClick(View v) {
        // Handles back, the password toggle, register and the user protocol; the email clear
        // button has its own listener set in setup.
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.password_show: {
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly; the icon is swapped to match the new state.
                if (this.mPasswdDidShown) {
                    this.mPasswdDidShown = false;
                    this.mPasswdShow.setImageResource(R.mipmap.user_password_hide);
                    this.mPasswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    this.mPasswdDidShown = true;
                    this.mPasswdShow.setImageResource(R.mipmap.user_password_show);
                    this.mPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            }
            case R.id.register_btn: {
                /**
                 * 注册请求流程
                 */
                this.register();
                break;
            }
            case R.id.user_protocol: {
                Intent intent = new Intent(this, WebClientActivity.class);
                // WebClientActivity receives _open_user_protocol set to true.
                intent.putExtra("_open_user_protocol", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }

    }

    /**
     * The keyboard is hidden first. The request is sent only when all three trimmed values are
     * non-empty; otherwise the method returns silently. It is needed because setRegisterBtnEnabled
     * only dims the button, so taps still reach this method.
     */
    private void register() {
        this.hideKeyborad();
        final String email = this.mEmailEdit.getText().toString().trim();
        final String username = this.mNameEdit.getText().toString().trim();
        final String password = this.mPasswdEdit.getText().toString().trim();
        if (!email.isEmpty() && !password.isEmpty() && !username.isEmpty()) {
            // The trimmed values are written back so the fields show exactly what is submitted.
            this.mEmailEdit.setText(email);
            this.mPasswdEdit.setText(password);
            this.mNameEdit.setText(username);
            // Making the button non-clickable also blocks the password field's editor-action path,
            // which checks isClickable, so a second request cannot start while one is pending.
            this.mRegisterBtn.setClickable(false);
            this.mLoadingView.setVisibility(View.VISIBLE);
            this.mLoadingView.startAnimating();
            this.mModel.register(email, username, password);
        }
    }

    public void hideKeyborad() {
        // The password field's window token identifies the activity window, so the keyboard closes
        // whichever of the three fields has focus.
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(this.mPasswdEdit.getWindowToken(), 0);
    }

    /**
     * Changes only the text colour, opaque white or white at alpha 128; clickability is left as it
     * is.
     */
    public void setRegisterBtnEnabled(boolean enable) {
        if (enable)
            this.mRegisterBtn.setTextColor(0xffffffff);
        else
            this.mRegisterBtn.setTextColor(Color.argb(128, 255, 255, 255));
    }

    /**
     * Message 1 is posted when the email field loses focus. Handling it later, after the focus
     * change, hides the clear button and empties the suggestions by querying with "".
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    mClearBtn.setVisibility(View.GONE);
                    mModel.emailTipsUpdateIfNeed("");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The view keeps the width and height from the layout params it already carries.
     * CENTER_IN_PARENT with -1 turns the rule on. It is added last and brought to front so it
     * draws over the form, and it stays hidden until register().
     */
    private void setupLoadingView() {
        this.mLoadingView = new GWDLogoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width, mLoadingView.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        this.mLoadingView.setLayoutParams(params);
        this.mLoadingView.setBackgroundResource(R.drawable.logo_view);
        this.mLoadingView.setVisibility(View.GONE);
        this.mContainer.addView(this.mLoadingView);
        this.mContainer.bringChildToFront(this.mLoadingView);
    }

    /**
     * Looks views up by id, so it must run after setContentView, as onCreate does.
     */
    private void setup() {

        this.mContainer = (RelativeLayout) this.findViewById(R.id.container);
        this.mBackBtn = (ImageView) this.findViewById(R.id.back);
        this.mEmailEdit = (EditText) this.findViewById(R.id.email_edittext);
        this.mClearBtn = (ImageView) this.findViewById(R.id.clear_btn);
        this.mNameEdit = (EditText) this.findViewById(R.id.name_edittext);
        this.mPasswdEdit = (EditText) this.findViewById(R.id.password_edittext);
        this.mPasswdShow = (ImageView) this.findViewById(R.id.password_show);
        this.mRegisterBtn = (TextView) this.findViewById(R.id.register_btn);
        this.mUserProtocol = (TextView) this.findViewById(R.id.user_protocol);
        this.mEmailTipView = (RecyclerView) this.findViewById(R.id.email_tip);

        this.setupLoadingView();

        // The model and its callback are set up before the watchers below, which call mModel on
        // every email change.
        this.mModel = new RegisterModel();
        this.mModel.setCallback(this);

        /**
         * 邮箱提示
         */
        this.mEmailTipView.setLayoutManager(new LinearLayoutManager(this));
        this.mEmailTipView.addItemDecoration(new SimpleDividerItemDecoration(this, 0));
        this.mEmailTipAdapter = new EmailTipAdapter(this);
        this.mEmailTipView.setAdapter(this.mEmailTipAdapter);
        // Tapping a suggestion fills the email, moves focus to the name field and clears the
        // suggestions.
        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new OnRecyclerViewItemClickListener(this.mEmailTipView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent motionEvent) {
                String text = mEmailTipAdapter.getItemData(position);
                mEmailEdit.setText(text);
                // This call must follow setText: while the email field still has focus, setText
                // re-triggers the email watcher, which requests tips for the chosen text, and this
                // empty query then clears them.
                mModel.emailTipsUpdateIfNeed("");
                mEmailEdit.clearFocus();
                mNameEdit.requestFocus();
            }
        };
        this.mEmailTipView.addOnItemTouchListener(onRecyclerViewItemClickListener);

        this.mBackBtn.setOnClickListener(this);
        this.mRegisterBtn.setOnClickListener(this);
        this.mUserProtocol.setOnClickListener(this);
        // The button starts dimmed because all fields start empty.
        this.setRegisterBtnEnabled(false);
        // All three field watchers recompute the same non-blank condition, so the button's look
        // follows whichever field changed.
        this.mPasswdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setRegisterBtnEnabled(!mPasswdEdit.getText().toString().trim().isEmpty() && !mEmailEdit.getText().toString().trim().isEmpty() && !mNameEdit.getText().toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.mPasswdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's action key submits only while no request is pending. Returning
                // false leaves the default action handling in place.
                if (mRegisterBtn.isClickable()) {
                    register();
                }
                return false;
            }
        });
        this.mPasswdShow.setOnClickListener(this);

        this.mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GWDLog.i(TAG, "string: " + s.toString() + "; start: " + start + "; before: " + before + "; count: " + count);
                String text = s.toString();
                // Spaces are stripped from the name. setText re-enters this watcher, but the new
                // text has no space, so it stops after one round, and the cursor goes to the end:
                // "ab c" becomes "abc" with the cursor at 3.
                if (text.contains(" ")) {
                    text = text.replace(" ", "");
                    mNameEdit.setText(text);
                    mNameEdit.setSelection(text.length());
                }
                setRegisterBtnEnabled(!mPasswdEdit.getText().toString().trim().isEmpty() && !mEmailEdit.getText().toString().trim().isEmpty() && !mNameEdit.getText().toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        this.mEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the email is non-empty and focused.
                if (s.length() > 0 && mEmailEdit.hasFocus()) {
                    mClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearBtn.setVisibility(View.GONE);
                }
                /**
                 * 设置注册按钮是否可点击
                 */
                setRegisterBtnEnabled(!mPasswdEdit.getText().toString().trim().isEmpty() && !mEmailEdit.getText().toString().trim().isEmpty() && !mNameEdit.getText().toString().trim().isEmpty());
                /**
                 * 更新邮箱提示
                 */
                if (mEmailEdit.hasFocus()) {
                    // Tips are requested only while the field has focus, so text set after focus
                    // has left does not reopen the suggestion list.
                    mModel.emailTipsUpdateIfNeed(mEmailEdit.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.mEmailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the clear button appears if there is text; on focus loss, message
                // 1 hides it and clears the suggestions.
                if (hasFocus) {
                    if (mEmailEdit.length() > 0) {
                        mClearBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
        this.mEmailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The email field's action key moves focus to the name field; returning true
                // consumes the action.
                mNameEdit.requestFocus();
                return true;
            }
        });
        this.mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the email watcher, which hides this button and
                // refreshes the tips with an empty query while the field has focus.
                mEmailEdit.setText(null);
            }
        });
    }
}
