/*
 * navigationBar stays null until setContentView(int) runs, and each call to that method replaces
 * it; in this class setContentView(View) leaves it untouched. The Umeng session calls in onResume
 * and onPause come in pairs. Every options menu item goes to HelperUtility.
 */
package com.gallavan.app.Activities.Base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.gallavan.app.R;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.View.NavigationBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the screens without the bottom navigation bar: no title bar, the top navigation bar,
 * page statistics and the "more" menu, as GallaVanBottomNavigationActivity has them.
 */
public class GallaVanActivity extends Activity {
	// 顶部导航条
	protected NavigationBar navigationBar;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		navigationBar = new NavigationBar(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set. That holds because subclasses
		// call setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Logged when the system builds the options menu, not on each item tap.
		MobclickAgent.onEvent(this, "MenuClickEvent");
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true for every item means no item reaches the default handling.
		HelperUtility.onClickMenuMore(item.getItemId(), this);
		return true;
	}

	/**
	 * 进入登录界面的请求码
	 */
	public static final int REQCODE_LOGIN = 1;

	/**
	 * 点击添加收藏后跳到登录界面的请求码
	 */
	public static final int REQCODE_LOGIN_FOR_ADD_COLLECT = 2;

	/**
	 * 在收藏界面点击去掉收藏后跳到登录界面的请求码
	 */
	public static final int REQCODE_LOGIN_FOR_DELETE_COLLECT = 3;

	/**
	 * 发表评论时点击登录后跳到登录界面的请求码
	 */
	public static final int REQCODE_LOGIN_FOR_REVIEW = 4;
}
