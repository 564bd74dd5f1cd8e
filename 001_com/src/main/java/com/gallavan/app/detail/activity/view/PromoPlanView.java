/*
 * Builds a vertical promotion-plan header: one tab per plan, a pay price, a unit-price badge, a
 * horizontal strip of the chosen plan's detail items, and a wrapping row of tag labels. Data
 * enters through setDataSources, which calls rebuildPlans. That method rebuilds the tabs, picks a
 * starting plan by price and hands it to setSelectIndex, and tab clicks call setSelectIndex again.
 * setSelectIndex refreshes every dependent view and then reports the plan through
 * PromoPlanListener, which also receives tag clicks. The inner views write their children into the
 * outer fields while they are built and read the shared textColor when they draw rows.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.PromoDetail;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PromoPlanView extends LinearLayout {

    /**
     * Holds the tabs, price, badge and formula strip; it is built first in the constructor so the
     * priceText, priceInfoView and formulaView fields are set before any data arrives.
     */
    private HeaderView headerView;
    private LinearLayout tagRow;
    private FlowLayout tagFlow;

    public PromoPlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stays 0 until setTextColor is called; formula rows read it each time they bind and the
     * selected tab reads it on each selection.
     */
    private int textColor;

    /**
     * Recolours only the price badge at once. Formula rows and the selected tab take the colour on
     * their next bind or selection, so call this before setDataSources for a consistent first
     * render.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        headerView.setTextColor(color);
    }

    /**
     * Swaps only the image drawn behind the header; the header's own padding and layout stay as
     * they are.
     */
    public void setBgRes(int bgRes) {
        headerView.setBackgroundRes(bgRes);
    }

    /**
     * onPlanSelected fires after every selection, including the first one made by setDataSources,
     * and onTagClick fires only for real tags, never for the leading caption.
     */
    public interface PromoPlanListener {
        void onTagClick(PromoDetail.PromoPlanPartLabel tag);
        void onPlanSelected(PromoPlan plan);
    }

    private TextView priceText;
    private PriceInfoView priceInfoView;
    private FormulaView formulaView;
    /**
     * Decides whether a non-empty tag row is shown; when there are no tags the row is hidden
     * regardless.
     */
    private boolean showFormula = true;

    private PromoPlanListener listener;

    public void setCallback(PromoPlanListener listener) {
        this.listener = listener;
    }

    /**
     * Field initializers such as planTabs, dividers and showFormula run right after super(), so
     * they are ready before the header is built below.
     */
    public PromoPlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);
        headerView = new HeaderView(context);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        addView(headerView);

        // The tag row sits below the header, spaced by qb_px_8, and hosts the FlowLayout with
        // weight 1 so it takes the row's full width.
        tagRow = new LinearLayout(context);
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(-1, -2);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        addView(tagRow, params);

        // The two dimensions are handed to the FlowLayout constructor as its spacing values.
        tagFlow = new FlowLayout(context, getResources().getDimensionPixelSize(R.dimen.qb_px_8), getResources().getDimensionPixelSize(R.dimen.qb_px_4));
        LayoutParams lineParams = new LayoutParams(-1, -2);
        lineParams.weight = 1;
        tagRow.addView(tagFlow, lineParams);
    }


    /**
     * Kept in the same order as plans, so a tab's position in this list is the plan index used by
     * setSelectIndex and TabClickListener.
     */
    private List<PlanTab> planTabs = new ArrayList<>();
    /**
     * Divider i is a 1x1 anchor placed at tab i's start. Tab i-1 ends against it, so neighbouring
     * tabs overlap by the divider's left margin.
     */
    private List<View> dividers = new ArrayList<>();
    private List<PromoPlan> plans;
    /**
     * Created once and reused across selections; it is removed and re-added rather than rebuilt.
     */
    private SelectedTabView selectedTab;

    /**
     * Stores the list by reference and rebuilds at once, so the listener may be called before this
     * method returns.
     */
    public void setDataSources(List<PromoPlan> plans) {
        this.plans = plans;
        rebuildPlans();
    }

    /**
     * A null or empty list returns early and leaves the tabs, selection and tags from the last
     * call on screen.
     */
    private void rebuildPlans() {
        if (plans == null) return;
        if (plans.isEmpty()) return;
        // Old tabs and dividers must leave headerView before new ones are added, otherwise stale
        // views would keep their constraints and overlap the new row.
        if (planTabs != null) {
            for (View tab:planTabs) {
                if (tab == null) continue;
                headerView.removeView(tab);
            }
        }
        planTabs = new ArrayList<>();
        int index = 0;
        if (dividers != null) {
            for (View divider:dividers) {
                if (divider == null) continue;
                headerView.removeView(divider);
            }
        }
        dividers = new ArrayList<>();
        // First pass only creates the tabs and dividers, because a tab's constraints point at the
        // next divider's id, which must exist before any tab is laid out.
        for (PromoPlan plan:plans) {
            PlanTab planTab = new PlanTab(getContext());
            // Ids are offsets from resource ids: for index 0 the tab gets R.id.view + 1 and the
            // divider gets R.id.divider, for index 1 they get R.id.view + 2 and R.id.divider + 1.
            planTab.setId(index + 1 + R.id.view);
            planTab.setTitle(plan.title);
            planTab.setTextPadding(AppUtils.getDimension(R.dimen.qb_px_23),0, AppUtils.getDimension(R.dimen.qb_px_12),0);
            planTabs.add(planTab);

            //divider
            View divider = new View(getContext());
            // Starts with only its size; the start constraint and margin are added in the second
            // pass once its tab exists.
            ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(1, 1);
            divider.setLayoutParams(dividerParams);
            divider.setId(R.id.divider + index);
            dividers.add(divider);
            index++;
        }
        // Tabs chain from the right edge leftward. With three plans, tab 2 ends at the formula
        // strip's end, tab 1 ends at divider 2 (tab 2's start plus margin) and tab 0 ends at
        // divider 1. Every tab sits just above the formula strip.
        for (int i = 0; i < planTabs.size(); i++) {
            PlanTab planTab = planTabs.get(i);
            planTab.setOnClickListener(new TabClickListener());
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-2, -2);
            params.bottomToTop = formulaView.getId();
            // Only the last tab keeps the qb_px_12 right padding; the others widen theirs to
            // qb_px_26, with -1 meaning leave that side unchanged.
            if (i == planTabs.size() - 1) {
                params.endToEnd = formulaView.getId();
            }else {
                planTab.setTextPadding(-1, -1, AppUtils.getDimension(R.dimen.qb_px_26),-1);
                params.endToStart = dividers.get(i+1).getId();
            }
            headerView.addView(planTab , params);
            // Each divider is anchored to the start of its own tab, and that tab must already be
            // in headerView.
            View divider = dividers.get(i);
            ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams)divider.getLayoutParams();
            dividerParams.startToStart = planTab.getId();
            dividerParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_22);
            headerView.addView(divider, dividerParams);
        }

        // The first plan with a price is the reference; a later plan is chosen when it compares cheaper than it
        Double usePrice = -1.0;
        int selectedIndex = 0;
        // Null plans are skipped, and -1 marks that no reference price exists yet. usePrice is set
        // only once, so each later plan is compared with the first priced plan, and the last plan
        // that compares cheaper wins. With prices 30, 20, 25 and compare ordering like a
        // comparator, index 1 is picked and then index 2.
        for (int i = 0; i < plans.size(); i++) {
            PromoPlan p = plans.get(i);
            if (p == null) {
                continue;
            }
            Double price = p.unitPrice;
            if (usePrice < 0) {
                usePrice = price;
                selectedIndex = i;
            } else {
                if (PriceFormatter.compare(usePrice, price) > 0) {
                    selectedIndex = i;
                }
            }
        }
        setSelectIndex(selectedIndex);
    }

    /**
     * Expects an index inside planTabs and plans, which share order. It updates the tab badge,
     * formula strip, price texts and tags in turn, then notifies the listener last so the listener
     * sees the view already updated.
     */
    private void setSelectIndex(int selectedIndex) {
        // Removing and re-adding puts the badge as the last child, so it draws above the tabs and
        // is anchored to the newly selected one.
        if (selectedTab != null) {
            headerView.removeView(selectedTab);
        }
        if (selectedTab == null) {
            selectedTab = new SelectedTabView(getContext());
        }
        // The selected tab hides its dimming overlay, and every other tab shows it. INVISIBLE
        // keeps the overlay's space.
        for (int i = 0; i < planTabs.size(); i++) {
            planTabs.get(i).setOverlayVisible(selectedIndex == i);
        }
        PlanTab planTab = planTabs.get(selectedIndex);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_0), getResources().getDimensionPixelSize(R.dimen.qb_px_19));
        // For the last tab only the end edge is pinned, so the badge lines up with that tab's
        // right side. For other tabs both edges are pinned to the tab.
        if (selectedIndex < planTabs.size() - 1) {
            params.startToStart = planTab.getId();
        }
        params.endToEnd = planTab.getId();
        params.bottomToBottom = planTab.getId();
        // The last tab gets the select1 background and every other position gets select2.
        selectedTab.setHighlight(selectedIndex == planTabs.size() - 1);
        selectedTab.setText(plans.get(selectedIndex).title);
        selectedTab.setTextColor(textColor);
        headerView.addView(selectedTab, params);

        // A null promo detail clears the strip because the adapter then reports zero items.
        formulaView.setFormula(plans.get(selectedIndex).getPromoDetail());
        String salePrice = PriceFormatter.formatPrice(null, plans.get(selectedIndex).unitPrice, "0.##");
        String title = plans.get(selectedIndex).title;
        if (!TextUtils.isEmpty(title)) {
            // A title that starts with the character 买 followed by a digit loses that first
            // character before it is joined with the unit price.
            Pattern pattern = Pattern.compile("^买[0-9]");
            if (pattern.matcher(title).find()) {
                title = title.substring(1, title.length());
            }
        }
        // For a title T and a formatted price P the text becomes T, the fixed phrase, then P. The
        // bold span starts at the first place P appears in that text and runs for P's length.
        title = String.format("%s单价约%s", title, salePrice);
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), title.indexOf(salePrice), title.indexOf(salePrice) + salePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceInfoView.setInfo(spannableString);
        priceInfoView.setVisibility(VISIBLE);
        // The large price shows payPrice, while the badge above uses unitPrice, so the two numbers
        // come from different fields of the same plan.
        priceText.setText(PriceFormatter.formatSpannedPrice(null, plans.get(selectedIndex).payPrice, "0.##", R.dimen.qb_px_14, R.dimen.qb_px_14, R.dimen.qb_px_20));


        // Only items with a non-null label become tags; items without one still appear in the
        // formula strip.
        PromoDetail detail = plans.get(selectedIndex).getPromoDetail();
        List<PromoDetail.PromoPlanPartLabel> infoNum = new ArrayList<>();
        if (detail != null) {
            List<PromoDetail> plans = detail.getItems();
            if (plans != null && !plans.isEmpty()) {
                for (PromoDetail planTmp : plans) {
                    PromoDetail.PromoPlanPartLabel label = planTmp.getLabel();
                    if (label == null) continue;
                    infoNum.add(label);
                }
            }
        }

        if (!infoNum.isEmpty()) {
            // A null is inserted at position 0 as the slot for the caption; TagAdapter draws it as
            // plain red text and ignores clicks on it.
            List<PromoDetail.PromoPlanPartLabel> tags = new ArrayList<>();
            tags.add(null);
            tags.addAll(infoNum);
            tagFlow.setAdapter(new TagAdapter(tags));
            tagFlow.setVisibility(VISIBLE);
            if (showFormula) {
                tagRow.setVisibility(VISIBLE);
            }else {
                tagRow.setVisibility(GONE);
            }
        }else {
            tagRow.setVisibility(GONE);
            tagFlow.setVisibility(GONE);
        }

        // Also fires on the first selection made by setDataSources, so a listener set after data
        // arrives misses that call.
        if (listener != null) {
            listener.onPlanSelected(plans.get(selectedIndex));
        }
    }

    /**
     * Inner class so its constructor can hand its children to PromoPlanView's priceText,
     * priceInfoView and formulaView fields.
     */
    private class HeaderView extends ConstraintLayout {

        private ImageView background;
        private PriceInfoView priceInfoView;

        public void setBackgroundRes(int res) {
            background.setImageResource(res);
        }

        public void setTextColor(int color) {
            priceInfoView.setInfoColor(color);
        }

        public HeaderView(Context context) {
            super(context);
            ImageView background = new ImageView(context);
            background.setId(R.id.background);
            background.setImageResource(R.drawable.detail_sale_product_intime_promo_background);
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            ConstraintLayout.LayoutParams imageParams = new ConstraintLayout.LayoutParams(0, 0);
            // 0 here is ConstraintLayout's parent id; with a 0x0 size and all four edges pinned,
            // the image stretches over the whole header.
            imageParams.startToStart = 0;
            imageParams.endToEnd = 0;
            imageParams.topToTop = 0;
            imageParams.bottomToBottom = 0;
            addView(background, imageParams);
            this.background = background;

            //price
            GWDTextView priceText = new GWDTextView(context);
            priceText.setText("");
            priceText.setId(R.id.tv_pay_price);
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
            priceText.setTextColor(Color.WHITE);
            // setFlags replaces every paint flag, so anti-aliasing is turned back on next.
            // Fill-and-stroke with a 0.7 stroke further thickens the fake-bold glyphs.
            priceText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            priceText.getPaint().setAntiAlias(true);
            priceText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            priceText.getPaint().setStrokeWidth(0.7f);
            ConstraintLayout.LayoutParams priceTextParams = new ConstraintLayout.LayoutParams(-2, -2);
            priceTextParams.startToStart = 0;
            priceTextParams.topToTop = 0;
            priceTextParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_10);
            priceTextParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            addView(priceText, priceTextParams);
            PromoPlanView.this.priceText = priceText;


            //info
            PriceInfoView priceInfoView = new PriceInfoView(context);
            ConstraintLayout.LayoutParams priceInfoViewParams = new ConstraintLayout.LayoutParams(-2, -2);
            // The badge is placed right of the price and centred on it vertically; it starts GONE
            // until a plan is selected.
            priceInfoViewParams.startToEnd = priceText.getId();
            priceInfoViewParams.topToTop = priceText.getId();
            priceInfoViewParams.bottomToBottom = priceText.getId();
            priceInfoViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
            addView(priceInfoView, priceInfoViewParams);
            priceInfoView.setVisibility(GONE);
            PromoPlanView.this.priceInfoView = priceInfoView;
            this.priceInfoView = priceInfoView;

            FormulaView formulaView = new FormulaView(context);
            formulaView.setId(R.id.formula_view);
            // Width 0 with both sides pinned makes the strip fill the header minus its margins.
            // Its top follows the price and its bottom sits qb_px_16 above the header's bottom.
            ConstraintLayout.LayoutParams formulaViewParams = new ConstraintLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.qb_px_29));
            formulaViewParams.startToStart = 0;
            formulaViewParams.endToEnd = 0;
            formulaViewParams.topToBottom = priceText.getId();
            formulaViewParams.bottomToBottom = 0;
            formulaViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            formulaViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_7);
            formulaViewParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            formulaViewParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
            addView(formulaView, formulaViewParams);
            PromoPlanView.this.formulaView = formulaView;
        }
    }

    /**
     * Wraps one single-line, ellipsized text in a bottom-aligned row; it is used as the unit-price
     * badge.
     */
    private class PriceInfoView extends LinearLayout {

        private TextView infoText;

        /**
         * Hides itself when given empty text, so the badge takes no space without content.
         */
        public void setInfo(SpannableString info) {
            infoText.setText(info);
            if (TextUtils.isEmpty(info)) {
                setVisibility(GONE);
            }else {
                setVisibility(VISIBLE);
            }
        }

        public void setInfoColor(int color) {
            infoText.setTextColor(color);
        }

        public PriceInfoView(Context context) {
            this(context, null);
        }

        public PriceInfoView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PriceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.BOTTOM);

            GWDTextView infoTextView = new GWDTextView(context);
            infoTextView.setId(R.id.info);
            infoTextView.setText(null);
            infoTextView.setTextColor(Color.parseColor("#6170FC"));
            infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            infoTextView.setGravity(Gravity.CENTER_VERTICAL);
            infoTextView.setLines(1);
            infoTextView.setEllipsize(TextUtils.TruncateAt.END);
            int p = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
            int p2 = getResources().getDimensionPixelSize(R.dimen.qb_px_1);
            infoTextView.setPadding(p, p2, p, p2);
            infoTextView.setBackgroundResource(R.drawable.price_info_view_background1);
            infoTextView.setBackgroundResource(R.drawable.detail_plan_promo_price_background);
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qb_px_18));
            addView(infoTextView, infoParams);
            infoText = infoTextView;
        }
    }

    /**
     * Tab-shaped label laid over the chosen tab; its background tells the last position apart from
     * the others.
     */
    private class SelectedTabView extends GWDTextView {

        private boolean selected;

        public void setHighlight(boolean isHighlight) {
            this.selected = isHighlight;
            setBackgroundResource(isHighlight ? R.drawable.detail_promo_plan_tab_background_select1 : R.drawable.detail_promo_plan_tab_background_select2);
        }

        public SelectedTabView(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM | Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            // setFlags clears the default flags, so anti-aliasing is re-enabled on the next line.
            getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            getPaint().setAntiAlias(true);
        }
    }

    /**
     * Shows the selected plan's detail items side by side in a horizontal list that scrolls when
     * they overflow.
     */
    private class FormulaView extends LinearLayout {

        private FormulaAdapter adapter;

        public FormulaView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.detail_buy_plan_formula_background);
            GWDRecyclerView recyclerView = new GWDRecyclerView(context);
            recyclerView.setLayoutParams(new LayoutParams(-1, -1));
            addView(recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FormulaAdapter();
            recyclerView.setAdapter(adapter);
        }

        /**
         * Passes the item list straight to the adapter, which keeps the reference rather than
         * copying it.
         */
        public void setFormula(@Nullable PromoDetail promoDetail) {
            adapter.setItems(promoDetail == null ? null : promoDetail.getItems());
        }

        private class FormulaAdapter extends RecyclerView.Adapter {

            private List<PromoDetail> items;

            /**
             * Every change rebinds all rows, so the list should not be changed from outside
             * without calling this again.
             */
            public void setItems(List<PromoDetail> items) {
                this.items = items;
                this.notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof FormulaViewHolder) {
                    FormulaViewHolder viewHolder = (FormulaViewHolder)holder;
                    viewHolder.bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout layout = new LinearLayout(parent.getContext());
                layout.setGravity(Gravity.CENTER);
                layout.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
                TextView text = new GWDTextView(parent.getContext());
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                text.setId(R.id.title);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
                layout.addView(text, textParams);
                return new FormulaViewHolder(layout);
            }

            private class FormulaViewHolder extends RecyclerView.ViewHolder {

                private TextView titleText;

                public FormulaViewHolder(@NonNull View itemView) {
                    super(itemView);
                    titleText = itemView.findViewById(R.id.title);
                }

                /**
                 * Row text is the label title joined to the item text, or the item text alone when
                 * the label or its title is missing.
                 */
                public void bind(int loca) {
                    PromoDetail promoDetail = items.get(loca);
                    PromoDetail.PromoPlanPartLabel partLabel = promoDetail.getLabel();
                    String title;
                    if (partLabel == null || TextUtils.isEmpty(partLabel.getTitle())) {
                        title = promoDetail.getText();
                    }else {
                        title = partLabel.getTitle() + promoDetail.getText();
                    }
                    // Only the first non-empty row gets the fixed prefix, and only when that text
                    // does not already contain it, so the prefix is never doubled.
                    if (loca == 0 && !TextUtils.isEmpty(title)) {
                        Pattern pattern = Pattern.compile("到手价");
                        if (!pattern.matcher(title).find()) {
                            title = "到手价" + title;
                        }
                    }
                    titleText.setText(title);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                    // Both branches set the margin, because recycled holders would otherwise keep
                    // the first row's indent at other positions.
                    if (loca == 0) {
                        layoutParams.leftMargin = itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_11);
                    }else {
                        layoutParams.leftMargin = itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_0);
                    }
                    // Reads the outer textColor at bind time, so rows follow the colour set before
                    // the last rebind.
                    titleText.setTextColor(textColor);
                    titleText.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * One plan's tab: a centred white title with a 20% alpha overlay that dims the tab when it is
     * not selected.
     */
    private class PlanTab extends ConstraintLayout {

        private TextView titleText;
        private View overlay;

        public void setOverlayVisible(boolean isSelected) {
            overlay.setVisibility(isSelected ? INVISIBLE : VISIBLE);
        }

        public void setTitle(String title) {
            titleText.setText(title);
        }

        /**
         * A value of -1 keeps that side's current padding, so callers can change one side only; a
         * real padding of -1 can therefore not be set.
         */
        public void setTextPadding(int left, int top, int right, int bottom) {
            titleText.setPadding(left == -1 ? titleText.getPaddingLeft() : left, top == -1 ? titleText.getPaddingTop() : top, right == -1 ? titleText.getPaddingRight() : right, bottom == -1 ? titleText.getPaddingBottom() : bottom);
        }

        public PlanTab(Context context) {
            super(context);
            GWDTextView titleText = new GWDTextView(context);
            titleText.setId(R.id.tv_promo_info);
            View overlay = new View(context);
            overlay.setBackgroundResource(R.drawable.detail_promo_plan_tab_background);
            overlay.setAlpha(0.2f);

            // The overlay is sized to the title by id; it is added first so it is drawn beneath
            // the title.
            ConstraintLayout.LayoutParams overParams = new ConstraintLayout.LayoutParams(0, 0);
            overParams.startToStart = titleText.getId();
            overParams.topToTop = titleText.getId();
            overParams.endToEnd = titleText.getId();
            overParams.bottomToBottom = titleText.getId();
            addView(overlay, overParams);
            this.overlay = overlay;

            // Height comes from qb_px_17 and width wraps the text, and the title is centred in the
            // tab on both axes.
            ConstraintLayout.LayoutParams textParams = new ConstraintLayout.LayoutParams(-2, getResources().getDimensionPixelSize(R.dimen.qb_px_17));

            titleText.setGravity(Gravity.CENTER);
            titleText.setTextColor(Color.WHITE);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            textParams.startToStart = ConstraintSet.PARENT_ID;
            textParams.endToEnd = ConstraintSet.PARENT_ID;
            textParams.topToTop = ConstraintSet.PARENT_ID;
            textParams.bottomToBottom = ConstraintSet.PARENT_ID;
            addView(titleText, textParams);
            this.titleText = titleText;
        }
    }

    /**
     * Draws the tag row: position 0 holds the caption slot, and every other position shows one
     * label.
     */
    private class TagAdapter extends FlowAdapter<PromoDetail.PromoPlanPartLabel> {

        public TagAdapter(List<PromoDetail.PromoPlanPartLabel> items) {
            super(items);
        }

        @Override
        public View createView(View parent, int position, PromoDetail.PromoPlanPartLabel item) {
            GWDTextView text = new GWDTextView(parent.getContext());
            // Only the caption view lacks the title id, which is safe because bindView skips null
            // items and never looks it up.
            if (item == null && position == 0) {
                text.setText("相关优惠:");
                text.setTextColor(Color.parseColor("#FF463D"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            }else {
                text.setId(R.id.title);
                text.setLines(1);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                text.setTextColor(Color.parseColor("#FF1212"));
                text.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background);
                text.setCompoundDrawablePadding(AppUtils.getDimension(R.dimen.qb_px_3));
                text.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_4), parent.getResources().getDimensionPixelSize(R.dimen.qb_px_1),parent.getResources().getDimensionPixelSize(R.dimen.qb_px_4), parent.getResources().getDimensionPixelSize(R.dimen.qb_px_1));
            }
            return text;
        }

        /**
         * The compound drawable is set on every bind, passing null when no arrow is wanted, so a
         * reused view does not keep an old arrow.
         */
        @Override
        public void bindView(FlowViewHolder holder, int position, PromoDetail.PromoPlanPartLabel item) {
            if (item != null) {
                TextView text = (TextView) holder.findView(R.id.title);
                String title;
                // With a title the text becomes title:content, otherwise the content alone.
                if (TextUtils.isEmpty(item.getTitle())) {
                    title = item.getContent();
                }else {
                    title = String.format("%s:%s", item.getTitle(), item.getContent());
                }
                Drawable drawableRight = null;
                // The arrow icon is added only for a non-empty text with a link, and not when the
                // text already ends with >.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(item.getLink()) && !title.endsWith(">")) {
                    drawableRight = text.getResources().getDrawable(R.drawable.detail_promo_plan_view_row_icon);
                }
                text.setText(title);
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }
        }

        /**
         * Position 0 is the caption slot, so clicks there never reach the listener.
         */
        @Override
        public void onItemClick(int position, PromoDetail.PromoPlanPartLabel tag) {
            if (listener != null && position != 0) {
                listener.onTagClick(tag);
            }
        }
    }

    /**
     * A new instance is attached to each tab; it finds the plan by the clicked view's place in
     * planTabs.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Uses object identity, so the clicked view must be a tab from the current planTabs
            // list built by the latest rebuildPlans.
            int index = planTabs.indexOf(v);
            setSelectIndex(index);
        }
    }
}
