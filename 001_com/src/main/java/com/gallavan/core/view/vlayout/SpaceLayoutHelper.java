package com.gallavan.core.view.vlayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Lays out a spacer section: its rows one under another, with no gaps of their own.
 */
public class SpaceLayoutHelper extends LinearLayoutHelper {

    public SpaceLayoutHelper() {
        super(0);
    }
}
