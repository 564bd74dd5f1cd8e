/*
 * Base screen with a title-less window, a bottom navigation bar and one shared options menu.
 * onCreate drops the title bar before any layout is set. setContentView then builds a
 * NavigationBar over the new layout. A subclass calls initBottomListener afterwards so the five
 * bottom entries open the tab host. Resume and pause are reported to MobclickAgent.
 */
package com.gallavan.app.Activities.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.View.NavigationBar;
import com.umeng.analytics.MobclickAgent;

public class GallaVanBottomNavigationActivity extends Activity {
	private Context context;
	
	// 底部菜单条的导航按钮
	protected NavigationBar navigationBar;

	
	/**
	 * navigationBar stays null until a layout is set, and each call replaces it with a new
	 * NavigationBar built after the views exist.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		navigationBar = new NavigationBar(this);
	}
	
	/**
	 * The no-title request must come before any content is added, so subclasses have to call this
	 * before their own setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*
		 * Window.FEATURE_NO_TITLE
		 * 无标题栏
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Kept for the click listeners below, where this would be the listener rather than the
		// activity.
		context = this;
		
	}

	
	/**
	 * Needs the layout set first, since each lookup expects a view with that id in it. Tab indexes
	 * are home 0, search 1, scan 2, sale 3, user center 4.
	 */
	protected void initBottomListener(){
		findViewById(R.id.navi_bottom_home_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoTabHostActivity(context, 0);
			}
		});
		findViewById(R.id.navi_bottom_search_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoTabHostActivity(context, 1);
			}
		});
		findViewById(R.id.navi_bottom_scan_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoTabHostActivity(context, 2);
			}
		});
		findViewById(R.id.navi_bottom_sale_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoTabHostActivity(context, 3);
			}
		});
		findViewById(R.id.navi_bottom_user_center_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoTabHostActivity(context, 4);
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 友盟统计：页面开始。
	 */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

	/**
	 * 友盟统计：页面结束。
	 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Logs a MenuClickEvent each time the menu is built; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MobclickAgent.onEvent(this, "MenuClickEvent");
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Every item id goes to HelperUtility, and returning true marks it handled without a super
     * call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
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
