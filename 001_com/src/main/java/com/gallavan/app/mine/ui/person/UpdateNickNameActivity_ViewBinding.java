/*
 * Binds a nickname-editing screen. The nickname EditText gets a TextWatcher whose afterTextChanged
 * calls onAfterTextChanged, and the confirm, clear and back views get click handlers. The app bar,
 * error label and root layout are bound as fields only. The watcher and the nickname view are kept
 * so unbind can remove that watcher. unbind changes nothing else, leaving the activity's fields
 * and click listeners in place.
 */
package com.gallavan.app.mine.ui.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.gallavan.app.mine.R;

import binding.ClickAction;
import binding.ViewUtils;

public class UpdateNickNameActivity_ViewBinding implements Unbinder {

    /**
     * Holds the watcher added to etNickName. unbind removes it.
     */
    private TextWatcher textWatcher;

    /**
     * Same view as etNickName; it is kept here because the binding holds no target reference
     * through which to reach the activity field.
     */
    private View viewNickName;

    @UiThread
    public UpdateNickNameActivity_ViewBinding(final UpdateNickNameActivity target, View source) {
        target.appBar = ViewUtils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", ViewGroup.class);
        // The view under tv_nickname is stored as the EditText etNickName and also receives the
        // text watcher.
        View view = ViewUtils.findRequiredView(source, R.id.tv_nickname, "field 'etNickName' and method 'onAfterTextChanged'");
        viewNickName = view;
        target.etNickName = ViewUtils.castView(view, R.id.tv_nickname, "field 'etNickName'", EditText.class);
        // Only afterTextChanged does work, and the other two callbacks are empty. So the activity
        // sees the whole Editable once per edit: typing c at the end of ab calls
        // onAfterTextChanged with abc.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onAfterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.tvErrorTip = ViewUtils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
        view = ViewUtils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClickSure'");
        target.tvSure = ViewUtils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickSure();
            }
        });
        target.root = ViewUtils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        // iv_clear_btn is stored as mIVClearBtn, and clicking it calls onClickClearBtn.
        view = ViewUtils.findRequiredView(source, R.id.iv_clear_btn, "field 'mIVClearBtn' and method 'onClickClearBtn'");
        target.mIVClearBtn = ViewUtils.castView(view, R.id.iv_clear_btn, "field 'mIVClearBtn'", ImageView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickClearBtn();
            }
        });
        // back has a handler but no field or kept reference.
        view = ViewUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    /**
     * The watcher can be detached only by passing the exact instance that was added, which is why
     * it is held in a field rather than created inline.
     */
    @Override
    public void unbind() {
        ((TextView) viewNickName).removeTextChangedListener(textWatcher);
    }
}
