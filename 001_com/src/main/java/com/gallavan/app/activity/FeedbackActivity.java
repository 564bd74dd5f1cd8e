/*
 * Lets the user type and submit a feedback message, showing a centred loading view while a
 * FeedbackModel sends it and reacting to the result through the feedbackDidDone callback. setup
 * wires the views and a text watcher that dims or brightens the submit label as the trimmed text
 * becomes empty or not. submit trims the text and hands it to a new model with this activity as
 * callback. The submit button is made unclickable while a request is in flight and made clickable
 * again only when the callback reports failure; on success the screen closes.
 */
package com.gallavan.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.FeedbackModel;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.view.widget.GWDLogoView;
import com.gallavan.app.view.widget.GWDToast;

import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackModel.Callback {

    private RelativeLayout mContainer;
    private ImageView mBackBtn;
    private EditText mContentEdit;
    private TextView mSubmitBtn;
    private GWDLogoView mLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setup();
    }

    @Override
    public void feedbackDidDone(boolean success, FilterModel.CallbackType type, Map<String, Object> userInfo) {
        mLoadingView.endAnimating();
        mLoadingView.setVisibility(View.GONE);

        if (success) {
            GWDToast.make(this, GWDToast.Type.Black, -1, getString(R.string.feedbackSuccess)).show();
            this.finish();
        } else {
            mSubmitBtn.setClickable(true);

            switch (type) {
                case NetworkNoConnection:
                case NetworkCannotConnect:{
                    GWDToast.make(this, GWDToast.Type.Black, -1, type.msg()).show();
                }
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing beyond hiding the keyboard when the trimmed text is empty, so blank or
     * whitespace-only input is never sent.
     */
    private void submit() {
        hideKeyborad();

        String contentStr = mContentEdit.getText().toString().trim();

        if (!contentStr.isEmpty()) {
            // Writing back the trimmed text also fires the text watcher, which keeps the submit
            // label colour in step with the content.
            mContentEdit.setText(contentStr);
            // Blocks double submission until feedbackDidDone re-enables it on failure.
            mSubmitBtn.setClickable(false);

            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();

            // A fresh model is built for each submission and reports to this activity.
            FeedbackModel mModel = new FeedbackModel(this);
            mModel.setCallback(this);
            mModel.feedback(contentStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    public void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
    }

    /**
     * Only changes the label colour: white when enabled, white at half alpha (128 of 255) when
     * disabled. Clickability is handled separately in submit and feedbackDidDone.
     */
    public void setSubmitBtnEnabled(boolean enable) {
        if (enable) {
            mSubmitBtn.setTextColor(Color.WHITE);
        } else {
            mSubmitBtn.setTextColor(Color.argb(128, 255, 255, 255));
        }
    }

    /**
     * Builds the loading view in code and layers it over the container's other children.
     */
    private void setupLoadingView() {
        mLoadingView = new GWDLogoView(this);
        // Width and height come from the view's own layout params, so the view must carry params
        // right after construction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mLoadingView.getLayoutParams().width,
                mLoadingView.getLayoutParams().height
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mLoadingView);
        mContainer.bringChildToFront(mLoadingView);
    }

    /**
     * Must run after setContentView, since every lookup here depends on the inflated layout.
     */
    private void setup() {
        mContainer = this.findViewById(R.id.container);
        mBackBtn = this.findViewById(R.id.back);
        mContentEdit = this.findViewById(R.id.feedback_edittext);
        mSubmitBtn = this.findViewById(R.id.submit_btn);

        setupLoadingView();

        mBackBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // Starts dimmed because the edit box starts empty.
        setSubmitBtnEnabled(false);
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uses the same trim rule as submit, so the label looks enabled exactly when a
                // submit would send something.
                FeedbackActivity.this.setSubmitBtnEnabled(!s.toString().trim().isEmpty());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
