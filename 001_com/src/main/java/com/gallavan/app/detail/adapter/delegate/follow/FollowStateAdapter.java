/*
 * Shows one price-drop follow card for a product on a vlayout detail page. setProduct stores the
 * product and refreshes the list. getItemCount yields a row only while both the product and its
 * notify data exist, so bind can read them without null checks. The view holder picks a running or
 * paused state from product.isOutOfSixMonth() and fills the title, the drop line and one of three
 * price layouts from that state. Its edit button passes the same state to the ResubscribeListener
 * given through setListener.
 */
package com.gallavan.app.detail.adapter.delegate.follow;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.PriceNotify;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class FollowStateAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * Read by the view holder at bind time. Changing it takes effect only through setProduct,
     * which triggers the refresh.
     */
    private QWProduct product;

    /**
     * Called from the edit button. isStop is true when the card was shown in the paused state, so
     * the receiver can choose between reopening and editing.
     */
    public interface ResubscribeListener {
        void onResubscribe(boolean isStop);
    }

    private ResubscribeListener listener;

    @Override
    public int getItemCount() {
        // Zero rows hide the card entirely. bind() depends on this, because it reads product and
        // its notify data without checks.
        if (product == null) return 0;
        if (product.getNotify() == null) return 0;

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
        // A plain linear helper, so the single card fills its row in the vlayout page.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowStateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_follow_state_layout, parent, false));
    }

    public void setProduct(QWProduct product) {
        this.product = product;
        // Needed so getItemCount is evaluated again. A product without notify data collapses the
        // card to zero rows.
        notifyDataSetChanged();
    }

    public void setListener(ResubscribeListener listener) {
        this.listener = listener;
    }


    final class FollowStateViewHolder extends RecyclerView.ViewHolder {
        private TextView subscribePriceView;
        private TextView descView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView editButton;
        private TextView downInfoView;

        private View notDownLayout;
        private View downLayout;
        private View stopLayout;

        private TextView notDownPriceView;
        private TextView downPriceView;
        private TextView stopPriceView;

        public FollowStateViewHolder(@NonNull View itemView) {
            super(itemView);
            subscribePriceView = itemView.findViewById(R.id.subscribe_price);
            descView = itemView.findViewById(R.id.desc);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.sub_title);
            editButton = itemView.findViewById(R.id.edit_subscribe_price);
            downInfoView = itemView.findViewById(R.id.down_info);
            notDownLayout = itemView.findViewById(R.id.ing_not_down_layout);
            downLayout = itemView.findViewById(R.id.ing_down_layout);
            stopLayout = itemView.findViewById(R.id.stop_layout);

            notDownPriceView = itemView.findViewById(R.id.ing_not_down_price);
            downPriceView = itemView.findViewById(R.id.ing_down_price);
            stopPriceView = itemView.findViewById(R.id.stop_price);
        }

        public void bind() {
            // Reset first: all three price layouts and the drop line start hidden, and the price
            // text starts empty. At most one layout is shown again below, so a recycled holder
            // never keeps the previous product's state.
            notDownLayout.setVisibility(View.GONE);
            stopLayout.setVisibility(View.GONE);
            downLayout.setVisibility(View.GONE);
            downInfoView.setVisibility(View.GONE);
            subscribePriceView.setText(null);

            PriceNotify notify = product.getNotify();
            // isStop drives every later branch: the title, subtitle, button text, icon,
            // description and which price layout appears.
            boolean isStop = product.isOutOfSixMonth();
            Log.d("FollowStateViewHolder", "bindView: " + isStop);
            if (isStop) {
                titleView.setText("降价提醒已暂停");
                subTitleView.setVisibility(View.VISIBLE);
                editButton.setText("重新开启");
            } else {
                titleView.setText("降价提醒监控中…");
                subTitleView.setVisibility(View.GONE);
                editButton.setText("编辑订阅价");
            }

            // The icon follows the same paused or running choice and is placed at the start of the
            // title.
            Drawable drawable = titleView.getResources().getDrawable(isStop ? R.drawable.detail_follow_state_stop_icon : R.drawable.detail_follow_state_ing_icon);
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            Double downMaxPrice = notify.getDownPrice();
            if (isStop) {
                descView.setText(null);
            } else {
                // Without a positive drop, the description shows a fixed prompt in a set colour.
                // With one, the description is cleared and the drop line shows the amount
                // formatted with "0.##", so a drop of 12.50 reads 12.5.
                if (downMaxPrice == null || downMaxPrice <= 0) {
                    descView.setTextColor(Color.parseColor("#6F6F70"));
                    descView.setText("提醒");
                } else {
                    descView.setText(null);
                    downInfoView.setVisibility(View.VISIBLE);
                    downInfoView.setText(String.format("比收藏时下降%s元", PriceFormatter.format(downMaxPrice, "0.##")));
                }
            }

            descView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // A drop counts only when it is above zero. A non-null drop of 0 is treated as no drop,
            // both in the text above and in the layout chosen here.
            boolean hasPriceDown = downMaxPrice != null && downMaxPrice > 0;
            Double subscribePrice = notify.getSubscribePrice();
            // Nothing in this block runs without a positive subscribe price. In that case
            // subscribePriceView keeps the empty text set at the top, and all three layouts stay
            // hidden.
            if (subscribePrice != null && subscribePrice > 0) {
                String string = PriceFormatter.formatPrice(product.getSiteId(), subscribePrice);
                String price;
                // Exactly one layout is chosen. Paused wins over everything; otherwise a positive
                // drop picks the down layout, and anything else picks the not-down layout. For
                // example, running with a drop of 5 and a subscribe price of 99 shows downLayout
                // with the formatted 99.
                if (isStop) {
                    price = String.format("历史监控提醒价格 %s", string);
                    stopLayout.setVisibility(View.VISIBLE);
                    stopPriceView.setText(string);
                } else {
                    if (hasPriceDown) {
                        price = String.format("当前订阅价格%s", string);
                        downLayout.setVisibility(View.VISIBLE);
                        downPriceView.setText(string);
                    } else {
                        price = String.format("价格低于  订阅价 %s 时", string);
                        notDownLayout.setVisibility(View.VISIBLE);
                        notDownPriceView.setText(string);
                    }
                }


                SpannableString spannableString = new SpannableString(price);
                // The format call above puts string inside price, so indexOf always finds it, and
                // the span range covers exactly the formatted price.
                int index = price.indexOf(string);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3D4147"));
                spannableString.setSpan(colorSpan, index, index + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Used for its look: updateDrawState underlines the price, and onClick does
                // nothing.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                    }
                }, index, index + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subscribePriceView.setText(spannableString);
            }

            // Attached on every bind and captures this bind's isStop, so the callback receives the
            // state the user saw. With a null listener the button does nothing.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResubscribe(isStop);
                    }
                }
            });
        }
    }
}
