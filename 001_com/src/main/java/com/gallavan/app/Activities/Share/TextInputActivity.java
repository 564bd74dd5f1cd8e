/*
 * Lets the user edit a short text, pre-filled from the launching intent, and returns it to the
 * caller as an activity result. A LengthFilter caps input at MAX_LENGTH characters, and a
 * TextWatcher refreshes a remaining-characters counter after each edit. The navigation bar's OK
 * button sends the text back under TEXT_KEY with RESULT_OK and closes the screen.
 */
package com.gallavan.app.Activities.Share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.R;

public class TextInputActivity extends GallaVanNetworkActivity {

    public static final String TEXT_KEY = "text";
    private EditText inputText;
    private TextView inputHint;
    private static final int MAX_LENGTH = 130;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_input_view);

        inputText = (EditText) findViewById(R.id.edit_text);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(MAX_LENGTH);
        inputText.setFilters(filters);
        inputHint = (TextView) findViewById(R.id.input_hinter);

        // getExtras is used without a null check, so the launching intent must carry at least one
        // extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(TEXT_KEY)) {
            EditText editText = (EditText) findViewById(R.id.edit_text);
            editText.setText(bundle.getString(TEXT_KEY));
        }

        navigationBar.setTitle("新浪微博分享");
        navigationBar.setRightButtonVisibility(View.VISIBLE);
        navigationBar.setRightButton(getString(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msg = inputText.getText().toString();
                // An empty message neither returns a result nor closes the screen, so tapping OK
                // then does nothing.
                if (!TextUtils.isEmpty(msg)) {
                    Intent intent = new Intent();
                    intent.putExtra(TEXT_KEY, msg);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                HintShow();
            }
        });
        // Called once here so the counter reflects any pre-filled text before the first edit.
        HintShow();
    }

    private void HintShow() {
        // Shows the remaining characters: with 30 typed, 130 - 30 = 100 is shown.
        inputHint.setText(MAX_LENGTH - inputText.length() + "");
    }
}
