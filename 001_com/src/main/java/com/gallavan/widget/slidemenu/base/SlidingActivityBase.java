/*
 * Declares what an activity that hosts a SlidingMenu provides: setting the view shown behind the
 * content, getting the menu, and switching between the content, the menu and the secondary menu.
 */
package com.gallavan.widget.slidemenu.base;

import android.view.View;
import android.view.ViewGroup;

import com.gallavan.widget.slidemenu.SlidingMenu;

public interface SlidingActivityBase
{
	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams p);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
