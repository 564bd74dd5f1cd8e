/* Stand-in: CameraView fork's camera (com.google.android.cameraview, not served by any registry). The camera is a
 * device this host lacks: a plain black preview that keeps the facing, zoom and flash it is given. */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CameraView extends View {
    public static final int FACING_BACK = 0;

    int facing = FACING_BACK;
    float zoom = 1f;
    boolean flash;
    boolean opened;

    public CameraView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
