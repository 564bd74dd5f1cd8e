/*
 * Builds a short centered message popup on top of XToast. make creates an instance bound to an
 * Activity or the Application, sets a 2000 ms duration and center gravity, then calls setup, which
 * installs a TipView as content and fills it with the message. TipView puts one TextView in a
 * padded LinearLayout with a background. make does not show the popup.
 */
package com.gallavan.core.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.xtoast.XToast;
import com.wg.module_core.R;

public class GWDToastNew extends XToast {


    /**
     * 快速创建对象
     */
    public static GWDToastNew make(Activity activity, String message) {
        // The constructor has to run before setup, because setup reads getContext(), which comes
        // from the Activity or Application passed to super.
        GWDToastNew toast = new GWDToastNew(activity);
        toast.setup(message);
        return toast;
    }

    public static GWDToastNew make(Application application, String message) {
        GWDToastNew toast = new GWDToastNew(application);
        toast.setup(message);
        return toast;
    }

    private GWDToastNew(Activity activity) {
        super(activity);
        setDuration(2000);
        setGravity(Gravity.CENTER);
    }

    private GWDToastNew(Application application) {
        super(application);
        setDuration(2000);
        setGravity(Gravity.CENTER);
    }

    /**
     * The TipView is attached as content first and filled afterwards. An empty message still gives
     * a box, held at the label's minimum width.
     */
    private void setup(String message) {
        TipView contentView = new TipView(getContext());
        setContentView(contentView);
        contentView.setup(message);
    }


    private class TipView extends RelativeLayout {

        public TipView(Context context) {
            super(context);
        }

        public void setup(String message) {
            LinearLayout contentView = new LinearLayout(getContext());
            contentView.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 equals RelativeLayout.TRUE, so the column is centered inside TipView.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            contentView.setLayoutParams(layoutParams);
            addView(contentView);

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_250));
            textView.setGravity(Gravity.CENTER);
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps that size.
            // The default sp unit would scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            textView.setText(message);

            // Together with the max width above, this keeps the label between the qb_px_120 and
            // qb_px_250 resources: short messages are widened to the minimum and long ones wrap at
            // the maximum.
            textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_120));

            contentView.addView(textView);

            // The padding goes on the LinearLayout and not on the TextView, so the background
            // drawn below frames the text with the qb_px_16 resource on the sides and qb_px_14 at
            // top and bottom.
            contentView.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_16),getResources().getDimensionPixelSize(R.dimen.qb_px_14),
                    getResources().getDimensionPixelSize(R.dimen.qb_px_16),getResources().getDimensionPixelSize(R.dimen.qb_px_14));


            contentView.setBackgroundResource(R.drawable.toast_type_2);
            textView.setTextColor(getResources().getColor(R.color.toast_type2_text_color));
        }
    }
}
