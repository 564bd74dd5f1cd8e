/*
 * Shows a two-column grid of sample image products and lets the user pick a photo from the system
 * album to send to the crop screen. onCreate registers the album result launcher first, records
 * the entry event and applies the status bar offset. It then wires the view model's product list
 * into the adapter and sets up the fading app bar and the upload button, and ends by asking the
 * view model to load products. Tapping a grid item opens the detail screen with that product's
 * image URL, and a successful album pick passes the returned URI to the crop screen.
 */
package com.gallavan.app.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.image.databinding.ImageActivitySameLayoutBinding;
import com.gallavan.app.image.model.ImageProduct;
import com.gallavan.app.image.vm.ImageProductViewModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.CropActivityHelper;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.SystemUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageSameActivity extends BaseActivity<ImageActivitySameLayoutBinding> {

    private ImageSameAdapter mAdapter;
    private ImageProductViewModel mImageProductViewModel;

    /**
     * Registered in onCreate and launched by the submit button; its callback receives the album
     * pick.
     */
    private ActivityResultLauncher<Intent> galleryLaucnher;

    @Override
    public ImageActivitySameLayoutBinding createViewBinding() {
        return ImageActivitySameLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int offset) {
        super.marginTopHeight(offset);

        // Pushes the app bar down by the given offset, e.g. the status bar height, so it sits
        // below the status bar instead of under it.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = offset;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Androidx requires registerForActivityResult to be called before the activity is started,
        // so this registration cannot be moved into the click handler.
        galleryLaucnher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a RESULT_OK result that carries both a data intent and a URI goes on to
                // cropping; a cancelled pick or empty result does nothing.
                if (result.getResultCode() == RESULT_OK) {
                    final Intent intent = result.getData();
                    if (intent != null) {
                        final Uri uri = intent.getData();
                        if (uri != null) {
                            CropActivityHelper.INSTANCE.go(ImageSameActivity.this, null, uri.toString(), null);
                        }
                    }
                }
            }
        });

        UMengUtil.getInstance(this).commit("3100001");
        UMengCodePush.pushEvent(this, Event.IMAGE_SAME_INTO_HOME);

        //设置黑色字体
        StatusBarUtil.isDarkFont(this, true);

        // The offset used here is the status bar height, passed into the override above.
        if (needMarginTop()) {
            marginTopHeight(LayoutUtils.statusBarHeight());
        }

        // Scoped to this activity, and observed with the activity as lifecycle owner, so updates
        // arrive only while it is active.
        mImageProductViewModel = new ViewModelProvider(this).get(ImageProductViewModel.class);
        mImageProductViewModel.getProductsLiveData().observe(this, new WeakImageProductsObserver(this));

        getViewBinding().recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        getViewBinding().recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), false));
        mAdapter = new ImageSameAdapter();
        mAdapter.setCallback(new WeakImageSameAdapterCallback(this));
        getViewBinding().recyclerView.setAdapter(mAdapter);

        getViewBinding().nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // fade the app bar in over the height of the top image
                int imageViewHeight = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_150);
                // Alpha climbs linearly from 0 at the top to 1 at the image height. For example,
                // with a 300px height, scrollY 75 gives 0.25, and any scrollY of 300 or more keeps
                // 1.0.
                float alpha = 1.0f;
                if (scrollY < imageViewHeight) {
                    alpha = scrollY * 1.0f / imageViewHeight;
                }

                getViewBinding().appBarBackground.setAlpha(alpha);
                getViewBinding().title.setAlpha(alpha);
            }
        });
        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtil.getInstance(ImageSameActivity.this).commit("3100003");
                UMengCodePush.pushEvent(ImageSameActivity.this, Event.IMAGE_SAME_CLICK_UPLOAD_IMAGE);
                // The picked image comes back through galleryLaucnher's callback registered at the
                // top of onCreate.
                SystemUtil.openSystemAlbum(ImageSameActivity.this, galleryLaucnher);
            }
        });
        // Called last, after the observer and adapter exist, so the loaded list is handed straight
        // to the adapter.
        mImageProductViewModel.loadProducts();
    }

    private class WeakImageProductsObserver extends CommonBaseMVPActivity.WeakObserver<List<ImageProduct>, ImageSameActivity> {
        public WeakImageProductsObserver(ImageSameActivity referent) {
            super(referent);
        }

        @Override
        public void onChanged(@Nullable List<ImageProduct> imageProducts) {
            // If the activity has already been collected, the update is dropped.
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().mAdapter.setProducts(imageProducts);
        }
    }

    private class WeakImageSameAdapterCallback implements ImageSameAdapter.Callback {
        private WeakReference<ImageSameActivity> weakReference;
        public WeakImageSameAdapterCallback(ImageSameActivity referent) {
            weakReference = new WeakReference<>(referent);
        }

        @Override
        public void onClickItemProduct(ImageProduct imageProduct) {
            if (weakReference.get() == null) {
                return;
            }
            ImageSameDetailParam param = new ImageSameDetailParam();
            // Only the image URL is carried to the detail screen.
            param.imagePath = imageProduct.getImageUrl();
            RouterManager.shared().imageSameDetail(weakReference.get(), param, null);

            UMengUtil.getInstance(ImageSameActivity.this).commit("3100002");
            UMengCodePush.pushEvent(weakReference.get(), Event.IMAGE_SAME_CLICK_SAMPLE);
        }
    }
}
