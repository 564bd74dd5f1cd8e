/*
 * Describes the hint image of a guide layer: a drawable resource, a size and an offset. Its
 * top-left corner is anchored to a chosen edge or center of the highlighted rectangle. The setters
 * chain and only store values; GuidView reads them on each draw and tap through getDrawable and
 * getRect.
 */
package com.gallavan.core.view.guide.face;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.gallavan.core.view.guide.SmartGuide;

/**
 * The hint image of a guide, placed against a corner of the highlighted area and moved by an offset.
 */
public class IntroPanel {

    private final Context context;
    private int introRes;
    private SmartGuide.AlignX alignX = SmartGuide.AlignX.ALIGN_LEFT;
    private SmartGuide.AlignY alignY = SmartGuide.AlignY.ALIGN_TOP;
    /**
     * Width and height stay zero until setSize is called, so getRect returns an empty rectangle
     * before then.
     */
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;

    private IntroPanel(Context context) {
        this.context = context;
    }

    public static IntroPanel newIntroPanel(Context context) {
        return new IntroPanel(context);
    }

    public IntroPanel setIntroBmp(int drawableRes) {
        introRes = drawableRes;
        return this;
    }

    public IntroPanel setAlign(SmartGuide.AlignX alignX, SmartGuide.AlignY alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    public IntroPanel setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public IntroPanel setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public Drawable getDrawable() {
        // A resource of 0 means no image; otherwise the drawable is fetched anew on each call.
        return introRes == 0 ? null : ContextCompat.getDrawable(context, introRes);
    }

    /** Where the panel sits for a highlighted area. */
    public Rect getRect(Rect clip) {
        int x = alignX == SmartGuide.AlignX.ALIGN_LEFT ? clip.left
                : alignX == SmartGuide.AlignX.ALIGN_CENTER ? clip.centerX() : clip.right;
        int y = alignY == SmartGuide.AlignY.ALIGN_TOP ? clip.top
                : alignY == SmartGuide.AlignY.ALIGN_CENTER ? clip.centerY() : clip.bottom;
        // Example: a clip of (100,200,300,260) with ALIGN_CENTER and ALIGN_BOTTOM gives the anchor
        // (200,260). An offset of (0,10) and a size of 120 by 80 then give (200,270,320,350). The
        // panel starts at the anchor rather than being centered on it.
        x += offsetX;
        y += offsetY;
        return new Rect(x, y, x + width, y + height);
    }
}
