/*
 * Adds an optional static header row to the recommendation section. The row exists while it is
 * visible and disappears otherwise.
 */
package com.gallavan.home.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.R;

public class NinePNineRecommendHeaderAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * False by default, so the header stays hidden until setVisible(true) is called.
     */
    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Notifying makes the host add or remove the single row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible?1:0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.coupon_nine_p_nine_item_recommend_header_layout, parent, false));
    }

    /**
     * Nothing to bind, because the inflated header layout has fixed content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    private final class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
