/*
 * Binds the title text view and the state page view of the search detail screen, which
 * findRequiredViewAsType requires in the layout, after the product-screen binding has bound the
 * inherited fields.
 */
package com.gallavan.app.detail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;

public class GWDSearchProductActivity_ViewBinding extends GWDProductActivity_ViewBinding {

    @UiThread
    public GWDSearchProductActivity_ViewBinding(GWDSearchProductActivity target, View source) {
        super(target, source);

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    }
}
