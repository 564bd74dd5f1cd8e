/*
 * Shows a single countdown row above a ranking list, and hides it completely when no countdown
 * text is set. setCountdownText stores the text and refreshes everything. getItemCount then
 * reports one item for non-empty text and zero otherwise, and the holder formats the stored text
 * into its label.
 */
package com.gallavan.home.coupon.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.R;

public class FQBCountDownAdapter extends GWDDelegateAdapter.Adapter {
    private String countdownText;

    public void setCountdownText(String countdownText) {
        this.countdownText = countdownText;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty text both give zero items, so the row takes no space until a countdown
        // arrives.
        return TextUtils.isEmpty(countdownText) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CountdownViewHolder) {
            ((CountdownViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountdownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_fqb_top_countdown_layout, parent, false));
    }

    private final class CountdownViewHolder extends RecyclerView.ViewHolder {
        private TextView countdownView;

        public CountdownViewHolder(@NonNull View itemView) {
            super(itemView);
            countdownView = itemView.findViewById(R.id.title);
        }

        public void bind() {
            // The holder reads the adapter's shared field at bind time. The else branch clears the
            // label so a reused holder shows no stale countdown.
            if (!TextUtils.isEmpty(countdownText)) {
                // The text is placed at the end of a fixed sentence saying how long remains until
                // the next ranking update, e.g. "05:30" becomes that sentence ending in 05:30.
                countdownView.setText(String.format("距离下次排名更新还有%s", countdownText));
                countdownView.setVisibility(View.VISIBLE);
            } else {
                countdownView.setVisibility(View.GONE);
                countdownView.setText(null);
            }
        }
    }
}
