/*
 * Binds the views of the WebClientActivity layout into the activity's fields and routes clicks to
 * its handler methods, after the base binding has bound its own views. Every lookup goes through
 * ButterKnife's Utils, which throws when a required id is not found, and for castView and
 * findRequiredViewAsType also when the view has the wrong type. The quoted description strings are
 * used only in those error messages.
 */
package com.gallavan.core.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.core.view.chartnew.PriceChartView;
import com.wg.module_core.R$id;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebClientActivity_ViewBinding extends WebBaseActivity_ViewBinding {
    @UiThread
    public WebClientActivity_ViewBinding(final WebClientActivity target, View source) {
        // Java requires the super call first, so the inherited fields from
        // WebBaseActivity_ViewBinding are bound before this layout's fields.
        super(target, source);
        target.mBottomLayout = Utils.findRequiredView(source, R$id.bottom_layout, "field 'mBottomLayout'");
        // One lookup serves both the field and the click listener, so the description names both
        // for the error message.
        View view = Utils.findRequiredView(source, R$id.tv_price_trend, "field 'mTVPriceTrend' and method 'onClickPriceTrend'");
        target.mTVPriceTrend = Utils.castView(view, R$id.tv_price_trend, "field 'mTVPriceTrend'", TextView.class);
        // DebouncingOnClickListener shares one enabled flag across all debounced listeners and
        // turns it back on in a later main-thread message, so rapid taps on any of these views
        // give one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPriceTrend();
            }
        });
        View view2 = Utils.findRequiredView(source, R$id.tv_sames, "field 'mTVSames' and method 'onClickSames'");
        target.mTVSames = Utils.castView(view2, R$id.tv_sames, "field 'mTVSames'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSames();
            }
        });
        View view3 = Utils.findRequiredView(source, R$id.tv_follow, "field 'mTVFollow' and method 'onClickFollow'");
        target.mTVFollow = Utils.castView(view3, R$id.tv_follow, "field 'mTVFollow'", TextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFollow();
            }
        });
        // findRequiredViewAsType does the lookup and the cast to PriceChartView in one step.
        target.mPriceChartView = Utils.findRequiredViewAsType(source, R$id.price_chart_view, "field 'mPriceChartView'", PriceChartView.class);
        target.mPriceChartViewLayout = Utils.findRequiredView(source, R$id.price_chart_view_layout, "field 'mPriceChartViewLayout'");
        View view4 = Utils.findRequiredView(source, R$id.blank_view, "field 'mBlankView' and method 'onClickBlankView'");
        // mBlankView is a plain View, so it is stored without a cast.
        target.mBlankView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBlankView();
            }
        });
        target.mPriceTrendLayout = Utils.findRequiredView(source, R$id.ll_price_trend, "field 'mPriceTrendLayout'");
        target.mSamesLayout = Utils.findRequiredView(source, R$id.ll_sames, "field 'mSamesLayout'");
        target.mFollowLayout = Utils.findRequiredView(source, R$id.ll_follow, "field 'mFollowLayout'");
        // The close and back views are wired for clicks only; no field keeps a reference to them.
        Utils.findRequiredView(source, R$id.iv_dialog_close, "method 'onClickDialogClose'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDialogClose();
            }
        });
        Utils.findRequiredView(source, R$id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }
}
