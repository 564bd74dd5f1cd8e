/*
 * Shows the coupon of one product as a single row in a vlayout-based delegate list, or no row when
 * there is no product or the product has no coupon. setProduct and reset swap the shared product
 * field and refresh, and every view holder reads that field when it binds. getItemViewType returns
 * NORMAL, so onCreateViewHolder inflates detail_layout_coupon_new into an ItemCouponViewHolder,
 * which hands the coupon to a CouponView. Taps on a coupon go to the Callback with the whole
 * product. The callback field is read at tap time, so setCallback may be called before or after
 * binding.
 */
package com.gallavan.app.detail.activity.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailLayoutCouponNewBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.Date;

public class CouponAdapter extends GWDDelegateAdapter.Adapter {

    private final static String TAG = "CouponAdapter";
    private Product product;
    /**
     * Read on each bind by CouponViewHolder and PreCouponViewHolder to show or hide divider2; it
     * starts true, so the divider shows unless the field is changed.
     */
    private boolean needShowTopDivider = true;
    private Callback callback;

    /**
     * View type codes; only PRE leads onCreateViewHolder to the start-time layout, and any other
     * value gets the plain coupon layout.
     */
    private final int NORMAL = 8901;

    private final int PRE = 8902; //预告

    public interface Callback {
        void onClickProductCoupon(Product product);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != PRE) {
            return new ItemCouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_coupon_new, parent, false));
        }
        return new PreCouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_coupon_pre, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).bindView();
        } else if (holder instanceof PreCouponViewHolder) {
            ((PreCouponViewHolder) holder).bindView();
        } else if (holder instanceof ItemCouponViewHolder) {
            ((ItemCouponViewHolder) holder).bindView();
        }
    }

    /**
     * Replaces the one shared product and redraws everything; getItemCount then decides again
     * whether the row exists.
     */
    public void setProduct(Product product) {
        this.product = product;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row exists only when both product and its coupon are non-null, which is why the bind
        // methods call product.getCoupon() without checking.
        if (product == null) return 0;
        Coupon coupon = product.getCoupon();
        if (coupon == null) return 0;
        return 1;
    }

    public void reset() {
        product = null;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one type for the single row, so onCreateViewHolder takes the non-PRE branch and
        // the row is an ItemCouponViewHolder.
        return NORMAL;
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCouponValue;
        private TextView tvSym;
        private TextView tvCouponDesc;
        private View vDivider2;
        private View vRoot;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCouponValue = itemView.findViewById(R.id.coupon_value);
            tvSym = itemView.findViewById(R.id.sym);
            tvCouponDesc = itemView.findViewById(R.id.desc);
            // 上方分割线
            vDivider2 = itemView.findViewById(R.id.divider2);
            // 整个的view
            vRoot = itemView.findViewById(R.id.root);
        }

        public void bindView() {
            vDivider2.setVisibility(needShowTopDivider ? View.VISIBLE : View.GONE);

            Coupon coupon = product.getCoupon();
            Pair<String, Double> value = coupon.getValue();

            // 代金券面额，小数部分使用较小字号
            if (value != null) {
                // Worked example: an amount of 12.5 gives valueStr "12.5". sb becomes "12.5" plus
                // two spaces (length 6), and result is ["12","5"]. qb_px_20 then covers indexes 2
                // to 6 (".5" and the spaces), and qb_px_18 covers the two trailing spaces, 4 to 6.
                // A whole amount like "12" only gets one trailing space and no span.
                String valueStr = GWDHelper.formatPriceNum(value.second, "0.##");
                SpannableString sb;
                // A null format result leaves the value text empty while the symbol from
                // value.first is still shown.
                if (valueStr == null) {
                    sb = new SpannableString("");
                } else {
                    sb = new SpannableString(valueStr + " ");
                    if (valueStr.contains(".")) {
                        sb = new SpannableString(valueStr + "  ");
                        String[] result = valueStr.split("\\.");
                        if (result.length > 1) {
                            sb.setSpan(new AbsoluteSizeSpan(tvCouponValue.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20)), result[0].length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sb.setSpan(new AbsoluteSizeSpan(tvCouponValue.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18)), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tvCouponValue.setText(sb);
                tvSym.setText(value.first);
            } else {
                tvSym.setText(null);
                tvCouponValue.setText(null);
            }
            // 无描述且面额大于0时，根据面额生成描述
            String couponDesc = coupon.detail;
            // When value.second is null, zero or negative, the detail text is kept even if it is
            // empty.
            if (TextUtils.isEmpty(couponDesc) && value != null && value.second != null && value.second > 0) {
                couponDesc = GWDHelper.formatPriceNum(value.second, "0.##元券");
            }
            tvCouponDesc.setText(couponDesc);
            // A new listener replaces the old one on each bind, and callback and product are read
            // when the tap happens, so the latest values are used.
            vRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickProductCoupon(product);
                    }
                }
            });
        }
    }

    private class PreCouponViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCouponValue;
        private TextView tvSym;
        private TextView tvCouponDesc;
        private TextView tvStartTime;
        private View vDivider2;

        public PreCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCouponValue = itemView.findViewById(R.id.coupon_value);
            tvSym = itemView.findViewById(R.id.sym);
            tvCouponDesc = itemView.findViewById(R.id.desc);
            // 上方分割线
            vDivider2 = itemView.findViewById(R.id.divider2);

            tvStartTime = itemView.findViewById(R.id.tv_start_time);

        }

        public void bindView() {
            vDivider2.setVisibility(needShowTopDivider ? View.VISIBLE : View.GONE);
            Coupon coupon = product.getCoupon();
            Pair<String, Double> value = coupon.getValue();

            // 代金券面额，小数部分使用较小字号
            if (value != null) {
                String valueStr = GWDHelper.formatPriceNum(value.second, "0.##");
                SpannableString sb;
                if (valueStr == null) {
                    sb = new SpannableString("");
                } else {
                    sb = new SpannableString(valueStr + " ");
                    if (valueStr.contains(".")) {
                        sb = new SpannableString(valueStr + "  ");
                        String[] result = valueStr.split("\\.");
                        if (result.length > 1) {
                            sb.setSpan(new AbsoluteSizeSpan(tvCouponValue.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20)), result[0].length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sb.setSpan(new AbsoluteSizeSpan(tvCouponValue.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18)), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tvCouponValue.setText(sb);
                tvSym.setText(value.first);
            } else {
                tvSym.setText(null);
                tvCouponValue.setText(null);
            }

            // 无描述且面额大于0时，根据面额生成描述
            String couponDesc = coupon.detail;
            if (TextUtils.isEmpty(couponDesc) && value != null && value.second != null && value.second > 0) {
                couponDesc = GWDHelper.formatPriceNum(value.second, "0.##元券");
            }
            tvCouponDesc.setText(couponDesc);


            // If the start time cannot be turned into a Date, tvStartTime is left as it was.
            Date date = DateUtils.dateFromString(coupon.getStartTime());
            if (date != null) {
                String startTime = String.format("开始时间：%s", DateUtils.dateFormat(date.getTime(), "MM月dd日 HH:mm"));
                tvStartTime.setText(startTime);
            }
            // Here the whole item view takes the click, where CouponViewHolder uses the root view
            // instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickProductCoupon(product);
                    }
                }
            });
        }
    }

    private class ItemCouponViewHolder extends RecyclerView.ViewHolder{

        private DetailLayoutCouponNewBinding viewBinding;

        public ItemCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = DetailLayoutCouponNewBinding.bind(itemView);
        }

        public void bindView(){
            // Drawing of the coupon is left to CouponView; this holder only feeds it the coupon
            // and links its callback.
            viewBinding.couponAdapterView.setCoupon(product.getCoupon());
            viewBinding.couponAdapterView.setCallback(new CouponView.Callback() {
                @Override
                public void pullDownCoupon(Coupon coupon) {
                    // The coupon passed in by CouponView is not used; the callback gets the
                    // adapter's current product.
                    if (callback != null) {
                        callback.onClickProductCoupon(product);
                    }
                }
            });
        }
    }

}
