package com.gallavan.app.detail.adapter.same;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 同款商品图片信息
 */
public class SameImageInfoAdapter extends GWDDelegateAdapter.Adapter {
    public interface ImageActionListener {
        void onChangeImage();
        void onCropImage();
    }

    public static class ImageInfo {
        /**
         * Holds a remote URL, a local path or null. bind decides which one it is.
         */
        private String url;

        public ImageInfo(String url) {
            this.url = url;
        }
    }

    private ImageInfo imageInfo;
    private ImageActionListener listener;

    @Override
    public int getItemCount() {
        // bind dereferences imageInfo, so reporting zero rows while it is null keeps bind from
        // running.
        return imageInfo == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SameImageViewHolder) {
            ((SameImageViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SameImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_same_image_info_layout, parent, false));
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        notifyDataSetChanged();
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    private final class SameImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private View changeImageLayout;
        private View cropImageLayout;

        public SameImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            changeImageLayout = itemView.findViewById(R.id.change_image_layout);
            cropImageLayout = itemView.findViewById(R.id.crop_image_layout);
        }

        public void bind() {
            String imageUrl = imageInfo.url;
            final String url;
            // With a null URL the loader receives null and the crop button is hidden.
            if (imageUrl == null) {
                url = imageUrl;

                cropImageLayout.setVisibility(View.GONE);
            } else {
                Pattern pattern = Pattern.compile("^http[s]?://");
                Matcher matcher = pattern.matcher(imageUrl);
                if (matcher.find()) {
                    url = imageUrl;
                    cropImageLayout.setVisibility(View.GONE);
                } else {
                    // 本地图片
                    url = "file://" + imageUrl;
                    cropImageLayout.setVisibility(View.VISIBLE);
                }
            }
            ImageUtil.shared().load(imageView, url);

            // Both click handlers are attached on every bind, even while crop is hidden. They read
            // the adapter's listener at tap time, so a null listener makes taps do nothing.
            cropImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCropImage();
                    }
                }
            });

            changeImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChangeImage();
                    }
                }
            });
        }
    }

}
