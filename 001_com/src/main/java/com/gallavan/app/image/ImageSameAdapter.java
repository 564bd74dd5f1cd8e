/*
 * Binds a list of image products into grid cells that show an image, a title and an optional
 * description, and forwards cell taps to a Callback. setProducts swaps in a new list and redraws
 * every cell, and a null list yields no cells. Each bind loads the image through ImageUtil. The
 * description view is shown, tinted with the product's background colors, only when the
 * description is non-empty.
 */
package com.gallavan.app.image;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.image.model.ImageProduct;
import com.gallavan.app.image.widget.ColorTextView;
import com.gallavan.core.util.images.ImageUtil;

import java.util.List;

public class ImageSameAdapter extends RecyclerView.Adapter {

    /**
     * Null until setProducts is called; getItemCount reports 0 then, so bindView is only reached
     * with a list present.
     */
    private List<ImageProduct> mProducts;
    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_product_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so the check always passes for holders made here.
        if (holder instanceof ItemProductViewHolder) {
            ((ItemProductViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mProducts == null) {
            return 0;
        }

        return mProducts.size();
    }

    public void setProducts(List<ImageProduct> products) {
        mProducts = products;
        // Rebinds all visible cells without item animations, since no per-item change is reported.
        notifyDataSetChanged();
    }

    public void setCallback(ImageSameAdapter.Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the product of a tapped cell.
     */
    public interface Callback {
        void onClickItemProduct(final ImageProduct product);
    }

    private class ItemProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSDVImage;
        private TextView mTVTitle;
        private ColorTextView mTVDesc;

        public ItemProductViewHolder(@NonNull View itemView) {
            super(itemView);
            mSDVImage = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVDesc = itemView.findViewById(R.id.desc);
        }

        /**
         * The click listener is set again on every bind because holders are recycled, so the
         * captured product always matches the row currently shown.
         */
        public void bindView(int position) {
            final ImageProduct product = mProducts.get(position);
            ImageUtil.shared().load(mSDVImage, product.getImageUrl());
            mTVTitle.setText(product.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, taps are ignored.
                    if (callback != null) {
                        callback.onClickItemProduct(product);
                    }
                }
            });
            // TextUtils.isEmpty treats null and "" the same, so both hide the description.
            if (!TextUtils.isEmpty(product.getDesc())) {
                int[] colors = product.getBackgroundColor();
                mTVDesc.setColors(colors);
                mTVDesc.setVisibility(View.VISIBLE);
            } else {
                mTVDesc.setVisibility(View.GONE);
            }
            // Set in both branches so a recycled cell never keeps the previous row's description
            // text.
            mTVDesc.setText(product.getDesc());
        }
    }
}
