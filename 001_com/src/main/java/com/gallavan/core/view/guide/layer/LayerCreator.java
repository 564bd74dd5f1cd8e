package com.gallavan.core.view.guide.layer;

import com.gallavan.core.view.guide.SmartGuide;
import com.gallavan.core.view.guide.clip.ViewRectClip;
import com.gallavan.core.view.guide.face.IntroPanel;

/**
 * Builds one layer of a guide and shows it over the guide's screen.
 */
public class LayerCreator {

    private final SmartGuide guide;
    private SmartGuide.OnGuidClickListener listener;
    private ViewRectClip clip;
    private IntroPanel introPanel;
    private GuidView shown;

    public LayerCreator(SmartGuide guide) {
        this.guide = guide;
    }

    public LayerCreator setOnGuidClickListener(SmartGuide.OnGuidClickListener listener) {
        this.listener = listener;
        return this;
    }

    public LayerCreator buildViewRectClip(SmartGuide.ClipPositionBuilder<ViewRectClip> builder) {
        clip = builder.buildTarget();
        return this;
    }

    public LayerCreator buildIntroPanel(SmartGuide.IntroPanelBuilder builder) {
        introPanel = builder.buildFacePanel();
        return this;
    }

    /** Shows the layer, replacing the one this creator showed before. */
    public void show() {
        cancel();
        shown = new GuidView(guide, clip, introPanel, listener);
        shown.attach();
    }

    /** Removes the layer if it is showing. */
    public void cancel() {
        if (shown != null) {
            shown.dismiss();
            shown = null;
        }
    }
}
