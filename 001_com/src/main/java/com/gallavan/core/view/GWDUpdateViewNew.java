/*
 * Shows an app-update dialog as a dimmed, centered XToast window over an Activity, and tracks the
 * latest instance in a static field. There are two entry points. The four-argument shared builds a
 * fresh dialog already filled with the version and description, and cancels any previous one.
 * shared(Activity) reuses the held instance for the same Activity and leaves the text to
 * show(String, String, Callback). Both constructors wrap an UpdateView card in a ConstraintLayout
 * that sizes it to 70% of the width. Each of the card's three tappable elements reports through
 * the optional Callback and then cancels the window.
 */
package com.gallavan.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.xtoast.XToast;
import com.wg.module_core.R;

public class GWDUpdateViewNew extends XToast {

    /**
     * Holds the most recently created dialog for both shared methods. Each replacement cancels the
     * previous instance before overwriting this field.
     */
    private static GWDUpdateViewNew update;

    public interface Callback {
        /**
         * 点击更新
         * @param update 用户更新 true 用户点了更新
         *               false 用户点了忽略本次或关闭
         */
        void onAppUpdateButtonClick(boolean update);
    }

    @Nullable
    private Callback callback;

    /**
     * Unlike shared(Activity), this always discards the held instance, even for the same Activity.
     * That instance is canceled and replaced by a new one built with these values.
     */
    public static GWDUpdateViewNew shared(Activity activity,String version, String desc, @Nullable Callback callback) {
        if (update != null) {
            update.cancel();
        }
        update = new GWDUpdateViewNew(activity,version,desc,callback);
        return update;
    }

    /**
     * Builds an empty instance on first call, or when the activity differs from the held one.
     * Later calls with the same activity return that same instance. Fill it with
     * show(String, String, Callback).
     */
    public static GWDUpdateViewNew shared(Activity activity) {
        if (update == null || update.activity != activity) {
            // The first check skips locking in the common reuse case. The repeated check inside
            // the lock stops two threads from both building a new instance for the same change of
            // Activity.
            synchronized (GWDUpdateViewNew.class) {
                if (update == null || update.activity != activity) {
                    if (update != null) {
                        update.cancel();
                    }
                    update = new GWDUpdateViewNew(activity);
                }
            }
        }
        return update;
    }

    private UpdateView updateView;

    /**
     * Kept only for the reference comparison in shared(Activity). A different Activity object,
     * such as one recreated after a configuration change, does not match and causes a rebuild.
     */
    private Activity activity;

    private GWDUpdateViewNew(Activity activity) {
        super(activity);
        this.activity = activity;
        ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        UpdateView updateView = new UpdateView(activity);
        // Width 0 means match constraints. With matchConstraintPercentWidth 0.7, the card takes
        // 70% of the full-width container, e.g. 756 px of 1080 px, and the four parent constraints
        // center it.
        ConstraintLayout.LayoutParams updateViewLP = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        updateViewLP.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.matchConstraintPercentWidth = 0.7f;
        constraintLayout.addView(updateView, updateViewLP);
        this.updateView = updateView;
        setContentView(constraintLayout);
        setGravity(Gravity.CENTER);
        // The dim amount and the outside-touch setting are passed to XToast. Inside the card, the
        // close icon, the submit button and the skip text each call cancel.
        setBackgroundDimAmount(0.2f);
        setOutsideTouchable(false);
    }

    /**
     * Replaces the callback and both texts on the existing card before showing, so an instance
     * reused through shared(Activity) shows the latest values. Passing a null callback clears the
     * previous one.
     */
    public void show(String version, String desc, @Nullable Callback callback){
        this.callback = callback;
        updateView.tvVersion.setText(version);
        updateView.tvDesc.setText(desc);
        show();
    }

    /**
     * Repeats the other constructor's layout and also fills the texts at once, so the object
     * returned by the four-argument shared is ready for a plain show() call.
     */
    private GWDUpdateViewNew(Activity activity, String version, String desc, @Nullable Callback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        UpdateView updateView = new UpdateView(activity);
        ConstraintLayout.LayoutParams updateViewLP = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        updateViewLP.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        updateViewLP.matchConstraintPercentWidth = 0.7f;
        constraintLayout.addView(updateView,updateViewLP);
        this.updateView = updateView;

        // 设置数据
        updateView.tvVersion.setText(version);
        updateView.tvDesc.setText(desc);

        setContentView(constraintLayout);
        setGravity(Gravity.CENTER);
        setBackgroundDimAmount(0.2f);
        setOutsideTouchable(false);
    }


    /**
     * UpdateView is an inner (non-static) class, so its click handlers read the outer callback
     * field and call the outer cancel().
     */
    private class UpdateView extends ConstraintLayout {

        public TextView tvVersion;
        public TextView tvDesc;

