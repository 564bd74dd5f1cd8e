package com.gallavan.core.util;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Colours read from resources.
 */
public class ResourceUtil {

    /** A text colour that is selectedColor while the view is selected and normalColor otherwise. */
    public static ColorStateList getSelectorColor(Context context, int selectedColor, int normalColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(context, selectedColor), ContextCompat.getColor(context, normalColor)});
    }
}
