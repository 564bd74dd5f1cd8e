/*
 * Shows sample products as rows with an image and a title, inflated from
 * overseas_adapter_item_sample_product. setSampleProducts swaps in a new list and redraws, and a
 * tap on a row hands its Product to the Callback if one is set.
 */
package com.gallavan.app.overseas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.images.ImageUtil;

import java.util.List;

@Deprecated
public class SampleProductAdapter extends RecyclerView.Adapter {
    /**
     * Kept as given, not copied; null counts as zero rows.
     */
    private List<Product> mProducts;

    /**
     * May be null, in which case taps do nothing; it must be set before taps are to be reported.
     */
    private Callback callback;

    public interface Callback {
        void onClickItemSampleProduct(Product product);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemSampleProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.overseas_adapter_item_sample_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemSampleProductViewHolder) {
            ((ItemSampleProductViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    /**
     * Redraws all rows; a null list empties the grid.
     */
    public void setSampleProducts(List<Product> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class ItemSampleProductViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mImageView;
        private TextView mTVTitle;

        public ItemSampleProductViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
        }

        /**
         * Reads the product by position and builds a new click listener on each bind, so the
         * listener captures this row's product and not one from an earlier bind of a recycled
         * holder.
         */
        public void bindView(int position) {
            final Product product = SampleProductAdapter.this.mProducts.get(position);

            ImageUtil.shared().load(mImageView, product.getImageUrl());
            mTVTitle.setText(product.getTitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemSampleProduct(product);
                    }
                }
            });
        }
    }
}
