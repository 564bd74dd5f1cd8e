/*
 * Connects QWFragmentNew to its layout. The constructor looks up each required view by id, stores
 * it in the fragment's field, and attaches listeners that forward editor actions, focus changes,
 * text changes and clicks to the fragment's handler methods. unbind reverses this, detaching the
 * listeners and nulling the bound fields. The text watcher and the menu view are kept here because
 * the fragment holds no reference to them that unbind could use.
 */
package com.gallavan.app.qw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class QWFragmentNew_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private QWFragmentNew target;

    private View viewIvMenu;

    private TextWatcher searchTextWatcher;

    @UiThread
    public QWFragmentNew_ViewBinding(final QWFragmentNew target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description when the id is absent, so every
        // looked-up view must exist in the layout.
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        // One lookup of the search field serves its field and three handlers.
        view = Utils.findRequiredView(source, R.id.ed_search, "field 'mEDSearch', method 'onEditorActionSearch', method 'onSearchWordFocusChanged', and method 'onSearchTextChanged'");
        target.mEDSearch = Utils.castView(view, R.id.ed_search, "field 'mEDSearch'", EditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The TextView is cast to EditText for the handler, and the handler's boolean is
                // returned, so its false keeps the editor's default handling.
                return target.onEditorActionSearch(Utils.<EditText>castParam(textView, "onEditorAction", 0, "onEditorActionSearch", 0, EditText.class), actionId);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onSearchWordFocusChanged(v, hasFocus);
            }
        });
        // Only afterTextChanged forwards to the fragment; the other two callbacks do nothing.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onSearchTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);

        view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'mIVClearText' and method 'onClickClearText'");
        target.mIVClearText = Utils.castView(view, R.id.iv_clear_text, "field 'mIVClearText'", ImageView.class);
        // DebouncingOnClickListener collapses rapid repeat clicks into a single doClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearText();
            }
        });
        target.mTabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'mTabCategoryLayout'", TabCategoryLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'mFrameLayout'", FrameLayout.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        view = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout' and method 'onClickSearchLayout'");
        target.mSearchLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearchLayout();
            }
        });
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", GWDLoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClickSearchBtn'");
        target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearchBtn();
            }
        });
        // iv_menu has no field on the fragment, so the view is kept in viewIvMenu for unbind to
        // detach.
        view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClickIVMenu'");
        viewIvMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIVMenu();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding detaches the listeners set above and clears the bound fields.
        QWFragmentNew target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target before detaching makes a second unbind return at the null check.
        this.target = null;

        target.mEDSearch.setOnEditorActionListener(null);
        target.mEDSearch.setOnFocusChangeListener(null);
        // Removal needs the same watcher instance that the constructor added, which is why it is
        // kept in a field.
        target.mEDSearch.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        target.mIVClearText.setOnClickListener(null);
        target.mSearchLayout.setOnClickListener(null);
        target.mBtnSearch.setOnClickListener(null);
        viewIvMenu.setOnClickListener(null);
        viewIvMenu = null;

        target.mAppBar = null;
        target.mEDSearch = null;
        target.mIVClearText = null;
        target.mTabCategoryLayout = null;
        target.mViewPager = null;
        target.mFrameLayout = null;
        target.mStatePageView = null;
        target.mSearchLayout = null;
        target.mLoadingLayout = null;
        target.mBtnSearch = null;
    }
}
