/*
 * Lets the user crop a picture and submits the crop for upload. onCreate picks the image source
 * from the intent extras and loads it into the crop view through an inner view target that keeps
 * isError in step with the load. On submit, the cropped bitmap is compressed on an IO thread and
 * handed to the view model to save. The saved file then drives the upload, and the upload result
 * opens the detail screen and finishes with RESULT_OK. The loading LiveData toggles the submit
 * button throughout, and the retry hooks re-post the last file to restart the upload.
 */
package com.gallavan.app.image.picture.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallavan.app.image.R;
import com.gallavan.app.image.databinding.ImageActivityCropLayoutBinding;
import com.gallavan.app.image.picture.bean.ImageInfo;
import com.gallavan.app.image.picture.crop.util.ImageUtil;
import com.gallavan.app.image.picture.crop.view.CropImageView;
import com.gallavan.app.image.picture.imageloader.ImageLoaderManager;
import com.gallavan.app.image.picture.vm.ImageViewModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.UMengUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Implements the crop view callback so that changes to the crop size reach onChangeCropSize.
 */
public class CropActivity extends BaseActivity<ImageActivityCropLayoutBinding> implements CropImageView.Callback{

    /**
     * Extra key for the ImageInfo, which is sent as its toString() text and parsed back in
     * onCreate with ImageInfo.builder.
     */
    public final static String IMAGE_INFO = "ImageInfo";
    // 图片
    private ImageInfo imageInfo;
    private ImageViewModel mImageViewModel;
    private Event eventOfCropImageSubmitClick;
    private CropImageView mCropImageView;
    private Disposable disposable;
    /**
     * isError makes submit show a toast instead of cropping while no usable image is shown.
     * isChangedCrop limits the crop-size analytics event to one per activity instance.
     */
    private boolean isChangedCrop, isError;
    /**
     * Read from the "ImageFilePath" and "imagePath" extras, which startForResult never sets, so
     * only other callers' intents supply them.
     */
    private String imageFilePath;
    private String imagePath;

