/*
 * Shows sample products as simple rows of image and title and reports taps through one Callback
 * method. setProducts swaps the backing list and refreshes all rows; a null list shows nothing.
 */
package com.gallavan.app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.util.images.ImageUtil;

import java.util.List;

public class SampleProductAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null means zero items.
     */
    private List<UrlProduct> products;

    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SampleProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.copy_url_sample_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SampleProductViewHolder) {
            ((SampleProductViewHolder) holder).bindView(position);
        }
    }

    public void setProducts(List<UrlProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    private class SampleProductViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mIVImage;
        private TextView mTVTitle;

        public SampleProductViewHolder(@NonNull View itemView) {
            super(itemView);
            mIVImage = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.tv_title);
        }

        /**
         * The click listener goes on the whole itemView. It is replaced on each bind so it refers
         * to this row's product. If no callback is set, the tap is ignored.
         */
        private void bindView(int position) {
            // UrlProduct items are read through their Product supertype, since only the image URL
            // and title are needed.
            Product product = products.get(position);
            ImageUtil.shared().load(mIVImage, product.getImageUrl());
            mTVTitle.setText(product.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickSampleItem(product);
                    }
                }
            });
        }
    }


    /**
     * The listener reads the callback field at tap time, so a setCallback made after rows are
     * shown still takes effect.
     */
    public interface Callback {
        void onClickSampleItem(Product product);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
