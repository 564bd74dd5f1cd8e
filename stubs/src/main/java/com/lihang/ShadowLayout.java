/* Stand-in: ShadowLayout (com.lihang, not served by any registry). A plain FrameLayout (its shadow attributes
 * are not read). */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hides or shows the shadow; the stand-in draws none, so the layout is only redrawn. */
    public void setShadowHidden(boolean hidden) {
        invalidate();
    }
}
