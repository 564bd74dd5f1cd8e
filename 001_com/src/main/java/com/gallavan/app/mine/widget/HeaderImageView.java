package com.gallavan.app.mine.widget;

import com.gallavan.app.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import com.gallavan.core.util.images.ImageUtil;

/**
 * Shows one of three header states; the login state takes priority over the url.
 */
public class HeaderImageView extends ConstraintLayout {
    private ImageView imageView;
    private SimpleDraweeView draweeView;
    private ViewGroup backgroundView;

    public void setOnHeaderImageClickListener(OnHeaderImageClickListener listener) {

    }
    /**
     * This always takes the non-login path, so an empty url shows the empty state.
     */
    public void setImageUri(String url) {
        updateHeaderImage(false, url);
    }
    public void updateHeaderImage(boolean login, String url) {
        // Both views are hidden first so that only the view chosen by the branch below ends up
        // visible.
        imageView.setVisibility(View.GONE);
        draweeView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (login) {
            backgroundView.setBackgroundResource(R.drawable.header_image);
            imageView.setImageResource(R.mipmap.personal_center_header_login_default);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            backgroundView.setBackgroundResource(R.drawable.app_center_not_login_header_image);
            imageView.setImageResource(R.mipmap.personal_center_header_default);
            return;
        }

        // A non-empty url hides the local image and loads the url into draweeView on a white
        // background.
        backgroundView.setBackgroundColor(Color.WHITE);
        imageView.setVisibility(View.GONE);
        draweeView.setVisibility(View.VISIBLE);
        ImageUtil.shared().load(draweeView, url);
    }

    protected HeaderImageView() {
        super(null);
    }

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is the background; the local image and the url picture both fill it.
        backgroundView = this;
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        draweeView = new SimpleDraweeView(context);
        addView(draweeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnHeaderImageClickListener {

    }
}
