/*
 * Lays out TagLabels in wrapping rows inside a RelativeLayout by giving each new label left and
 * top margins, tracking the next free position as it goes.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

	public class TagLabelListView extends RelativeLayout {
		private int TOP_PADDING = 15;
		private int LEFT_PADDING = 12;
		private int MARGIN = 10;
		private int viewWidth = 0;
		/**
		 * Next label position in pixels, advanced by addTagLabel; tagHeight is fixed by the first
		 * label and used as the row height.
		 */
		private int nextX = 0;
		private int nextY = 0;
		private int tagHeight = 0;
		public TagLabelListView(Activity context) {
			super(context);
			
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			viewWidth = dm.widthPixels;
			TOP_PADDING *= dm.density;
			LEFT_PADDING *= dm.density;
			MARGIN *= dm.density;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			setPadding(LEFT_PADDING, TOP_PADDING, LEFT_PADDING, TOP_PADDING);
			setBackgroundColor(Color.WHITE);
		}
		
		public TagLabel addTagLabel(Activity context, View.OnClickListener target, String text, Object tag) {
			TagLabel taglabel = new TagLabel(context, text);
			taglabel.setTag(tag);
			taglabel.setOnClickListener(target);
			// Measuring with 0 specs (unspecified) yields the label's natural size before it is
			// placed.
			taglabel.measure(0, 0);
			if (tagHeight <= 0) {
				tagHeight = taglabel.getMeasuredHeight();
			}
			// Example at density 2 on a 720 px screen, margins 24: with nextX 500 and a 200 px
			// tag, 500 + 200 + 48 = 748 > 720, so the tag starts a new row at x 0.
			int currentX = nextX + taglabel.getMeasuredWidth() + LEFT_PADDING * 2;
			
			// wrap to the next row when the tag no longer fits
			if (currentX > viewWidth) {
				nextX = 0;
				nextY = nextY+tagHeight+MARGIN;
			} 
			
			RelativeLayout.LayoutParams params = (LayoutParams) taglabel.getLayoutParams();
			params.leftMargin = nextX;
			params.topMargin = nextY;
			taglabel.setLayoutParams(params);
			
			nextX = nextX + taglabel.getMeasuredWidth() + MARGIN;
			addView(taglabel);
			
			return taglabel;
		}
	}
