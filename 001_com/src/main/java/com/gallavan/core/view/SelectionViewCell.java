/*
 * A cell for SelectionView: a ConstraintLayout with one centred title text whose colour shows
 * whether the cell is selected and whose weight can be switched to bold.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.wg.module_core.R;

public class SelectionViewCell extends ConstraintLayout {

    protected TextView titleText;
    protected boolean selected = false;

    public SelectionViewCell(Context context) {
        super(context);
        initView();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Keeps the selection in its own field and shows it only through the title colour; the
     * overriding isSelected reads the same field.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;

        if (selected) {
            titleText.setTextColor(Color.parseColor("#31C3B2"));
        } else {
            titleText.setTextColor(Color.parseColor("#3D4147"));
        }
    }

    private void initView() {
        TextView textView = new TextView(getContext());
        textView.setId(ViewCompat.generateViewId());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The four parent constraints centre the title both horizontally and vertically within the
        // cell.
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        textView.setTextColor(Color.parseColor("#3D4147"));

        addView(textView);

        titleText = textView;
    }

    public void setBold(boolean isBold) {
        if (titleText == null) {
            return;
        }

        // Typeface.defaultFromStyle picks the default font family in bold or normal style,
        // replacing any other typeface on the title.
        titleText.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

}
