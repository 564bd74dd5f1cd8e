/*
 * Caps a GWDRecyclerView's measured height at a limit taken from the maxHeight attribute or from
 * setMaxHeight. When the limit is zero or less, the list measures normally.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.wg.module_core.R;

public class MaxHeightRecyclerView extends GWDRecyclerView {

    public MaxHeightRecyclerView(Context context) {
        // This constructor reads no attributes, so mMaxHeight stays 0 and no cap applies until
        // setMaxHeight is called.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, which come back as
        // negative values and so leave the height uncapped.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        typedArray.recycle();
    }

    private int mMaxHeight;

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // When a cap is set, the parent's height spec is replaced by an AT_MOST spec. The list can
        // then be shorter than the cap but never taller: with a 400 px cap, ten rows of 60 px
        // measure at 400.
        int maxHeight = mMaxHeight > 0
                ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                : heightSpec;

        super.onMeasure(widthSpec, maxHeight);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }
}
