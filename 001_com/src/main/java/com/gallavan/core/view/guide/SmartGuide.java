package com.gallavan.core.view.guide;

import android.app.Activity;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.gallavan.core.view.guide.clip.ViewRectClip;
import com.gallavan.core.view.guide.face.IntroPanel;
import com.gallavan.core.view.guide.layer.GuidView;
import com.gallavan.core.view.guide.layer.LayerCreator;

/**
 * A guide over a screen: a dimmed layer with a clear hole over one view and a hint image beside it.
 */
public class SmartGuide {

    public enum AlignX {ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT}

    public enum AlignY {ALIGN_TOP, ALIGN_CENTER, ALIGN_BOTTOM}

    /** Builds the highlighted area of a layer. */
    public interface ClipPositionBuilder<T extends ViewRectClip> {
        T buildTarget();
    }

    /** Builds the hint panel of a layer. */
    public interface IntroPanelBuilder {
        IntroPanel buildFacePanel();
    }

    /** Told where the user tapped the layer. */
    public abstract static class OnGuidClickListener {
        /** A tap outside the hole and the panel; true when handled. */
        public boolean emptyErrorClicked(SmartGuide guide) {
            return false;
        }

        public void clipClicked(SmartGuide guide, GuidView guidView, String tag) {
        }

        public void introClicked(SmartGuide guide, GuidView guidView, String tag) {
        }
    }

    private final Activity activity;
    private int baseColor = Color.argb(0x80, 0, 0, 0);

    private SmartGuide(Activity activity) {
        this.activity = activity;
    }

    public static SmartGuide newGuide(Activity activity) {
        return new SmartGuide(activity);
    }

    public static SmartGuide newGuide(Fragment fragment) {
        return new SmartGuide(fragment.requireActivity());
    }

    public SmartGuide initBaseColor(int color) {
        baseColor = color;
        return this;
    }

    public LayerCreator newLayer() {
        return new LayerCreator(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public int getBaseColor() {
        return baseColor;
    }
}
