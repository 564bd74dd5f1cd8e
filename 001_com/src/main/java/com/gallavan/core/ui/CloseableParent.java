package com.gallavan.core.ui;

/**
 * A page that may take a close (back) request before its screen does; goBack answers whether it
 * took it.
 */
public interface CloseableParent {
    boolean goBack();
}
