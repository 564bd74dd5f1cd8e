/*
 * Shows one line of red price text on a drawable background, preceded by a small pale-red curved
 * shape. Both children sit in a row and are aligned to the bottom. The constructor builds both
 * children in code, and setPriceInfo fills the text and shows or hides the whole row.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public class ZDMPriceInfoView extends LinearLayout {

    private TextView priceView;

    public ZDMPriceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDMPriceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.BOTTOM);
        // 券后价
        GWDTextView priceView = new GWDTextView(context);
        priceView.setId(R.id.desc);
        // 箭头背景
        View curveBackgroundView = new CurveBackgroundView(context);
        curveBackgroundView.setId(R.id.view);
        // Added before the text, so in this horizontal row the curve sits on its left; its size
        // comes from two dimension resources.
        addView(curveBackgroundView, new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.qb_px_7p5),
                getResources().getDimensionPixelSize(R.dimen.qb_px_6p5)
        ));

        // The row stays visible with empty text until setPriceInfo is first called.
        priceView.setText(null);
        priceView.setTextColor(Color.parseColor("#FF1212"));
        // Pixel units, because getDimensionPixelSize already returns pixels; the default scaled
        // unit would enlarge the size again.
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
        priceView.setLines(1);
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        int horizontal = getResources().getDimensionPixelSize(R.dimen.qb_px_7p5);
        int vertical = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
        priceView.setPadding(horizontal, vertical, horizontal, vertical);
        priceView.setBackgroundResource(R.drawable.detail_zdm_price_info_view_background);
        addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.priceView = priceView;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceView.setText(priceInfo);
        // Both null and an empty string hide the row, curve included, and GONE also releases its
        // space in the parent.
        if (TextUtils.isEmpty(priceInfo)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    private class CurveBackgroundView extends View {

        private Paint paint = new Paint();

        public CurveBackgroundView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#FCF2F2"));
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);

            int width = getWidth();
            int height = getHeight();

            Path path = new Path();
            // 从左侧中间开始画曲线
            path.moveTo(0, height / 2);
            path.quadTo(0, height, width, height);
            path.lineTo(width, 0);
            // The closed shape runs from the left middle down to the bottom right, up the right
            // edge, and back; for width 20 and height 16 the points are (0,8), (20,16), (20,0)
            // with cubic controls (20,8) and (5,11), using integer division.
            path.cubicTo(width, height / 2, width / 4, height - height / 3, 0, height / 2);

            // 绘制三角形
            canvas.drawPath(path, paint);
        }
    }

}
