/*
 * Wires SearchFragment to its layout by looking up each view by id and writing it into the
 * matching field. It also attaches the listeners that forward events: debounced clicks for clear,
 * cancel and container, the editor action, and text changes. All of the lookup and wiring happens
 * in the constructor.
 */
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchFragment_ViewBinding implements Unbinder {

    /**
     * Kept as a field so the watcher instance is still reachable after it has been added to the
     * search field.
     */
    private TextWatcher textWatcher;

    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View v) {
        // Each findRequired lookup throws if the id is absent or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.mAppBar = Utils.findRequiredViewAsType(v, R.id.app_bar, "field 'mAppBar'", ConstraintLayout.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(v, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(v, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatePageView = Utils.findRequiredViewAsType(v, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        // The clear view is looked up once, then cast for the field and given its click listener.
        View view = Utils.findRequiredView(v, R.id.clear_search_content, "field 'clearSearchContent' and method 'onClickClearSearch'");
        target.clearSearchContent = Utils.castView(view, R.id.clear_search_content, "field 'clearSearchContent'", ImageView.class);
        // DebouncingOnClickListener ignores rapid repeat taps, so onClickClearSearch runs at most
        // once per burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickClearSearch();
            }
        });

        View searchView = Utils.findRequiredView(v, R.id.et_search,
                "field 'etSearch', method 'onEditorActionSearch', and method 'onTextChanged'");
        target.etSearch = Utils.castView(searchView, R.id.et_search, "field 'etSearch'", EditText.class);
        // The same search view is treated as a TextView so the editor-action listener and the text
        // watcher can be attached to it.
        TextView tv = (TextView) searchView;
        tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // castParam turns the TextView into the EditText the handler expects, and the
                // handler's boolean is returned unchanged to the editor.
                return target.onEditorActionSearch(Utils.castParam(textView, "onEditorAction", 0, "onEditorActionSearch", 0, EditText.class), actionId);
            }
        });
        // Only afterTextChanged forwards to the fragment, so the fragment reads the text after
        // each edit has been applied; the other two callbacks do nothing.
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
        target.mDataTopBackground = Utils.findRequiredView(v, R.id.data_top_background, "field 'mDataTopBackground'");
        target.mDataBottomBackground = Utils.findRequiredView(v, R.id.data_bottom_background, "field 'mDataBottomBackground'");
        // Cancel and container have no fields in the fragment, so they only get click listeners.
        Utils.findRequiredView(v, R.id.cancel_tv, "method 'onClickCancel'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickCancel();
            }
        });
        Utils.findRequiredView(v, R.id.container, "method 'onClickContainer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickContainer();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
