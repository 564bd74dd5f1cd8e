/*
 * Shows one row of price alert settings for a product inside a vlayout delegate adapter; the
 * SingleLayoutHelper makes the row span the list alone. setProduct stores the product, builds a
 * separate Notify copy by parsing the product's notify string with Gson, and resets the radio
 * indexes. The view holder's bind reads the product's own notify for display, while the radio
 * listeners write the user's choices into the copy. Callers read the outcome through
 * isNotifyChanged, isNotifySet, getTargetPrice and getNotifyTypeIndex, and receive taps through
 * FollowStateListener.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Notify;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.google.gson.Gson;

public class FollowStateAdapterNew extends GWDDelegateAdapter.Adapter {


    private Product product;

    /**
     * Working copy of the product's notify, built in setProduct. The radio listeners edit it, and
     * isNotifyChanged compares it with the product's own notify. It is null when the product or
     * its notify is null.
     */
    private Notify notifyInfo;

    /**
     * -1 means the notify-type radios have not been seeded from the product yet. Checking the self
     * radio stores 1 and checking the other radio stores 0. Any value of 0 or more stops later
     * binds from resetting the radios.
     */
    private int notifyTypeIndex = -1;

    /**
     * -1 until a more-notify radio is checked, then 0 for yes and 1 for no. While it is 0 or more,
     * bind leaves the radios as the user set them.
     */
    private int notifyRadioIndex = -1;

    /**
     * In bind, null or true hides the binding prompt and false shows it.
     */
    private Boolean bindedWechat;

    private FollowStateListener listener;
    @Override
    public int getItemCount() {
        // With no product there is no row; otherwise there is exactly one.
        if (this.product == null) {
            return 0;
        }
        Notify notify = this.product.getNotify();
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowStateViewHolder) {
            ((FollowStateViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.detail_item_follow_state_layout_new1, parent, false);
        FollowStateViewHolder holder = new FollowStateViewHolder(view);
        return holder;
    }

    private class FollowStateViewHolder extends RecyclerView.ViewHolder {


        // 特定降价相关
        private ImageView ivNextNotifyPrice;
        private TextView nextNotifyPriceTitle;
        private TextView nextNotifyPrice;
        private View downLayout;
        private TextView tvDownInfo;

        // 关注相关
        private LinearLayout notifyTitleLayout;
        private TextView notifyTitleDesc;
        private TextView notifyTitle;
        private View followContentLayout;
        private TextView tvReopen;

        private RadioButton moreNotifyRbYes;
        private RadioButton moreNotifyRbNo;
        private TextView moreNotifyTipYes;
        private TextView moreNotifyTipNo;

        private RadioButton notifyTypeRbSelf;
        private RadioButton notifyTypeRbQw;

        private View bindedWechatLayout;

        private CheckView cvCheck;
        public FollowStateViewHolder(@NonNull View itemView) {
            super(itemView);

            nextNotifyPriceTitle = itemView.findViewById(R.id.next_notify_price_title);
            ivNextNotifyPrice = itemView.findViewById(R.id.iv_next_notify_price);
            nextNotifyPrice = itemView.findViewById(R.id.next_notify_price);
            downLayout = itemView.findViewById(R.id.down_layout);
            tvDownInfo = itemView.findViewById(R.id.tv_down_info);

            notifyTitleLayout = itemView.findViewById(R.id.notify_title_layout);
            notifyTitleDesc = itemView.findViewById(R.id.notify_title_desc);
            notifyTitle = itemView.findViewById(R.id.notify_title);
            followContentLayout = itemView.findViewById(R.id.follow_content_layout);
            tvReopen = itemView.findViewById(R.id.tv_reopen);

            moreNotifyRbYes = itemView.findViewById(R.id.more_notify_rb_yes);
            moreNotifyRbNo = itemView.findViewById(R.id.more_notify_rb_no);
            moreNotifyTipYes = itemView.findViewById(R.id.more_notify_tip_yes);
            moreNotifyTipNo = itemView.findViewById(R.id.more_notify_tip_no);

            notifyTypeRbSelf = itemView.findViewById(R.id.notify_type_rb_slef);
            notifyTypeRbQw = itemView.findViewById(R.id.notify_type_rb_qw);
            bindedWechatLayout = itemView.findViewById(R.id.binded_wechat_layout);
            cvCheck = itemView.findViewById(R.id.cv_check);
        }

        public void bind() {
            // The reopen link is wired on every bind, in both states. A tap reaches onReopen only
            // when a listener is set.
            tvReopen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReopen();
                    }
                }
            });
            Notify notify = product.getNotify();
            boolean isNotiry = false;
            // Only a non-null notify whose state is 1 counts as followed. Every other case,
            // including a missing notify, takes the paused branch below.
            if (notify != null && notify.getState() == 1) {
                isNotiry = true;
            }
            boolean isFollow = isNotiry;

            // 根据关注状态，设置提醒view
            if (isFollow) {

                // 当前View状态：关注状态

                // 特定降价相关
                String priceTipText = "下次提醒价格";
                // notify is non-null here because the followed branch requires it. A single notify
                // only changes the caption text.
                if (notify.isSingleNotify()) {
                    priceTipText = "提醒价格";
                }
                nextNotifyPriceTitle.setText(priceTipText);
                // The drop block is visible only when the notify carries drop info.
                downLayout.setVisibility((notify == null || notify.getDropInfo() == null) ? View.GONE : View.VISIBLE);
                String downInfoText = "";
                if (notify != null && notify.getDropInfo() != null) {
                    notify.getCurrentPrice();
                    String curSiteId = PriceFormatter.getSymbol(product.getSiteId());
                    PriceFormatter.format(product.getSiteId(), notify.getFollowPrice(), "0.##");
                    if (PriceFormatter.getDefaultSymbol().equals(curSiteId)) {
                        PriceFormatter.format(notify.getFollowPrice(), "0.##");
                    }

                    Notify.Tip info = notify.getDropInfo();
                    String downPrice = "";
                    info.getDropPercent();
                    // A null formatted price becomes an empty string, so the span indexes below
                    // stay in range.
                    downPrice = PriceFormatter.format(product.getSiteId(),info.getDropPrice(), "0.##");
                    if (downPrice == null) {
                        downPrice = "";
                    }

                    // The leading argument is empty, so the text is the fixed caption, a newline
                    // and the price. For downPrice "12.5" the caption plus newline is 7
                    // characters, so indexOf returns 7 and the price spans cover 7 to 11 with the
                    // qb_px_16 size, a foreground color and bold. The qb_px_13 size covers the
                    // whole text.
                    downInfoText = String.format("%s比收藏时下降\n%s", "", downPrice);
                    SpannableString downInfoString = new SpannableString(downInfoText);
                    downInfoString.setSpan(new AbsoluteSizeSpan(downLayout.getResources().getDimensionPixelSize(R.dimen.qb_px_13)), 0, downInfoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    downInfoString.setSpan(new AbsoluteSizeSpan(downLayout.getResources().getDimensionPixelSize(R.dimen.qb_px_16)), downInfoText.indexOf(downPrice), downInfoText.indexOf(downPrice) + downPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    downInfoString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF463D")), downInfoText.indexOf(downPrice), downInfoText.indexOf(downPrice) + downPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    downInfoString.setSpan(new StyleSpan(Typeface.BOLD), downInfoText.indexOf(downPrice), downInfoText.indexOf(downPrice) + downPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDownInfo.setText(downInfoString);
                }


                String priceText = null;
                // The alert price is the next notify price, or the target price when that is null.
                Double hPrice = notify == null ? null : notify.getNextNotifyPrice();
                if (hPrice == null) {
                    hPrice = notify.getTargetPrice();
                }
                String f = PriceFormatter.format(product.getSiteId(), hPrice, "0.##");
                priceText = f != null ? f : "";

                // The underline covers only the price. For priceText "99" the prefix is 3
                // characters, so the span runs from 3 to 5. indexOf finds the price because the
                // prefix holds no digits. An empty price gives a zero-length span at 0.
                SpannableString nextPriceSpan = new SpannableString(String.format("低于：%s", priceText));
                nextPriceSpan.setSpan(new UnderlineSpan(), nextPriceSpan.toString().indexOf(priceText), nextPriceSpan.toString().indexOf(priceText) + priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nextNotifyPrice.setText(nextPriceSpan);

                // 关注相关
                cvCheck.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(boolean checked) {
                        int paddingTop = cvCheck.getResources().getDimensionPixelOffset(R.dimen.qb_px_15);
                        int paddingBottom = cvCheck.getResources().getDimensionPixelOffset(R.dimen.qb_px_15);
                        if (checked) {
                            notifyTitle.setText("降价提醒监控中");
                        } else {
                            paddingTop = cvCheck.getResources().getDimensionPixelOffset(R.dimen.qb_px_12);
                            paddingBottom = cvCheck.getResources().getDimensionPixelOffset(R.dimen.qb_px_10);
                            notifyTitle.setText("降价提醒已暂停");
                        }
                        notifyTitleLayout.setPadding(0, paddingTop, 0, paddingBottom);

                        // The description under the title appears only for a followed product
                        // while the switch is off.
                        if (product.isFollowed()) {
                            notifyTitleDesc.setVisibility(checked ? View.GONE : View.VISIBLE);
                        } else {
                            notifyTitleDesc.setVisibility(View.GONE);
                        }

                        followContentLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                        tvReopen.setVisibility(checked ? View.GONE: View.VISIBLE);
                    }
                });

                cvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A checked switch is not turned off here; the tap goes to onCheckBlocked
                        // so the host decides. An unchecked switch turns itself back on.
                        if (cvCheck.isChecked()) {
                            if (listener != null) {
                                listener.onCheckBlocked();
                            }
                        } else {
                            cvCheck.setChecked(!cvCheck.isChecked());
                        }
                    }
                });

                cvCheck.setChecked(isNotiry);

                // The radio listeners are set before the initial setChecked calls below. When a
                // check changes the state, CompoundButton runs the callback, which updates the
                // tip, text style, index and the working copy.
                moreNotifyRbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        moreNotifyTipYes.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        moreNotifyRbYes.setTextColor(Color.parseColor(isChecked ? "#FF463D" : "#444444"));
                        moreNotifyRbYes.getPaint().setFakeBoldText(isChecked);
                        if (isChecked) {
                            notifyRadioIndex = 0;
                            // The choice goes into the working copy, not the product's notify, so
                            // isNotifyChanged can detect the difference.
                            notifyInfo.setMoreNotify(1);
                        }
                    }
                });

                moreNotifyRbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        moreNotifyTipNo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        moreNotifyRbNo.setTextColor(Color.parseColor(isChecked ? "#FF463D" : "#444444"));
                        moreNotifyRbNo.getPaint().setFakeBoldText(isChecked);
                        if (isChecked) {
                            notifyRadioIndex = 1;
                            notifyInfo.setMoreNotify(0);
                        }
                    }
                });
                // Only the first bind after setProduct seeds these radios from the notify. After
                // an index is set, rebinding keeps the user's pick.
                if (notifyRadioIndex < 0) {
                    if (notify.isMoreNotify()) {
                        moreNotifyRbYes.setChecked(true);
                    } else {
                        moreNotifyRbNo.setChecked(true);
                    }
                }

                notifyTypeRbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            notifyInfo.setNotifyType(0);
                            notifyTypeIndex = 1;
                        }
                        notifyTypeRbSelf.setTextColor(Color.parseColor(isChecked ? "#FF463D" : "#444444"));
                        notifyTypeRbSelf.getPaint().setFakeBoldText(isChecked);
                    }
                });

                notifyTypeRbQw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            notifyInfo.setNotifyType(1);
                            notifyTypeIndex = 0;
                        }
                        notifyTypeRbQw.setTextColor(Color.parseColor(isChecked ? "#FF463D" : "#444444"));
                        notifyTypeRbQw.getPaint().setFakeBoldText(isChecked);
                    }
                });
                // A notify type other than 0 or 1 leaves both radios unchecked and the index at
                // -1, so the next bind tries again.
                if (notifyTypeIndex < 0) {
                    int style = notify.getNotifyType();
                    if (style == 0) {
                        notifyTypeRbSelf.setChecked(true);
                    } else if (style == 1) {
                        notifyTypeRbQw.setChecked(true);
                    }

                }

                if (bindedWechat == null) {
                    bindedWechatLayout.setVisibility(View.GONE);
                } else {
                    bindedWechatLayout.setVisibility(bindedWechat ? View.GONE : View.VISIBLE);
                }
                bindedWechatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onWechatClick();
                        }
                    }
                });
                ivNextNotifyPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPriceClick();
                        }
                    }
                });
            } else {

                // 当前View状态：取关状态
                int paddingTop = cvCheck.getResources().getDimensionPixelOffset(R.dimen.qb_px_12);
                int paddingBottom = cvCheck.getResources().getDimensionPixelOffset(R.dimen.qb_px_10);
                notifyTitle.setText("降价提醒已暂停");
                notifyTitleLayout.setPadding(0, paddingTop, 0, paddingBottom);
                followContentLayout.setVisibility(View.GONE);
                tvReopen.setVisibility(View.VISIBLE);

                // Tapping while unchecked asks the host to reopen through onReopen. The switch
                // itself is not toggled here.
                cvCheck.setChecked(false);
                cvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cvCheck.isChecked()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onReopen();
                        }
                    }
                });
            }

        }
    }
    public int getNotifyTypeIndex() {
        return notifyTypeIndex;
    }

    /**
     * The two objects are compared by their toString output, so any field difference visible in
     * that string counts as a change. A missing copy, product or notify reports no change.
     */
    public boolean isNotifyChanged() {
        if (notifyInfo == null) {
            return false;
        }
        if (product == null) {
            return false;
        }
        if (product.getNotify() == null) {
            return false;
        }

        String info = notifyInfo.toString();
        String notify = product.getNotify().toString();
        return !info.equals(notify);
    }

    public void setBindedWechat(Boolean bindedWechat) {
        this.bindedWechat = bindedWechat;
        notifyDataSetChanged();
    }

    /**
     * Comes from the working copy, not the product's notify. It is null when there is no copy.
     */
    public Double getTargetPrice() {
        if (notifyInfo == null) {
            return null;
        }
        return notifyInfo.getTargetPrice();
    }

    public void refresh(boolean status) {
        notifyDataSetChanged();
    }

    /**
     * The copy is made by parsing the notify's toString with Gson, so that string must be JSON
     * that Gson can map onto Notify. Resetting both indexes lets the next bind seed the radios
     * from the new product.
     */
    public void setProduct(Product product) {
        this.product = product;
        if (product == null) {
            this.notifyInfo = null;
        } else {
            if (product.getNotify() == null) {
                this.notifyInfo = null;
            } else {
                this.notifyInfo = new Gson().fromJson(product.getNotify().toString(), Notify.class);
            }
        }
        notifyRadioIndex = -1;
        notifyTypeIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * True when the working copy's more-notify flag is set; false when there is no copy.
     */
    public boolean isNotifySet() {
        if (notifyInfo == null) {
            return false;
        }
        return notifyInfo.isMoreNotify();
    }
    public void setListener(FollowStateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps in the row, each called only when a listener is set. onCheckBlocked comes
     * from tapping the switch while it is on.
     */
    public interface FollowStateListener {
        void onCheckBlocked();
        void onReopen();

        void onWechatClick();

        void onPriceClick();
    }
}
