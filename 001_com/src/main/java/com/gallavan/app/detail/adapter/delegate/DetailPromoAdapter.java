/*
 * Renders a product's buy-plan block as at most one row, which appears only when the product has a
 * non-empty list of promo plans. Each bind writes a price label from the plans and the plan view's
 * current selection, gives the plans to a GWDBuyPlanView and routes that view's callbacks to an
 * optional PromoListener. The firstBind flag is reset in setProduct and consumed on the next bind,
 * so the selection is cleared once per product and later binds keep the user's choice.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.GWDBuyPlanView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.vlayout.DefaultLayoutHelper;

import java.util.List;

@Deprecated
public class DetailPromoAdapter extends DetailNeedProductAdapter {

    /**
     * Receives the plan view's events: a formula tag alone, a tag paired with its formula name,
     * and plan selection; onPlanDeselected is not called anywhere in this adapter.
     */
    public interface PromoListener {
        void onTagSelected(String tag);

        void onTagPairSelected(String firstTag, String secondTag);

        void onPlanSelected(PromoPlan plan);

        void onPlanDeselected(PromoPlan plan);
    }

    // the plan selection is cleared once for each new product
    private boolean firstBind = true;
    private boolean showDivider = true;
    private PromoListener listener;

    public void setPromoListener(PromoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a missing product or a null plan list, and 1 only when the list has at
        // least one plan; the log lines only report which case applied.
        if (product == null) {
            Log.d("DetailPromoAdapter", "getItemCount: 无Data");
            return 0;
        }
        List<PromoPlan> plans = product.getPromoPlans();
        if (plans == null) {
            Log.d("DetailPromoAdapter", "getItemCount: 无促销数据");
            return 0;
        }
        Log.d("DetailPromoAdapter", "getItemCount: 是否存在~ " + !plans.isEmpty());
        return !plans.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromoViewHolder) {
            ((PromoViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new DefaultLayoutHelper();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_item_promo_layout, parent, false);
        return new PromoViewHolder(itemView);
    }

    private final class PromoViewHolder extends RecyclerView.ViewHolder {
        private GWDBuyPlanView buyPlanView;
        private TextView label;
        private View divider;

        public PromoViewHolder(@NonNull View itemView) {
            super(itemView);
            buyPlanView = itemView.findViewById(R.id.buy_plan_view);
            label = itemView.findViewById(R.id.promo_label);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * Chooses the label from the plan count. With one plan it shows that plan's formatted
         * price and its amount text, or a fixed add-on text when needsAddOn is true, and a presale
         * plan replaces the whole text. With several plans it uses the plan at the view's selected
         * position. With none it uses the plain label.
         */
        private void updateLabel() {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            List<PromoPlan> plans = product.getPromoPlans();
            if (plans != null && plans.size() == 1) {
                PromoPlan plan = plans.get(0);
                Double acPrice = plan.price;

                String acPriceText = PriceFormatter.formatPrice(product.getSiteId(), acPrice);
                String amountText = plan.needsAddOn() ? "需凑单，理论凑单值" : plan.amountText;

                // A null formatted price becomes an empty string, so the label never contains the
                // text null.
                label.setText(String.format("到手价：%s  %s", acPriceText == null ? "" : acPriceText, amountText));
                if (plan.isPresale()) {
                    label.setText("预售到手价");
                }
            } else if (plans != null && plans.size() > 1) {
                int selectPosition = buyPlanView.getSelectPosition();
                // A position outside 0 to size minus 1 leaves the label's previous text unchanged.
                if (selectPosition < plans.size() && selectPosition >= 0) {
                    PromoPlan plan = plans.get(selectPosition);
                    if (plan != null && plan.isPresale()) {
                        label.setText("预售到手价");
                    } else {
                        label.setText("到手价");
                    }
                }
            } else {
                label.setText("到手价");
            }
        }

        public void bind() {

            List<PromoPlan> plans = product.getPromoPlans();

            // updateLabel runs before the selection is cleared and before setDataSource, so it
            // reads whatever selection the plan view holds at that moment.
            updateLabel();

            if (firstBind) {
                buyPlanView.clearSelection();
                firstBind = false;
            }

            buyPlanView.setCallback(new GWDBuyPlanView.BuyPlanCallback() {
                @Override
                public void onFormulaClicked(String formulaName) {
                    if (listener != null) {
                        listener.onTagSelected(formulaName);
                    }
                }

                @Override
                public void onPromoClicked(String tag, String formulaName) {
                    if (listener != null) {
                        listener.onTagPairSelected(tag, formulaName);
                    }
                }

                @Override
                public void onPlanSelected(PromoPlan plan) {

                    // The chosen plan's append tag is stored on the shared product object. The
                    // label is then recomputed from the view's selection and forced to the presale
                    // text for a presale plan.
                    product.setCurrentAppendTag(plan.getAppendTag());
                    updateLabel();
                    if (plan.isPresale()) {
                        label.setText("预售到手价");
                    }
                    if (listener != null) {
                        listener.onPlanSelected(plan);
                    }
                }

                @Override
                public void onPlanDetail(PromoPlan plan) {
                    // Opening a plan's detail is reported through the same onPlanSelected, but it
                    // neither stores the append tag nor updates the label.
                    if (listener != null) {
                        listener.onPlanSelected(plan);
                    }
                }
            });
            // The plans are handed over last, after the callback has been installed.
            buyPlanView.setDataSource(plans);
        }
    }

    @Override
    public void setProduct(QWProduct product) {
        // Resets firstBind so that the next bind clears the selection left over from the previous
        // product.
        super.setProduct(product);
        this.firstBind = true;
    }
}
