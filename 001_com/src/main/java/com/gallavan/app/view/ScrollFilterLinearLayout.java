/*
 * A LinearLayout whose onTouchEvent consumes every touch reaching it, so no touch is passed back
 * up to its parent.
 */
package com.gallavan.app.View;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ScrollFilterLinearLayout extends LinearLayout {


	public ScrollFilterLinearLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
}
