/*
 * Builds a full-screen overlay, 40% black, that shows a remote image with rounded corners,
 * centered horizontally, with a close icon placed below it. The image size comes from the screen
 * width, and the image plus the icon are centered vertically using the screen height. Both views
 * are exposed through public fields, and this class attaches no click handling to them.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.core.util.LayoutUtils;

public class HomeBannerLayout extends RelativeLayout {
    private static final int MAX_WIDTH = 342;
    /**
     * Both are set in setup before the constructor returns.
     */
    public View imageView, closeButton;
    private String mImageUrl;

    public HomeBannerLayout(Context context, String imageUrl) {
        super(context);
        this.mImageUrl = imageUrl;
        setup();
    }

    private void setup() {

        this.setBackgroundColor(Color.argb(0x66, 0x00, 0x00, 0x00));

        //计算宽高
        int width = LayoutUtils.screenWidth(getContext()) - LayoutUtils.dpToPx(getContext(), 72);
        // Example, if dpToPx gives 3 px per unit: a 1080 px screen yields 1080 − 216 = 864. That
        // is under the 1026 cap, so the height is 864 × 1.2 = 1036.8, truncated to 1036.
        if (width > LayoutUtils.dpToPx(getContext(), MAX_WIDTH)) {
            width = LayoutUtils.dpToPx(getContext(), MAX_WIDTH);
        }
        int height = (int) ((double) width * 1.2);

        //图片
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        draweeView.setId(R.id.home_banner_image);
        RelativeLayout.LayoutParams draweeParams = new RelativeLayout.LayoutParams(width, height);
        draweeParams.addRule(CENTER_HORIZONTAL, -1);
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(LayoutUtils.dpToPx(getContext(), 12));
        draweeView.getHierarchy().setRoundingParams(roundingParams);
        draweeView.setBackgroundColor(0);
        draweeView.setImageURI(Uri.parse(mImageUrl));
        imageView = draweeView;

        //关闭按钮
        ImageView closeImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 30), LayoutUtils.dpToPx(getContext(), 30));
        closeImageViewParams.addRule(CENTER_HORIZONTAL, -1);
        // The icon is placed under the image through the image's id, which is set above.
        closeImageViewParams.addRule(RelativeLayout.BELOW, draweeView.getId());
        closeImageViewParams.topMargin = LayoutUtils.dpToPx(getContext(), 25);
        closeImageView.setImageResource(R.mipmap.banner_close);
        closeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton = closeImageView;

        //适应大小
        draweeParams.topMargin = (LayoutUtils.screenHeight(getContext()) - height - LayoutUtils.dpToPx(getContext(), 55)) / 2;
        draweeView.setLayoutParams(draweeParams);
        closeImageView.setLayoutParams(closeImageViewParams);
        this.addView(draweeView);
        this.addView(closeImageView);
    }
}
