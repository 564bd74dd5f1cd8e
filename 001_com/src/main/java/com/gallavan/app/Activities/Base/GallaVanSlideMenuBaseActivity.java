/*
 * Wraps each screen's layout in a SlidingMenu. onCreate creates the menu with a default behind
 * view, and the setContentView overloads make the layout the menu's content and the SlidingMenu
 * the window's content. Subclasses must call super.onCreate before setContentView, because both
 * overloads use slidingMenu.
 */
package com.gallavan.app.Activities.Base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.app.R;
import com.gallavan.app.View.NavigationBar;
import com.gallavan.widget.slidemenu.SlidingMenu;
import com.gallavan.widget.slidemenu.base.SlidingActivityBase;

/**
 * A screen with the filter menu (screenView, R.layout.slide_menu_screen_view) behind its content.
 */
public class GallaVanSlideMenuBaseActivity extends GallaVanActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;
	protected View screenView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Inflated with slidingMenu as parent so it gets layout params, but not attached here.
		screenView = LayoutInflater.from(this).inflate(R.layout.slide_menu_screen_view, slidingMenu, false);
		slidingMenu.setMenu(screenView);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Goes through setContentView(View), so GallaVanActivity's setContentView(int) is not
		// called; navigationBar is built there instead.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		super.setContentView(slidingMenu);
		navigationBar = new NavigationBar(this);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(LayoutInflater.from(this).inflate(id, slidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v) {
		// screenView follows the latest behind view, so subclasses reach the replacement, not the
		// default.
		screenView = v;
		slidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams p) {
		v.setLayoutParams(p);
		setBehindContentView(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}

	/**
	 * Back while the menu shows closes the menu and tells the screen, which drops the choices not
	 * yet applied.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			onBackPressAndShowContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onBackPressAndShowContent() {
	}
}
