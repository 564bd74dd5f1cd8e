/*
 * Adds an optional single footer row, inflated from brand_recommend_footer_layout, to a vlayout
 * list. setVisible shows or hides it, and tapping its "more" view calls the optional
 * OnFooterClickListener.
 */
package com.gallavan.app.brand.adapter;

import com.gallavan.app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class BrandRecommendFooterAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * False by default, so the footer is absent until setVisible(true) is called.
     */
    private boolean visible;
    private OnFooterClickListener listener;

    public void setVisible(boolean visible) {
        this.visible = visible;
        // A full refresh is needed because the count switches between 0 and 1.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_recommend_footer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder)holder).bindClick();
        }
    }

    public void setListener(OnFooterClickListener listener) {
        this.listener = listener;
    }

    private final class FooterViewHolder extends RecyclerView.ViewHolder {

        private View moreView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            // The layout must contain R.id.more, because bindClick attaches the tap handler to
            // this view.
            moreView = itemView.findViewById(R.id.more);
        }

        public void bindClick() {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // the click.
                    if (null == listener) return;

                    listener.onFooterClick();
                }
            });
        }
    }

    public interface OnFooterClickListener {

        void onFooterClick();
    }
}