        public UpdateView(Context context) {
            super(context);
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.background);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.dialog_update_top);
            // This view is added before the header image, so it is drawn beneath it. It spans the
            // image's width and runs from the image's top, plus a margin, down to the card's
            // bottom.
            View view = new View(context);
            view.setBackgroundResource(R.drawable.dialog_update_bg);
            addView(view, new LayoutParams(0, 0) {{
                startToStart = imageView.getId();
                endToEnd = imageView.getId();
                topToTop = imageView.getId();
                topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }});
            // The image has zero size and is constrained to all four parent edges, so FIT_XY
            // stretches it to whatever size the card ends up.
            addView(imageView, new LayoutParams(0, 0) {{
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }});
            ImageView iv_close = new ImageView(context);
            // Tapping the close icon reports false, the same as the skip text, then cancels the
            // window.
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAppUpdateButtonClick(false);
                    }
                    cancel();
                }
            });
            iv_close.setImageResource(R.drawable.dialog_right_top_close_icon);
            int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            iv_close.setPadding(padding, padding, padding, padding);
            // The icon is anchored to the header image's top-right corner, and the padding set
            // above enlarges the tap area around it.
            addView(iv_close, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {{
                endToEnd = imageView.getId();
                topToTop = imageView.getId();
                rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_11);
            }});
            TextView tv_title = new GWDTextView(context);
            tv_title.setId(R.id.title);
            tv_title.setText("更新内容");
            tv_title.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            tv_title.getPaint().setAntiAlias(true);
            tv_title.setTextColor(Color.parseColor("#111111"));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            addView(tv_title, new LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {{
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                // The title's top margin places the text column below the header artwork. The
                // description, submit button and skip text all hang below the title.
                topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_144);
                leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_27);
            }});
            tvVersion = new GWDTextView(context);
            // This text is only a default. It is replaced by show(String, String, Callback) or by
            // the four-argument constructor.
            tvVersion.setText("v5.7.1");
            tvVersion.setTextColor(Color.parseColor("#31C3B2"));
            tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            tvVersion.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            tvVersion.getPaint().setAntiAlias(true);
            // The version needs no id because no other view refers to it. Its top and bottom are
            // constrained to the title, which centers it vertically on that row, and it is
            // right-aligned.
            addView(tvVersion, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                topToTop = tv_title.getId();
                bottomToBottom = tv_title.getId();
                rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_27);
            }});
            tvDesc = new GWDTextView(context);
            tvDesc.setId(R.id.desc);
            tvDesc.setText("");
            // With the max height set below, long descriptions scroll inside this view instead of
            // growing the card. ScrollingMovementMethod is what makes the text follow drag
            // gestures.
            tvDesc.setVerticalScrollBarEnabled(true);
            tvDesc.setMovementMethod(new ScrollingMovementMethod());
            tvDesc.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.qb_px_129));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            tvDesc.setTextColor(Color.parseColor("#888888"));
            addView(tvDesc, new LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {{
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_27);
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_27);

                topToBottom = tv_title.getId();
                topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            }});
            TextView tv_submit = new GWDTextView(context);
            tv_submit.setId(R.id.submit);
            tv_submit.setText("立即更新");
            tv_submit.setGravity(Gravity.CENTER);
            tv_submit.setTextColor(Color.parseColor("#FFFFFF"));
            tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            tv_submit.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            tv_submit.getPaint().setAntiAlias(true);
            tv_submit.setBackgroundResource(R.drawable.dialog_update_submit_bg);
            // Width 0 spans exactly from the description's start to its end, so the button lines
            // up with the text margins on both sides.
            addView(tv_submit, new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_35)) {{
                startToStart = tvDesc.getId();
                endToEnd = tvDesc.getId();
                topToBottom = tvDesc.getId();
                topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_11);
            }});
            // Only this button reports true. After the callback returns, the window is canceled
            // either way.
            tv_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAppUpdateButtonClick(true);
                    }
                    cancel();
                }
            });
            TextView tv_donotupdatethistime = new GWDTextView(context);
            tv_donotupdatethistime.setText("忽略本次");
            tv_donotupdatethistime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            tv_donotupdatethistime.setTextColor(Color.parseColor("#888888"));
            int padding2 = getResources().getDimensionPixelSize(R.dimen.qb_px_7);
            tv_donotupdatethistime.setPadding(padding2, padding2, padding2, padding2);
            addView(tv_donotupdatethistime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {{
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                topToBottom = tv_submit.getId();
                // The bottom constraint to the parent closes the vertical chain, so the card's
                // wrap-content height ends at this text plus its bottom margin.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_13);
            }});
            // Reports false like the close icon, so the callback cannot tell skipping from
            // closing.
            tv_donotupdatethistime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAppUpdateButtonClick(false);
                    }
                    cancel();
                }
            });
        }
    }
}
