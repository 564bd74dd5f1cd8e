/*
 * Screen for requesting a password reset by email. setup binds the views, adds a hidden loading
 * view on top of the container, and pre-fills the address when the launching intent carries
 * RESET_EMAIL. Submitting through the next button or the keyboard action runs reset, which locks
 * the button and starts a ResetPasswdModel request with this activity as its callback.
 * resetPasswdDidDone then hides the loader and either shows the result panel or unlocks the button
 * and shows a toast. Both back controls route to the login screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.gallavan.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.core.router.RouterManager;
import com.gallavan.app.R;
import com.gallavan.app.model.ResetPasswdModel;
import com.gallavan.core.view.GWDLogoView;
import com.gallavan.app.view.widget.GWDToast;

import java.util.Map;

/**
 * 忘记密码~
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswdModel.Callback {

    /**
     * Extras key read in setup; a non-empty value pre-fills the email field and brightens the next
     * button.
     */
    public static final String RESET_EMAIL = "ResetEmail";

    //container
    private RelativeLayout mContainer;
    //loadingView
    private  GWDLogoView mLoadingView;
    //email input
    private EditText mEmailEdit;
    //next btn
    private TextView mNextBtn;
    //result
    private RelativeLayout mResultLayout;
    /**
     * Title and nickname lines inside mResultLayout, filled only on a successful reset.
     */
    private TextView mTitleView;
    private TextView mNameView;

    //- LifeCycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);

        setup();
    }

    //- ResetPasswdModel.Callback
    @Override
    public void resetPasswdDidDone(boolean success, String username, ResetPasswdModel.CallbackType type, Map<String, Object> userInfo) {
        // The loader is stopped and hidden on both outcomes, before branching.
        mLoadingView.endAnimating();
        mLoadingView.setVisibility(View.GONE);

        if (success) {
            // The address is read back from the field, which reset overwrote with the trimmed
            // value it submitted.
            String email = mEmailEdit.getText().toString().trim();
            String title = "验证邮件已发送至" + email + "的邮箱里，请前往验证。";
            String nickTitle = "昵称: " + username;

            mTitleView.setText(title);
            mNameView.setText(nickTitle);
            mResultLayout.setVisibility(View.VISIBLE);

        } else {
            // Only a failure makes the button clickable again. After success it stays locked, and
            // the keyboard action checks isClickable too, so neither route can resubmit.
            mNextBtn.setClickable(true);

            // Only these four types show a toast with the type's message; any other failure type
            // reaches default and shows nothing beyond the re-enabled button.
            switch (type) {
                case EmailError:
                case EmailNotRegister:
                case NetworkNoConnection:
                case NetworkCannotConnect:
                    GWDToast.make(this, GWDToast.Type.Black, -1, type.msg()).show();
                    break;
                default:
                    break;
            }
        }
    }

    //- OnClickListener

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.return_btn: {
                // Back and return both leave through the router to the login screen, clearing
                // activities above it.
                RouterManager.shared().login(this, -1, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                break;
            }
            case R.id.next_btn: {
                reset();
                break;
            }
        }
    }

    //- Private Methods

    private void reset() {
        // The keyboard is hidden before validation, so even a blank submit dismisses it.
        hideKeyborad();

        String email = mEmailEdit.getText().toString().trim();

        // Blank or whitespace-only input is ignored silently, and no request is made.
        if (!email.isEmpty()) {
            // The trimmed value is written back so the success message later shows exactly the
            // submitted address.
            mEmailEdit.setText(email);
            // The button is locked until the callback reports a failure, which blocks double
            // submission.
            mNextBtn.setClickable(false);
            //loading view
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();

            // Each submit builds a fresh model, and its result arrives in resetPasswdDidDone.
            ResetPasswdModel model = new ResetPasswdModel();
            model.setCallback(this);
            model.resetPasswd(email);
        }
    }

    public void hideKeyborad() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEmailEdit.getWindowToken(), 0);
    }

    /**
     * Only the text colour changes: white when enabled, and white at alpha 128 of 255 (about half)
     * when disabled. Clickability is handled separately through setClickable.
     */
    public void setNextBtnEnabled(boolean enabled) {
        if (enabled) {
            mNextBtn.setTextColor(Color.WHITE);
        } else {
            mNextBtn.setTextColor(Color.argb(128, 255, 255, 255));
        }
    }

    /**
     * The loader is built in code, centred, and brought to the front so it covers the form. It
     * starts GONE until reset shows it.
     */
    private void setupLoadingView() {
        mLoadingView = new GWDLogoView(this);
        // Width and height are copied from the layout params the logo view already carries. The -1
        // passed to addRule is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width, mLoadingView.getLayoutParams().height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mLoadingView.setLayoutParams(lp);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);

        mContainer.addView(mLoadingView);
        mContainer.bringChildToFront(mLoadingView);
    }

    private void setup() {
        mContainer = findViewById(R.id.container);

        ImageView backBtn = findViewById(R.id.back);
        mEmailEdit = findViewById(R.id.email_edittext);
        mNextBtn = findViewById(R.id.next_btn);
        mResultLayout = findViewById(R.id.result);
        mTitleView = findViewById(R.id.title);
        mNameView = findViewById(R.id.name);

        TextView returnBtn = findViewById(R.id.return_btn);

        // This must run after mContainer is assigned, because setupLoadingView adds the loader to
        // it.
        setupLoadingView();

        backBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        returnBtn.setOnClickListener(this);

        // The button starts dimmed and turns white below only if a non-empty email was passed in.
        setNextBtnEnabled(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            //email
            String email = bundle.getString(RESET_EMAIL, "");

            if (!email.isEmpty()) {
                // The text watcher is attached later, so this setText triggers no watcher. That is
                // why the button is brightened explicitly here.
                mEmailEdit.setText(email);
                this.setNextBtnEnabled(true);
            }
        }

        mEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, matching the trim check in reset.
                boolean valid = !s.toString().trim().isEmpty();

                setNextBtnEnabled(valid);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEmailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An editor action submits only while the button is clickable, and once per key
                // press. Returning false lets the default IME handling run as well.
                if (mNextBtn.isClickable() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    reset();
                }
                return false;
            }
        });
    }
}
