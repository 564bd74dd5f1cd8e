/*
 * A rounded, bordered tag label for the filter panel with density-scaled padding, whose text color
 * switches to the shared selected color when the view is selected.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.R;

public class TagLabel extends TextView {
	/**
	 * Padding values start in dp and are scaled to pixels in the constructor, truncating to int.
	 */
	private int LEFT_RIGHT_PADDING = 15;
	private int TOP_BOTTOM_PADDING = 8;
	/**
	 * Passed to setTextSize(float), which treats it as sp.
	 */
	private int TEXT_SIZE = 14;
	public TagLabel(Activity context, String text) {
		super(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		LEFT_RIGHT_PADDING *= dm.density;
		TOP_BOTTOM_PADDING *= dm.density;
		
		setText(text);
		
		// RelativeLayout params are set here because TagLabelListView casts them to position the
		// tag by margins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setPadding(LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING, LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING);
		setTextSize(TEXT_SIZE);
		
		int[] colors = new int[] { ScrollFilterView.SELECTED_STATE_COLOR, ScrollFilterView.FONTCOLOR };
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_selected };
		states[1] = new int[] {};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		setTextColor(colorStateList);
		
		setBackgroundResource(R.drawable.taglabel_border_and_corner);
	}
	
	/**
	 * Only logs the laid-out bounds and width after normal layout.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		GallaVanLog.log("Tag Label onLayout", "changed::"+changed+";left::"+left+";top::"+top+";right::"+right+";bottom"+bottom);
		GallaVanLog.log("Tag Label onLayout Width", getWidth()+"");
	}

	
}
