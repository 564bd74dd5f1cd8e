/* Stand-in: jenly1314's ML Kit barcode module (com.king.mlkit.vision.barcode, not served by any registry).
 * Decodes barcodes in an image with the served ML Kit barcode scanner. */
package com.king.mlkit.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class BarcodeDecoder {
    private BarcodeDecoder() {
    }

    public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
        return InputImage.fromFilePath(context, imageUri);
    }

    public static Task<List<Barcode>> process(Bitmap bitmap, int... formats) {
        return process(InputImage.fromBitmap(bitmap, 0), formats);
    }

    /** No formats: all formats. */
    public static Task<List<Barcode>> process(InputImage inputImage, int... formats) {
        BarcodeScannerOptions options = formats == null || formats.length == 0
                ? new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()
                : new BarcodeScannerOptions.Builder().setBarcodeFormats(formats[0], Arrays.copyOfRange(formats, 1, formats.length)).build();
        return BarcodeScanning.getClient(options).process(inputImage);
    }
}
