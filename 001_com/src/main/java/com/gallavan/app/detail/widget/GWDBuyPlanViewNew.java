/*
 * Shows a row of promotion-plan tabs above a calculator view and keeps one plan selected.
 * setDataSources filters the incoming plans, picks the cheapest non-excluded one (or the first
 * plan if none qualifies) unless an earlier selected index still fits, and hands that index to
 * selectPlan. selectPlan calls renderTabs, which rebuilds every tab and feeds the chosen plan's
 * calculator data to calculatorView. It then lays a bold overlay label over the chosen tab and
 * notifies the listener. Tab clicks route back through selectPlan, so promoItems, tabViews and
 * selectedIndex are shared state that each rebuild replaces together.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 购买方案选项卡与计算器视图
 */
public class GWDBuyPlanViewNew extends ConstraintLayout {

    /**
     * Optional listener; every call site checks it for null, so selection works without one.
     */
    private OnPlanSelectionListener callback;
    private ConstraintLayout tabContainer;
    private CalculatorView calculatorView;
    private List<PromoPlan> promoItems;
    private List<GWDTextView> tabViews;
    private List<View> dividerViews;
    /**
     * Index into promoItems of the last plan passed to selectPlan, or -1 before the first
     * selection; it outlives setDataSources calls and decides whether onPlanChanged fires.
     */
    private int selectedIndex = -1;
    private TextView selectedTabView;
    private PromoPlan selectedItem;

