package com.gallavan.app.overseas;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.core.view.GWDAppBarLayout;

import t.b_2;
import t.c_2;

public class OverseasHomeActivity_ViewBinding implements Unbinder {

    private OverseasHomeActivity target;

    private View backView;

    private TextWatcher searchTextWatcher;

    /**
     * This must be called on the UI thread. It fills target's fields from views under source and
     * attaches the listeners.
     */
    @UiThread
    public OverseasHomeActivity_ViewBinding(final OverseasHomeActivity target, View source) {
        this.target = target;

        target.mAppBar = c_2.d(source, R.id.appbar, "field 'mAppBar'");
        target.mRecyclerView = c_2.e(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCoordinatorLayout = c_2.e(source, R.id.doordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.nestedScrollView = c_2.e(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        View view;

        // et_mSearch gets four handlers. The description string lists the field and every method
        // bound here, so keep it in step when a binding changes.
        view = c_2.d(source, R.id.et_mSearch,
                "field 'mETSearch', method 'onClickSearchBackground', method 'onSearchEditorAction', method 'onSearchWordFocusChanged', and method 'onSearchEditTextChanged'");
        // The casts to TextView below need this view to be a TextView subclass.
        target.mETSearch = c_2.b(view, R.id.et_mSearch, "field 'mETSearch'", EditText.class);

        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickSearchBackground();
            }
        });

        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The boolean returned by the target decides whether the editor action counts as
                // handled.
                return target.onSearchEditorAction(c_2.a(textView, "onEditorAction", 0, "onSearchEditorAction", 0, EditText.class), actionId);
            }
        });

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                target.onSearchWordFocusChanged(view, focus);
            }
        });

        // Only afterTextChanged forwards to the target. The watcher is kept in a field because
        // removeTextChangedListener needs this same instance.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onSearchEditTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);

        // view is reassigned for each id, so every listener attaches to the view fetched just
        // above it. Keep each listener after its reassignment.
        view = c_2.d(source, R.id.view_mTop, "field 'mSearchHintView' and method 'onClickBlankView'");
        target.mSearchHintView = view;

        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickBlankView();
            }
        });

        view = c_2.d(source, R.id.tv_mSearchBtn, "field 'mTVSearchBtn' and method 'onClickSearchBtn'");
        target.mTVSearchBtn = c_2.b(view, R.id.tv_mSearchBtn, "field 'mTVSearchBtn'", TextView.class);

        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickSearchBtn();
            }
        });

        target.mAppBarLayout = c_2.e(source, R.id.appbar_layout, "field 'mAppBarLayout'", GWDAppBarLayout.class);
        target.mSearchLayout = c_2.e(source, R.id.mSearchLayout, "field 'mSearchLayout'", ViewGroup.class);

        view = c_2.d(source, R.id.tv_mSelectedCountry, "field 'mTVSelectedCountry' and method 'onClickSelectCountry'");
        target.mTVSelectedCountry = c_2.b(view, R.id.tv_mSelectedCountry, "field 'mTVSelectedCountry'", TextView.class);

        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickSelectCountry();
            }
        });

        target.mContryRecyclerView = c_2.e(source, R.id.countryRecyclerView, "field 'mContryRecyclerView'", RecyclerView.class);
        target.mSampleRecyclerView = c_2.e(source, R.id.sampleRecyclerView, "field 'mSampleRecyclerView'", RecyclerView.class);
        target.mSampleLayout = c_2.e(source, R.id.sampleLayout, "field 'mSampleLayout'", ViewGroup.class);

        view = c_2.d(source, R.id.iv_mClearText, "field 'mIVClearText' and method 'onClickClearText'");
        target.mIVClearText = c_2.b(view, R.id.iv_mClearText, "field 'mIVClearText'", ImageView.class);

        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickClearText();
            }
        });

        target.mViewDark = c_2.d(source, R.id.view_mDark, "field 'mViewDark'");

        // back is bound only for clicks, and no field on target holds it.
        view = c_2.d(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    @UiThread
    public void unbind() {
        OverseasHomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mETSearch.setOnClickListener(null);
        target.mETSearch.setOnEditorActionListener(null);
        target.mETSearch.setOnFocusChangeListener(null);
        target.mETSearch.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        target.mSearchHintView.setOnClickListener(null);
        target.mTVSearchBtn.setOnClickListener(null);
        target.mTVSelectedCountry.setOnClickListener(null);
        target.mIVClearText.setOnClickListener(null);
        backView.setOnClickListener(null);
        backView = null;

        target.mAppBar = null;
        target.mRecyclerView = null;
        target.mCoordinatorLayout = null;
        target.nestedScrollView = null;
        target.mETSearch = null;
        target.mSearchHintView = null;
        target.mTVSearchBtn = null;
        target.mAppBarLayout = null;
        target.mSearchLayout = null;
        target.mTVSelectedCountry = null;
        target.mContryRecyclerView = null;
        target.mSampleRecyclerView = null;
        target.mSampleLayout = null;
        target.mIVClearText = null;
        target.mViewDark = null;
    }
}
