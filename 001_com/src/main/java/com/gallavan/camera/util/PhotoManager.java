package com.gallavan.camera.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a picture the camera took (JPEG bytes) to the app's cache and tells where. */
public class PhotoManager {

    public interface OnTakePhotoCallback {
        /** The picture's path, or the exception that kept it from being saved. */
        void onSaveFinished(String path, Exception e);

        void onCameraPictureCallback(String path);
    }

    /** Writes data on a background thread; the callback runs on the main thread. */
    public static void savePhoto(Activity activity, byte[] data, OnTakePhotoCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || data == null || data.length == 0) {
            main.post(() -> callback.onSaveFinished(null, new IOException("no picture")));
            return;
        }
        File dir = new File(activity.getCacheDir(), "camera");
        new Thread(() -> {
            File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
            try {
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                main.post(() -> callback.onSaveFinished(file.getAbsolutePath(), null));
            } catch (IOException e) {
                main.post(() -> callback.onSaveFinished(null, e));
            }
        }, "PhotoManager").start();
    }
}
