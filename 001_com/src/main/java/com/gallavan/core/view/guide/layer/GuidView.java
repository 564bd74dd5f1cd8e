/*
 * Full-screen view added to the activity's decor view. It paints the guide's base color, erases
 * the highlighted rectangle so the screen shows through, and draws the hint drawable beside it.
 * The hole is recomputed from the target view's screen bounds on each draw and each tap, converted
 * to this view's coordinates. Taps on the hole, the panel or elsewhere go to the click listener.
 * The layer dismisses itself when there is no listener, or when the listener declines an outside
 * tap.
 */
package com.gallavan.core.view.guide.layer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.core.view.guide.SmartGuide;
import com.gallavan.core.view.guide.clip.ViewRectClip;
import com.gallavan.core.view.guide.face.IntroPanel;

/**
 * A shown guide layer: dims the screen but for the highlighted area, draws the hint and reports taps.
 */
@SuppressLint("ViewConstructor")
public class GuidView extends View {

    public static final String TAG_CLIP = "clip";
    public static final String TAG_INTRO = "intro";

    private final SmartGuide guide;
    private final ViewRectClip clip;
    private final IntroPanel introPanel;
    private final SmartGuide.OnGuidClickListener listener;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuidView(SmartGuide guide, ViewRectClip clip, IntroPanel introPanel, SmartGuide.OnGuidClickListener listener) {
        super(guide.getActivity());
        this.guide = guide;
        this.clip = clip;
        this.introPanel = introPanel;
        this.listener = listener;
        // CLEAR sets the pixels under the hole to transparent. The software layer gives the view
        // its own buffer, so those erased pixels let the screen beneath show through.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    void attach() {
        ViewGroup decor = (ViewGroup) guide.getActivity().getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing once detached, so repeated calls are harmless.
     */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private Rect clipRect() {
        Rect rect = clip == null ? new Rect() : clip.getRect();
        int[] self = new int[2];
        getLocationOnScreen(self);
        // Example: with the target at screen (100,300) and this view at screen (0,72), the hole is
        // drawn at (100,228).
        rect.offset(-self[0], -self[1]);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(guide.getBaseColor());
        Rect rect = clipRect();
        canvas.drawRect(rect, clearPaint);
        if (introPanel != null) {
            Drawable drawable = introPanel.getDrawable();
            if (drawable != null) {
                drawable.setBounds(introPanel.getRect(rect));
                drawable.draw(canvas);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so nothing reaches the views below, but only the finger lifting
        // triggers an action.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = clipRect();
        if (listener == null) {
            dismiss();
        } else if (rect.contains(x, y)) {
            listener.clipClicked(guide, this, TAG_CLIP);
        } else if (introPanel != null && introPanel.getRect(rect).contains(x, y)) {
            listener.introClicked(guide, this, TAG_INTRO);
        } else if (!listener.emptyErrorClicked(guide)) {
            dismiss();
        }
        return true;
    }
}
