/*
 * Holds the state for a screen that shows an image and lets the user save it. saveView renders a
 * view into a bitmap with a white background and hands it to MediaSaver under a name made of the
 * current milliseconds plus ".jpg". It then posts the resulting file path, or null if either the
 * insert or the file lookup fails, to the saved-path LiveData. Its three LiveData holders are
 * created on first access and kept for the ViewModel's life.
 */
package com.gallavan.price.protection.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.AppContext;
import com.gallavan.core.util.MediaSaver;

import java.io.File;

public class BindViewModel extends AndroidViewModel {

    private MutableLiveData<Bitmap> bitmapLiveData;
    private MutableLiveData<String> qrCodeLiveData;
    private MutableLiveData<String> savedPathLiveData;

    public BindViewModel(@NonNull Application application) {
        super(application);
    }

    private Bitmap createViewBitmap(View view) {
        // Bitmap.createBitmap throws if the width or height is 0, so the view must already be laid
        // out when saveView is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so transparent parts of the view come out white in the saved
        // picture.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        MediaSaver mediaSaver = new MediaSaver();
        Uri uri = mediaSaver.insertImage(AppContext.getInstance().getContext(), bitmap, System.currentTimeMillis() + ".jpg", null, 100);
        if (uri != null) {
            File file = MediaSaver.getFileFromUri(AppContext.getInstance().getContext(), uri);
            if (file != null) {
                // postValue is used, so this may run off the main thread, and observers still
                // receive the path on the main thread. Both failure branches post null, which
                // observers treat as a failed save.
                getSavedPathLiveData().postValue(file.getAbsolutePath());
            } else {
                getSavedPathLiveData().postValue(null);
            }
        } else {
            getSavedPathLiveData().postValue(null);
        }
    }

    /**
     * The holder is created lazily on first call, and the field stays null until then. Always go
     * through this getter rather than reading the field.
     */
    public MutableLiveData<Bitmap> getBitmapLiveData() {
        if (bitmapLiveData == null) {
            bitmapLiveData = new MutableLiveData<>();
        }
        return bitmapLiveData;
    }

    public MutableLiveData<String> getQrCodeLiveData() {
        if (qrCodeLiveData == null) {
            qrCodeLiveData = new MutableLiveData<>();
        }
        return qrCodeLiveData;
    }

    public MutableLiveData<String> getSavedPathLiveData() {
        if (savedPathLiveData == null) {
            savedPathLiveData = new MutableLiveData<>();
        }
        return savedPathLiveData;
    }

    public void saveView(View view) {
        Bitmap bitmap = createViewBitmap(view);
        saveBitmap(bitmap);
    }
}
