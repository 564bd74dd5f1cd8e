/*
 * Holds a content view at the bottom of a FrameLayout and an optional menu view above it, laid out
 * 80% of the screen wide against the start or end edge. Showing and hiding the menu set its
 * visibility at once. The touch mode is stored and returned, and the sliding flag stored here
 * decides only whether showMenu may show the menu.
 */
package com.gallavan.widget.slidemenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A screen with a menu behind its content: the menu slides over from the left or right edge
 * (setMode) and covers part of the content while it shows.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Fraction of the display width; a 1080 px wide display gives an 864 px menu.
	 */
	private static final float MENU_WIDTH = 0.8f;

	private View content;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		// Index 0 keeps the content under the menu even when it is set after the menu.
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return content;
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// The menu starts hidden, and being added last it draws over the content.
		menu.setVisibility(View.GONE);
		addView(view, new LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT, gravity()));
	}

	public View getMenu() {
		return menu;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (menu != null) {
			// An existing menu is moved to the new edge at once; a menu set later takes the mode
			// in force when setMenu runs.
			menu.setLayoutParams(new LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT, gravity()));
		}
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		// With sliding disabled this does nothing, while showContent still hides the menu.
		if (menu != null && slidingEnabled) {
			menu.setVisibility(View.VISIBLE);
		}
	}

	public void showSecondaryMenu() {
		// Opens the same single menu that showMenu does.
		showMenu();
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		// Measured from the whole display, not from this view's own width.
		return (int) (getResources().getDisplayMetrics().widthPixels * MENU_WIDTH);
	}

	private int gravity() {
		// Only RIGHT places the menu at the end edge; LEFT and every other mode value, LEFT_RIGHT
		// included, place it at the start.
		return mode == RIGHT ? Gravity.END : Gravity.START;
	}
}
