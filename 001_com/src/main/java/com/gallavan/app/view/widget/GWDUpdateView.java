/*
 * Presents an app-update prompt as a dimmed full-screen overlay window with a centered card that
 * shows the new version, the change description and two buttons. Builder gathers the version, the
 * description and two optional click listeners. Its show constructs the view, whose constructor
 * lays out every child through setup, and then attaches it to the WindowManager. The overlay stays
 * until one of the buttons is tapped: each button first calls hide to remove the window and only
 * then forwards the click to the matching listener, if one was set.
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

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

/**
 * AppUpdateView
 * <p>
 * build with GWDUpdateView.Builder
 * <p>
 * for example:
 * new GWDUpdateView.Builder(this).setVersion("1.2.3").setDescription("Build and initialize.").show();
 */
public class GWDUpdateView extends RelativeLayout {

    /**
     * Private so instances come from Builder; all children are created here, so the view is
     * complete before show is called.
     */
    private GWDUpdateView(Context context, String version, String desc, final View.OnClickListener mUpdateListener, final View.OnClickListener mCancelListener) {
        super(context);
        setup(version, desc, mUpdateListener, mCancelListener);
    }

    public void show() {
        // Unlike the toast, this window leaves out FLAG_NOT_TOUCHABLE, so taps inside its
        // full-screen bounds land on the overlay and the card's buttons rather than on the screen
        // beneath; FLAG_NOT_FOCUSABLE still keeps key focus away from it.
        WindowManager.LayoutParams wmSurfaceLayoutParams =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS :
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);

        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, wmSurfaceLayoutParams);
        } catch (WindowManager.BadTokenException e) {
            // When addView fails with BadTokenException, the prompt is not shown, so neither
            // button listener can fire.
            e.printStackTrace();
        }
    }

    public void hide() {
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate throws IllegalArgumentException for a view not attached to the
            // window manager, for example when hide runs twice; that case is printed and ignored.
            windowManager.removeViewImmediate(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setup(final String version, final String desc, final View.OnClickListener mUpdateListener, final View.OnClickListener mCancelListener) {
        // Dims the full-screen root to black at 102/255 alpha, about 40%.
        setBackgroundColor(Color.argb(102, 0, 0, 0));

        RelativeLayout layout = new RelativeLayout(getContext());
        // The card is a fixed 280dp wide and as tall as its content; -1 is RelativeLayout.TRUE, so
        // the card sits in the middle of the screen.
        LayoutParams layoutParams = new LayoutParams(GWDUI.dpToPx(getContext(), 280), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT, -1);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundResource(R.drawable.layout_update);
        layout.setPadding(GWDUI.dpToPx(getContext(), 20), GWDUI.dpToPx(getContext(), 12), GWDUI.dpToPx(getContext(), 20), GWDUI.dpToPx(getContext(), 18));
        addView(layout);

        TextView titleView = new TextView(getContext());
        // Ids are set on the four text views because each later child is placed with BELOW against
        // the previous one's id; the two buttons get no id since nothing is positioned relative to
        // them.
        titleView.setId(R.id.update_view_title);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTextSize(16);
        titleView.setTextColor(getContext().getResources().getColor(R.color.titleText));
        titleView.setText("发现新版本");
        layout.addView(titleView);

        TextView subTitleView = new TextView(getContext());
        subTitleView.setId(R.id.update_view_sub_title);
        LayoutParams subTitleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subTitleLayoutParams.addRule(BELOW, titleView.getId());
        // This margin and the buttons' margin of 50 are plain pixel values rather than going
        // through dpToPx like the others, so their size on screen depends on screen density.
        subTitleLayoutParams.topMargin = 66;
        subTitleView.setLayoutParams(subTitleLayoutParams);
        subTitleView.setTextSize(13);
        subTitleView.setTextColor(getContext().getResources().getColor(R.color.grayText1));
        subTitleView.setSingleLine(true);
        // StringBuilder appends the text "null" when no version was set on the Builder.
        subTitleView.setText(new StringBuilder().append("最新版本：").append(version).toString());
        layout.addView(subTitleView);

        TextView contentLabelView = new TextView(getContext());
        contentLabelView.setId(R.id.update_view_content_label);
        LayoutParams contentLabelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLabelLayoutParams.addRule(BELOW, subTitleView.getId());
        contentLabelLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 16);
        contentLabelView.setLayoutParams(contentLabelLayoutParams);
        contentLabelView.setTextSize(13);
        contentLabelView.setTextColor(getContext().getResources().getColor(R.color.grayText1));
        contentLabelView.setSingleLine(true);
        contentLabelView.setText("更新内容：");
        layout.addView(contentLabelView);

        TextView descView = new TextView(getContext());
        descView.setId(R.id.update_view_desc);
        LayoutParams descLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descLayoutParams.addRule(BELOW, contentLabelView.getId());
        descLayoutParams.topMargin = GWDUI.dpToPx(getContext(), 8);
        descView.setLayoutParams(descLayoutParams);
        // Descriptions longer than eight lines are cut off.
        descView.setMaxLines(8);
        descView.setTextSize(13);
        descView.setTextColor(getContext().getResources().getColor(R.color.grayText2));
        descView.setText(desc);
        layout.addView(descView);

        TextView cancelView = new TextView(getContext());
        LayoutParams cancelLayoutParams = new LayoutParams(GWDUI.dpToPx(getContext(), 115), GWDUI.dpToPx(getContext(), 33));
        cancelLayoutParams.addRule(BELOW, descView.getId());
        cancelLayoutParams.topMargin = 50;
        cancelView.setLayoutParams(cancelLayoutParams);
        cancelView.setBackgroundResource(R.drawable.btn_update_cancel);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(13);
        cancelView.setTextColor(Color.WHITE);
        cancelView.setText("回头再说");
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide runs before the listener, so the overlay is already gone when the caller's
                // handler executes.
                hide();
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
            }
        });
        layout.addView(cancelView);

        TextView updateView = new TextView(getContext());
        LayoutParams updateLayoutParams = new LayoutParams(GWDUI.dpToPx(getContext(), 115), GWDUI.dpToPx(getContext(), 33));
        updateLayoutParams.addRule(BELOW, descView.getId());
        updateLayoutParams.topMargin = 50;
        // Both buttons sit under the description at the same height. Cancel stays at the card's
        // left edge and this one is pushed to the right edge. With 280dp less 2 x 20dp padding
        // there is 240dp inside, and 2 x 115dp buttons leave a 10dp gap.
        updateLayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
        updateView.setLayoutParams(updateLayoutParams);
        updateView.setBackgroundResource(R.drawable.btn_update_update);
        updateView.setGravity(Gravity.CENTER);
        updateView.setTextSize(13);
        updateView.setTextColor(Color.WHITE);
        updateView.setText("现在更新");
        updateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mUpdateListener != null) {
                    mUpdateListener.onClick(v);
                }
            }
        });
        layout.addView(updateView);
    }

    /**
     * factory
     */

    public static class Builder {

        /**
         * Values are held until show; any left unset reach the view as null.
         */
        private Context mContext;
        private String mVersion;
        private String mDesc;
        private View.OnClickListener mUpdateListener;
        private View.OnClickListener mCancelListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setVersion(String version) {
            this.mVersion = version;
            return this;
        }

        public Builder setDescription(String desc) {
            this.mDesc = desc;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        public Builder setUpdateListener(View.OnClickListener listener) {
            this.mUpdateListener = listener;
            return this;
        }

        /**
         * Builds and shows in one call, and returns the view so the caller can hide it later.
         */
        public GWDUpdateView show() {
            GWDUpdateView view = new GWDUpdateView(mContext, mVersion, mDesc, mUpdateListener, mCancelListener);
            view.show();
            return view;
        }
    }
}
