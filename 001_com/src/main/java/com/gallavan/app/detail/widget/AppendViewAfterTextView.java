/*
 * Shows a bold title followed by a one-line row of labels, placed right after the last character
 * of the title's last line; both views are built in code. setText sets up a one-time global layout
 * pass that reads the title's text layout and moves the label row by changing its margins.
 * setLabels fills the row through LabelAdapter2. When the flow layout reports that not every label
 * fits, or too little width is left after the title, the row is hidden, skipMore is set, and
 * onMoreVisibilityChanged(true) tells the host. Label taps are forwarded to the MoreCallback.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.LabelAdapter2;
import com.gallavan.app.enty.Label;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AppendViewAfterTextView extends ConstraintLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private GWDTextView titleView;
    private FlowLayout labelFlow;
    /**
     * The label row's layout params; positionMoreView changes its margins in place and applies
     * them again.
     */
    private ConstraintLayout.LayoutParams moreParams;
    private int horizontalMargin;

    private List<Label> labels;
    private String text;
    private LabelAdapter2 labelAdapter;
    private MoreCallback callback;

    /**
     * While true, bindLabels returns straight away, so setLabels does not change the row until
     * setNeedSkip(false) or the flow callback clears it.
     */
    private boolean skipMore;
    private void initViews() {
        // Gap added between the end of the title text and the label row.
        horizontalMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5p5);
        // 标题文本
        titleView = new GWDTextView(getContext());
        titleView.setId(R.id.title);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(Color.parseColor("#FF463D"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));

        labelFlow = new FlowLayout(getContext());
        labelFlow.setHorizontalSpace(getResources().getDimensionPixelSize(R.dimen.qb_px_5));
        labelFlow.setMaxLines(1);
        labelFlow.setCanEllipsize(false);

        // Zero width with both start and end tied to the parent lets the row stretch to the
        // parent. Tying top and start to the parent means the margins alone set its position.
        moreParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
        moreParams.topToTop = 0;
        moreParams.startToStart = 0;
        moreParams.endToEnd = 0;
        labelFlow.setLayoutParams(moreParams);

        if (labelAdapter == null) {
            labelAdapter = new LabelAdapter2(new ArrayList<>());
        }
        labelFlow.setAdapter(labelAdapter);

        addView(titleView);
        addView(labelFlow);
    }
    /**
     * Binds labels to the flow row, and resets the adapter only when the set of label texts has
     * changed, so the row is not rebuilt needlessly.
     */
    private void bindLabels() {
        if (this.skipMore) {
            return;
        }
        // Null or empty labels clear the adapter and hide the row.
        if (this.labels == null || this.labels.isEmpty()) {
            labelAdapter.setDataList(new ArrayList<>());
            labelFlow.setVisibility(View.GONE);
            return;
        }
        labelFlow.setVisibility(View.VISIBLE);
        this.labelAdapter.setListener(new LabelAdapter2.LabelListener() {
            @Override
            public void onLabelClick() {
                if (callback != null) {
                    callback.onLabelClick();
                }
            }

            @Override
            public void onLabelImageClick(ImageView imageView) {
                if (callback != null) {
                    callback.onLabelImageClick(imageView);
                }
            }
        });

        labelFlow.setCallback(new FlowLayout.Callback() {
            @Override
            public void onDataChangedCount(int showCount, int maxLineCount, int lineCount) {
                Log.d(AppendViewAfterTextView.class.getSimpleName(), "onDataChangedCount: " + showCount);
                // Fewer labels shown than the adapter holds means they overflowed the single line.
                // For example, 4 labels with 3 shown hides the row and reports hasMore true.
                if (showCount < labelAdapter.getCount()) {
                    labelFlow.setVisibility(GONE);
                    skipMore = true;
                    if (callback != null) {
                        callback.onMoreVisibilityChanged(true);
                    }
                } else {
                    labelFlow.setVisibility(VISIBLE);
                    skipMore = false;
                    if (callback != null) {
                        callback.onMoreVisibilityChanged(false);
                    }
                }
            }
        });

        // Compares current and new labels by text, counting each match once. For example, current
        // [A, B] and new [B, A] give repeats 2, equal to the size, so nothing is reset. New [A, A]
        // matches only once, so the data is replaced.
        List<Label> labelList = this.labelAdapter.getDataList();
        if (labelList == null || labelList.isEmpty()) {
            if (this.labels == null) return;
            this.labelAdapter.setDataList(this.labels);
        } else if (this.labels != null) {
            if (labelList.size() != this.labels.size()) {
                this.labelAdapter.setDataList(this.labels);
            } else {
                int repeats = 0;
                List<Label> unmatched = new ArrayList<>(this.labels);
                for (Label cur : labelList) {
                    for (Label label : unmatched) {
                        if (cur.getText().equals(label.getText())) {
                            repeats++;
                            // Breaking right after the removal keeps the inner loop from iterating
                            // a list it has just changed.
                            unmatched.remove(label);
                            break;
                        }
                    }
                }
                if (repeats != this.labels.size()) {
                    this.labelAdapter.setDataList(this.labels);
                }
            }
        }
    }

    /**
     * Needs the title's text Layout, which exists only after layout; until then this returns
     * without moving the row.
     */
    private void positionMoreView(){
        Layout titleLayout = this.titleView.getLayout();
        if (titleLayout == null) {
            return;
        }
        int lineCount = titleLayout.getLineCount();
        int lastLineNum= lineCount - 1;

        Log.d(AppendViewAfterTextView.class.getSimpleName(), "setMoreViewPosition: " + lineCount + "," + titleLayout.getLineWidth(lastLineNum));
        int lastEnd = titleLayout.getLineEnd(lastLineNum);
        // Average line height; for example, a layout 60 px tall with 2 lines gives 30.
        int eachHeight = titleLayout.getHeight() / titleLayout.getLineCount();

        // The horizontal position at the last line's end offset is where the text ends; the row
        // starts one margin after it.
        int LeftMargin = (int) titleLayout.getSecondaryHorizontal(lastEnd) + this.horizontalMargin;
        Log.d(AppendViewAfterTextView.class.getSimpleName(), "setMoreViewPosition: LeftMargin:" + LeftMargin);

        int tvPaddingVertical = this.titleView.getPaddingBottom();
        // Centres the row on the last line. For example, height 60, bottom padding 0, line height
        // 30 and row height 20 give 60 - 0 - 15 - 10 = 35.
        int tmpTopMargin = titleLayout.getHeight() - tvPaddingVertical - (eachHeight / 2) - this.labelFlow.getHeight() / 2;
        Log.d(AppendViewAfterTextView.class.getSimpleName(), "setMoreViewPosition: TopMargin:" + tmpTopMargin);

        this.moreParams.leftMargin = LeftMargin;
        this.moreParams.topMargin = tmpTopMargin;
        labelFlow.setLayoutParams(this.moreParams);
        labelFlow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // If the width left after LeftMargin is no more than the qb_px_20 dimension, the row is
        // hidden and the host is told that more is needed.
        if (getWidth() - getPaddingLeft() - getPaddingRight() - LeftMargin <= getResources().getDimensionPixelSize(R.dimen.qb_px_20)) {
            this.labelFlow.setVisibility(View.GONE);
            this.skipMore = true;
            if (this.callback != null) {
                this.callback.onMoreVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        positionMoreView();
        Log.d(AppendViewAfterTextView.class.getSimpleName(), "onGlobalLayout: ------------");
        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setCallback(MoreCallback callback) {
        this.callback = callback;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
        bindLabels();
    }

    /**
     * Lets the host suppress label binding; this only takes effect if it is called before
     * setLabels.
     */
    public void setNeedSkip(boolean needSkip) {
        this.skipMore = needSkip;
    }

    /**
     * Registering for global layout defers positioning until the new text has been laid out and
     * its line metrics exist.
     */
    public void setText(String text) {
        this.text = text;
        this.titleView.setText(text);
        this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setTextColor(int colorInt) {
        this.titleView.setTextColor(colorInt);
    }

    public AppendViewAfterTextView(@NonNull Context context) {
        this(context, null);
    }

    public AppendViewAfterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppendViewAfterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface MoreCallback {
        void onLabelClick();

        void onLabelImageClick(ImageView imageView);

        void onMoreVisibilityChanged(boolean hasMore);
    }
}
