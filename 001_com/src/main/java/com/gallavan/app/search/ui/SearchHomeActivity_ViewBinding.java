/*
 * Binds a SearchHomeActivity to its layout without storing any views. Six controls get debounced
 * click listeners, and each calls one activity method. The search edit text gets both an
 * editor-action listener and a text watcher. Editor actions go to onSearchEditorAction with the
 * field cast to EditText, and each finished edit goes to afterTextChanged. The watcher is kept in
 * a field.
 */
package com.gallavan.app.search.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.search.R$id;

public class SearchHomeActivity_ViewBinding implements Unbinder {
    private TextWatcher searchTextWatcher;

    @UiThread
    public SearchHomeActivity_ViewBinding(SearchHomeActivity target, View source) {
        // Each findRequiredView throws if its id is absent under source, so a missing control
        // stops the constructor before any later listener is attached.
        Utils.findRequiredView(source, R$id.camera, "method 'onClickCamera'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCamera();
            }
        });
        Utils.findRequiredView(source, R$id.clear_btn, "method 'onClickBtn'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn();
            }
        });
        Utils.findRequiredView(source, R$id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        Utils.findRequiredView(source, R$id.search_text, "method 'onClickSearchBtn'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearchBtn();
            }
        });
        Utils.findRequiredView(source, R$id.change, "method 'onClickChanged'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChanged();
            }
        });
        Utils.findRequiredView(source, R$id.clear, "method 'onClickClear'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClear();
            }
        });
        // One lookup serves two bindings, so the description names both methods for the exception
        // message if the view is missing.
        TextView searchEditView = (TextView) Utils.findRequiredView(source, R$id.et_search, "method 'onSearchEditorAction' and method 'afterTextChanged'");
        searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // castParam throws if the view is not an EditText. The activity's boolean result
                // becomes the listener's return value, which tells the TextView whether the action
                // was consumed.
                return target.onSearchEditorAction(Utils.castParam(v, "onEditorAction", 0, "onSearchEditorAction", 0, EditText.class), actionId);
            }
        });
        searchTextWatcher = new TextWatcher() {
            // Only the after-change hook is forwarded; the other two callbacks exist because the
            // interface requires them and do nothing.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        searchEditView.addTextChangedListener(searchTextWatcher);
    }

    @Override
    public void unbind() {
    }
}
