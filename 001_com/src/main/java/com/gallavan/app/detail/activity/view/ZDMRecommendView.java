/*
 * Builds a recommendation strip entirely in code: a small upward-pointing triangle near the top
 * left, and below it a full-width horizontal row with a background drawable, an icon and a text
 * view. The triangle is created hidden, so only the row shows until a caller makes the pointer
 * visible. The row is constrained to the triangle's bottom, so the two stay stacked. Passing data
 * through setData always ends in refreshData, and the text view is kept in contentView for later
 * updates.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public class ZDMRecommendView extends ConstraintLayout {

    /**
     * The only child kept in a field; it is the text view created in the constructor.
     */
    private TextView contentView;

    private RecommendCallback callback;

    public interface RecommendCallback {

    }

    public static class RecommendData {

    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }

    /**
     * The model is not stored here; each call just runs refreshData.
     */
    public void setData(RecommendData model){


        refreshData();
    }

    private void refreshData(){

    }

    /**
     * Constructor used when inflating from XML; it passes 0 as the default style attribute.
     */
    public ZDMRecommendView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZDMRecommendView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);

        // Sized qb_px_9 wide by qb_px_10 tall and offset qb_px_57 from the left, so its tip points
        // up at one spot on the top edge. The id lets the row below constrain to it.
        View divide = new TriangleView(context);
        divide.setId(R.id.divider);
        divide.setVisibility(View.GONE);
        LayoutParams dividerParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_9), getResources().getDimensionPixelSize(R.dimen.qb_px_10));
        dividerParams.startToStart = LayoutParams.PARENT_ID;
        dividerParams.topToTop = LayoutParams.PARENT_ID;
        dividerParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_57);
        addView(divide, dividerParams);



        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.detail_zdm_recommend_background);
        // Width 0 with both start and end constrained means match-constraints, so the row
        // stretches across the parent's full width.
        LayoutParams linearParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        linearParams.startToStart = LayoutParams.PARENT_ID;
        linearParams.endToEnd = LayoutParams.PARENT_ID;
        // Keeps the background directly under the pointer. While the triangle is GONE,
        // ConstraintLayout treats it as zero-sized and the row starts at the parent's top.
        linearParams.topToBottom = divide.getId();
        addView(linearLayout, linearParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.detail_zdm_recommend_icon);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        imageViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        linearLayout.addView(imageView, imageViewParams);

        GWDTextView textView = new GWDTextView(context);
        textView.setText("");
        // Adds no fixed extra spacing and scales line height by 1.2.
        textView.setLineSpacing(0f, 1.2f);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//，这行必须有，否则点击事件无效
        textView.setTextColor(Color.parseColor("#444444"));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled again
        // as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal top and bottom margins make the row's height follow the wrapped text.
        textViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        textViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        textViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        textViewParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        linearLayout.addView(textView, textViewParams);

        contentView = textView;
    }

    /**
     * Draws a filled triangle whose apex is centred on its top edge and whose base runs along its
     * bottom edge.
     */
    private class TriangleView extends View {

        private Paint paint;

        public TriangleView(Context context) {
            this(context, null);
        }
        public TriangleView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Created once and reused by every draw. Anti-aliasing smooths the slanted edges.
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FDECEC"));
            paint.setAntiAlias(true);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);

            // For a 9 by 10 px view, integer division gives the apex (4, 0) and the base corners
            // (9, 10) and (0, 10). Drawing after super.draw puts the triangle over any background.
            Path path1 = new Path();
            path1.moveTo(getWidth() / 2, 0);
            path1.lineTo(getWidth(), getHeight());
            path1.lineTo(0,getHeight());
            path1.close();
            canvas.drawPath(path1, paint);
        }
    }
}
