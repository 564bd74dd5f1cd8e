/*
 * Full-screen viewer for either a product's image URLs or a plain list of image paths, opened at a
 * chosen index. Both static start methods launch the activity with an Intent that carries no
 * extras, then post a BigImageParam on a LiveEventBus key. onCreate observes that key sticky, so
 * the activity still receives the param even though it was posted before it began observing.
 * Tapping an image or the container closes the viewer. The image-same button opens the image-same
 * detail route with the current image path.
 */
package com.gallavan.app.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.gallavan.app.detail.databinding.DetailActivityBigImageBinding;
import com.gallavan.app.detail.model.BigImageParam;
import com.gallavan.app.detail.widget.BigImageMultiImageView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.UMengUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class BigImageActivity extends BaseActivity<DetailActivityBigImageBinding> {

    /**
     * Event bus key shared by both start methods and the observer in onCreate; the launch data
     * travels through it instead of through Intent extras.
     */
    private static String BIG_IMAGE_INTENT = "BigImageIntent";

    private QWProduct product;
    private String from;
    private List<String> imageList;
    private int index;
    private boolean showImageSame = true;
    private boolean paramReceived;

    /**
     * Product variant: the image list is left unset, so onChanged falls back to the product's
     * image URLs, and showImageSame keeps whatever default BigImageParam gives it.
     */
    public static void start(Context context, QWProduct product, String from, String fromPage, int selectIndex) {
        BigImageParam param = new BigImageParam();
        param.setProduct(product);
        param.setFrom(from);
        param.setFromPage(fromPage);
        param.setSelectIndex(selectIndex);
        Intent intent = new Intent(context, BigImageActivity.class);
        context.startActivity(intent);
        // Posted after startActivity; the sticky observer still delivers this value once the new
        // activity subscribes.
        LiveEventBus.get(BIG_IMAGE_INTENT).post(param);
    }

    /**
     * Image-list variant: no product is set, so no analytics event is sent and the image-same
     * route gets no product id or position.
     */
    public static void start(Context context, List<String> imageList, String from, String fromPage, int selectIndex, boolean showImageSame) {
        BigImageParam param = new BigImageParam();
        param.setImageList(imageList);
        param.setFrom(from);
        param.setFromPage(fromPage);
        param.setSelectIndex(selectIndex);
        param.setShowImageSame(showImageSame);
        Intent intent = new Intent(context, BigImageActivity.class);
        context.startActivity(intent);
        LiveEventBus.get(BIG_IMAGE_INTENT).post(param);
    }
    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);

        // Moves the app bar down by the given height; the cast requires the app bar's parent to be
        // a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        params.topMargin = height;
        getViewBinding().appBar.setLayoutParams(params);
    }

    @Override
    public DetailActivityBigImageBinding createViewBinding() {
        return DetailActivityBigImageBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any image tap closes the viewer; the image path the callback receives is not used.
        getViewBinding().bigImageMultiImageview.setCallback(new BigImageMultiImageView.Callback() {
            @Override
            public void onClickItemImage(String imagePath) {
                finish();
            }
        });

        getViewBinding().container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getViewBinding().imageSame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSameDetailParam imageSameDetailParam = new ImageSameDetailParam();
                // Takes the image currently on screen, which may differ from the one selected at
                // launch.
                imageSameDetailParam.imagePath = getViewBinding().bigImageMultiImageview.getCurrentImagePath();
                // Opened with a plain image list, there is no product
                if (product != null) {
                    imageSameDetailParam.dpId = product.getId();
                    imageSameDetailParam.position = product.getFrom();
                }
                imageSameDetailParam.from = "detail";
                RouterManager.shared().imageSameDetail(BigImageActivity.this, imageSameDetailParam, null);
            }
        });

        // Applies only the first value delivered, the one posted for this activity; later posts on
        // this key belong to newer viewers and are ignored. That run sets all five fields.
        LiveEventBus.get(BIG_IMAGE_INTENT, BigImageParam.class).observeSticky(this, new Observer<BigImageParam>() {
            @Override
            public void onChanged(BigImageParam bigImageParam) {
                if (paramReceived) {
                    return;
                }
                paramReceived = true;
                BigImageActivity.this.product = bigImageParam.getProduct();
                BigImageActivity.this.from = bigImageParam.getFrom();
                BigImageActivity.this.index = bigImageParam.getSelectIndex();
                BigImageActivity.this.showImageSame = bigImageParam.isShowImageSame();
                BigImageActivity.this.imageList = bigImageParam.getImageList();

                // The analytics event is committed only when a product was passed, and it records
                // the fromPage the param carried.
                if (BigImageActivity.this.product != null) {
                    String fromPage = bigImageParam.getFromPage();
                    UMengUtil.getInstance(BigImageActivity.this)
                            .param("fromPage", fromPage)
                            .commit("900036");
                }

                List<String> productImages = BigImageActivity.this.product != null ? BigImageActivity.this.product.getImageUrls() : null;
                // An explicit image list takes priority over the product's images; for example, a
                // product with three URLs and no list shows those three. With neither present,
                // null goes to uploadImages.
                List<String> imageList = BigImageActivity.this.imageList != null ? BigImageActivity.this.imageList : productImages;

                // The field's initial true is always replaced here by the param's value before the
                // button's visibility is set.
                getViewBinding().imageSame.setVisibility(BigImageActivity.this.showImageSame ? View.VISIBLE : View.GONE);
                getViewBinding().bigImageMultiImageview.uploadImages(imageList);
                // select runs after uploadImages, so the index applies to the images just loaded.
                getViewBinding().bigImageMultiImageview.select(BigImageActivity.this.index);
            }
        });
    }
}
