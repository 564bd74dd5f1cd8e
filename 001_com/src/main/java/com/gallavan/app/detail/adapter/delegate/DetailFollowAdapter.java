/*
 * Defines a follow row for a QWProduct, but getItemCount always returns 0, so the list never
 * creates or binds it. If it were bound, the holder would pass the product to the binding as
 * follow info and make the whole row clickable. That click would call the constructor's listener
 * and then the inherited trackListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemFollowLayoutBinding;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.BindingViewHolder;

public class DetailFollowAdapter extends DetailNeedProductAdapter<QWProduct> {

    /**
     * May be null, in which case a click would only trigger tracking.
     */
    private FollowClickListener listener;

    public DetailFollowAdapter(FollowClickListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // The follow item is never shown
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binds the product held by the base adapter, not a separate follow model.
        if (holder instanceof FollowViewHolder) {

            ((FollowViewHolder) holder).bindData(product);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        DetailItemFollowLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_follow_layout, parent, false);
        return new FollowViewHolder(binding);
    }

    private class FollowViewHolder extends BindingViewHolder<DetailItemFollowLayoutBinding, QWProduct> {

        public FollowViewHolder(@NonNull DetailItemFollowLayoutBinding binding) {

            super(binding);
            DetailFollowAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(QWProduct followInfo) {
            super.bindData(followInfo);

            binding.setFollowInfo(followInfo);
            // The click goes on the root view so a tap anywhere in the row counts, and it is set
            // again on each bind to replace a recycled holder's handler.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onFollowClick();
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });

            // Applies the binding's changes immediately, so a recycled row does not show stale
            // data for a frame.
            binding.executePendingBindings();
        }
    }

    public interface FollowClickListener {

        void onFollowClick();
    }
}
