/*
 * Connects TaoCouponActivity to its layout: it looks up each view by ID, checks its type, assigns
 * it to the activity's field and forwards click, editor, focus and text events to the activity's
 * handler methods. The search field takes four listeners, and its view and text watcher are kept
 * in fields so unbind can detach the watcher later. Every lookup is required, so a layout missing
 * any of these IDs fails while binding instead of later.
 */
package com.gallavan.app.coupon.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gallavan.core.view.GWDAppBarLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public class TaoCouponActivity_ViewBinding implements Unbinder {

    /**
     * Kept so unbind can remove the same watcher instance that was added.
     */
    private TextWatcher textWatcher;

    private View searchEditView;

    @UiThread
    public TaoCouponActivity_ViewBinding(TaoCouponActivity target, View source) {

        View view;

        // findRequiredViewAsType throws when the view is missing or is not a CoordinatorLayout;
        // the string names the field in that message.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, 2131231001, "field 'mCoordinatorLayout'", CoordinatorLayout.class);

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, 2131230833, "field 'mAppBarLayout'", GWDAppBarLayout.class);

        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);

        // Bound as a plain View, so any view type passes here.
        view = Utils.findRequiredView(source, 2131231865, "field 'mSearchView'");
        target.mSearchView = view;

        // This one view gets four bindings, so its lookup message lists every field and method
        // that depends on it.
        view = Utils.findRequiredView(source, 2131231175, "field 'mETSearch', method 'onClickEditSearch', method 'onSearchEditorAction', method 'onSearchWordFocusChanged', and method 'onSearchEditTextChanged'");
        target.mETSearch = Utils.castView(view, 2131231175, "field 'mETSearch'", EditText.class);
        // Stored for unbind, because the local view is reassigned further down.
        this.searchEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickEditSearch();
            }
        });

        ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                return target.onSearchEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onSearchEditorAction", 0, EditText.class), i);
            }
        });

        // The handler receives the view and whether it now has focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener () {
            public void onFocusChange(View view, boolean z) {
                target.onSearchWordFocusChanged(view, z);
            }
        });

        // Only afterTextChanged forwards to the activity; the other two callbacks do nothing.
        this.textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {

                target.onSearchEditTextChanged(editable);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        };

        ((TextView)view).addTextChangedListener(this.textWatcher);

        target.mCollapseingToolBarLayout = Utils.findRequiredViewAsType(source, 2131230973, "field 'mCollapseingToolBarLayout'", CollapsingToolbarLayout.class);

        target.mStatePageView = Utils.findRequiredViewAsType(source, 2131231924, "field 'mStatePageView'", StatePageView.class);

        target.mTabLayout = Utils.findRequiredViewAsType(source, 2131231970, "field 'mTabLayout'", GWDTabLayout.class);

        target.mViewPager = Utils.findRequiredViewAsType(source, 2131232148, "field 'mViewPager'", ViewPager.class);

        target.mExpandCategoryView = Utils.findRequiredViewAsType(source, 2131231203, "field 'mExpandCategoryView'", ExpandCategoryView.class);

        // From here on view points at a new view each time; all search field listeners were set
        // above.
        view = Utils.findRequiredView(source, 2131230879, "field 'mBlankView' and method 'onClickBlankView'");
        target.mBlankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBlankView();
            }
        });

        // castView requires an ImageView here; a view of another type throws an
        // IllegalStateException with this description.
        view = Utils.findRequiredView(source, 2131231383, "field 'mIVClearTextView' and method 'onClickClearText'");
        target.mIVClearTextView = Utils.castView(view, 2131231383, "field 'mIVClearTextView'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClearText();
            }
        });


        view = Utils.findRequiredView(source, 2131232107, "field 'mTVSearhBtn' and method 'onClickTVSearchBtn'");
        target.mTVSearhBtn = Utils.castView(view, 2131232107, "field 'mTVSearhBtn'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTVSearchBtn();
            }
        });

        view = Utils.findRequiredView(source, 2131231298, "field 'mIVHelpMenu' and method 'onClickHelp'");
        target.mIVHelpMenu = Utils.castView(view, 2131231298, "field 'mIVHelpMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickHelp();
            }
        });

        view = Utils.findRequiredView(source, 2131231859, "field 'mSearchLayout'");
        target.mSearchLayout = view;

        view = Utils.findRequiredView(source, 2131231973, "field 'mTabLayoutBottomDivider'");
        target.mTabLayoutBottomDivider = view;

        // The back view is not stored; only its click is bound.
        view = Utils.findRequiredView(source, 2131230862, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ((TextView) this.searchEditView).removeTextChangedListener(this.textWatcher);
        // After this both fields are null, dropping the binding's references to the view and the
        // listener.
        this.textWatcher = null;
        this.searchEditView = null;
    }


}
