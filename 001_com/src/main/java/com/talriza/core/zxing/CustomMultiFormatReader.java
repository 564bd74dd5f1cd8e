/*
 * Wraps one ZXing MultiFormatReader, set up once with a fixed list of formats, thorough searching
 * and UTF-8 text, behind a single shared instance. decode is synchronized so callers on different
 * threads take turns on the one reader. It turns a failed read into null and resets the reader
 * after every call.
 */
package com.talriza.core.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/** The scanner's shared reader: tries the one- and two-dimensional formats it scans and answers null when none is found. */
public class CustomMultiFormatReader {
    private static final CustomMultiFormatReader INSTANCE = new CustomMultiFormatReader();

    private final MultiFormatReader reader = new MultiFormatReader();

    private CustomMultiFormatReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes and these retail and CODE_128 barcodes are tried; any other format yields
        // null.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public static CustomMultiFormatReader getInstance() {
        return INSTANCE;
    }

    public synchronized Result decode(BinaryBitmap bitmap) {
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again on each call.
            return reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reset in finally runs after both found and failed reads, so the next bitmap
            // starts fresh.
            reader.reset();
        }
    }
}
