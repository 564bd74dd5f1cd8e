/*
 * Displays a short price note as a single-line text pill, preceded by a small curved TriangleView,
 * in a horizontal row aligned to the bottom. Text color and size come from XML through initAttrs,
 * which must run before the text view is styled. setPriceInfo sets the text and hides the whole
 * row when it is empty.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.wg.module_core.R;

public class PriceInfoView extends LinearLayout {

    private TextView mTVDesc;

    public PriceInfoView(Context context) {
        this(context, null);
    }

    public PriceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Has to run first, because textColor and textSize are read a few lines below.
        initAttrs(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        // info
        final GWDTextView tvDesc = new GWDTextView(context);
        tvDesc.setId(R.id.info);

        // divider
        TriangleView divider = new TriangleView(context);
        divider.setId(R.id.divider);
        // The divider is added before the text, so it sits to the left of the pill even though the
        // text view was created first.
        addView(
                divider,
                new LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.qb_px_7p5),
                        getResources().getDimensionPixelSize(R.dimen.qb_px_6p5)
                )
        );

        // desc
        tvDesc.setText(null);
        tvDesc.setTextColor(textColor);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvDesc.setLines(1);
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on after it.
        tvDesc.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        tvDesc.getPaint().setAntiAlias(true);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        int paddingLR = getResources().getDimensionPixelSize(R.dimen.qb_px_7p5);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
        // The bottom padding is half the top padding, using integer division.
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.qb_px_2)/2;
        tvDesc.setPadding(paddingLR, paddingTop, paddingLR, paddingBottom);
        tvDesc.setBackgroundResource(R.drawable.price_info_view_background);
        addView(tvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTVDesc = tvDesc;
    }

    private int textColor;
    private int textSize;

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceInfoView);
        // Both values fall back to fixed defaults when the attribute is absent. The size is in
        // pixels, which matches the COMPLEX_UNIT_PX used in the constructor.
        textColor = typedArray.getColor(R.styleable.PriceInfoView_price_info_textcolor, Color.parseColor("#FF1212"));
        textSize = typedArray.getDimensionPixelSize(R.styleable.PriceInfoView_price_info_textsize, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        typedArray.recycle();
    }

    public void setPriceInfo(String info) {
        mTVDesc.setText(info);

        // null or "" hides the row with GONE, so it takes no space. Any other text shows the row.
        if (TextUtils.isEmpty(info)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Draws a filled curved wedge inside its own bounds. It reads no attributes; its size comes
     * from the layout params given in the constructor.
     */
    private class TriangleView extends View {

        private Paint paint;

        public TriangleView(Context context) {
            super(context);

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#FCF0F0"));
        }
        @Override
        public void draw(Canvas canvas) {
            // The shape is drawn after super.draw, so it sits on top of any background.
            super.draw(canvas);
            int vWidth  = getWidth();
            int vHeight = getHeight();

            // Traced on an 8x6 view: the path starts at the left middle (0,3) and curves toward
            // the bottom-left corner to reach the bottom-right (8,6). It then goes straight up to
            // (8,0) and curves back to (0,3) through control points (8,3) and (2,4), so the wide
            // side of the shape is on the right.
            Path path = new Path();
            path.moveTo(0, vHeight/2);
            path.quadTo(0, vHeight, vWidth, vHeight);
            path.lineTo(vWidth, 0);
            path.cubicTo(vWidth, vHeight/2, vWidth / 4, vHeight - vHeight/3, 0, vHeight/2);

            canvas.drawPath(path, paint);
        }
    }
}
