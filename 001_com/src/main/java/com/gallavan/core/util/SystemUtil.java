package com.gallavan.core.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

/** Screens of the system the app opens. */
public class SystemUtil {

    private static Intent albumIntent() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /** Opens the system album to pick a picture; the pick comes back to onActivityResult with requestCode. */
    public static void openSystemAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(albumIntent(), requestCode);
    }

    /** Opens the system album to pick a picture; the pick comes back to the launcher. */
    public static void openSystemAlbum(Activity activity, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(albumIntent());
    }
}
