/*
 * Shows a dimmed full-screen overlay window with a price-trend line chart in a white panel above
 * an orange buy button. Tapping the dimmed area above the panel closes it. updateData passes data
 * straight to the chart. show() and hide() add and remove the window and keep mShown, which
 * isShown() reports. There are two separate callbacks: the chart's callback is given at
 * construction, while this class's Callback, set through setCallback, only hears buy-button taps,
 * which also close the overlay.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.app.tool.GWDUI;

public class GWDPriceTrendLayout extends RelativeLayout {

    private GWDLineChartView mLineChartView;
    private Callback mCallback;
    /**
     * True only between a successful show() and the next hide().
     */
    private boolean mShown = false;

    public GWDPriceTrendLayout(Context context, GWDLineChartView.Callback callback) {
        super(context);
        setup(callback);
    }

    public void updateData(PriceTrendDataModel.Data data) {
        mLineChartView.show(data);
    }

    /**
     * This reports whether show() added the window, not the usual View visibility-and-attachment
     * check.
     */
    @Override
    public boolean isShown() {
        return mShown;
    }

    public void show() {
        int option = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if(Build.VERSION.SDK_INT >= 19) {
            option |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                option,
                PixelFormat.TRANSPARENT
        );

        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, lp);
            // This is set only after addView succeeds, so a rejected add leaves the overlay
            // reported as not shown.
            mShown = true;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // The flag is cleared even if the view turns out not to be attached and removal throws.
        mShown = false;
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setup(final GWDLineChartView.Callback callback) {
        setBackgroundColor(Color.argb((int) (255 * 0.4f),0,0,0));

        TextView buyBtn = new TextView(getContext());
        {
            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    GWDUI.dpToPx(getContext(), 47)
            );
            // The 47 dp button is pinned to the bottom edge, and the chart panel below is stacked
            // directly on top of it.
            btnLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buyBtn.setLayoutParams(btnLP);
            buyBtn.setBackgroundColor(Color.rgb(253,161,34));
            buyBtn.setGravity(Gravity.CENTER);
            buyBtn.setTextSize(14);
            buyBtn.setTextColor(Color.WHITE);
            buyBtn.setText("去购买");
            addView(buyBtn);
            buyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if(mCallback != null) {
                        mCallback.onBuyButtonClick();
                    }
                }
            });
        }

        RelativeLayout layout = new RelativeLayout(getContext());
        {
            RelativeLayout.LayoutParams layoutLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    GWDUI.dpToPx(getContext(), 324)
            );
            layoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // A bottom margin of 47 dp places the 324 dp panel exactly above the buy button.
            layoutLP.bottomMargin = GWDUI.dpToPx(getContext(), 47);
            layout.setLayoutParams(layoutLP);
            layout.setBackgroundColor(Color.WHITE);
            addView(layout);
        }

        RelativeLayout.LayoutParams lineChartViewLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lineChartViewLP.topMargin = GWDUI.dpToPx(getContext(), 25);
        lineChartViewLP.rightMargin = GWDUI.dpToPx(getContext(), 10);
        lineChartViewLP.leftMargin = GWDUI.dpToPx(getContext(), 10);
        GWDLineChartView lineChartView = new GWDLineChartView(getContext(), lineChartViewLP);
        layout.addView(lineChartView);
        lineChartView.setCallback(callback);
        mLineChartView = lineChartView;

        RelativeLayout touchHideLayout = new RelativeLayout(getContext());
        {
            RelativeLayout.LayoutParams touchHideLayoutLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            // 324 + 47 = 371 dp, so this tap-to-close layer covers only the dimmed area above the
            // panel. It is added last and sits on top, but it never overlaps the chart or the
            // button.
            touchHideLayoutLP.bottomMargin = GWDUI.dpToPx(getContext(), 371);
            touchHideLayout.setLayoutParams(touchHideLayoutLP);
            touchHideLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            addView(touchHideLayout);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onBuyButtonClick();
    }
}
