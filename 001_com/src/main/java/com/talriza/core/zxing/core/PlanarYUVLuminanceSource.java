package com.talriza.core.zxing.core;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

/**
 * The luminance (Y plane) of a part of a YUV camera frame, as ZXing's PlanarYUVLuminanceSource, with the
 * scanner's extra passes: the binarizers it tries and the turned and whole copies.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    /** The luminance; the frame's own array when the source covers the whole frame, so changes to it reach the source. */
    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        if (width == dataWidth && height == dataHeight) {
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left, this.top + top, width, height);
    }

    /** The local-threshold binarizer, for codes under uneven light. */
    public Binarizer getHybridBinary() {
        return new HybridBinarizer(this);
    }

    /** The cruder global-histogram binarizer, a last try. */
    public Binarizer getHybridBinaryCurde() {
        return new GlobalHistogramBinarizer(this);
    }

    /** A copy turned a quarter, for bar codes held across the frame. */
    public LuminanceSource onlyCopyWarpRotate() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = getMatrix();
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = matrix[y * width + x];
            }
        }
        return new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width);
    }

    /** A copy of the luminance in an array of its own. */
    public PlanarYUVLuminanceSource copyAll() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = getMatrix();
        byte[] copy = new byte[width * height];
        System.arraycopy(matrix, 0, copy, 0, copy.length);
        return new PlanarYUVLuminanceSource(copy, width, height, 0, 0, width, height);
    }
}
