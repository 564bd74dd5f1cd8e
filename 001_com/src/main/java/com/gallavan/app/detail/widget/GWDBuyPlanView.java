/*
 * Shows one tab cell per promo plan, a matching row of select cells of which only the chosen one
 * is visible, and a list below with the chosen plan's details. setDataSource keeps the list and
 * rebuilds both rows: each row is split into equal columns by vertical guidelines, a divider is
 * centred on each guideline, and every cell is constrained between its neighbouring dividers or
 * the parent edges. After a rebuild a plan is selected: the earlier index if it still fits the new
 * list, otherwise the cheapest plan that does not need combining. Selecting reveals that plan's
 * select cell, hands the plan to the private adapter and reports it through BuyPlanCallback. Tab
 * taps, clickable promo tags and formula descriptions are also forwarded to that callback.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GWDBuyPlanView extends ConstraintLayout {

    /**
     * onPlanSelected fires when the listed plan changes, onPlanDetail on every tab tap,
     * onPromoClicked for a clickable promo tag with its link and mini id, and onFormulaClicked
     * with the description the formula view reports.
     */
    public interface BuyPlanCallback {
        void onFormulaClicked(String desc);
        void onPlanDetail(PromoPlan promoPlan);
        void onPlanSelected(PromoPlan promoPlan);
        void onPromoClicked(String link, String miniId);
    }
    /**
     * May stay null, and each call site checks it first. Listeners read this field at tap time
     * rather than capturing it, so replacing it later also affects rows that are already bound.
     */
    private BuyPlanCallback callback;

    /**
     * Fixed resource ids for the tab row's guidelines, one per boundary between columns. They are
     * needed because ConstraintLayout constraints refer to views by id. With eight entries, at
     * most nine plans can be laid out, because a longer list would index past the array.
     */
    private int[] tabGuidelineIds = new int[]{
            R.id.detail_guideline_1,
            R.id.detail_guideline_2,
            R.id.detail_guideline_3,
            R.id.detail_guideline_4,
            R.id.detail_guideline_5,
            R.id.detail_guideline_6,
            R.id.detail_guideline_7,
            R.id.detail_guideline_8
    };

    /**
     * Index i is the divider centred on tab guideline i. Tab cells are constrained to these ids.
     */
    private int[] tabDividerIds = new int[] {
            R.id.detail_divider_view_1,
            R.id.detail_divider_view_2,
            R.id.detail_divider_view_3,
            R.id.detail_divider_view_4,
            R.id.detail_divider_view_5,
            R.id.detail_divider_view_6,
            R.id.detail_divider_view_7,
            R.id.detail_divider_view_8
    };

    /**
     * Same scheme as the tab ids, but for the select row. Separate ids keep the two rows'
     * constraints apart.
     */
    private int[] selectGuidelineIds = new int[]{
            R.id.detail_select_guideline_1,
            R.id.detail_select_guideline_2,
            R.id.detail_select_guideline_3,
            R.id.detail_select_guideline_4,
            R.id.detail_select_guideline_5,
            R.id.detail_select_guideline_6,
            R.id.detail_select_guideline_7,
            R.id.detail_select_guideline_8
    };
    private int[] selectDividerIds = new int[] {
            R.id.detail_select_divider_view_1,
            R.id.detail_select_divider_view_2,
            R.id.detail_select_divider_view_3,
            R.id.detail_select_divider_view_4,
            R.id.detail_select_divider_view_5,
            R.id.detail_select_divider_view_6,
            R.id.detail_select_divider_view_7,
            R.id.detail_select_divider_view_8
    };

    /**
     * Rebuilt on each refresh with planCount - 1 entries. The divider loop reads guideline i to
     * anchor divider i, so guidelines must be built first.
     */
    private List<Guideline> tabGuidelines;
    private List<View> tabDividers;
    private List<Guideline> selectGuidelines;
    private List<View> selectDividers;

    /**
     * 0 for a null or empty list, otherwise the list size. It bounds every layout loop and sets
     * the column width fraction.
     */
    private int planCount = 0;
    private int minPlanCount = 3;
    private RecyclerView recyclerView;
    private ConstraintLayout tabLayout;
    private ConstraintLayout selectLayout;
    /**
     * Hidden at the start of every refresh and shown again only by selectPlan, so it stays hidden
     * while there are no plans.
     */
    private GWDShadowLayout planLayout;
    private List<PromoPlan> plans;
    /**
     * Select cells in plan order, so position i belongs to plan i and selectPlan indexes it
     * directly. This list is empty when there is exactly one plan.
     */
    private List<View> selectItemViews;
    /**
     * -1 means nothing is selected. A selection survives setDataSource and is reused for the new
     * list, if the list is long enough, until clearSelection resets it.
     */
    private int selectedIndex = -1;
    /**
     * Holds the plan whose details are listed. selectPlan compares that plan against the plan it
     * is about to show, to skip a redundant rebind.
     */
    private PlanAdapter adapter;

    public GWDBuyPlanView(Context context) {
        this(context, null);
    }

    public GWDBuyPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the fixed layout into this view and looks up its children by id, so that layout
     * must contain tab_layout, select_layout, plan_layout and recycler_view. LinearLayoutManager
     * stacks the detail rows vertically by default.
     */
    public GWDBuyPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.detail_buy_plan_view_layout, this);
        tabLayout = findViewById(R.id.tab_layout);
        selectLayout = findViewById(R.id.select_layout);
        planLayout = findViewById(R.id.plan_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PlanAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns -1 before the first selection or after clearSelection, otherwise an index into the
     * list last passed to setDataSource.
     */
    public int getSelectPosition() {
        return selectedIndex;
    }

    public void setCallback(BuyPlanCallback callback) {
        this.callback = callback;
    }

    /**
     * The list is kept by reference and read again on each tab tap and selection, so it should not
     * be changed afterwards without calling this again.
     */
    public void setDataSource(List<PromoPlan> plans) {
        this.plans = plans;
        refreshPlans();
    }

    private void refreshPlans() {
        // Both rows are cleared so each call rebuilds them from scratch.
        planLayout.setVisibility(View.GONE);
        tabLayout.removeAllViews();
        selectLayout.removeAllViews();

        if (this.plans == null) {
            this.planCount = 0;
        } else if (this.plans.isEmpty()) {
            this.planCount = 0;
        } else {
            this.planCount = this.plans.size();
        }

        ConstraintLayout.LayoutParams planLayoutParams = (ConstraintLayout.LayoutParams) planLayout.getLayoutParams();

        // With a single plan both rows get no cells, so the plan area uses the qb_px_1 top margin
        // and setTopShow(true). Any other count, zero included, uses the qb_px_26 margin.
        if (this.planCount == 1) {
            planLayout.setTopShow(true);
            planLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_1);
        } else {
            planLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_26);
        }
        // Setting the params again is what applies the changed margin on the next layout pass.
        planLayout.setLayoutParams(planLayoutParams);

        // Both rows are built before a plan is selected, because selectPlan toggles select cells
        // by index.
        buildTabs(getContext());
        buildSelectLayout(getContext());

        int planCount = this.planCount;
        if (planCount > 0) {
            // Plans that need combining are left out of the cheapest pick. Example: [A 30 needs
            // combining, B 20, C 25] gives candidates [B, C], sorted with B first, and indexOf
            // returns 1. If every plan needs combining, the candidate list stays empty and index 0
            // is used.
            List<PromoPlan> nonMergedPlans = new ArrayList<PromoPlan>();
            for (PromoPlan plan : this.plans) {
                if (!plan.isNeedCombine()) {
                    nonMergedPlans.add(plan);
                }
            }

            // Orders by ascending price. price must be non-null on every plan that does not need
            // combining.
            Collections.sort(nonMergedPlans, new Comparator<PromoPlan>() {
                @Override
                public int compare(PromoPlan p1, PromoPlan p2) {
                    return p1.price.doubleValue() < p2.price.doubleValue() ? -1 : 1;
                }
            });
            int lowestPricePlanIndex = 0;
            if (!nonMergedPlans.isEmpty()) {
                // indexOf maps the cheapest plan back to its position in the caller's list, since
                // the sorted copy has its own order.
                lowestPricePlanIndex = this.plans.indexOf(nonMergedPlans.get(0));
            }

            // An earlier choice that is still a position in the new list takes precedence over
            // the cheapest plan.
            int selectIndex = selectedIndex >= 0 && selectedIndex < planCount ? selectedIndex : lowestPricePlanIndex;
            selectPlan(selectIndex);
        }
    }

    /**
     * Lays out planCount tab cells in equal columns. Example with 4 plans: the scale is 0.25,
     * guidelines sit at 0.25, 0.5 and 0.75 with a 1-pixel divider on each, and cell i spans from
     * divider i-1 (or the parent start) to divider i (or the parent end).
     */
    private void buildTabs(Context context) {
        Math.max(this.planCount, minPlanCount);
        int maxPreCount = this.planCount;
        // With zero plans this float division yields infinity, but every loop below then runs zero
        // times, so the value is never used.
        float maxPreScale = 1.f / this.planCount;

        this.tabGuidelines = new ArrayList<>();
        for (int i = 0; i < this.planCount-1; i++) {
            Guideline guideline = new Guideline(context);
            guideline.setId(tabGuidelineIds[i]);
            guideline.setTag(this.planCount+1);

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.guidePercent = (i+1) * maxPreScale;
            lp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
            guideline.setLayoutParams(lp);
            tabLayout.addView(guideline);
            tabGuidelines.add(guideline);
        }

        tabDividers = new ArrayList<>();
        for (int i = 0; i < this.planCount-1; i++) {
            View view = new View(context);
            // Constraining both start and end to the same guideline centres the 1-pixel divider on
            // it.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.startToStart = tabGuidelines.get(i).getId();
            lp.endToEnd = tabGuidelines.get(i).getId();
            lp.topToTop = tabLayout.getId();
            view.setLayoutParams(lp);
            view.setId(tabDividerIds[i]);
            tabDividers.add(view);
            tabLayout.addView(view);
        }

        // A single plan gets no tab cell. Both loops above ran zero times, so the guideline and
        // divider lists are empty.
        if (this.planCount == 1) {
            return;
        } else if (this.planCount < maxPreCount) {
            for (int i=0; i<maxPreCount; i++) {
                View planView;
                if (i == 0) {
                    planView = new TabItemView(context);
                    ((TabItemView) planView).bind(plans.get(i));
                    planView.setTag(i);
                    planView.setOnClickListener(new PlanClickListener());
                } else if (i < this.planCount) {
                    planView = new TabItemView(context);
                    ((TabItemView) planView).bind(plans.get(i));
                    planView.setTag(i);
                    planView.setOnClickListener(new PlanClickListener());
                } else if (i == maxPreCount - 1) {
                    planView = new View(context);
                } else {
                    planView = new View(context);
                }

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                if (i == 0) {
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd = tabDividers.get(i).getId();
                } else if (i < this.planCount) {
                    lp.startToStart = tabDividers.get(i-1).getId();
                    lp.endToEnd = tabDividers.get(i).getId();
                } else if (i == maxPreCount - 1) {
                    lp.startToStart = tabDividers.get(i-1).getId();
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    lp.startToStart = tabDividers.get(i-1).getId();
                    lp.endToEnd = tabDividers.get(i).getId();
                }
                planView.setLayoutParams(lp);
                tabLayout.addView(planView);
            }
        } else {
            // Each cell shows one plan and carries its index as the tag that PlanClickListener
            // reads back. Width and height 0 mean match constraints, so each cell fills the span
            // between its anchors. Example with 2 plans: cell 0 runs from the parent start to
            // divider 0, and cell 1 from divider 0 to the parent end.
            for (int i = 0; i<maxPreCount; i++) {
                TabItemView planView = new TabItemView(context);
                planView.bind(plans.get(i));
                planView.setTag(i);
                planView.setOnClickListener(new PlanClickListener());

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                if (i == 0) {
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd = tabDividers.get(i).getId();
                } else if (i == maxPreCount - 1) {
                    lp.startToStart = tabDividers.get(i-1).getId();
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    lp.startToStart = tabDividers.get(i-1).getId();
                    lp.endToEnd = tabDividers.get(i).getId();
                }
                planView.setLayoutParams(lp);
                tabLayout.addView(planView);
            }
        }
    }

    /**
     * Reads the Integer tag back from the tab cell and clamps a negative value to 0. It then
     * selects that plan and reports onPlanDetail on every tap, even when the plan was already
     * selected; in that case selectPlan returns early without onPlanSelected.
     */
    private class PlanClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            if (index < 0) {
                index = 0;
            }
            selectPlan(index);
            if (callback != null) {
                callback.onPlanDetail(plans.get(index));
            }
        }
    }

    /**
     * Builds the select row the same way buildTabs builds the tab row, except that dividers take
     * the qb_px_16 dimension as width instead of 1 pixel. Every cell is added hidden, and
     * selectPlan reveals one.
     */
    private void buildSelectLayout(Context context) {
        // refreshPlans already clears this row, so this only matters if the method is called on
        // its own.
        selectLayout.removeAllViews();
        Math.max(this.planCount, minPlanCount);
        int maxPreCount = this.planCount;
        float maxPreScale = 1.f / this.planCount;
        this.selectGuidelines = new ArrayList<>();
        for (int i = 0; i < this.planCount-1; i++) {
            Guideline guideline = new Guideline(context);
            guideline.setId(selectGuidelineIds[i]);
            guideline.setTag(this.planCount+1);

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.guidePercent = (i+1) * maxPreScale;
            lp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
            guideline.setLayoutParams(lp);
            selectLayout.addView(guideline);
            selectGuidelines.add(guideline);
        }

        selectDividers = new ArrayList<>();
        for (int i = 0; i < this.planCount-1; i++) {
            View view = new View(context);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_16), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.startToStart = selectGuidelines.get(i).getId();
            lp.endToEnd = selectGuidelines.get(i).getId();
            lp.topToTop = selectLayout.getId();
            view.setLayoutParams(lp);
            view.setId(selectDividerIds[i]);
            selectDividers.add(view);
            selectLayout.addView(view);
        }

        // A fresh list each rebuild, so indexes from an older plan list never point at stale
        // cells.
        selectItemViews = new ArrayList<>();
        // One plan leaves selectItemViews empty, which makes selectPlan skip the visibility
        // toggling.
        if (this.planCount == 1) {
            return;
        } else if (this.planCount < maxPreCount) {
            for (int i=0; i<maxPreCount; i++) {
                View planView;
                if (i == 0) {
                    planView = new PromoPlanItemView(context);
                    ((PromoPlanItemView) planView).bind(plans.get(i));
                    selectItemViews.add(planView);
                } else if (i < this.planCount) {
                    planView = new PromoPlanItemView(context);
                    ((PromoPlanItemView) planView).bind(plans.get(i));
                    selectItemViews.add(planView);
                } else if (i == maxPreCount - 1) {
                    planView = new View(context);
                } else {
                    planView = new View(context);
                }

                planView.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                if (i == 0) {
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd = selectDividers.get(i).getId();
                } else if (i < this.planCount) {
                    lp.startToStart = selectDividers.get(i-1).getId();
                    lp.endToEnd = selectDividers.get(i).getId();
                } else if (i == maxPreCount - 1) {
                    lp.startToStart = selectDividers.get(i-1).getId();
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    lp.startToStart = selectDividers.get(i-1).getId();
                    lp.endToEnd = selectDividers.get(i).getId();
                }
                planView.setLayoutParams(lp);
                selectLayout.addView(planView);
            }
        } else {
            // Cells are added to selectItemViews in plan order, matching the plan indexes used by
            // selectPlan.
            for (int i = 0; i<maxPreCount; i++) {
                PromoPlanItemView planView = new PromoPlanItemView(context);
                planView.bind(plans.get(i));
                planView.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                if (i == 0) {
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd = selectDividers.get(i).getId();
                } else if (i == maxPreCount - 1) {
                    lp.startToStart = selectDividers.get(i-1).getId();
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    lp.startToStart = selectDividers.get(i-1).getId();
                    lp.endToEnd = selectDividers.get(i).getId();
                }
                planView.setLayoutParams(lp);
                selectItemViews.add(planView);
                selectLayout.addView(planView);
            }
        }
    }

    /**
     * Only forgets the remembered index; the rows and the listed plan stay as they are. The next
     * setDataSource then falls back to the cheapest plan.
     */
    public void clearSelection() {
        this.selectedIndex = -1;
    }

    /**
     * index must lie within plans. When selectItemViews is non-empty it has one cell per plan, so
     * the same index is valid there.
     */
    private void selectPlan(int index) {
        if (selectItemViews != null && !selectItemViews.isEmpty()) {
            // All cells are hidden before one is shown, so exactly one select cell is visible
            // after a selection.
            for (View view : selectItemViews) {
                view.setVisibility(View.GONE);
            }
            selectItemViews.get(index).setVisibility(View.VISIBLE);
        }
        planLayout.setVisibility(View.VISIBLE);
        // If the index is unchanged and the detail list already shows its plan, this neither fires
        // onPlanSelected nor rebinds the adapter. A new list reusing the index shows its own plan.
        if (selectedIndex == index && adapter.plan == plans.get(index)) {
            return;
        }
        // The callback runs before the adapter rebinds and before selectedIndex changes, so
        // getSelectPosition inside onPlanSelected still returns the previous index.
        if (callback != null) {
            this.callback.onPlanSelected(plans.get(index));
        }
        // setPlan calls notifyDataSetChanged, so the whole detail list is rebound for the new
        // plan.
        adapter.setPlan(plans.get(index));
        selectedIndex = index;
    }


    /**
     * A select row cell showing a plan's price, label and info line.
     */
    private final class PromoPlanItemView extends LinearLayout {
        private TextView priceView;
        private TextView labelView;
        private TextView infoView;
        private PromoPlan plan;

        public PromoPlanItemView(Context context) {
            this(context, null);
        }

        public PromoPlanItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PromoPlanItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            inflate(context, R.layout.detail_item_promo_plan_select_layout, this);

            priceView = findViewById(R.id.price);
            labelView = findViewById(R.id.label);
            infoView = findViewById(R.id.info);
        }

        /**
         * A null plan leaves the views as inflated. The info line is the price followed by a fixed
         * combine notice in parentheses, or by the description in parentheses, or by nothing when
         * the description is empty. The label shows fixed combine text when the plan needs
         * combining; otherwise it shows the description and is hidden when that is empty.
         */
        public void bind(PromoPlan plan) {
            this.plan = plan;
            if (plan != null) {
                // The price view is hidden when PriceFormatter returns an empty string.
                String price = PriceFormatter.formatPrice((String) null, plan.price);
                priceView.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                priceView.setText(price);
                if (plan.isNeedCombine()) {
                    infoView.setText(price + " (需凑单)");
                } else {
                    String desc = plan.desc;
                    infoView.setText(price + (TextUtils.isEmpty(desc) ? "" : " ("+desc+")"));
                }

                if (plan.isNeedCombine()) {
                    labelView.setText("需凑单，理论凑单价");
                } else {
                    String desc = plan.desc;
                    labelView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                    labelView.setText(desc);
                }
            }
        }
    }

    /**
     * A tab cell built from its own layout. Unlike PromoPlanItemView it does not keep the bound
     * plan.
     */
    private final class TabItemView extends ConstraintLayout {
        private TextView priceView;
        private TextView labelView;
        private TextView infoView;

        public TabItemView(Context context) {
            this(context, null);
        }

        public TabItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            inflate(context, R.layout.detail_buy_plan_tab_normal_item_layout, this);

            priceView = findViewById(R.id.price);
            labelView = findViewById(R.id.label);
            infoView = findViewById(R.id.info);
        }

        /**
         * Applies the same price, label and info rules as PromoPlanItemView.bind, setting the
         * label before the info line.
         */
        public void bind(PromoPlan plan) {
            if (plan != null) {
                String price = PriceFormatter.formatPrice((String) null, plan.price);
                priceView.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                priceView.setText(price);

                if (plan.isNeedCombine()) {
                    labelView.setText("需凑单，理论凑单价");
                } else {
                    String desc = plan.desc;
                    labelView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                    labelView.setText(desc);
                }

                if (plan.isNeedCombine()) {
                    infoView.setText(price + " (需凑单)");
                } else {
                    String desc = plan.desc;
                    infoView.setText(price + (TextUtils.isEmpty(desc) ? "" : " ("+desc+")"));
                }
            }
        }
    }

    /**
     * Lists rows for the single plan given to setPlan. A plan with a formula gets one formula row.
     * Any other plan gets a description row, followed by one promo tag row when it has promos.
     */
    private final class PlanAdapter extends RecyclerView.Adapter {

        private PromoPlan plan;

        @Override
        public int getItemCount() {
            if (plan == null) {
                return 0;
            }
            boolean hasFormula = plan.hasFormula();
            int count = 1;
            // a plan with a formula shows only a single row
            if (hasFormula) {
                return 1;
            }
            if (plan.hasPromos()) {
                count = 2;
            }
            return hasFormula ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            if (plan != null) {
                if (position == getItemCount() - 1 && plan.hasFormula()) {
                    return 3;
                } else if (position == 0){
                    return 1;
                } else if (position > 0 && plan.hasPromos()) {
                    return 2;
                }
            }
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_buy_plan_promo_plan_layout, parent, false);
                    return new DescViewHolder(view);
                }
                case 2: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_buy_plan_promos_layout, parent, false);
                    return new PromosViewHolder(view);
                }
                case 3: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_buy_plan_formula_layout, parent, false);
                    return new FormulaViewHolder(view);
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DescViewHolder) {
                ((DescViewHolder) holder).bindDesc();
            } else if (holder instanceof PromosViewHolder) {
                ((PromosViewHolder) holder).bindPromos();
            } else if (holder instanceof FormulaViewHolder) {
                ((FormulaViewHolder) holder).bindFormula();
            }
        }

        /**
         * Swapping the plan changes the row count and row types, so the whole data set is reported
         * as changed.
         */
        private void setPlan(PromoPlan plan) {
            this.plan = plan;
            notifyDataSetChanged();
        }

        private final class DescViewHolder extends RecyclerView.ViewHolder {

            private TextView descView;

            public DescViewHolder(@NonNull View itemView) {
                super(itemView);
                descView = itemView.findViewById(R.id.desc);
            }

            /**
             * Shows the description of the adapter's current plan.
             */
            public void bindDesc() {
                descView.setText(plan.desc);
            }
        }

        private final class PromosViewHolder extends RecyclerView.ViewHolder {

            private FlowLayout flowLayout;

            public PromosViewHolder(@NonNull View itemView) {
                super(itemView);
                flowLayout = itemView.findViewById(R.id.flow_layout);
            }

            /**
             * Creates a new flow adapter on every bind and fills it with a new list holding the
             * plan's promo tags. plan.promos is iterated directly, so it must not be null when
             * this row is bound.
             */
            public void bindPromos() {
                FlowAdapter<PromoPlan.PromoTag> adapter = new PromoFlowAdapter();
                flowLayout.setAdapter(adapter);

                List<PromoPlan.PromoTag> promoTags = plan.promos;
                List<PromoPlan.PromoTag> dataSource = new ArrayList<>();
                for (PromoPlan.PromoTag tag : promoTags) {
                    dataSource.add(tag);
                }
                adapter.setData(dataSource);
                flowLayout.requestLayout();
                flowLayout.setAdapter(adapter);
            }

            private final class PromoFlowAdapter extends FlowAdapter<PromoPlan.PromoTag> {
                public PromoFlowAdapter() {
                    this(new ArrayList<PromoPlan.PromoTag>());
                }

                public PromoFlowAdapter(List<PromoPlan.PromoTag> list) {
                    super(list);
                }

                @Override
                public int getLayoutId(int index, PromoPlan.PromoTag item) {
                    return R.layout.detail_item_buy_plan_item_promo_layout;
                }

                @Override
                public void onBindView(FlowAdapter.ViewHolder holder, int position, PromoPlan.PromoTag item) {
                    TextView titleView = (TextView) holder.getView(R.id.title);
                    titleView.setText(item.title);
                    // Clickable tags get an icon in the right-hand drawable slot. Others pass
                    // null, which removes any right-hand drawable the TextView had.
                    Drawable drawable = item.isClickable() ? GWDBuyPlanView.this.getResources().getDrawable(R.mipmap.detail_promo_plan_row_icon) : null;
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }

                @Override
                public void onItemClick(int index, PromoPlan.PromoTag item) {
                    if (!item.isClickable()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onPromoClicked(item.link, item.miniId);
                    }
                }
            }
        }

        private final class FormulaViewHolder extends RecyclerView.ViewHolder {

            private FormulaView formulaView;

            public FormulaViewHolder(@NonNull View itemView) {
                super(itemView);
                formulaView = itemView.findViewById(R.id.formula_view);
            }

            /**
             * A new listener is set on every bind. It reads the outer callback at tap time, so a
             * callback set later still receives formula description taps.
             */
            private void bindFormula() {
                formulaView.setDataSource(plan.getFormula());
                formulaView.setCallback(new FormulaView.OnDescClickListener() {
                    @Override
                    public void onDescClick(String desc) {
                        if (callback != null) {
                            callback.onFormulaClicked(desc);
                        }
                    }
                });
            }
        }
    }
}
