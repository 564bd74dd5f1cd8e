/*
 * Shows a product's images in a full-screen multi-image viewer that opens at a chosen image. The
 * product, start position and source page arrive through a sticky EventBus event that
 * `handlerStickEvent` copies into fields. `onCreate` later reads those fields to fill
 * `BigImageMultiImageView`, so the event must have been delivered by then. Otherwise the viewer
 * gets a null URL list and position 0. Tapping back, the background or an image closes the screen.
 * The image-same button routes to a same-image detail page using the image currently shown.
 */
package com.gallavan.app.detail.ui;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.R2;
import com.gallavan.app.detail.model.BigImageParam;
import com.gallavan.app.detail.widget.BigImageMultiImageView;
import com.gallavan.app.enty.ProductDetail;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.event.EventHelper;
import com.gallavan.core.util.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigImageActivity extends CommonBaseMVPActivity {

    @BindView(R2.id.app_bar) View mAppBar;

    private int imagePosition;

    private ProductDetail product;

    private BigImageMultiImageView imageView;

    /**
     * Runs on the main thread, so the fields it writes are read by `onCreate` and the click
     * handlers without extra synchronisation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerStickEvent(EventMessage<BigImageParam> eventMessage){
        BigImageParam param;
        if (eventMessage == null) {
            return;
        }

        // Generic type arguments are erased at runtime, so a message carrying other data can reach
        // this method; the check stops a ClassCastException on the assignment below.
        if (!(eventMessage.getData() instanceof BigImageParam)) {
            return;
        }

        param = eventMessage.getData();
        product = param.getProduct();
        param.getSourceProduct();
        imagePosition = param.getPosition();
        String fromPage = param.getFromPage();

        Map<String,String> extend = new HashMap<>();
        extend.put("fromPage", fromPage);
        // The tracked event records which page opened the viewer.
        Tracker.with(this).trackEvent("900036",extend);

        // Runs only after every needed value has been copied into fields, so nothing later depends
        // on the event staying posted.
        EventHelper.removeStickyEvents();
    }

    /**
     * Casting the layout params requires the app bar's parent to be a ConstraintLayout; any other
     * parent throws ClassCastException here.
     */
    @Override
    protected void applyTopMargin(int topMargin) {
        super.applyTopMargin(topMargin);
        // 为 app bar 留出状态栏的顶部间隔
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        params.topMargin = topMargin;
        mAppBar.setLayoutParams(params);
    }

    /**
     * The view ids for these handlers are bound in the matching ViewBinding class, not in the
     * annotation.
     */
    @OnClick
    void onClickBack() {
        finish();
    }

    @OnClick
    void onClickContainer() {
        finish();
    }

    /**
     * Also depends on `imageView`, which is assigned in `onCreate`; with no product, the tap does
     * nothing.
     */
    @OnClick
    void onClickImageSame() {
        if (product == null) {
            return;
        }
        ImageSameDetailParam detailParam = new ImageSameDetailParam();
        detailParam.imagePath = imageView.getCurrentImagePath();
        detailParam.dpId = product.getId();
        // The target page's position comes from the product's `getFrom` value, not from the image
        // index shown in the viewer.
        detailParam.position = product.getFrom();
        detailParam.from = "detail";
        Router.getInstance().navigate(this, detailParam, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity_big_image);
        ButterKnife.bind(this);
        // With a transparent status bar, the content draws beneath it, so the app bar is pushed
        // down by the status bar height.
        if (isStatusBarTransparent()) {
            applyTopMargin(ScreenUtil.getStatusBarHeight());
        }

        // Looked up directly rather than through ButterKnife, so a layout lacking this id leaves
        // it null and the calls below throw.
        imageView = findViewById(R.id.big_image_multi_imageview);
        // Stays null when no product was received; that null is what the viewer is given.
        List<String> imageUrls = null;
        if (product != null) {
            imageUrls = product.getImageUrls();
        }
        imageView.setImageUrls(imageUrls);
        imageView.setCurrentPosition(imagePosition);
        // Tapping any image closes the viewer, the same as tapping back or the background.
        imageView.setCallback(new BigImageMultiImageView.ImageViewCallback() {
            @Override
            public void onImageClick(String imageUrl) {
                finish();
            }
        });
    }

}
