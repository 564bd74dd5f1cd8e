/*
 * Builds a price-history panel from code: a title, optional range tabs, min/max price labels, a
 * GWDLineChart and a floating price tip. show() copies the server data into the chart's
 * configuration and the labels, and marks the matching tab without calling back. Tab clicks go
 * through selectedIndex(), which highlights one DataSegmented and asks the Callback for a new day
 * range. Touch callbacks from the chart show and move the tip while a finger is down, hide it on
 * release, and forward the touch state to the Callback.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.List;

public class GWDLineChartView extends RelativeLayout implements View.OnClickListener, GWDLineChart.Callback {
    private static final String TAG = "GWDLineChartView";

    /**
     * Panel height in dp, converted to pixels in setup(); the inflated variant drops 45 dp, the
     * space the tabs would take, so it ends up 205 dp.
     */
    private int mViewHeight = 250;
    private Callback mCallback;
    /**
     * Kept in tab-index order (0 = "全部", 1 = "月线", 2 = "5日线"), the same numbers stored as each
     * tab's tag, so onClick and selectedIndex can index this list directly; stays empty when the
     * tabs are not shown.
     */
    private List<DataSegmented> mDataSegmenteds = new ArrayList<>();
    private TextView mLeftTextView;
    private TextView mRightTextView;
    private GWDLineChart mLineChart;
    private PriceTipView mPriceTipView;
    /**
     * -1 means no tab chosen yet, so the first selectedIndex call with any valid index always goes
     * through.
     */
    private int mSelectedIndex = -1;
    /**
     * Prefix put before every price in the tip; set by show() and empty until then.
     */
    private String mPriceTrendCurrency = "";

    /**
     * Used when inflated from layout XML: the layout params come from the XML attributes and the
     * range tabs are left out.
     */
    public GWDLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context, attrs);
        setup(params, false);
    }

    /**
     * Used when created from code with given layout params; this variant shows the range tabs.
     */
    public GWDLineChartView(Context context, ViewGroup.LayoutParams params) {
        super(context);
        setup(params, true);
    }

    /**
     * Called by the chart while the finger moves; xValue is in seconds and yValue in hundredths of
     * the currency unit, so 12345 shows as 123.45.
     */
    @Override
    public void lineChart(int viewWidth, int xTouch, long xValue, long yValue) {
        GWDLog.i(TAG, "lineChart view width: "+viewWidth+" touch x: "+xTouch+" x value: "+xValue+" y value: "+yValue);

        if (mPriceTipView.getVisibility() != VISIBLE) {
            mPriceTipView.setVisibility(VISIBLE);
        }
        String date = GWDDate.dateFormat(xValue * 1000, "yyyy-MM-dd") + ":  ";
        String price = mPriceTrendCurrency + GWDHelper.formatPriceNum(yValue / 100.0, "#.##");
        mPriceTipView.setContent(date, price);
        // Keeps the tip on screen by flipping sides at mid-width: with viewWidth 1000, xTouch 700,
        // tip width 200 and 2 dp = 6 px, the tip starts at 700 - 6 - 200 = 494 and ends just left
        // of the finger; at xTouch 300 it starts at 306, right of the finger.
        if (xTouch > viewWidth / 2) {
            mPriceTipView.setTranslationX(xTouch - GWDUI.dpToPx(getContext(), 2) - mPriceTipView.getWidth());
        } else {
            mPriceTipView.setTranslationX(GWDUI.dpToPx(getContext(), 2) + xTouch);
        }
    }

    /**
     * Reports a touch to the owner (true), so it can react while the chart is being dragged.
     */
    @Override
    public void lineChartTouchesBegan() {
        if (mCallback != null) {
            mCallback.priceTrendView(true);
        }
    }

    /**
     * Hides the tip when the finger lifts and reports false to the owner.
     */
    @Override
    public void lineChartTouchesEnded() {
        mPriceTipView.setVisibility(GONE);
        if (mCallback != null) {
            mCallback.priceTrendView(false);
        }
    }

    /**
     * Fills the panel from one data set. Prices are in hundredths, hence the / 100.0. The day
     * counts 360, 30 and 5 pick tabs 0, 1 and 2; any other count leaves the current tab as is.
     */
    public void show(PriceTrendDataModel.Data data) {
        mPriceTrendCurrency = data.currency;
        if (data.days == 360) {
            // update is false so marking the tab does not call priceTrendView(int) again for data
            // that has just arrived.
            selectedIndex(0, false);
        } else if (data.days == 30) {
            selectedIndex(1, false);
        } else if (data.days == 5) {
            selectedIndex(2, false);
        }
        // A flat price has no range, so only the current price (现价) is shown, on the right, and
        // the left label is cleared; otherwise the minimum goes right and the maximum left.
        if (data.min == data.max) {
            String priceText = "现价：" + data.currency + GWDHelper.formatPriceNum(data.min / 100.0);
            mRightTextView.setText(priceText);
            mLeftTextView.setText("");
        } else {
            String minPriceText = "最低：" + data.currency + GWDHelper.formatPriceNum(data.min / 100.0);
            String maxPriceText = "最高：" + data.currency + GWDHelper.formatPriceNum(data.max / 100.0);
            mRightTextView.setText(minPriceText);
            mLeftTextView.setText(maxPriceText);
        }
        // The chart's configuration object is edited in place; the grid counts follow the label
        // counts so each label gets one grid line.
        GWDLineChart.Configuration configuration = mLineChart.getConfig();
        configuration.x.labels.values = data.xLabels;
        configuration.x.grid.count = data.xLabels.size();
        configuration.x.value.start = data.xStart;
        configuration.x.value.end = data.xEnd;
        configuration.y.labels.values = data.yLabels;
        configuration.y.grid.count = data.yLabels.size();
        configuration.y.value.start = data.yStart;
        configuration.y.value.end = data.yEnd;

        // With a flat price the start and end grid lines and labels on y are turned off; a spread
        // price turns them back on, so a reused view does not keep the old setting.
        if (data.min == data.max) {
            configuration.y.grid.showStartEnd = false;
            configuration.y.labels.showStartEnd = false;
        } else {
            configuration.y.grid.showStartEnd = true;
            configuration.y.labels.showStartEnd = true;
        }

        // The points are handed over last, after the axes are set up for them.
        mLineChart.addLine(data.points);
    }

    /**
     * Does nothing if the index is already selected or lies outside the tab list, which also
     * covers the inflated variant where the list is empty. Clears every highlighted tab,
     * highlights the new one and, only when update is true, asks the Callback for 360, 30 or 5
     * days to match tab 0, 1 or 2.
     */
    private void selectedIndex(int index, boolean update) {

        if (mSelectedIndex != index) {
            if (index >=0 && index < mDataSegmenteds.size()) {
                for (int i = 0; i < mDataSegmenteds.size(); i++) {
                    if (mDataSegmenteds.get(i).getSeleced()) {
                        mDataSegmenteds.get(i).setSelected(false);
                    }
                }
                mDataSegmenteds.get(index).setSelected(true);
                mSelectedIndex = index;

                if (update) {
                    switch (index) {
                        case 0:
                            if (mCallback != null) {
                                mCallback.priceTrendView(360);
                            }
                            break;
                        case 1:
                            if (mCallback != null) {
                                mCallback.priceTrendView(30);
                            }
                            break;
                        case 2:
                            if (mCallback != null) {
                                mCallback.priceTrendView(5);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Each tab's tag is the Integer index set in setup(), so a click maps straight to its position
     * in mDataSegmenteds.
     */
    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        selectedIndex(index, true);
    }

    /**
     * Builds all children in a fixed order because later ones refer to ids and positions of
     * earlier ones. topMargin is a running dp offset: 40 dp below the top, plus 45 dp when the
     * tabs take a row, so the labels sit at 40 or 85 dp. The chart starts 15 dp below that, and
     * the tip 24 dp further down.
     */
    private void setup(ViewGroup.LayoutParams params, boolean showDataSegmented) {

        if (!showDataSegmented) {
            mViewHeight = mViewHeight - 45;
        }
        params.height = GWDUI.dpToPx(getContext(), mViewHeight);
        setLayoutParams(params);

        TextView titleTextView = new TextView(getContext());
        // The id is needed so the subtitle can be placed right of the title and aligned to its
        // bottom.
        titleTextView.setId(R.id.gwd_line_chart_view_title);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(layoutParams1);
        titleTextView.setText("历史价格");
        if (showDataSegmented) {
            titleTextView.setTextSize(17);
            titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        } else {
            titleTextView.setTextSize(16);
        }
        titleTextView.setTextColor(getResources().getColor(R.color.titleText));
        addView(titleTextView);

        TextView subTitleTextView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, titleTextView.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, titleTextView.getId());
        subTitleTextView.setLayoutParams(layoutParams2);
        subTitleTextView.setText("（未使用优惠券下价格走势）");
        subTitleTextView.setTextSize(12);
        subTitleTextView.setTextColor(getResources().getColor(R.color.grayText2));
        addView(subTitleTextView);

        int topMargin = 40;
        if (showDataSegmented) {
            DataSegmented monthDataSegmented = new DataSegmented(getContext(), "月线");
            // The month tab is centered and the other two tabs are placed left and right of it, so
            // it needs an id and has to be laid out first.
            monthDataSegmented.setId(R.id.gwd_line_chart_view_month_button);
            // DataSegmented sets its own 72 x 23 dp params in its setup, so the width and height
            // read here are already set.
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(monthDataSegmented.getLayoutParams().width, monthDataSegmented.getLayoutParams().height);
            layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layoutParams3.topMargin = GWDUI.dpToPx(getContext(),topMargin);
            monthDataSegmented.setLayoutParams(layoutParams3);
            monthDataSegmented.setTag(1);
            addView(monthDataSegmented);
            monthDataSegmented.setOnClickListener(this);

            DataSegmented yearDataSegmented = new DataSegmented(getContext(), "全部");
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(yearDataSegmented.getLayoutParams().width, yearDataSegmented.getLayoutParams().height);
            layoutParams4.addRule(LEFT_OF, monthDataSegmented.getId());
            layoutParams4.rightMargin = GWDUI.dpToPx(getContext(), 32);
            layoutParams4.topMargin = GWDUI.dpToPx(getContext(), 40);
            yearDataSegmented.setLayoutParams(layoutParams4);
            yearDataSegmented.setTag(0);
            addView(yearDataSegmented);
            yearDataSegmented.setOnClickListener(this);

            DataSegmented dayDataSegmented = new DataSegmented(getContext(), "5日线");
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(dayDataSegmented.getLayoutParams().width, dayDataSegmented.getLayoutParams().height);
            layoutParams5.addRule(RIGHT_OF, monthDataSegmented.getId());
            layoutParams5.leftMargin = GWDUI.dpToPx(getContext(), 32);
            layoutParams5.topMargin = GWDUI.dpToPx(getContext(), 40);
            dayDataSegmented.setLayoutParams(layoutParams5);
            dayDataSegmented.setTag(2);
            addView(dayDataSegmented);
            dayDataSegmented.setOnClickListener(this);

            // Added in index order to match the tags 0, 1 and 2, not in the order the tabs were
            // built.
            mDataSegmenteds.add(yearDataSegmented);
            mDataSegmenteds.add(monthDataSegmented);
            mDataSegmenteds.add(dayDataSegmented);

            // Makes the month tab the default. mCallback is still null while the constructor runs,
            // so no callback fires here.
            selectedIndex(1, true);

            topMargin = topMargin + 45;
        }

        TextView rightTextView = new TextView(getContext());
        // The left label is placed relative to this one, so it needs an id.
        rightTextView.setId(R.id.gwd_line_chart_view_right_textview);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams6.topMargin = GWDUI.dpToPx(getContext(), topMargin);
        layoutParams6.rightMargin = GWDUI.dpToPx(getContext(), 20);
        rightTextView.setLayoutParams(layoutParams6);
        rightTextView.setTextSize(12);
        // Right label shows the minimum or current price in green; the left label below shows the
        // maximum in red.
        rightTextView.setTextColor(Color.rgb(37,186,92));
        rightTextView.setTypeface(rightTextView.getTypeface(), Typeface.BOLD);
        addView(rightTextView);
        mRightTextView = rightTextView;

        TextView leftTextView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams7.addRule(LEFT_OF, rightTextView.getId());
        layoutParams7.topMargin = GWDUI.dpToPx(getContext(), topMargin);
        layoutParams7.rightMargin = GWDUI.dpToPx(getContext(), 12);
        leftTextView.setLayoutParams(layoutParams7);
        leftTextView.setTextSize(12);
        leftTextView.setTextColor(Color.rgb(228,57,60));
        leftTextView.setTypeface(leftTextView.getTypeface(), Typeface.BOLD);
        addView(leftTextView);
        mLeftTextView = leftTextView;

        GWDLineChart lineChart =  new GWDLineChart(getContext());
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GWDUI.dpToPx(getContext(), 150));
        layoutParams8.topMargin = GWDUI.dpToPx(getContext(), topMargin + 15);
        // Fixed look set once: the line color, no axes, and on x only the first and last labels
        // and no end grid lines; show() later fills in the data-dependent fields.
        GWDLineChart.Configuration configuration = lineChart.getConfig();
        configuration.lineColor = Color.rgb(69,183,245);
        configuration.x.grid.showStartEnd = false;
        configuration.x.axis.visible = false;
        configuration.y.axis.visible = false;
        configuration.x.labels.showStartEndOnly = true;
        lineChart.setLayoutParams(layoutParams8);
        // This view receives the chart's touch callbacks, which drive the price tip.
        lineChart.setCallback(this);
        addView(lineChart);
        mLineChart = lineChart;

        PriceTipView priceTipView = new PriceTipView(getContext());
        priceTipView.setVisibility(GONE);
        // PriceTipView sets RelativeLayout params in its own setup, so this cast holds and only
        // the top margin needs adding.
        RelativeLayout.LayoutParams layoutParams9 = (LayoutParams) priceTipView.getLayoutParams();
        layoutParams9.topMargin = GWDUI.dpToPx(getContext(), topMargin + 15 + 24);
        addView(priceTipView);
        mPriceTipView = priceTipView;
    }

    /**
     * Must be set for tab clicks and touch events to reach the owner; with no callback they are
     * silently dropped.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * One tab: a 72 dp label with a 1 dp underline below it, both shown in the main color when
     * selected.
     */
    class DataSegmented extends RelativeLayout {

        private View mStateView;
        private TextView mLabel;
        /**
         * Tracks the highlighted state separately from the label's selected flag; selectedIndex
         * reads it through getSeleced().
         */
        private boolean mHighlighted = false;

        public DataSegmented(Context context, String label) {
            super(context);
            setup(label);
        }

        public boolean getSeleced() {
            return mHighlighted;
        }

        /**
         * Passes the state to the label so its ColorStateList changes color, and shows or hides
         * the underline; INVISIBLE keeps the underline's space so the tab does not change size.
         */
        @Override
        public void setSelected(boolean selected) {
            mHighlighted = selected;
            mLabel.setSelected(selected);
            if (selected) {
                mStateView.setVisibility(VISIBLE);
            } else {
                mStateView.setVisibility(INVISIBLE);
            }
        }

        private void setup(String label) {

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(GWDUI.dpToPx(getContext(), 72), GWDUI.dpToPx(getContext(), 23));
            setLayoutParams(layoutParams);

            TextView labelTextView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(GWDUI.dpToPx(getContext(), 72), GWDUI.dpToPx(getContext(), 22));
            labelTextView.setLayoutParams(layoutParams1);
            labelTextView.setText(label);
            labelTextView.setTextSize(12);

            // ColorStateList takes the first row that matches, so selected gets the main color and
            // any other enabled label falls back to gray.
            int[][]states = new int[][] {
                    new int[] { android.R.attr.state_selected},
                    new int[] { android.R.attr.state_enabled},
            };

            int[] colors = new int[] {
                    getResources().getColor(R.color.colorMain),
                    Color.rgb(187,187,187),
            };

            labelTextView.setTextColor(new ColorStateList(states, colors));
            labelTextView.setGravity(Gravity.CENTER);
            addView(labelTextView);
            mLabel = labelTextView;

            View stateView = new View(getContext());
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(GWDUI.dpToPx(getContext(), 72), GWDUI.dpToPx(getContext(), 1));
            // Sits at 22 dp, right under the 22 dp label, inside the 23 dp tab.
            layoutParams2.topMargin = GWDUI.dpToPx(getContext(), 22);
            stateView.setLayoutParams(layoutParams2);
            stateView.setVisibility(INVISIBLE);
            stateView.setBackgroundColor(getResources().getColor(R.color.colorMain));
            addView(stateView);
            mStateView = stateView;
        }

    }

    /**
     * Small rounded tip, 20 dp high and as wide as its content, holding a dot, the date and the
     * price.
     */
    class PriceTipView extends RelativeLayout {

        private static final int VIEW_HEIGHT = 20;

        private TextView mDateText;
        private TextView mPriceText;

        public PriceTipView(Context context) {
            super(context);
            setup();
        }

        /**
         * The date string already ends with a colon and spaces from the caller, so the price text
         * follows it directly.
         */
        public void setContent(String date, String price) {
            mDateText.setText(date);
            mPriceText.setText(price);
        }

        private void setup() {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, GWDUI.dpToPx(getContext(), VIEW_HEIGHT));
            setLayoutParams(layoutParams);
            setPadding(GWDUI.dpToPx(getContext(), 6),0,GWDUI.dpToPx(getContext(), 15),0);
            setBackgroundResource(R.drawable.line_chart_price_tip_view_background);

            View dotView = new View(getContext());
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(GWDUI.dpToPx(getContext(), 4), GWDUI.dpToPx(getContext(), 4));
            layoutParams1.addRule(CENTER_VERTICAL, -1);
            dotView.setLayoutParams(layoutParams1);
            dotView.setBackgroundResource(R.drawable.line_chart_price_tip_view_dot_background);
            addView(dotView);

            TextView dateText = new TextView(getContext());
            dateText.setId(R.id.gwd_line_chart_view_price_tip_date);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(CENTER_VERTICAL, -1);
            layoutParams2.leftMargin = GWDUI.dpToPx(getContext(), 8);
            dateText.setLayoutParams(layoutParams2);
            dateText.setTextSize(10);
            dateText.setTextColor(getResources().getColor(R.color.grayText1));
            addView(dateText);
            mDateText = dateText;

            TextView priceText = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(CENTER_VERTICAL, -1);
            // The price sits right after the date, which is why the date text needs an id.
            layoutParams3.addRule(RIGHT_OF, dateText.getId());
            priceText.setLayoutParams(layoutParams3);
            priceText.setTextSize(11);
            priceText.setTextColor(Color.rgb(45,45,45));
            addView(priceText);
            mPriceText = priceText;
        }
    }

    /**
     * priceTrendView(int) asks for data covering the given number of days; priceTrendView(boolean)
     * is true when a chart touch starts and false when it ends.
     */
    public interface Callback {
        void priceTrendView(int days);
        void priceTrendView(boolean down);
    }
}
