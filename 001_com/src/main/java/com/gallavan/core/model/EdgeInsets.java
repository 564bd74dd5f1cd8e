package com.gallavan.core.model;

/**
 * Insets of the four edges of a box, in pixels.
 */
public class EdgeInsets {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
