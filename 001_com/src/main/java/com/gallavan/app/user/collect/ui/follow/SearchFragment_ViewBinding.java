package com.gallavan.app.user.collect.ui.follow;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.gallavan.app.user.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds SearchFragment's views and click, editor and text listeners from its layout. Each quoted
 * string names the field or method that lookup serves.
 */
public class SearchFragment_ViewBinding implements Unbinder {

    private TextWatcher textWatcher;

    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View v) {
        target.mAppBar = c_2.c(v, R.id.app_bar, "field 'mAppBar'", ConstraintLayout.class);
        target.mSmartRefreshLayout = c_2.c(v, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = c_2.c(v, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatePageView = c_2.c(v, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        View view = c_2.a(v, R.id.clear_search_content, "field 'clearSearchContent' and method 'onClickClearSearch'");
        target.clearSearchContent = c_2.a(view, R.id.clear_search_content, "field 'clearSearchContent'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.onClickClearSearch();
            }
        });

        View searchView = c_2.a(v, R.id.et_search,
                "field 'etSearch', method 'onEditorActionSearch', and method 'onTextChanged'");
        target.etSearch = c_2.a(searchView, R.id.et_search, "field 'etSearch'", EditText.class);
        // A single view backs the etSearch field and both the editor and text listeners, so it is
        // cast once to TextView.
        TextView tv = (TextView) searchView;
        tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The fragment's return value passes straight through, so its false leaves the
                // editor action unconsumed.
                return target.onEditorActionSearch(c_2.a(textView, "onEditorAction", 0, "onEditorActionSearch", 0, EditText.class), actionId);
            }
        });
        // Only afterTextChanged forwards to the fragment, so the fragment sees the text after each
        // edit has been applied.
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }
        };
        tv.addTextChangedListener(textWatcher);
        target.mDataTopBackground = c_2.a(v, R.id.data_top_background, "field 'mDataTopBackground'");
        target.mDataBottomBackground = c_2.a(v, R.id.data_bottom_background, "field 'mDataBottomBackground'");
        c_2.a(v, R.id.cancel_tv, "method 'onClickCancel'").setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.onClickCancel();
            }
        });
        // The container gets a listener even though its target method is empty, which keeps the
        // container clickable.
        c_2.a(v, R.id.container, "method 'onClickContainer'").setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                target.onClickContainer();
            }
        });
    }

}
