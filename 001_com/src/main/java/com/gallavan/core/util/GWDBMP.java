/*
 * Encodes bitmaps to byte arrays: bmpToByteArray writes a lossless PNG at full quality.
 * bmpToByteArrayUrl copies the top-left square, sized to the shorter side, into an RGB_565 bitmap
 * and encodes it as a quality-100 JPEG. Either method can recycle the source bitmap when asked,
 * after its pixels have been used.
 */
package com.gallavan.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class GWDBMP {

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has read the pixels, so the caller must not use
        // the bitmap afterwards when needRecycle is true.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] bmpToByteArrayUrl(Bitmap bitmap, boolean needRecycle) {
        int i;
        int j;

        // crop to a square using the shorter side
        if (bitmap.getHeight() > bitmap.getWidth()) {
            i = bitmap.getWidth();
            j = i;
        } else {
            i = bitmap.getHeight();
            j = i;
        }

        // RGB_565 has no alpha channel, so transparent areas of the source are not preserved in
        // the JPEG.
        Bitmap bmp = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(bmp);

        while (true) {
            // Source and destination rects are the same size, so the square is copied pixel for
            // pixel from the top-left corner with no scaling; a 300x500 source gives a 300x300
            // crop.
            localCanvas.drawBitmap(bitmap, new Rect(0, 0, i, j), new Rect(0,
                    0, i, j), null);
            // The source can be recycled here because its pixels have already been drawn into bmp.
            if (needRecycle)
                bitmap.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
            bmp.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            // The loop body returns as soon as close succeeds; only an exception from close leads
            // to the lines after this block.
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
            i = bitmap.getHeight();
            j = i;
        }
    }
}
