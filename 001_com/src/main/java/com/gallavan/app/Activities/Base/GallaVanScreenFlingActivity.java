/*
 * Network activity base that supplies two margin-driven slide animations for LinearLayout
 * children. ShowAnimation moves a view's left margin between minus its width and zero.
 * ShowRightRollInAnimation moves the right margin between the screen width and the screen width
 * minus the view's width. On every frame, both rewrite the view's layout params and request a
 * layout. They snap to the end margin once when finished.
 */
package com.gallavan.app.Activities.Base;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 屏幕滑动Activity.
 * 
 */
public class GallaVanScreenFlingActivity extends GallaVanNetworkActivity {

	/**
	 * view hide/show animation.<br>
	 * 视图渐显、渐失动画。
	 * 
	 */
	protected static class ShowAnimation extends Animation {
		private View mAnimatedView;
		private LinearLayout.LayoutParams mAnimatedViewLayoutParams;
		private int mMarginStart, mMarginEnd;
		/**
		 * Guards the final snap so it runs once even if applyTransformation is called again at the
		 * end time.
		 */
		private boolean mWasEndedAlready = false;

		/**
		 * 
		 * @param animatedView
		 *            : View to be animated
		 * @param durationMillis
		 *            Animation duration
		 * @param show
		 *            true if showing the menu(default), false if hiding
		 */
		public ShowAnimation(View animatedView, int durationMillis, boolean show) {
			// set duration of the Animation
			setDuration(durationMillis);
			mAnimatedView = animatedView;
			// The view must sit in a LinearLayout, or this cast fails. Its params should hold a
			// fixed pixel width, since that width sets the travel distance.
			mAnimatedViewLayoutParams = (LinearLayout.LayoutParams) animatedView.getLayoutParams();

			if (show) {
				// Showing a view 200 wide starts at -200, fully off the left edge, and ends at 0;
				// hiding runs the same range backwards.
				mMarginStart = -mAnimatedViewLayoutParams.width;
				mMarginEnd = 0;
			} else {
				mMarginStart = 0;
				mMarginEnd = -mAnimatedViewLayoutParams.width;
			}
		}

		/**
		 * 按进度调整左边距，结束时停在目标位置。
		 */
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				// Linear step truncated to int: hiding a 200-wide view at time 0.5 gives 0 +
				// (int)(-200 * 0.5) = -100.
				mAnimatedViewLayoutParams.leftMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
				mAnimatedView.requestLayout();
				// The view is left VISIBLE in both directions, so hiding relies on the margin
				// alone to move it away.
				mAnimatedView.setVisibility(View.VISIBLE);
			} else if (!mWasEndedAlready) {
				mAnimatedViewLayoutParams.leftMargin = mMarginEnd;
				mAnimatedView.requestLayout();
				mWasEndedAlready = true;
				mAnimatedView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	protected class ShowRightRollInAnimation extends Animation {
		private boolean mWasEndedAlready = false;
		private View mAnimatedView;
		private LinearLayout.LayoutParams mAnimatedViewLayoutParams;
		private int mMarginStart, mMarginEnd;
		private int mScreenWidth;
		
		/**
		 * 
		 * @param animatedView
		 *            : View to be animated
		 * @param screenWidth
		 *            screen width
		 * @param durationMillis
		 *            Animation duration
		 * @param show
		 *            true if showing the menu(default), false if hiding
		 */
		public ShowRightRollInAnimation(View animatedView, int screenWidth, int durationMillis, boolean show) {
			// set duration of the Animation
			setDuration(durationMillis);
			mAnimatedView = animatedView;
			mAnimatedViewLayoutParams = (LinearLayout.LayoutParams) animatedView.getLayoutParams();
			mScreenWidth = screenWidth;

			if (show) {
				mMarginStart = mScreenWidth;
				// Showing with screen 480 and width 300 runs the right margin from 480 to 180; at
				// time 0.5 it is 480 + (int)(-300 * 0.5) = 330.
				mMarginEnd = mScreenWidth - mAnimatedViewLayoutParams.width;
			} else {
				mMarginStart = mScreenWidth - mAnimatedViewLayoutParams.width;
				mMarginEnd = mScreenWidth;
			}
		}

		/**
		 * 按进度调整右边距，结束时停在目标位置。
		 */
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				mAnimatedViewLayoutParams.rightMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
				mAnimatedView.requestLayout();
				mAnimatedView.setVisibility(View.VISIBLE);
			} else if (!mWasEndedAlready) {
				mAnimatedViewLayoutParams.rightMargin = mMarginEnd;
				mAnimatedView.requestLayout();
				mWasEndedAlready = true;
				mAnimatedView.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
