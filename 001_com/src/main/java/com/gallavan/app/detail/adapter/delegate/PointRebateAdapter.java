/*
 * Renders the rebate block of a product detail page as at most one row, picking one of two layouts
 * from sign-in state and the product's rebate data. getItemCount yields the row only when a
 * product and its rebate exist, and getItemViewType chooses the layout. onCreateViewHolder
 * inflates that layout and onBindViewHolder calls the matching holder's bind. Both holders read
 * the adapter's product at bind time and forward taps to the optional RebateActionListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.router.user.IUserService;

public class PointRebateAdapter extends DetailNeedProductAdapter<QWProduct> {

    /**
     * Full layout, used only when the point price is non-null and above zero and the user is
     * signed in or has a rebate URL; getItemViewType ensures this, so bind formats getPointPrice
     * without a null check.
     */
    private class RebateViewHolder extends RecyclerView.ViewHolder {
        private TextView costView;
        private TextView symbolView;
        private TextView valueView;
        private TextView costDetailView;

        public RebateViewHolder(@NonNull View itemView) {
            super(itemView);

            costView = itemView.findViewById(R.id.tv_cost);

            symbolView = itemView.findViewById(R.id.sym);
            valueView = itemView.findViewById(R.id.value);

            costDetailView = itemView.findViewById(R.id.tv_cost_detail);
        }

        public void bind() {
            symbolView.setText(PriceFormatter.getCurrencySymbol(product.getSiteId()));
            Rebate rebate = product.getRebate();
            Double rebateValue = rebate.getPointPrice();
            valueView.setText(PriceFormatter.format(rebateValue, "0.##"));

            // The rebate URL decides every branch below. A non-empty URL hides the cost line,
            // labels the button 去领取 and reports type 1 on tap. An empty URL shows the points cost,
            // labels the button 去抵扣 and reports type 0.
            if (!TextUtils.isEmpty(rebate.getUrl())) {
                costDetailView.setVisibility(View.GONE);
            } else {
                String costDetailText = String.format("需%d积分抵扣", rebate.getCost());
                costDetailView.setText(costDetailText);
                // Visibility is set in both branches so a recycled row never keeps the other
                // state.
                costDetailView.setVisibility(View.VISIBLE);
            }
            costView.setText(TextUtils.isEmpty(rebate.getUrl()) ? "去抵扣" : "去领取");
            costView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The URL is read again at tap time from the rebate object captured during
                        // bind.
                        listener.onRebateAction(!TextUtils.isEmpty(rebate.getUrl()) ? 1 : 0);
                    }
                }
            });
        }
    }

    /**
     * Fallback layout, used for signed-out users without a rebate URL and for any rebate whose
     * point price is missing or not above zero.
     */
    private class NotLoginRebateViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView costView;

        public NotLoginRebateViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.rebate_price);
            costView = itemView.findViewById(R.id.tv_cost);
        }

        public void bind() {
            Rebate rebate = product.getRebate();

            double cashRebate = rebate.getExpand();
            Double pointRebate = rebate.getPrice();
            // The sum is shown only when the expand amount is positive and the price exists. For
            // example, 3.0 and 2.5 are summed to 5.5, formatted with pattern 0.## and followed by
            // 元. Otherwise the text is cleared so a recycled row shows nothing stale.
            if (cashRebate > 0 && pointRebate != null) {
                priceView.setText(String.format("%s元", PriceFormatter.format(cashRebate + pointRebate, "0.##")));
            } else {
                priceView.setText(null);
            }
            costView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRebateDetailClick();
                    }
                }
            });
        }
    }

    /**
     * A missing user service counts as signed out.
     */
    private boolean isUserLoggedIn() {
        // The service is looked up through the router on every call, so a change in sign-in state
        // shows on the next view type query.
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return userService != null &&
                userService.hasLogin();
    }

    /**
     * True only for a non-null point price strictly above zero, so 0.0 counts as no cash rebate.
     */
    private boolean hasCashRebate() {
        return product != null &&
                product.getRebate() != null &&
                product.getRebate().getPointPrice() != null &&
                product.getRebate().getPointPrice() > 0.0;
    }

    /**
     * A non-empty rebate URL counts as a rebate code, which lets a signed-out user reach the full
     * layout.
     */
    private boolean hasRebateCode() {
        return product != null &&
                product.getRebate() != null &&
                !TextUtils.isEmpty(product.getRebate().getUrl());
    }

    @Override
    public int getItemCount() {
        // Gives at most one row. A null product or a null rebate gives none, so neither bind
        // method sees a null rebate.
        return product == null ? 0 : (product.getRebate() == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // 未登录且无优惠码，或没有返利金额 -> 显示未登录的布局，否则显示登录后的布局
        if ((!isUserLoggedIn()) && !hasRebateCode()) {
            // A signed-out user with an empty URL gets the fallback whatever the point price is.
            return 56001;
        } else if (!hasCashRebate()){
            return 56001;
        }
        else {
            return 56002;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 56001:
                return new NotLoginRebateViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.detail_point_item_rebate_not_login_layout, parent, false));
            case 56002:
                return new RebateViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.detail_point_item_rebate_layout, parent, false));
            default:
                // Only the two types above ever come from getItemViewType.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class handles the holder first, then the holder is bound by its concrete type.
        super.onBindViewHolder(holder, position);

        if (holder instanceof RebateViewHolder) {
            ((RebateViewHolder) holder).bind();
        } else if (holder instanceof NotLoginRebateViewHolder){
            ((NotLoginRebateViewHolder) holder).bind();
        }
    }


    /**
     * Optional. Both tap handlers check it for null, so taps do nothing until setListener is
     * called.
     */
    private RebateActionListener listener;

    public void setListener(RebateActionListener listener) {
        this.listener = listener;
    }

    public interface RebateActionListener {
        /**
         * Receives 1 when the rebate has a URL and 0 when it does not.
         */
        void onRebateAction(int type);
        /**
         * Fired from the fallback layout's button.
         */
        void onRebateDetailClick();
    }
}
