/*
 * Downloads an image over HTTP GET and returns it as JPEG bytes, lowering quality to try to fit a
 * 32768-byte limit. A non-200 response, an undecodable body, a malformed URL or an I/O error all
 * yield null.
 */
package com.gallavan.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtil {

    private static final String TAG = "WechatShareUtil";

    /**
     * Byte limit for the compressed output: 32768 bytes, which is 32 KB.
     */
    public static final int IMAGE_SIZE = 32768;

    /**
     * 压缩小于32kb的bitmap
     */
    public static byte[] getImageBytes(String url) {

        URL imageUrl;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setRequestMethod("GET");
            // The 6000 ms read timeout bounds each blocking read; no connect timeout is set here.
            conn.setReadTimeout(6000);
            Bitmap bitmap = null;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                int n = 0;
                while ((n = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            }
            // A null bitmap covers both a non-200 response and a body BitmapFactory could not
            // decode.
            if (bitmap == null) {
                if (inputStream != null) {
                    inputStream.close();
                }
                return null;
            }

            int quality = 100;
            // The raw downloaded bytes are discarded; only the re-encoded JPEG is returned.
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            Log.e("TAG", "getImageBytes length: " + output.toByteArray().length);

            // Each pass compresses at the current quality and then lowers it by 10. If the output
            // stays too large, passes run at 100, 90, …, 20 and stop once quality reaches 10, so
            // the result can still exceed IMAGE_SIZE.
            while (output.toByteArray().length > IMAGE_SIZE && quality != 10) {

                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 10;
            }
            bitmap.recycle();
            output.close();
            inputStream.close();
            // quality is still 100 only when the loop never ran, meaning the first encoding
            // already fit the limit.
            if (quality == 100) {
                Log.e("TAG", "getImageBytes未压缩: ");
                Log.e("TAG", "getImageBytes length: " + output.toByteArray().length);

            } else {
                Log.e("TAG", "getImageBytes 压缩: ");
                Log.e("TAG", "getImageBytes length: " + output.toByteArray().length);
            }
            return output.toByteArray();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return, so the stream is closed and the
            // connection released even after an exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }


}