    /**
     * The event travels as a Serializable under the key onCreate reads back. The caller receives
     * RESULT_OK only after a successful upload.
     */
    public static void startForResult(Activity activity, ImageInfo imageInfo, Event event, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(IMAGE_INFO, imageInfo.toString());
        intent.putExtra("eventOfCropImageSubmitButton", event);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ImageActivityCropLayoutBinding createViewBinding() {
        return ImageActivityCropLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int top) {
        super.marginTopHeight(top);

        // The cast assumes appBar sits in a ConstraintLayout. The margin pushes the bar below the
        // top inset passed in.
        ConstraintLayout.LayoutParams marginLayoutParams =
                (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        marginLayoutParams.topMargin = top;
        getViewBinding().appBar.setLayoutParams(marginLayoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 33 and later use the typed getSerializableExtra, and older versions fall back to the
        // untyped call with a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            eventOfCropImageSubmitClick = getIntent().getSerializableExtra("eventOfCropImageSubmitButton", Event.class);
        } else {
            eventOfCropImageSubmitClick = (Event) getIntent().getSerializableExtra("eventOfCropImageSubmitButton");
        }

        String imageInfoString = getIntent().getStringExtra(IMAGE_INFO);
        imageFilePath = getIntent().getStringExtra("ImageFilePath");
        imagePath = getIntent().getStringExtra("imagePath");
        // A serialized ImageInfo wins over ImageFilePath. For a bare file path, path and pathUri
        // get the same value so the pathUri branch below picks it up.
        if (imageInfoString != null) {
            imageInfo = ImageInfo.builder(imageInfoString);
        } else if(imageFilePath != null){
            imageInfo = new ImageInfo();
            imageInfo.setPath(imageFilePath);
            imageInfo.setPathUri(imageFilePath);
        }

        mImageViewModel = new ViewModelProvider(this).get(ImageViewModel.class);
        // The file is what saveImage produced. Null means saving failed, so the loading state is
        // cleared instead of uploading.
        mImageViewModel.getFileMutableLiveData().observe(this, new Observer<File>() {
            @Override
            public void onChanged(File file) {
                if(file == null) {
                    mImageViewModel.getLoadingLiveData().postValue(false);
                    return;
                }
                mImageViewModel.uploadImage(file);
            }
        });

        mImageViewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading == null) {
                    return;
                }
                // The button is unclickable while loading, which blocks a second submit during
                // save or upload.
                getViewBinding().submit.setClickable(!isLoading);
                getViewBinding().submit.setText(isLoading ? "正在读取图片…" : "确定");
                getViewBinding().submit.setBackgroundResource(isLoading ? R.drawable.image_upload_unclick_image_background : R.drawable.image_upload_image_background);
            }
        });

        mImageViewModel.getImageDataMutableLiveData().observe(this, new Observer<ImageViewModel.ImageData>() {
            @Override
            public void onChanged(ImageViewModel.ImageData data) {
                if (data == null) return;
                // A result carrying an exception is ignored here, so the screen neither navigates
                // nor closes.
                if (data.getException() != null) return;
                ImageSameDetailParam imageSameDetailParam = new ImageSameDetailParam();
                imageSameDetailParam.imagePath = data.getImagePath();
                RouterManager.shared().imageSameDetail(CropActivity.this, imageSameDetailParam, null);
                // 关闭选择界面
                setResult(RESULT_OK);
                finish();
            }
        });

        // 裁剪图片
        mCropImageView = findViewById(R.id.crop_image_view);
        //裁剪事件
        mCropImageView.setCallback(this);
        // Source precedence is imagePath, then a non-empty pathUri, then path. With none of them,
        // loadCropImage(null) puts the screen into the error state.
        if (imagePath != null) {
            loadCropImage(imagePath);
        }else if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getPathUri())) {
            loadCropImage(imageInfo.getPathUri());
        } else if (imageInfo != null) {
            loadCropImage(imageInfo.getPath());
        }else{
            loadCropImage(null);
        }
        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isError){
                    Toast.makeText(CropActivity.this, "未检测到图片，请重新剪切！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 普通图片
                final Bitmap cropBitMap = mCropImageView.getCroppedImage();
                if(cropBitMap == null) {
                    Toast.makeText(CropActivity.this, "未检测到图片，请重新剪切！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cancels a compression still running from an earlier tap, so two results cannot
                // both reach saveImage.
                if(disposable != null) {
                    disposable.dispose();
                }
                disposable = Observable
                        // 创建被订阅者
                        .create(new ObservableOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                // 压缩图片
                                final Bitmap bitmap = ImageUtil.compressBmpFileToTargetSize(cropBitMap, 500L);
                                if(bitmap == null) {
                                    throw new Exception();
                                }
                                emitter.onNext(bitmap);
                            }
                        })
                        // 事件执行于子线程
                        .subscribeOn(Schedulers.io())
                        // 接收事件执行于主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                // The analytics events fire only after compression succeeded, on
                                // the main thread.
                                UMengCodePush.pushEvent(CropActivity.this, eventOfCropImageSubmitClick);
                                UMengUtil.getInstance(CropActivity.this).commit("3100005");
                                // Loading is switched on before saving. The saved file then
                                // arrives through the file LiveData observer, which starts the
                                // upload.
                                mImageViewModel.getLoadingLiveData().postValue(true);
                                // The timestamp suffix gives each crop its own file name, down to
                                // the millisecond.
                                mImageViewModel.saveImage(bitmap, "cropImage_" + System.currentTimeMillis());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Covers both a compression failure and the thrown null case, and
                                // resets the button state.
                                Toast.makeText(CropActivity.this, "未检测到图片，请重新剪切！", Toast.LENGTH_SHORT).show();
                                mImageViewModel.getLoadingLiveData().postValue(false);
                            }
                        });
            }
        });

    }

    /**
     * 加载裁剪图
     */
    private void loadCropImage(String path) {
        // A null or empty path hides the crop frame and flags the error, so submit only shows the
        // toast.
        if (TextUtils.isEmpty(path)) {
            isError = true;
            mCropImageView.setShowCrop(false);
            return;
        }

        Uri pathUri = Uri.parse(path);
        String scheme = pathUri.getScheme();
        // The loader model is chosen by scheme. An http or https path stays a String, a content or
        // file scheme becomes the parsed Uri, and anything else, such as a bare absolute path with
        // no scheme, becomes a File.
        Object model = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? path
                : "content".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme) ? pathUri : new File(path);
        // The target receives the loaded drawable and updates the crop frame and isError through
        // its callbacks.
        ImageLoaderManager.shared().getImageLoader().loadImage(this, new WeakCustomViewTarget(mCropImageView), model, true);
    }

    @Override
    public void onChangeCropSize() {
        // 截取图片大小变化
        if (!isChangedCrop) {
            // Sent only for the first crop-size change, because the flag is never reset.
            UMengUtil.getInstance(this).commit("3100004");
            isChangedCrop = true;
        }
    }

    @Override
    protected void reloadNetData(String requestTag) {
        super.reloadNetData(requestTag);
        // Only the "upLoadImage" tag retries. Setting the same value again re-fires the file
        // observer, which uploads again, or clears loading if the value is null.
        if ("upLoadImage".equals(requestTag)) {
            mImageViewModel.getFileMutableLiveData().setValue(mImageViewModel.getFileMutableLiveData().getValue());
        }
    }

    @Override
    protected void onLoginSuccessOfHttpException(String requestTag) {
        super.onLoginSuccessOfHttpException(requestTag);
        // After a login that follows an HTTP error, the last file is re-posted for any tag,
        // restarting the upload.
        mImageViewModel.getFileMutableLiveData().setValue(mImageViewModel.getFileMutableLiveData().getValue());
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending compression from calling back into the destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks write the activity's isError flag directly.
     */
    private class WeakCustomViewTarget extends CustomViewTarget<ImageView, Drawable> {

        public WeakCustomViewTarget(@NonNull ImageView view) {
            super(view);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            // A cleared resource means no image is shown any more, so submitting is blocked again.
            isError = true;
            // The type check keeps setImageDrawable working for other views. The other callbacks
            // cast directly because the target is only built around mCropImageView.
            if(view instanceof CropImageView){
                ((CropImageView) view).setShowCrop(false);
            }
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed load hides the crop frame and shows the error drawable in its place.
            isError = true;
            ((CropImageView) view).setShowCrop(false);
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Only a successful load clears isError and shows the crop frame, which is what lets
            // submit proceed.
            isError = false;
            ((CropImageView) view).setShowCrop(true);
            view.setImageDrawable(resource);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        protected void onResourceLoading(@Nullable Drawable placeholder) {
            // Taps during loading count as errors, so submit before the image arrives only shows
            // the toast.
            isError = true;
            super.onResourceLoading(placeholder);
        }
    }

}
