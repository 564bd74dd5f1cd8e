/*
 * Shows a home banner dialog with an image and a close button, built in getContentView for the
 * base Dialog. A tap on the image reports clickUrl through the callback and then hides the dialog;
 * the close button only hides it.
 */
package com.gallavan.app.home.widget;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.common.widget.HomeBannerLayout;
import com.gallavan.core.view.DialogContentView;

/**
 * 首页弹框
 */
public class HomeBannerDialog extends com.gallavan.core.view.Dialog {
    
    public interface Callback {
        void onHomeBannerClick(String clickUrl);
    }
    
    private Callback callback;
    
    public HomeBannerDialog() {
    }
    
    /**
     * Setters return this so calls can be chained. imageUrl is read only when getContentView
     * builds the layout, so it must be set before that runs.
     */
    public HomeBannerDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
    
    public HomeBannerDialog setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }
    
    public HomeBannerDialog(String imageUrl, String clickUrl) {
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }
    
    private String imageUrl;
    private String clickUrl;
    
    @Override
    protected DialogContentView getContentView(Activity activity) {
        DialogContentView mHomeBannerLayout = new DialogContentView(activity);
        HomeBannerLayout mHomeBannerLayoutChild = new HomeBannerLayout(activity,imageUrl);
        mHomeBannerLayoutChild.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickUrl is read at tap time, so a later setClickUrl still takes effect; with a
                // null callback the tap just hides the dialog.
                if (callback!=null){
                    callback.onHomeBannerClick(clickUrl);
                }
                hide();
            }
        });
        mHomeBannerLayoutChild.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The banner layout fills the DialogContentView in both directions.
        mHomeBannerLayout.addView(mHomeBannerLayoutChild, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        return mHomeBannerLayout;
    }
    
    public HomeBannerDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
