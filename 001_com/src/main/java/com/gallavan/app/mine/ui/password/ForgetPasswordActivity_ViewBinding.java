/*
 * Binds two views of a forgot-password screen into the activity's fields: a SinglePopView and the
 * root ConstraintLayout. No listeners are attached, and unbind nulls those two fields.
 */
package com.gallavan.app.mine.ui.password;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.gallavan.app.common.widget.SinglePopView;
import com.gallavan.app.mine.R;

import binding.ViewUtils;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {

    /**
     * Set once in the constructor and never cleared, so a repeated unbind call just nulls the same
     * two fields again.
     */
    private ForgetPasswordActivity target;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
        this.target = target;
        target.singlePopView = ViewUtils.findRequiredViewAsType(source, R.id.single_pop_view, "field 'singlePopView'", SinglePopView.class);
        target.container = ViewUtils.findRequiredViewAsType(source, R.id.root, "field 'container'", ConstraintLayout.class);
    }

    @Override
    @UiThread
    public void unbind() {
        target.singlePopView = null;
        target.container = null;
    }
}
