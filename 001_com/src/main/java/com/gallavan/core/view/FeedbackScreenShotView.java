package com.gallavan.core.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wg.module_core.databinding.FeedbackScreenShotViewBinding;

import java.io.File;

/**
 * Shown on a screen after the user took a screenshot: the picture, with buttons to share it or to
 * give feedback about it.
 */
public class FeedbackScreenShotView {

    public interface Callback {
        void onClickShare(String shareImage);

        void onClickFeedback(String screenShotImagePath);
    }

    private final FeedbackScreenShotViewBinding binding;
    private Callback callback;
    private String imagePath;

    public FeedbackScreenShotView(Context context) {
        binding = FeedbackScreenShotViewBinding.inflate(LayoutInflater.from(context));
        binding.tvScreenShotShare.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onClickShare(imagePath);
        });
        binding.tvScreenShotFeedback.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onClickFeedback(imagePath);
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the picture at imagePath at the right edge of the activity's window. */
    public void show(Activity activity, String imagePath) {
        this.imagePath = imagePath;
        binding.screenShotImage.setImageURI(Uri.fromFile(new File(imagePath)));
        dismiss();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(binding.getRoot(), params);
    }

    public void dismiss() {
        if (binding.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
    }
}
