package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field, as the layouts place it; it declares no attributes of its own.
 */
public class GWDEditText extends AppCompatEditText {

    public GWDEditText(@NonNull Context context) {
        super(context);
    }

    public GWDEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GWDEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
