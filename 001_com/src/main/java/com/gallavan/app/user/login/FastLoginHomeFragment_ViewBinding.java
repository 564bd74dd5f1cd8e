/*
 * Binds FastLoginHomeFragment's views into its fields and forwards button taps and phone-field
 * edits to the fragment's handlers. Each lookup throws if the id is missing from the layout, and
 * because this class writes the fields directly, they must not be private.
 */
package com.gallavan.app.user.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class FastLoginHomeFragment_ViewBinding implements Unbinder {
    /**
     * Kept as a field so this binding holds a reference to the watcher added to the phone field.
     */
    private TextWatcher phoneTextWatcher;

    @UiThread
    public FastLoginHomeFragment_ViewBinding(FastLoginHomeFragment target, View source) {
        target.tvLicense = Utils.findRequiredViewAsType(source, R.id.license, "field 'tvLicense'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.get_code, "field 'btnGetCode' and method 'onGetSMSCode'");
        target.btnGetCode = Utils.castView(view, R.id.get_code, "field 'btnGetCode'", TextView.class);
        // Debounced, so a second tap before the listener resets does not send another code
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetSMSCode();
            }
        });

        view = Utils.findRequiredView(source, R.id.phone_num, "field 'etPhoneNum' and method 'onPhoneNumAfterChanged'");
        target.etPhoneNum = Utils.castView(view, R.id.phone_num, "field 'etPhoneNum'", EditText.class);
        // Only afterTextChanged does work, passing the edited text to onPhoneNumAfterChanged. The
        // watcher is attached before ivClear is bound; this works because the fragment first edits
        // the field in initView, after this constructor has finished.
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onPhoneNumAfterChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(phoneTextWatcher);

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tvTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'ivClear' and method 'onClickClearBtn'");
        target.ivClear = Utils.castView(view, R.id.clear_btn, "field 'ivClear'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearBtn();
            }
        });

        // The checkbox needs no listener, because its state is read only when a code is requested.
        target.cbLicense = Utils.findRequiredViewAsType(source, R.id.license_cb, "field 'cbLicense'", CheckBox.class);
    }

    @Override
    public void unbind() {

    }
}
