/*
 * Feeds a three-column grid of images, with an optional camera tile at position 0 that shifts
 * every image index by one while shown. Images come from setDataSource and are loaded into each
 * cell through the shared ImageLoaderManager. Taps on the camera tile or on an image go to the
 * single registered Callback. Changing either the list or the camera flag triggers a full refresh,
 * because item positions move.
 */
package com.gallavan.app.image.picture;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallavan.app.image.R;
import com.gallavan.app.image.picture.bean.ImageInfo;
import com.gallavan.app.image.picture.imageloader.ImageLoaderManager;
import com.gallavan.core.AppManager;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGGridLayoutHelper;

import java.util.List;

public class PictureAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * View type ids. getItemViewType only ever returns these two, so onCreateViewHolder always
     * creates a holder.
     */
    private final static int Camera = 0x01;
    private final static int Picture = 0x02;

    private List<ImageInfo> mImageInfos;

    private static final String TAG = "PictureAdapter";

    /**
     * Defaults to true, so the camera tile appears unless the owner turns it off.
     */
    private boolean canShowCamera = true;

    public void setCanShowCamera(boolean canShowCamera) {
        this.canShowCamera = canShowCamera;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns, with side margins, top margin and gap read from dimension resources
        // through AppManager's shared context.
        WGGridLayoutHelper wgGridLayoutHelper = new WGGridLayoutHelper(3);
        wgGridLayoutHelper.setMarginRight(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10));
        wgGridLayoutHelper.setMarginLeft(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10));
        wgGridLayoutHelper.setMarginTop(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20));
        wgGridLayoutHelper.setGap(AppManager.shared().sharedContext().getResources().getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_7));
        wgGridLayoutHelper.setAutoExpand(false);
        return wgGridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 becomes the camera tile, and only while canShowCamera is true.
        if (canShowCamera && position == 0) {
            return Camera;
        }
        return Picture;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case Picture:
                holder = new ItemPictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_picture_item_layout, parent, false));
                break;
            case Camera:
                holder = new ItemCameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_picture_item_camera_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemCameraViewHolder) {
            ((ItemCameraViewHolder) holder).bindView();
            return;
        }
        if (holder instanceof ItemPictureViewHolder) {
            int pictureIdx = position;
            // Undoes the camera tile offset: with the tile shown, adapter position 3 binds image
            // 2.
            if (canShowCamera) {
                pictureIdx = position - 1;
            }
            ((ItemPictureViewHolder) holder).bindView(pictureIdx);
            return;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the count is then 1 (camera only) or 0.
        if (canShowCamera) {
            return (mImageInfos == null ? 0 : mImageInfos.size()) + 1;
        } else {
            return mImageInfos == null ? 0 : mImageInfos.size();
        }
    }

    /**
     * The list is kept by reference, so later changes to it need another notify before they
     * appear.
     */
    public void setDataSource(List<ImageInfo> imageInfos) {
        this.mImageInfos = imageInfos;
        notifyDataSetChanged();
    }

    private final class ItemPictureViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;

        public ItemPictureViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.image);
        }

        public void bindView(int pos) {
            // pos has already been shifted past the camera tile by onBindViewHolder.
            ImageInfo imageInfo = mImageInfos.get(pos);

            // Loads the image from its getPathUri string into a Glide CustomViewTarget. The target
            // puts the error, loaded or placeholder drawable on ivImage itself, and a loaded GIF
            // is shown as it arrives.
            ImageLoaderManager.shared().getImageLoader().loadImage(ivImage.getContext(), new CustomViewTarget<View, Drawable>(ivImage) {
                @Override
                protected void onResourceLoading(@Nullable Drawable placeholder) {
                    super.onResourceLoading(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    ivImage.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource instanceof GifDrawable) {
                        if (((GifDrawable) resource).isRunning()) {
                            Log.d(TAG, "onResourceReady: ");
                        }
                    }
                    ivImage.setImageDrawable(resource);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    ivImage.setImageDrawable(placeholder);
                }
            }, Uri.parse(imageInfo.getPathUri()), false);


            // Checks whatever drawable the view holds right after the load is requested, which may
            // still be the image from a previous bind, and stops it if it is a running GIF.
            Drawable drawable = ivImage.getDrawable();
            if (drawable instanceof GifDrawable) {
                if (drawable != null) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                }
            }

            // The listener is replaced on every bind and captures this bind's ImageInfo, so a
            // recycled cell reports the image it currently shows.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickItemPicture(imageInfo);
                    }
                }
            });
        }
    }

    private final class ItemCameraViewHolder extends RecyclerView.ViewHolder {

        private View container;

        public ItemCameraViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }

        public void bindView() {
            // The tap is ignored while no Callback is set.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickCamera();
                    }
                }
            });
        }
    }

    /**
     * A single listener set by the owner; every click handler checks it for null first.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the hosting screen: one method for an image tap with its ImageInfo, one for
     * the camera tile.
     */
    public interface Callback {
        public void onClickItemPicture(ImageInfo imageInfo);

        public void onClickCamera();
    }
}
