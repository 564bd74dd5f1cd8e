/*
 * Connects BrandDetailActivity's view fields to the views found by id under the given root, and
 * attaches click handlers that call onClickMarketMore and onClickBack. Each lookup is given a
 * field description for the message raised when a required view is missing or has the wrong type.
 * unbind undoes the work once: it detaches the two click handlers, clears every field and drops
 * the target, so a second call throws.
 */
package com.gallavan.app.brand.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class BrandDetailActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private BrandDetailActivity target;

    @UiThread
    public BrandDetailActivity_ViewBinding(BrandDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.promosRV = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'promosRV'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // Reused for the two views that need both a field and a click handler, since the listener
        // goes on the found view before and after the cast.
        View view;
        view = Utils.findRequiredView(source, R.id.market_more, "field 'marketMore' and method 'onClickMarketMore'");
        target.marketMore = Utils.castView(view, R.id.market_more, "field 'marketMore'", TextView.class);
        // A debouncing listener is used so clicks arriving in quick succession do not open the
        // market screen more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMarketMore();
            }
        });
        target.tvMarketName = Utils.findRequiredViewAsType(source, R.id.img_name, "field 'tvMarketName'", TextView.class);
        target.ivMarketIcon = Utils.findRequiredViewAsType(source, R.id.img, "field 'ivMarketIcon'", ImageView.class);
        target.marketsLayout = Utils.findRequiredViewAsType(source, R.id.markets, "field 'marketsLayout'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Debounced for the same reason, so a burst of taps does not call finish repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.brand_desc_lab_right, "field 'tvDesc'", TextView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.tmp_info, "field 'statePageView'", StatePageView.class);
        target.tvPreMarketFirst = Utils.findRequiredViewAsType(source, R.id.tv_pre_market_first, "field 'tvPreMarketFirst'", TextView.class);
        target.tvPreMarketSecond = Utils.findRequiredViewAsType(source, R.id.tv_pre_market_second, "field 'tvPreMarketSecond'", TextView.class);
        target.firstMarketLayout = Utils.findRequiredView(source, R.id.market_first, "field 'firstMarketLayout'");
        target.secondMarketLayout = Utils.findRequiredView(source, R.id.market_second, "field 'secondMarketLayout'");
        target.scrollViewBg = Utils.findRequiredView(source, R.id.status_bar, "field 'scrollViewBg'");
        target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tmp_tab, "field 'tabCategoryLayout'", TabCategoryLayout.class);
    }

    /**
     * Clears the target before touching any field so a concurrent or repeated call fails fast
     * instead of unbinding twice.
     */
    @CallSuper
    @Override
    public void unbind() {
        BrandDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.promosRV = null;
        target.viewPager = null;
        target.tvMarketName = null;
        target.ivMarketIcon = null;
        target.marketsLayout = null;
        target.appBarLayout = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.statePageView = null;
        target.tvPreMarketFirst = null;
        target.tvPreMarketSecond = null;
        target.firstMarketLayout = null;
        target.secondMarketLayout = null;
        target.scrollViewBg = null;
        target.tabCategoryLayout = null;

        // The listeners are removed before the fields are cleared so these views stop calling back
        // into the activity after unbinding.
        View marketMoreView = target.marketMore;
        if (marketMoreView != null) marketMoreView.setOnClickListener(null);
        target.marketMore = null;
        View backView = target.ivBack;
        if (backView != null) backView.setOnClickListener(null);
        target.ivBack = null;
    }
}
