/* Stand-in: jenly1314's ML Kit barcode module (com.king.mlkit.vision.barcode, not served by any registry).
 * Decodes the bar and QR codes of an image. ML Kit's served scanner needs Google Play services' native
 * detector, which this host lacks, so the decoding is handed to the served ZXing core, and each code found
 * comes back as an ML Kit Barcode (text, raw value and format). */
package com.king.mlkit.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each format code maps to exactly one ZXing format, so the lookup in barcode() below can go back
 * from the ZXing format to the ML Kit code.
 */
public final class BarcodeDecoder {
    /** ML Kit's format codes and the ZXing formats they name. */
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<>();

    static {
        FORMATS.put(Barcode.FORMAT_QR_CODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Barcode.FORMAT_EAN_13, BarcodeFormat.EAN_13);
        FORMATS.put(Barcode.FORMAT_EAN_8, BarcodeFormat.EAN_8);
        FORMATS.put(Barcode.FORMAT_UPC_A, BarcodeFormat.UPC_A);
        FORMATS.put(Barcode.FORMAT_UPC_E, BarcodeFormat.UPC_E);
        FORMATS.put(Barcode.FORMAT_CODE_128, BarcodeFormat.CODE_128);
        FORMATS.put(Barcode.FORMAT_CODE_39, BarcodeFormat.CODE_39);
        FORMATS.put(Barcode.FORMAT_CODE_93, BarcodeFormat.CODE_93);
        FORMATS.put(Barcode.FORMAT_CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Barcode.FORMAT_ITF, BarcodeFormat.ITF);
        FORMATS.put(Barcode.FORMAT_DATA_MATRIX, BarcodeFormat.DATA_MATRIX);
        FORMATS.put(Barcode.FORMAT_PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Barcode.FORMAT_AZTEC, BarcodeFormat.AZTEC);
    }

    private BarcodeDecoder() {
    }

    /** The picture at the uri, read through the content resolver. */
    public static InputImage fromFilePath(Context context, Uri imageUri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + imageUri);
            }
            return InputImage.fromBitmap(bitmap, 0);
        }
    }

    public static Task<List<Barcode>> process(Bitmap bitmap, int... formats) {
        return process(InputImage.fromBitmap(bitmap, 0), formats);
    }

    /** No formats, or FORMAT_ALL_FORMATS: all formats. The task has an empty list when no code is found. */
    public static Task<List<Barcode>> process(InputImage inputImage, int... formats) {
        LuminanceSource source = luminance(inputImage);
        if (source == null) {
            return Tasks.forException(new IllegalArgumentException("unsupported image format " + inputImage.getFormat()));
        }
        List<BarcodeFormat> possible = new ArrayList<>();
        for (int format : formats == null ? new int[0] : formats) {
            if (FORMATS.containsKey(format)) {
                possible.add(FORMATS.get(format));
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible.isEmpty() ? new ArrayList<>(FORMATS.values()) : possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            // ZXing's MultiFormatReader yields one result, so the list holds at most one code. ML
            // Kit's scanner gives every code it finds in the image.
            return Tasks.forResult(Collections.singletonList(barcode(result)));
        } catch (ReaderException e) {
            return Tasks.forResult(Collections.emptyList());
        }
    }

    private static LuminanceSource luminance(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        ByteBuffer buffer = image.getByteBuffer();
        if (buffer != null && image.getFormat() == InputImage.IMAGE_FORMAT_NV21) {
            byte[] data = new byte[buffer.remaining()];
            buffer.duplicate().get(data);
            return new PlanarYUVLuminanceSource(data, image.getWidth(), image.getHeight(), 0, 0,
                    image.getWidth(), image.getHeight(), false);
        }
        // Only bitmaps and NV21 buffers can be read here. YV12 and YUV_420_888 images, which ML
        // Kit scans, end here with a failed task.
        return null;
    }

    private static Barcode barcode(Result result) {
        int format = Barcode.FORMAT_UNKNOWN;
        for (Map.Entry<Integer, BarcodeFormat> e : FORMATS.entrySet()) {
            if (e.getValue() == result.getBarcodeFormat()) {
                format = e.getKey();
            }
        }
        final int mlkitFormat = format;
        return new Barcode(new BarcodeSource() {
            @Override
            public Rect getBoundingBox() {
                // ML Kit fills in the bounding box and the corner points of a code it finds; this
                // stub gives null for both.
                return null;
            }

            @Override
            public Barcode.CalendarEvent getCalendarEvent() {
                return null;
            }

            @Override
            public Barcode.ContactInfo getContactInfo() {
                return null;
            }

            @Override
            public Barcode.DriverLicense getDriverLicense() {
                return null;
            }

            @Override
            public Barcode.Email getEmail() {
                return null;
            }

            @Override
            public Barcode.GeoPoint getGeoPoint() {
                return null;
            }

            @Override
            public Barcode.Phone getPhone() {
                return null;
            }

            @Override
            public Barcode.Sms getSms() {
                return null;
            }

            @Override
            public Barcode.UrlBookmark getUrl() {
                return null;
            }

            @Override
            public Barcode.WiFi getWifi() {
                return null;
            }

            @Override
            public String getDisplayValue() {
                return result.getText();
            }

            @Override
            public String getRawValue() {
                return result.getText();
            }

            @Override
            public byte[] getRawBytes() {
                return result.getRawBytes();
            }

            @Override
            public Point[] getCornerPoints() {
                return null;
            }

            @Override
            public int getFormat() {
                return mlkitFormat;
            }

            @Override
            public int getValueType() {
                // Every code is plain text here, and each typed getter above gives null. ML Kit
                // parses payloads such as URLs, Wi-Fi settings and contacts into their types.
                return Barcode.TYPE_TEXT;
            }
        });
    }
}
