/*
 * One coupon card: a full-size background image, the validity period pinned to the bottom, and
 * above it a row with the currency sign, the amount and the coupon message. All sizes come from
 * the UIConfig passed in. The card's width and height are written into the layout params the
 * parent supplies, which keeps any rules and margins already set there. A tap reports the coupon's
 * url to the listener set with setClickListener, if there is one.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.TaobaoCouponModel;
import com.gallavan.app.tool.GWDUI;

public class TaobaoCouponView extends RelativeLayout {

    public interface OnCouponClickListener {
        void onClick(String url);
    }
    private OnCouponClickListener mClickListener;

    /**
     * Per-size card metrics, in dp or sp, except background, which is a drawable id. They cover
     * the card width and height, the left and right margins of the text rows, the time text's
     * bottom margin, and the text sizes of the currency sign and the amount. Default is 163x69dp
     * and Small is 142x60dp.
     */
    public enum UIConfig {
        Default(163, 69, R.mipmap.taobao_coupon_background, 4, 39, 16, 14, 23),
        Small(142, 60, R.mipmap.taobao_coupon_background_small, 2, 32, 12, 12, 19);

        public int width;
        public int height;
        public int background;
        public int leftMargin;
        public int rightMargin;
        public int timeBottomMargin;
        public int flagTextSize;
        public int priceTextSize;

        UIConfig(int w, int h, int b, int lm, int rm, int tbm, int fts, int pts) {
            width = w;
            height = h;
            background = b;
            leftMargin = lm;
            rightMargin = rm;
            timeBottomMargin = tbm;
            flagTextSize = fts;
            priceTextSize = pts;
        }
    };

    public TaobaoCouponView(Context context,
                            ViewGroup.LayoutParams params,
                            final TaobaoCouponModel.Coupon coupon,
                            UIConfig ui) {
        super(context);
        init(params, coupon, ui);
    }

    public void setClickListener(OnCouponClickListener listener) {
        mClickListener = listener;
    }

    private void init(ViewGroup.LayoutParams params, final TaobaoCouponModel.Coupon coupon, final UIConfig ui) {
        // The caller's params keep their margins and alignment rules; only the size is replaced,
        // converted from dp.
        params.width = GWDUI.dpToPx(getContext(), ui.width);
        params.height = GWDUI.dpToPx(getContext(), ui.height);
        setLayoutParams(params);

        ImageView backgroundView = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        backgroundView.setLayoutParams(lp);
        backgroundView.setImageResource(ui.background);
        addView(backgroundView);

        TextView timeTV = new TextView(getContext());
        // The id lets the price row be placed above the time text.
        timeTV.setId(R.id.taobao_coupon_time);
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        lp.setMargins(GWDUI.dpToPx(getContext(), ui.leftMargin), 0, GWDUI.dpToPx(getContext(), ui.rightMargin), GWDUI.dpToPx(getContext(), ui.timeBottomMargin));
        timeTV.setLayoutParams(lp);
        timeTV.setGravity(Gravity.CENTER);
        timeTV.setMaxLines(1);
        timeTV.setTextSize(9);
        timeTV.setTextColor(Color.parseColor("#888888"));
        // Keeps the first space-separated token of each time, so a start of "A 10:00" and an end
        // of "B 12:00" show as "A - B". Splitting a string of only spaces yields an empty array,
        // which the length checks allow for.
        String time = "";
        String[]array = coupon.startTime.split(" ");
        if (array.length > 0) time = array[0];
        array = coupon.endTime.split(" ");
        if (array.length > 0) {
            time = time + " - " + array[0];
        }
        timeTV.setText(time);
        addView(timeTV);

        LinearLayout priceLayout = new LinearLayout(getContext());
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The price row sits on the time text, 6dp above it.
        lp.addRule(RelativeLayout.ABOVE, timeTV.getId());
        lp.setMargins(GWDUI.dpToPx(getContext(), ui.leftMargin), 0, GWDUI.dpToPx(getContext(), ui.rightMargin), GWDUI.dpToPx(getContext(), 6));
        priceLayout.setLayoutParams(lp);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(priceLayout);

        TextView rmbTV = new TextView(getContext());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rmbTV.setLayoutParams(llp);
        rmbTV.setTextSize(ui.flagTextSize);
        rmbTV.setTextColor(Color.parseColor("#F34C29"));
        rmbTV.setText("¥");
        priceLayout.addView(rmbTV);

        TextView priceTV = new TextView(getContext());
        llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llp.leftMargin = GWDUI.dpToPx(getContext(), 2);
        priceTV.setLayoutParams(llp);
        priceTV.setTextSize(ui.priceTextSize);
        priceTV.setTextColor(Color.parseColor("#F34C29"));
        // 判断是否有小数
        double integerPart = coupon.amount / (int)coupon.amount;
        if (integerPart != 1.0) {
            priceTV.setText(String.valueOf(coupon.amount));
        } else {
            priceTV.setText(String.valueOf((int)coupon.amount));
        }
        priceLayout.addView(priceTV);

        TextView infoTV = new TextView(getContext());
        llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llp.leftMargin = GWDUI.dpToPx(getContext(), 3);
        infoTV.setLayoutParams(llp);
        infoTV.setTextSize(12);
        infoTV.setTextColor(Color.parseColor("#353535"));
        infoTV.setMaxLines(1);
        infoTV.setText(coupon.msg);
        priceLayout.addView(infoTV);

        // The listener field is read at tap time, so a listener set after construction is still
        // used. The url sent is the one from the coupon the card was built with.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(coupon.url);
                }
            }
        });
    }
}