    /**
     * Selects the plan at index: rebuilds the tabs around it, overlays a highlighted label on its
     * tab and reports it. An empty list, or an index at or past the list size, returns early with
     * no change and no callback.
     */
    public void selectPlan(int index) {
        if (promoItems == null) return;
        if (promoItems.size() <= index) {
            return;
        }
        PromoPlan item = promoItems.get(index);
        this.selectedItem = item;
        // renderTabs replaces tabViews and removes every child of tabContainer, including the
        // previous overlay, so it has to run before tabViews is read below.
        renderTabs(item);

        selectedTabView = tabViews.get(index);
        // Overlay label drawn over the chosen tab with bold text and its own background, rather
        // than restyling the tab itself.
        GWDTextView textView = new GWDTextView(getContext());
        // Zero width with start and end tied to the selected tab's id makes the overlay exactly as
        // wide as that tab, resting on the container's bottom edge.
        LayoutParams p = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.startToStart = selectedTabView.getId();
        p.endToEnd = selectedTabView.getId();
        p.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        textView.setLayoutParams(p);
        textView.setText(selectedItem.title);
        textView.getPaint().setFakeBoldText(true);
        textView.setBackgroundResource(R.drawable.detail_promo_tab_background_);
        textView.setPadding(ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_12), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_4p5), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_5p5), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        textView.setTextColor(Color.parseColor("#452DD7"));
        // Added after all tabs and dividers, so it is drawn above the tab it covers.
        tabContainer.addView(textView);
        // onPlanSelected fires on each call that gets this far, even when the same index is picked
        // again.
        if (callback != null) {
            callback.onPlanSelected(item);
        }
        // onPlanChanged fires only when the index differs from the previous one; e.g. with
        // selectedIndex 2, a tap on tab 2 reports onPlanSelected but not onPlanChanged.
        if (selectedIndex == index) {
            return;
        }
        if (callback != null) {
            callback.onPlanChanged(item);
        }
        selectedIndex = index;
    }
    public interface OnPlanSelectionListener {

        void onPlanChanged(PromoPlan promoItem);

        void onPlanSelected(PromoPlan promoItem);
    }

    public void setCallback(OnPlanSelectionListener callback) {
        this.callback = callback;
    }

    /**
     * 优惠数据
     */
    public void setDataSources(List<PromoPlan> dataSources) {
        // Keeps only non-null plans that carry calculator data; renderTabs hands that data to
        // calculatorView without its own null check.
        List<PromoPlan> items = new ArrayList<>();
        if (dataSources != null) {
            for (PromoPlan temp : dataSources) {
                if (temp == null) continue;
                if (temp.getCalculatorData() == null) {
                    continue;
                }
                items.add(temp);
            }
        }
        this.promoItems = items;
        int index = 0;
        if (promoItems != null) {
            // 默认选中最便宜的购买链接
            List<PromoPlan> cheapLinks = new ArrayList<>();
            for (PromoPlan promoItem : promoItems) {
                // Excluded plans still get tabs, but they are never chosen as the cheapest
                // default.
                if (promoItem.isExcluded()) {
                    continue;
                }
                cheapLinks.add(promoItem);
            }
            // Sorts a copy by ascending price so its first entry is the cheapest; promoItems keeps
            // its own order, which is the tab order.
            Collections.sort(cheapLinks, new Comparator<PromoPlan>() {
                @Override
                public int compare(PromoPlan o1, PromoPlan o2) {
                    return o1.price < o2.price ? -1 : 1;
                }
            });
            // Maps the cheapest plan back to its position in promoItems. Example: prices 30
            // (excluded), 20, 25 leave 20 and 25 here, so index becomes 1. If every plan is
            // excluded, index stays 0.
            if (!cheapLinks.isEmpty()) {
                index = promoItems.indexOf(cheapLinks.get(0));
            }
            // An earlier selection wins over the cheapest plan across data updates, as long as
            // the new list still holds that index.
            if (selectedIndex >= 0 && selectedIndex < promoItems.size()) {
                index = selectedIndex;
            }
            // With no plans this hides the tab row; selectPlan(0) below then returns early, so
            // neither the calculator nor the listener is touched.
            if (promoItems.isEmpty()) {
                renderTabs(null);
            }
        }
        selectPlan(index);

    }

    public GWDBuyPlanViewNew(Context context) {
        this(context, null);
    }

    public GWDBuyPlanViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebuilds the whole tab row from promoItems and shows the given plan's calculator data,
     * falling back to the first plan when selectedPlan is null. A null or empty list hides the row
     * and leaves everything else as it was.
     */
    private void renderTabs(PromoPlan selectedPlan) {
        if (promoItems == null) {
            tabContainer.setVisibility(GONE);
            return;
        }

        if (promoItems.isEmpty()) {
            // 隐藏tab
            tabContainer.setVisibility(GONE);
            return;
        }

        // 选择项|默认选中
        PromoPlan item;
        if (selectedPlan == null) {
            item = promoItems.get(0);
        } else {
            item = selectedPlan;
        }

        // The calculator follows the chosen plan; setDataSources only keeps plans whose calculator
        // data is non-null.
        calculatorView.setDataSource(item.getCalculatorData());
        // 清空所有子视图
        tabContainer.removeAllViews();

        // Fresh lists on each rebuild; tabViews and dividerViews match promoItems in order and
        // size, which selectPlan and the layout loop below rely on when indexing.
        tabViews = new ArrayList<>();
        dividerViews = new ArrayList<>();

        // 添加新的子视图
        if (promoItems.size() > 0) {
            tabContainer.setVisibility(VISIBLE);
            // 生成所有tab
            for (int i = 0; i < promoItems.size(); i++) {
                PromoPlan d = promoItems.get(i);
                GWDTextView tabView = new GWDTextView(getContext());
                tabView.setGravity(Gravity.CENTER);
                // The tag carries the plan so TabClickListener can find its index on click.
                tabView.setTag(d);
                // Ids let layout constraints and the selection overlay refer to each tab. Tab i
                // gets 100 + i and divider i gets R.id.divider + i.
                tabView.setId(100 + i);
                tabView.setOnClickListener(new TabClickListener());
                tabView.setText(d.title);
                tabView.setBackgroundResource(R.drawable.detail_promo_tab_background1);
                // Every tab but the last gets extra end padding; the last tab has none at its end.
                if (i != promoItems.size() - 1) {
                    tabView.setPadding(ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_11), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_0p5), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_13), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_0p5));
                } else {
                    tabView.setPadding(ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_11), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_0p5), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_0), ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_0p5));
                }
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_10));
                tabView.setTextColor(Color.parseColor("#452DD7"));
                tabViews.add(tabView);

                View divider = new View(getContext());
                divider.setId(R.id.divider + i);
                dividerViews.add(divider);

            }

            // Second pass, after all ids exist: constraints may point at dividers that are added
            // later in this loop, since ConstraintLayout resolves ids at layout time.
            for (int i = 0; i < tabViews.size(); i++) {
                GWDTextView view = (GWDTextView) tabViews.get(i);
                LayoutParams p = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                // The row is built from the right: the last tab is pinned to the container's end,
                // and each earlier tab ends at the divider of the tab after it.
                if (i == tabViews.size() - 1) {
                    p.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    View divider = dividerViews.get(i + 1);
                    if (divider != null) {
                        p.endToStart = divider.getId();
                    }
                }
                view.setLayoutParams(p);
                tabContainer.addView(view);

                View divider = dividerViews.get(i);
                // Each divider is a 1x1 anchor at its own tab's start and top, shifted by the
                // qb_px_10p5 left margin. The previous tab's end is tied to it, so neighbouring
                // tabs meet at that offset point.
                LayoutParams lp2 = new LayoutParams(1, 1);
                lp2.startToStart = view.getId();
                lp2.topToTop = view.getId();
                lp2.leftMargin = ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_10p5);
                divider.setLayoutParams(lp2);
                tabContainer.addView(divider);
            }

        } else {
            // 隐藏tab
            tabContainer.setVisibility(GONE);
        }
    }

    /**
     * Builds three children in a fixed order: a background, the calculator, then the tab
     * container. The tab container's constraints read the ids of the first two, so those must be
     * created and added first.
     */
    public GWDBuyPlanViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 计算器
        CalculatorView calculatorView = new CalculatorView(context);
        calculatorView.setId(R.id.calculator_view);
        {
            View background = new View(context);
            background.setId(R.id.background);
            // Zero size, with start/end on the parent and top/bottom on the calculator, stretches
            // the background across the full width and over the calculator's height. It is added
            // before the calculator so it is drawn underneath.
            LayoutParams p = new LayoutParams(0, 0);
            p.startToStart = LayoutParams.PARENT_ID;
            p.endToEnd = LayoutParams.PARENT_ID;
            p.topToTop = calculatorView.getId();
            p.bottomToBottom = calculatorView.getId();
            background.setLayoutParams(p);
            background.setBackgroundResource(R.drawable.detail_item_calculator_background);
            this.addView(background);
        }

        {
            // The calculator wraps its width, has a fixed qb_px_37 height and sits centred at the
            // bottom of this view.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getDimensionPixelSize(R.dimen.qb_px_37));
            lp.startToStart = LayoutParams.PARENT_ID;
            lp.endToEnd = LayoutParams.PARENT_ID;
            lp.bottomToBottom = LayoutParams.PARENT_ID;
            calculatorView.setLayoutParams(lp);
            this.addView(calculatorView);

            // Registered with an empty callback implementation, so calculator events are not acted
            // on here.
            calculatorView.setCallback(new CalculatorView.CalculatorCallback() {
            });
        }
        // renderTabs uses calculatorView, so it must be set before any data arrives.
        this.calculatorView = calculatorView;

        // 选项卡
          {
            tabContainer = new ConstraintLayout(context);
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right-aligns the tab row with the background's end and places it directly above the
            // calculator.
            lp.endToEnd = this.getViewById(R.id.background).getId();
            lp.bottomToTop = calculatorView.getId();
            tabContainer.setLayoutParams(lp);
            tabContainer.setVisibility(VISIBLE);
        }
        this.addView(tabContainer);

    }


    /**
     * Routes a tab click back to selectPlan by looking up the tagged plan in the current
     * promoItems. A missing tag or a plan no longer in the list is ignored.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            PromoPlan promoItem = (PromoPlan) v.getTag();
            if (promoItem == null) return;
            int index = promoItems.indexOf(promoItem);
            if (index < 0) return;
            selectPlan(index);

        }

    }


}
