/*
 * Optional callback for status bar visibility and dark-mode changes, which does nothing by
 * default.
 */
package com.gallavan.core.ui;

public interface IStatusBarChange {

    default void onPhoneStatusBarChanged(boolean visibility, boolean isBlackMode) {
    }
}
