/*
 * Subclass of the library's ShadowLayout that adds no behavior: each constructor chains to the
 * three-argument one, which passes context, XML attributes and default style straight to
 * ShadowLayout.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lihang.ShadowLayout;

public class GWDShadowLayout extends ShadowLayout {
    public GWDShadowLayout(@NonNull Context context) {
        this(context,null);
    }

    public GWDShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
