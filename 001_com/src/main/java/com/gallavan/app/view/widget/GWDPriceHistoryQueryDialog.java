/*
 * Shows a dimmed full-screen overlay window with a centered confirm box that asks whether to query
 * the price history for the URL given at construction. The layout is built once in setup(). It
 * switches to a smaller set of sizes when the default box would not fit the screen width. show()
 * adds the overlay to the WindowManager only when the URL is non-empty. Cancel just removes it. OK
 * removes it, hands the URL to the query listener, and records an analytics event through
 * MobclickAgent. The listener is read at click time, so it only has to be set before OK is tapped.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;
import com.umeng.analytics.MobclickAgent;

public class GWDPriceHistoryQueryDialog extends RelativeLayout {

    private OnQueryListener mQueryListener;
    /**
     * Holds the sizes used by setup(). Dimensions are in dp, and the text sizes go to
     * TextView.setTextSize, which treats them as sp.
     */
    private UIConfig mUIConfig = UIConfig.Default;
    /**
     * show() does nothing while this is empty.
     */
    private String mQueryUrl = "";

    public GWDPriceHistoryQueryDialog(Context context, String url) {
        super(context);
        setup(url);
    }

    private void setup(String url) {
        mQueryUrl = url;

        // The default box needs 351 + 24 = 375 dp. If that, converted to pixels, is wider than the
        // screen (for example a 360 dp wide screen), the Small config with a 270 dp box is used
        // instead.
        if(GWDUI.dpToPx(getContext(), mUIConfig.dialogWidth + 24) > GWDUI.screenWidth(getContext())) {
            mUIConfig = UIConfig.Small;
        }

        // 255 * 0.4 = 102, so the backdrop is 40% opaque black.
        setBackgroundColor(Color.argb((int) (255 * 0.4f),0,0,0));

        RelativeLayout dialogLayout = new RelativeLayout(getContext());
        // An id is required so the logo can use ALIGN_TOP against this box.
        dialogLayout.setId(R.id.dialog_layout);
        {
            RelativeLayout.LayoutParams dialogLayoutLP = new RelativeLayout.LayoutParams(
                    GWDUI.dpToPx(getContext(), mUIConfig.dialogWidth),
                    GWDUI.dpToPx(getContext(), mUIConfig.dialogHeight)
            );
            dialogLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            dialogLayout.setLayoutParams(dialogLayoutLP);
            dialogLayout.setBackgroundResource(R.drawable.layout_price_history_query_dialog);
            addView(dialogLayout);
        }

        ImageView logo = new ImageView(getContext());
        {
            RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            logoLP.addRule(RelativeLayout.ALIGN_TOP, dialogLayout.getId());
            logoLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // A negative top margin lifts the logo above the box's top edge by 15 dp (Default) or
            // 8 dp (Small). The logo is a child of this outer layout, not of the box, so it can
            // extend past the box border.
            logoLP.topMargin = - GWDUI.dpToPx(getContext(), mUIConfig.logoTopMargin);
            logo.setLayoutParams(logoLP);
            logo.setImageResource(mUIConfig.logoID);
            addView(logo);
        }

        TextView leftBtn = new TextView(getContext());
        {
            // The two buttons together span the box: 2 × 175 = 350 of 351 dp by default, and 2 ×
            // 135 = 270 of 270 dp when Small. The left button takes the default left alignment and
            // the right one aligns to the parent's right edge.
            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(
                    GWDUI.dpToPx(getContext(), mUIConfig.btnWidth),
                    GWDUI.dpToPx(getContext(), mUIConfig.btnHeight)
            );
            btnLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            leftBtn.setLayoutParams(btnLP);
            leftBtn.setGravity(Gravity.CENTER);
            leftBtn.setBackgroundResource(R.drawable.btn_alert_left);
            leftBtn.setTextSize(mUIConfig.btnTextSize);
            leftBtn.setTextColor(Color.parseColor("#182F3C"));
            leftBtn.setText(R.string.cancel);
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            dialogLayout.addView(leftBtn);
        }

        TextView rightBtn = new TextView(getContext());
        {
            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(
                    GWDUI.dpToPx(getContext(), mUIConfig.btnWidth),
                    GWDUI.dpToPx(getContext(), mUIConfig.btnHeight)
            );
            btnLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            btnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightBtn.setLayoutParams(btnLP);
            rightBtn.setGravity(Gravity.CENTER);
            rightBtn.setBackgroundResource(R.drawable.btn_price_history_query_dialog_right);
            rightBtn.setTextSize(mUIConfig.btnTextSize);
            rightBtn.setTextColor(Color.WHITE);
            rightBtn.setText(R.string.ok);
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is removed before the listener runs, so any UI the listener
                    // opens is not covered by this window.
                    hide();
                    if(mQueryListener != null) {
                        mQueryListener.onQuery(mQueryUrl);
                    }

                    MobclickAgent.onEvent(getContext(), getContext().getString(R.string.umeng_event_request_price_history));
                }
            });
            dialogLayout.addView(rightBtn);
        }

        View dividerView = new View(getContext());
        {
            RelativeLayout.LayoutParams dividerViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    1
            );
            dividerViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The 1 px divider sits directly on top of the button row, raised by exactly one
            // button height from the bottom.
            dividerViewLP.bottomMargin = GWDUI.dpToPx(getContext(), mUIConfig.btnHeight);
            dividerView.setLayoutParams(dividerViewLP);
            dividerView.setBackgroundColor(Color.parseColor("#E7E7E7"));
            dialogLayout.addView(dividerView);
        }

        TextView title = new TextView(getContext());
        {
            // The subtitle's BELOW rule refers to this id, so it must be set before the subtitle
            // is laid out.
            title.setId(R.id.title);

            RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            titleLP.topMargin = GWDUI.dpToPx(getContext(), mUIConfig.titleTopMargin);
            title.setLayoutParams(titleLP);
            title.setTextSize(mUIConfig.titleTextSize);
            title.setTextColor(Color.parseColor("#051B28"));
            title.setText(R.string.query_history_price);
            dialogLayout.addView(title);
        }

        TextView subTitle = new TextView(getContext());
        {
            RelativeLayout.LayoutParams subTitleLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            subTitleLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            subTitleLP.addRule(RelativeLayout.BELOW, title.getId());
            subTitleLP.topMargin = GWDUI.dpToPx(getContext(), mUIConfig.subTitleTopMargin);
            subTitle.setLayoutParams(subTitleLP);
            subTitle.setTextSize(mUIConfig.subTitleTextSize);
            subTitle.setTextColor(Color.parseColor("#4F4F4F"));
            subTitle.setText(R.string.query_history_price_sub_title);
            dialogLayout.addView(subTitle);
        }
    }

    public void show() {
        // An empty URL means there is nothing to query, so no window is added.
        if(mQueryUrl.isEmpty()) return;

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

        // A BadTokenException from an invalid window token is logged, and the dialog is simply not
        // shown.
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, lp);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // Both buttons call this. If the view is not attached, removeViewImmediate throws
        // IllegalArgumentException, which is only logged.
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setQueryListener(OnQueryListener queryListener) {
        mQueryListener = queryListener;
    }

    public interface OnQueryListener {
        void onQuery(String url);
    }

    /**
     * Two fixed size sets for the dialog. Constructor arguments are positional and must follow the
     * parameter order below: width, height, logo offset, logo, button size, text sizes, then title
     * margins.
     */
    private enum UIConfig {
        Default(351,185,15, R.mipmap.icon_gouwudang_logo,175,48,16,22,16,47,15),
        Small(270, 140, 8, R.mipmap.icon_gouwudang_logo_small,135,37,15,20,14,36,12);

        UIConfig(int dialogWidth,
                 int dialogHeight,
                 int logoTopMargin,
                 int logoID,
                 int btnWidth,
                 int btnHeight,
                 int btnTextSize,
                 int titleTextSize,
                 int subTitleTextSize,
                 int titleTopMargin,
                 int subTitleTopMargin){
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.logoTopMargin = logoTopMargin;
            this.logoID = logoID;
            this.btnWidth = btnWidth;
            this.btnHeight = btnHeight;
            this.btnTextSize = btnTextSize;
            this.titleTextSize = titleTextSize;
            this.subTitleTextSize = subTitleTextSize;
            this.titleTopMargin = titleTopMargin;
            this.subTitleTopMargin = subTitleTopMargin;
        }

        public int dialogWidth;
        public int dialogHeight;
        public int logoTopMargin;
        public int logoID;
        public int btnWidth;
        public int btnHeight;
        public int btnTextSize;
        public int titleTextSize;
        public int subTitleTextSize;
        public int titleTopMargin;
        public int subTitleTopMargin;
    }
}
