package com.gallavan.app.Activities.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.app.R;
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
		screenView = LayoutInflater.from(this).inflate(R.layout.slide_menu_screen_view, slidingMenu, false);
		slidingMenu.setMenu(screenView);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(LayoutInflater.from(this).inflate(id, slidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v) {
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

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
