/*
 * Fills HomeActivity's pager, indicator and shadow-view fields from views found under the given
 * source view. unbind is empty, so the fields stay set afterwards.
 */
package com.gallavan.app.home.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDViewPager;
import com.mobile.auth.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeActivity_ViewBinding implements Unbinder {

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        target.mViewPager = Utils.c(source, R.id.container,"field 'mViewPager'", GWDViewPager.class );
        target.magicIndicator = Utils.c(source, 2131231486,"field 'magicIndicator'", MagicIndicator.class );
        // The shadow view is looked up by a numeric id and stored as a plain View, with no type
        // cast.
        target.mShadowView = Utils.findRequiredView(source, 2131231874,"field 'mShadowView'");
    }

    @Override
    public void unbind() {
    }
}
