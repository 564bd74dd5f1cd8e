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

/**
 * Binds the activity's view fields by id and wires the back and "more" clicks. unbind undoes both.
 */
public class BrandDetailActivity_ViewBinding implements Unbinder {

    private BrandDetailActivity target;

    @UiThread
    public BrandDetailActivity_ViewBinding(BrandDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.promosRV = Utils.c(source, R.id.promos, "field 'promosRV'", RecyclerView.class);
        target.viewPager = Utils.c(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        View view;
        // This single lookup serves both the field and the click listener. The debouncing listener
        // drops a repeated tap that arrives before the first one has been handled.
        view = Utils.a(source, R.id.market_more, "field 'marketMore' and method 'onClickMarketMore'");
        target.marketMore = Utils.a(view, R.id.market_more, "field 'marketMore'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMarketMore();
            }
        });
        target.tvMarketName = Utils.c(source, R.id.tv_market_name, "field 'tvMarketName'", TextView.class);
        target.ivMarketIcon = Utils.c(source, R.id.iv_market_icon, "field 'ivMarketIcon'", ImageView.class);
        target.marketsLayout = Utils.c(source, R.id.markets, "field 'marketsLayout'", LinearLayout.class);
        target.appBarLayout = Utils.c(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        view = Utils.a(source, R.id.iv_back, "field 'ivBack' and method 'onClickBack'");
        target.ivBack = Utils.a(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });
        target.tvTitle = Utils.c(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.c(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.statePageView = Utils.c(source, R.id.state_page, "field 'statePageView'", StatePageView.class);
        target.tvPreMarketFirst = Utils.c(source, R.id.tv_pre_market_first, "field 'tvPreMarketFirst'", TextView.class);
        target.tvPreMarketSecond = Utils.c(source, R.id.tv_pre_market_second, "field 'tvPreMarketSecond'", TextView.class);
        target.firstMarketLayout = Utils.a(source, R.id.market_first, "field 'firstMarketLayout'");
        target.secondMarketLayout = Utils.a(source, R.id.market_second, "field 'secondMarketLayout'");
        target.scrollViewBg = Utils.a(source, R.id.scroll_view_bg, "field 'scrollViewBg'");
        target.tabCategoryLayout = Utils.c(source, R.id.tab_category_layout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first call.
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

        // Listeners are removed before the fields are nulled, so these views no longer call into
        // the activity after unbind.
        View marketMoreView = target.marketMore;
        if (marketMoreView != null) marketMoreView.setOnClickListener(null);
        target.marketMore = null;
        View backView = target.ivBack;
        if (backView != null) backView.setOnClickListener(null);
        target.ivBack = null;
    }
}
