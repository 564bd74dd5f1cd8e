/*
 * Binds a personal-info screen. A RecyclerView, an app bar, a SinglePopView and the root group are
 * bound as fields. An account-dispose text view and a back view get click handlers. The two
 * clickable views are also kept in private fields so unbind can detach their listeners. unbind
 * throws IllegalStateException on a second call, because the first call clears the target before
 * nulling the five activity fields.
 */
package com.gallavan.app.mine.ui.person;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.app.common.widget.SinglePopView;
import com.gallavan.app.mine.R;

import binding.ClickAction;
import binding.ViewUtils;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    private PersonInfoActivity target;
    private View viewTvAccountDispose;
    private View viewBack;

    @UiThread
    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;
        target.recyclerView = ViewUtils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.appBar = ViewUtils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
        target.singlePopView = ViewUtils.findRequiredViewAsType(source, R.id.single_pop_view, "field 'singlePopView'", SinglePopView.class);
        target.root = ViewUtils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        // One lookup of tv_account_dispose feeds the mTVAccountDispose field and the
        // onClickAccountDispose listener, and viewTvAccountDispose keeps the same view for unbind.
        View view = ViewUtils.findRequiredView(source, R.id.tv_account_dispose, "field 'mTVAccountDispose' and method 'onClickAccountDispose'");
        viewTvAccountDispose = view;
        target.mTVAccountDispose = ViewUtils.castView(view, R.id.tv_account_dispose, "field 'mTVAccountDispose'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickAccountDispose();
            }
        });
        // back has no activity field, so viewBack is the only reference unbind can use to clear
        // its listener.
        view = ViewUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        PersonInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.appBar = null;
        target.singlePopView = null;
        target.root = null;
        target.mTVAccountDispose = null;

        // This runs after the activity fields are nulled, which still works because it uses the
        // private view references rather than those fields.
        viewTvAccountDispose.setOnClickListener(null);
        viewTvAccountDispose = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
