/*
 * Shows device images in a grid where the user can pick one or take a photo. The chosen image
 * either goes back to the caller or on to CropActivity. The isSelectedPic intent extra decides
 * which: when set, the image is returned as this activity's result; otherwise it goes to cropping,
 * and this screen finishes once cropping succeeds. A camera capture is written to a file, copied
 * into the shared gallery, and then handled like a picked image. Taps arrive from the
 * PictureAdapter built in onCreate through its Callback.
 */
package com.gallavan.app.image.picture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.image.databinding.ImageActivityPictureBinding;
import com.gallavan.app.image.picture.bean.ImageInfo;
import com.gallavan.app.image.picture.crop.CropActivity;
import com.gallavan.app.image.picture.loader.LoaderCallBacks;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.PermissionUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;

@Deprecated
public class PictureActivity extends BaseActivity<ImageActivityPictureBinding> implements LoaderCallBacks, PictureAdapter.Callback {

    /**
     * Request code for CropActivity, 0x03EA (1002), kept distinct from TAKE_PHOTO (1) so
     * onActivityResult can tell the two results apart.
     */
    private final int InToCropRquestCode = 0x03EA;

    /**
     * Both events are read from the launching intent and are null when those extras are absent.
     * The first is forwarded to CropActivity; the second is pushed once camera permission is
     * granted.
     */
    private Event eventOfCropImageSubmitClick;
    private Event eventOfGalleryOfCamera;

    private PictureAdapter mPictureAdapter;

    private boolean isSelectedPic;

    @Override
    public ImageActivityPictureBinding createViewBinding() {
        return ImageActivityPictureBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = topHeight;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        isSelectedPic = getIntent().getBooleanExtra("isSelectedPic", false);
        boolean showCamera = getIntent().getBooleanExtra("showCamera", true);
        // API 33 and above use the typed getSerializableExtra overload; older releases only have
        // the untyped one, hence the casts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            eventOfCropImageSubmitClick = getIntent().getSerializableExtra("eventOfCropImageSubmitButton", Event.class);
            eventOfGalleryOfCamera = getIntent().getSerializableExtra("eventOfGalleryOfCamera", Event.class);
        } else {
            eventOfCropImageSubmitClick = (Event) getIntent().getSerializableExtra("eventOfCropImageSubmitButton");
            eventOfGalleryOfCamera = (Event) getIntent().getSerializableExtra("eventOfGalleryOfCamera");
        }
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(PictureActivity.this);
        getViewBinding().recyclerView.setLayoutManager(virtualLayoutManager);
        GWDDelegateAdapter delegateLayoutAdapter = new GWDDelegateAdapter(virtualLayoutManager);
        getViewBinding().recyclerView.setAdapter(delegateLayoutAdapter);
        mPictureAdapter = new PictureAdapter();
        mPictureAdapter.setCanShowCamera(showCamera);
        mPictureAdapter.setCallback(PictureActivity.this);
        delegateLayoutAdapter.addAdapter(mPictureAdapter);
    }

    @Override
    public void onImageLoadFinished(ArrayList<ImageInfo> imageInfos) {
        mPictureAdapter.setDataSource(imageInfos);
    }

    @Override
    public void onClickItemPicture(ImageInfo imageInfo) {
        // The result carries the image twice: getPath parsed as the intent data, and getPathUri as
        // the IMAGE_PATH string extra.
        if (isSelectedPic) {
            Intent data = new Intent();
            data.setData(Uri.parse(imageInfo.getPath()));
            data.putExtra("IMAGE_PATH", imageInfo.getPathUri());
            setResult(RESULT_OK, data);
            finish();
        } else {
            CropActivity.startForResult(PictureActivity.this, imageInfo, eventOfCropImageSubmitClick, InToCropRquestCode);
        }
    }


    private final String fileName = "output_image.jpg";
    private Uri imageUri;
    /**
     * requestCamera replaces this with a file under the app's data directory before the camera
     * opens, and onActivityResult reads it back to locate the capture.
     */
    private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + fileName;

    @Override
    public void onClickCamera() {
        // The camera opens only after the permission callback reports a grant; a denial just shows
        // a toast.
        PermissionUtil.Companion.getShared().requestPermissionOfCamera(PictureActivity.this,
                new PermissionUtil.OnPermissionCallback() {
                    @Override
                    public void onPermissionGetDone(boolean isGranted) {
                        if (isGranted) {
                            UMengUtil.getInstance(PictureActivity.this).commit("3100006");
                            UMengCodePush.pushEvent(PictureActivity.this, eventOfGalleryOfCamera);
                            requestCamera();
                        } else {
                            Toast.makeText(PictureActivity.this, "请打开相机权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public static final int TAKE_PHOTO = 1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled capture leaves this screen open. If the gallery copy fails, fileUri is
            // null, so the ImageInfo gets no path and a selecting caller receives a null Uri.
            case TAKE_PHOTO://当使用相机的时候执行
                if (resultCode == RESULT_OK) {
                    // 插入图片到相册
                    Uri fileUri = saveImageToGallery2(this, filePath, fileName);
                    ImageInfo imageInfo = new ImageInfo();
                    if (fileUri != null) {
                        String uriString = fileUri.toString();
                        imageInfo.setPathUri(uriString);
                    }
                    if (isSelectedPic) {
                        Intent intent = new Intent();
                        intent.setData(fileUri);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CropActivity.startForResult(PictureActivity.this, imageInfo, eventOfCropImageSubmitClick, InToCropRquestCode);
                    }
                }
                break;
            // Only a successful crop closes this screen; a cancelled crop returns the user to the
            // grid.
            case InToCropRquestCode:
                if (resultCode == RESULT_OK) {
                    // 裁剪结束之后从CropActivity回来
                    finish();
                }
                break;
        }
    }

    private void requestCamera() {
        filePath = "data/data/" + getPackageName() + "/output_image.jpg";
        File outputImage = new File(filePath);
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            // Deletes any previous capture and creates an empty file, so the camera writes into a
            // fresh file at a known path.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (intent.resolveActivity(this.getPackageManager()) == null) {
                Toast.makeText(this, "当前设备无法打开系统相机", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the capture path in a File and returns the gallery Uri from updatePhotoAlbum, or null
     * if saving failed.
     */
    public Uri saveImageToGallery2(Context mContext, String fileName, String fileDescription) {
        File file = new File(fileName);
        return updatePhotoAlbum(mContext, file);
    }

    public Uri updatePhotoAlbum(Context context, File file) {
        // On Android 10 and above, inserts a MediaStore row under DCIM with the file's name and
        // guessed MIME type, then copies the file's bytes into it. The returned content Uri
        // identifies the new gallery entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream stream;
            FileInputStream inputStream;
            try {
                stream = context.getContentResolver().openOutputStream(uri);
                inputStream = new FileInputStream(file);
                // android.os.FileUtils.copy exists only from API 29, which this branch guarantees.
                // Any exception while opening or copying makes the method return null.
                FileUtils.copy(inputStream, stream);
                inputStream.close();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return uri;
        } else {
            // android 29以前调用老的方法
            return saveImageToGallery(context, file);
        }
    }


    public Uri saveImageToGallery(Context context, File file) {
        try {
            String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            if (inserted == null) {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        System.out.println("发送广播通知系统图库刷新数据");
        // The returned Uri points at the source file, not at the entry insertImage created. The
        // broadcast asks the media scanner to index that file.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
        return uri;
    }

    //补充文件类型
    public static String getMimeType(File file) {
        // Looks up the MIME type from the file name's extension in the platform's file-name map,
        // so output_image.jpg maps to image/jpeg.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }
}
