/*
 * Sets a GuideFirstFragment's simpleDraweeView and title fields from c_2.e lookups in the source
 * view. unbind is empty and no target is kept, so nothing is cleared afterwards.
 */
package com.gallavan.app.guide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.auth.R;

import t.c_2;

public class GuideFirstFragment_ViewBinding implements Unbinder {
    @UiThread
    public GuideFirstFragment_ViewBinding(GuideFirstFragment target, View source) {
        target.simpleDraweeView = c_2.e(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
        // The title id comes from butterknife.R, while the image id above comes from
        // com.mobile.auth.R.
        target.title = c_2.e(source, butterknife.R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
