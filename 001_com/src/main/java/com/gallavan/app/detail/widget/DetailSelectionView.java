/*
 * Vertical LinearLayout that builds its own children in the constructor: a thin full-width divider
 * line, then an empty horizontal row with side margins. It starts hidden.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.gallavan.app.detail.R;

public class DetailSelectionView extends LinearLayout {

    /**
     * Starts at -1 and is not changed by any code in this class.
     */
    private int selectIndex = -1;

    public DetailSelectionView(Context context) {
        this(context, null);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public DetailSelectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        View seqView = new View(context);
        // The divider's height comes from a dimension resource and its colour from the background
        // colour resource.
        seqView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.qb_px_1)));
        seqView.setBackgroundColor(getResources().getColor(R.color.act_background));
        addView(seqView);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(HORIZONTAL);
        // LinearLayout.LayoutParams is used here, not the plain ViewGroup type, so the left and
        // right margins set below take effect.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        ll.setLayoutParams(lp);
        addView(ll);

        // The view stays GONE until a caller changes its visibility.
        setVisibility(GONE);
    }

    public void setCallback(SelectionListener listener) {
    }

    public interface SelectionListener {

    }
}
