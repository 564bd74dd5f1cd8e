/*
 * Fills a GuideActivity's viewPager and magicIndicator fields when constructed. Each one comes
 * from c_2.e, given the source view, a resource id, a field description and the expected class.
 * The activity is kept so that unbind can clear both fields later.
 */
package com.gallavan.app.guide;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import t.c_2;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;
        target.viewPager = c_2.e(source, R.id.view_pager, "field 'viewPager'", GWDViewPager.class);
        target.magicIndicator = c_2.e(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind finds target already null and returns, so the fields are cleared once.
        if (target == null) {
            return;
        }
        this.target = null;
        target.viewPager = null;
        target.magicIndicator = null;
    }
}
