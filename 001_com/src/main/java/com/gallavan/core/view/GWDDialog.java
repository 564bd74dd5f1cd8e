package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.wg.module_core.R;

/**
 * The app's dialog base: a window without title or frame, full width, placed where getGravity
 * says; the content draws its own background.
 */
public class GWDDialog extends AppCompatDialog {

    public GWDDialog(@NonNull Context context) {
        this(context, R.style.GWDDialog);
    }

    public GWDDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
        }
    }

    /** Where the window sits; subclasses override it (bottom sheets, centred prompts). */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
