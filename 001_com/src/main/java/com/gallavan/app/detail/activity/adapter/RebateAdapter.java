/*
 * Shows at most one rebate row for a product inside a vlayout delegate list, and forwards the
 * row's clicks and rebate states to a host Callback. setProduct and setShow change the state that
 * getItemCount reads and then refresh the adapter. The view holders read product and callback from
 * the adapter when they bind or are clicked, so setCallback can come before or after the data.
 * PreRebateViewHolder picks the button text and click action from the login state and
 * rebate.getState1(). It reports the chosen state through onRebateStateGetDone on every bind.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.RebateAdapterView;
import com.gallavan.app.detail.databinding.DetailLayoutRebateNewBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.util.Date;

public class RebateAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * View-type codes for the two holder layouts.
     */
    private final int NORMAL = 8901;
    private final int PRE = 8902;

    private Product product;
    /**
     * When false, getItemCount returns 0 whatever the product holds; reset() turns it back on.
     */
    private boolean show = true;
    /**
     * Read by PreRebateViewHolder.bindView to show or hide its top divider; starts true.
     */
    private boolean showTopDivider = true;

    /**
     * May be null; every forwarding path null-checks it at the moment of the call.
     */
    private Callback callback;

    public RebateAdapter() {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper is enough because this adapter never has more than one row.
        WGLinearLayoutHelper helper = new WGLinearLayoutHelper();
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // The default label falls through to NORMAL, so any unknown view type inflates the
            // standard rebate layout.
            default:
            case NORMAL:
                return new RebateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_rebate_new, parent, false));
            case PRE:
                return new PreRebateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_rebate_pre, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both bindView methods dereference product.getRebate() without checks, relying on
        // getItemCount having returned 1 only when both are non-null.
        if (holder instanceof PreRebateViewHolder) {
            ((PreRebateViewHolder) holder).bindView();
            return;
        }
        if (holder instanceof RebateViewHolder) {
            ((RebateViewHolder) holder).bindView();
            return;
        }
    }

    /**
     * Returns one row only when the show flag is on, a product with a rebate is set and that product
     * has no coupon with a URL. A coupon URL hides the rebate block entirely.
     */
    @Override
    public int getItemCount() {
        if (!show || product == null)
            return 0;
        Coupon coupon = product.getCoupon();
        if (coupon != null && !TextUtils.isEmpty(coupon.url)) {

            return 0;

        }
        // This null check guards both bindView methods, which use the rebate directly.
        if (product.getRebate() == null) return 0;
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The single row always uses NORMAL, so onCreateViewHolder builds a RebateViewHolder.
        return NORMAL;
    }

    /**
     * Passing null makes getItemCount return 0, which hides the row after the refresh.
     */
    public void setProduct(Product product) {
        this.product = product;
        notifyDataSetChanged();
    }

    public void setShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    /**
     * show is set without its own notify because the setProduct(null) call that follows refreshes
     * the adapter; the row stays hidden until a new product is set.
     */
    public void reset() {
        this.show = true;
        setProduct(null);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Hands rendering to the RebateAdapterView in the bound layout and relays that view's five
     * events to the adapter's callback.
     */
    private class RebateViewHolder extends RecyclerView.ViewHolder {
        private DetailLayoutRebateNewBinding viewBinding;

        public RebateViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = DetailLayoutRebateNewBinding.bind(itemView);
        }

        public void bindView() {
            // A new listener is installed on each bind, and each method reads the outer callback
            // when the event fires, so a callback set after binding is still reached.
            viewBinding.rebateAdapterView.setCallback(new RebateAdapterView.Callback() {
                @Override
                public void onClickProductRebate() {
                    if (callback != null) {
                        callback.onClickProductRebate();
                    }
                }

                @Override
                public void onClickLinkRebate() {
                    if (callback != null) {
                        callback.onClickLinkRebate();
                    }
                }

                @Override
                public void onClickRebateBtn(int index) {
                    if (callback != null) {
                        callback.onClickRebateBtn(index);
                    }
                }

                @Override
                public void onRebateStateGetDone(int state) {
                    if (callback != null) {
                        callback.onRebateStateGetDone(state);
                    }
                }

                @Override
                public void onRebateStateClick(int state) {
                    if (callback != null) {
                        callback.onRebateStateClick(state);
                    }
                }
            });
            // The listener is attached before the rebate data, so any event the view raises while
            // handling setRebate already has somewhere to go.
            viewBinding.rebateAdapterView.setRebate(product.getRebate());
        }
    }

    // 预返模式
    private class PreRebateViewHolder extends RecyclerView.ViewHolder {
        private final static String TAG = "ItemRebateViewHolder";
        private View topDivider;
        private View rebteGo;
        private TextView mTVRebateValue;
        private TextView mTVSym;
        private TextView mTVInfo;
        private TextView mTVBtn;
        private TextView mTVStartTime;

        public PreRebateViewHolder(@NonNull View itemView) {
            super(itemView);

            topDivider = itemView.findViewById(R.id.divider);
            mTVRebateValue = itemView.findViewById(R.id.rebate_value);
            mTVSym = itemView.findViewById(R.id.sym);
            mTVInfo = itemView.findViewById(R.id.desc);
            mTVBtn = itemView.findViewById(R.id.button);
            rebteGo = itemView.findViewById(R.id.rebate_go);
            mTVStartTime = itemView.findViewById(R.id.tv_start_time);

        }

        public void bindView() {
            // showTopDivider is read on each bind, so the divider follows the adapter's current
            // flag.
            topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
            Rebate rebate = product.getRebate();

            mTVSym.setText("元");


            String time = "";
            Date date = DateUtils.dateFromString(rebate.getStartTime());
            if (date != null) {
                // The parsed start time is shown as month, day and 24-hour time, for example
                // 03月07日 14:05, behind the start-time label.
                String startTime = DateUtils.dateFormat(date.getTime(), "MM月dd日 HH:mm");
                time = String.format("开始时间：%s", startTime);
                mTVStartTime.setText(time);
            }

            mTVRebateValue.setText(GWDHelper.formatPriceNum(rebate.getCurrentPrice(), "0.## "));

            // btnText also drives visibility: if it is still null or empty at the end, both the
            // info text and the button are hidden.
            String btnText = null;
            // The login check goes through the router's user service; a missing service is treated
            // the same as being logged out.
            IUserService userService = GoRouter.getInstance().getService(IUserService.class);
            if (userService != null && userService.hasLogin()) {
                // Default click for a logged-in user. States 1 to 4 replace it below, while state
                // 0 and any unlisted state keep it.
                mTVBtn.setOnClickListener(v -> {
                    rebate.setUsePoint(true);
                    if (callback != null) {
                        callback.onClickProductRebate();
                    }
                });
                // Each handled state from 1 to 4 also calls onRebateStateGetDone, so the host
                // hears the state on every bind, not only on a click.
                switch (rebate.getState1()) {
                    case 2:
                        // The amount shown comes from getExpand(); the click reports button index
                        // 0 and then click state 2.
                        btnText = String.format("积分兑换%s元红包", GWDHelper.formatPriceNum(rebate.getExpand(), "0.##"));
                        mTVBtn.setText("去领积分");
                        mTVBtn.setOnClickListener(v -> {
                            if (callback != null) {
                                callback.onClickRebateBtn(0);
                            }
                            if (callback != null) {
                                callback.onRebateStateClick(2);
                            }
                        });
                        if (callback != null) {
                            callback.onRebateStateGetDone(2);
                        }
                        break;
                    case 1:
                        // The amount comes from getBeforeEx(). The click switches the rebate to
                        // points use, sets its URL state to 0 and reports click state 3, not 1.
                        btnText = String.format("积分兑换%s元红包", GWDHelper.formatPriceNum(rebate.getBeforeEx(), "0.##"));
                        mTVBtn.setText("立即兑换");
                        mTVBtn.setOnClickListener(v -> {
                            rebate.setUsePoint(true);
                            rebate.setUrlState(0);
                            if (callback != null) {
                                callback.onClickProductRebate();
                            }
                            if (callback != null) {
                                callback.onRebateStateClick(3);
                            }
                        });
                        if (callback != null) {
                            callback.onRebateStateGetDone(1);
                        }
                        break;
                    case 0:
                        // btnText stays null here, so the visibility lines at the end hide both
                        // the info text and the button.
                        mTVInfo.setVisibility(View.GONE);
                        break;
                    case 3:
                        // Same click as state 1, but the amount comes from distance().
                        btnText = String.format("积分兑换%s元红包", GWDHelper.formatPriceNum(rebate.distance(), "0.##"));
                        mTVBtn.setText("立即兑换");
                        mTVBtn.setOnClickListener(v -> {
                            rebate.setUsePoint(true);
                            rebate.setUrlState(0);
                            if (callback != null) {
                                callback.onClickProductRebate();
                            }
                            if (callback != null) {
                                callback.onRebateStateClick(3);
                            }
                        });
                        if (callback != null) {
                            callback.onRebateStateGetDone(3);
                        }
                        break;
                    case 4:
                        btnText = String.format("积分兑换%s元红包", GWDHelper.formatPriceNum(rebate.distance(), "0.##"));
                        // Finished state: the text turns white and a click only writes a debug
                        // log.
                        mTVBtn.setTextColor(Color.WHITE);
                        mTVBtn.setText("兑换成功");
                        mTVBtn.setOnClickListener(v -> {
                            Log.d(TAG, "onClick: ");
                        });
                        if (callback != null) {
                            callback.onRebateStateGetDone(4);
                        }
                        break;

                }
            } else {
                // When logged out, the button appears only if getExpand() is positive. The amount
                // shown still comes from distance(), and the click reports index 0 without any
                // state event. Otherwise btnText stays null and both views are hidden.
                if (rebate.getExpand() > 0) {
                    GWDLoger.d(TAG, "bindView: 未登录，最多额外兑换---，去领积分，登录");
                    btnText = String.format("积分兑换%s元红包", GWDHelper.formatPriceNum(rebate.distance(), "0.##"));
                    mTVBtn.setText("去领积分");
                    mTVBtn.setOnClickListener(v -> {
                        if (callback != null) {
                            callback.onClickRebateBtn(0);
                        }
                    });
                }
            }
            // The link area forwards its click whatever the login state or rebate state.
            rebteGo.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClickLinkRebate();
                }
            });
            // Example: a logged-in user with state 0 leaves btnText null, so both views become
            // GONE and setText(null) clears the info text.
            mTVInfo.setVisibility(TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
            mTVBtn.setVisibility(TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
            mTVInfo.setText(btnText);
        }
    }

    /**
     * Events the host receives from either holder. The holders' own calls pass index 0, while
     * RebateViewHolder forwards the view's index unchanged.
     */
    public interface Callback {
        void onClickRebateBtn(int index);

        void onClickProductRebate();

        void onClickLinkRebate();

        void onRebateStateGetDone(int state);

        void onRebateStateClick(int state);
    }
}
