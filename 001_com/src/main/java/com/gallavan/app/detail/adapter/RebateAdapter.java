/*
 * Shows at most one rebate card, with the amount rolled in two ticker views and a points action
 * that depends on login and rebate state. getItemCount decides whether the card appears. bind
 * reads the product's rebate, splits its price into whole and fractional parts, and wires the
 * buttons. User actions and shown states go out through OnRebateActionListener, so the owner of
 * the listener decides what a refresh, exchange or upgrade does.
 */
package com.gallavan.app.detail.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.router.user.IUserService;
import com.robinhood.ticker.TickerView;
import com.robinhood.ticker.TickerUtils;

public class RebateAdapter extends DetailNeedProductAdapter<QWProduct> {

    /**
     * Optional: every call site checks it for null, so with no listener the buttons change only
     * local rebate flags.
     */
    private OnRebateActionListener listener;

    @Override
    public int getItemCount() {
        // The card is hidden for a missing product, for any coupon, or for a coupon price on a
        // product that passes isPDDProduct. Otherwise hasRebateOnly decides between 1 and 0.
        // Example: no coupon, no coupon price and rebate only gives 1.
        if (product == null) return 0;
        if (product.hasCoupon()) return 0;
        if (product.hasCouponPrice() && product.isPDDProduct()) {
            return 0;
        }
        return product.hasRebateOnly() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RebateViewHolder) {
            ((RebateViewHolder)holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RebateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_rebate_layout_new1, parent, false));
    }

    public void setListener(OnRebateActionListener listener) {
        this.listener = listener;
    }

    private final class RebateViewHolder extends RecyclerView.ViewHolder {
        private TickerView priceTicker;
        private TickerView smallPriceTicker;
        private TextView actionButton;
        private TextView submitButton;
        private TextView pointInfo;
        private View pointLayout;
        private TextView symbolView;

        public RebateViewHolder(@NonNull View itemView) {
            super(itemView);

            priceTicker = itemView.findViewById(R.id.ticker_view);
            smallPriceTicker = itemView.findViewById(R.id.ticker_view_small);
            actionButton = itemView.findViewById(R.id.btn);
            submitButton = itemView.findViewById(R.id.submit);
            pointInfo = itemView.findViewById(R.id.rebate_point_info);
            pointLayout = itemView.findViewById(R.id.point_layout);
            symbolView = itemView.findViewById(R.id.sym);
        }

        private void bind() {
            final Rebate rebate = product.getRebate();

            symbolView.setText(PriceFormatter.getCurrencySymbol(product.getSiteId()));

            // Both tickers are given the number character list before any text is set on them.
            priceTicker.setCharacterLists(TickerUtils.provideNumberList());
            smallPriceTicker.setCharacterLists(TickerUtils.provideNumberList());
            // The formatted price is split at the dot: the whole part goes in the large ticker,
            // and the dot with its decimals in the small one. Example: 12.5 gives 12 and .5. A
            // price of 12.0 formats as 12 with no dot, so the small ticker is hidden.
            String text = PriceFormatter.format(rebate.getPrice(), "0.##");
            String intText;
            String smallText;
            if (!TextUtils.isEmpty(text) && text.contains(".")) {
                intText = text.split("\\.")[0];
                smallText = "." + text.split("\\.")[1];
                smallPriceTicker.setVisibility(View.VISIBLE);
            } else {
                intText = text;
                smallText = null;
            }
            if (!TextUtils.isEmpty(smallText)) {
                smallPriceTicker.setText(smallText);
                smallPriceTicker.setVisibility(View.VISIBLE);
            } else {
                smallPriceTicker.setVisibility(View.GONE);
            }
            priceTicker.setText(intText);

            String point = null;

            // The points row is made visible on each bind, and only state 0 for a logged-in user
            // hides it again.
            pointLayout.setVisibility(View.VISIBLE);
            // Login state comes from the user service found through the router. A missing service
            // counts as logged out.
            IUserService service = GoRouter.getInstance().getService(IUserService.class);
                if (service != null && service.hasLogin()) {
                    // Style and a default handler are set first for every logged-in state. States
                    // 2 and 3 replace the handler, and state 4 replaces style and handler. State 0
                    // and any unlisted state keep these defaults and leave the button's text as it
                    // was.
                    actionButton.setBackgroundResource(R.drawable.detail_rebate_duihuan_background_new);
                    actionButton.setTextColor(Color.parseColor("#FF1919"));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rebate.setUsePoint(true);
                            if (listener != null) {
                                listener.onRefreshRequested();
                            }
                        }
                    });

                    // Any state other than 0, 2, 3 or 4 leaves point null, sends no status event
                    // and so clears the info line.
                    int rebateStatus = rebate.getState();
                    switch (rebateStatus) {
                        case 0: {
                            pointLayout.setVisibility(View.GONE);
                        }
                        break;
                        case 2: {
                            // State 2 quotes getPointPrice, while states 3 and 4 quote getMax. A
                            // click here reports exchange type 0 and then upgrade type 2, in that
                            // order.
                            point = String.format("积分可升级至%s元", PriceFormatter.format(rebate.getPointPrice(), "0.##"));
                            actionButton.setText("去领积分");
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onExchangeClick(0);
                                    }
                                    if (listener != null) {
                                        listener.onUpgradeClick(2);
                                    }
                                }
                            });
                            if (listener != null) {
                                listener.onStatusShown(2);
                            }
                        }
                        break;
                        case 3: {
                            point = String.format("积分可升级至%s元", PriceFormatter.format(rebate.getMax(), "0.##"));
                            actionButton.setText("立即升级");
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The use-point flag is set on the rebate before the refresh
                                    // request, and the upgrade type 3 is reported after it.
                                    rebate.setUsePoint(true);
                                    if (listener != null) {
                                        listener.onRefreshRequested();
                                    }
                                    if (listener != null) {
                                        listener.onUpgradeClick(3);
                                    }
                                }
                            });
                            if (listener != null) {
                                listener.onStatusShown(3);
                            }
                        }
                        break;
                        case 4: {
                            // 已兑换
                            point = String.format("积分可升级至%s元", PriceFormatter.format(rebate.getMax(), "0.##"));
                            actionButton.setBackgroundResource(R.drawable.detail_rebate_duihuan_unclickable_background);
                            actionButton.setTextColor(Color.WHITE);
                            actionButton.setText("兑换成功");
                            // An empty handler replaces the earlier one, so the exchanged button
                            // does nothing when tapped, even on a recycled holder.
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            if (listener != null) {
                                listener.onStatusShown(4);
                            }
                        }
                        break;
                    }
            } else {
                // Logged out with a positive point price: shows the max amount and a button that
                // reports exchange type 0. Otherwise point stays null here.
                if (rebate.getPointPrice() > 0) {
                    // 未登录，最多额外兑换---，去领取，登录
                    GWDLoger.d("ItemRebateViewHolder", "bindView: 未登录，最多额外兑换---，去领取，登录");
                    point = String.format("积分可升级至%s元", PriceFormatter.format(rebate.getMax(), "0.##"));
                    actionButton.setBackgroundResource(R.drawable.detail_rebate_duihuan_background_new);
                    actionButton.setTextColor(Color.parseColor("#FF1919"));
                    actionButton.setText("去领积分");
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onExchangeClick(0);
                            }
                        }
                    });
                }
            }
            // Runs on every path, so a null point clears any text left from an earlier bind.
            pointInfo.setText(point);

            // Submit only asks the listener for a refresh. The boolean that onRefreshRequested
            // returns is not used here.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefreshRequested();
                    }
                }
            });
        }
    }

    /**
     * The card passes fixed codes: the state number to onStatusShown and onUpgradeClick, and 0 to
     * onExchangeClick.
     */
    public interface OnRebateActionListener {
        void onUpgradeClick(int type);
        void onExchangeClick(int type);
        boolean onRefreshRequested();
        void onStatusShown(int status);
    }
}
