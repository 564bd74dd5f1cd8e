/*
 * Finds a navigation bar view and its shadow view in the activity that hosts the screen, then
 * offers setters for the title, the left and right buttons and visibility. The constructor picks
 * which activity to search, and initialize records whether the bar was found and shows it. The
 * title and button setters do nothing when the bar was not found. Each button setter looks its
 * button up by id on every call, so no button reference is kept between calls.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.R;

@SuppressWarnings("deprecation")
public class NavigationBar {

	private View navigationBar;
	private boolean isExist;
	private View shadow;

	@SuppressWarnings("deprecation")
	public NavigationBar(Activity parentActivity) {

	
		// An activity nested in a parent whose toString lacks "TabHostActivity" looks one level up
		// for the bar. If that parent has a parent of its own, it looks two levels up. Otherwise
		// it uses its own layout.
		if (parentActivity.getParent() != null && !parentActivity.getParent().toString().contains("TabHostActivity")) {
			
			Activity activity = parentActivity.getParent();
			
			if (activity.getParent() == null) {
				navigationBar = activity.findViewById(R.id.navigator_bar);
				shadow = activity.findViewById(R.id.navi_shadow);

				initialize();
			} else {
				navigationBar = activity.getParent().findViewById(R.id.navigator_bar);
				shadow = activity.getParent().findViewById(R.id.navi_shadow);
				initialize();
			}
			
		} else {
			navigationBar = parentActivity.findViewById(R.id.navigator_bar);
			shadow = parentActivity.findViewById(R.id.navi_shadow);
			initialize();
		}
	}

	private void initialize() {
		// A null bar marks the whole wrapper as inert, so callers can use it on screens whose
		// layout has no bar.
		if (navigationBar == null) {
			isExist = false;
		} else {
			isExist = true;
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String titleText) {
		if (isExist) {
			// The title view must be a TextView for this cast to succeed.
			TextView title = (TextView) navigationBar.findViewById(R.id.navigation_title);
			title.setText(titleText);
		}
	}

	/**
	 * 设置右边按钮是否显示
	 * 
	 * @param visibility
	 */
	public void setRightButtonVisibility(int visibility) {
		if (isExist) {
			View rightButton = navigationBar.findViewById(R.id.navigation_right_button);
			rightButton.setVisibility(visibility);
		}
	}

	/**
	 * 设置左边按钮是否显示
	 * 
	 * @param visibility
	 */
	public void setLeftButtonVisibility(int visibility) {
		if (isExist) {
			View leftButton = navigationBar.findViewById(R.id.navigation_left_button);
			leftButton.setVisibility(visibility);
		}
	}

	public void setRightButton(String titleText, View.OnClickListener onClickListener) {
		if (isExist) {
			View rightButton = navigationBar.findViewById(R.id.navigation_right_button);
			rightButton.setOnClickListener(onClickListener);
			// The right button is cast to TextView, so in this text form it must be a TextView in
			// the layout.
			setButtonAttribute(((TextView) rightButton), titleText);
		}
	}

	public void setRightButton(int resId, View.OnClickListener onClilckListener) {
		if (isExist) {
			View rightButton = navigationBar.findViewById(R.id.navigation_right_button);
			// Only the background and listener change; any text already on the button stays.
			rightButton.setBackgroundResource(resId);
			rightButton.setOnClickListener(onClilckListener);
		}
	}

	public void setLeftButton(String titleText, View.OnClickListener onClickListener) {
		if (isExist) {
			View leftButton = navigationBar.findViewById(R.id.navigation_left_button);
			leftButton.setOnClickListener(onClickListener);
			setButtonAttribute(((TextView) leftButton), titleText);
		}
	}

	private void setButtonAttribute(TextView button, String title) {
		if (isExist) {
			button.setText(title);
		}
	}

	public void setLeftButtonEnabled(boolean isEnabled) {
		if (isExist) {
			View leftButton = navigationBar.findViewById(R.id.navigation_left_button);
			leftButton.setEnabled(isEnabled);
		}
	}

	public void setRightButtonEnabled(boolean isEnabled) {
		if (isExist) {
			View rightButton = navigationBar.findViewById(R.id.navigation_right_button);
			rightButton.setEnabled(isEnabled);
		}
	}

	/**
	 * GONE also gives up the bar's layout space, unlike INVISIBLE.
	 */
	public void setVisibility(boolean isShow) {
		if (isShow) {
			navigationBar.setVisibility(View.VISIBLE);
		} else {
			navigationBar.setVisibility(View.GONE);
		}
	}

	public View getView() {
		return this.navigationBar;
	}

	public void setShadowVisibility(boolean isShow) {
		if (isShow) {
			shadow.setVisibility(View.VISIBLE);
		} else {
			shadow.setVisibility(View.GONE);
		}
	}
	/**
	 * Changes only the image; the click listener set earlier is kept.
	 */
	public void setRightButtonBackground(int resId) {
		if (isExist) {
			View rightButton = navigationBar.findViewById(R.id.navigation_right_button);
			rightButton.setBackgroundResource(resId);
		}
	}
}
