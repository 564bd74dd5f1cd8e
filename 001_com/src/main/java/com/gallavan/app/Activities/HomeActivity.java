/*
 * Home screen that, when created, may show one of two dialogs and wires every tile to a navigation
 * target; each time it resumes it refreshes the greeting and picks a layout. The new-version
 * prompt is checked first, and the mobile-data image prompt is checked only when the first one is
 * not shown, so each creation shows at most one of them. Every tile exists twice, once in a plain
 * linear layout and once in a scroll layout, with matching handlers. onResume shows only one of
 * the two, based on screen height. Each click logs a MobclickAgent event with a "to" key before
 * navigating. Back needs two presses within two seconds to exit. The first window focus stores the
 * body height in DeviceUtility.
 */
package com.gallavan.app.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.GallaVan;
import com.gallavan.app.R;
import com.gallavan.app.Service.APKDownloadService;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HomeActivity extends GallaVanNetworkActivity{
	
	/**
	 * linearLayout and scrollLayout hold the same tiles. onResume makes exactly one of them
	 * visible.
	 */
	private LinearLayout linearLayout;
	private ScrollView scrollLayout;
	
	/**
	 * Time in milliseconds of the last Back press that showed the exit toast. Starting at 0 makes
	 * the first press always show the toast, because the elapsed time far exceeds 2000.
	 */
	private long lastBackTime = 0;
	/**
	 * The greeting text is set in onResume. Tapping it leads to gotoUserCenter.
	 */
	private TextView welcomeInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		linearLayout = (LinearLayout) findViewById(R.id.linear_view);
		scrollLayout = (ScrollView) findViewById(R.id.scroll_view);
		
		//check network info
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network. The Wi-Fi test and the image-mode test
		// both check for null first, so with no connection neither dialog appears.
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isWifi = false;
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
	        isWifi = true;  
		}  
		
		//check new version info
		String lastAlertDateStr = SharedPreUtility.getSharedPre(this).getLastAlertDate();
		// Both dialog buttons store today's date, so the update prompt appears at most once per
		// day. It appears only on Wi-Fi and only when GallaVan.isHasNewVersion is set.
		// getLastAlertDate must not return null, or equals throws.
		if((!lastAlertDateStr.equals(ToolsUtility.getDateToday())) && GallaVan.isHasNewVersion && isWifi){
			// The dialog is cancelable by default. If the user dismisses it with Back or an
			// outside tap, neither button runs, no date is stored, and the prompt returns on the
			// next creation.
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon72)
				.setTitle("发现新版本")
				.setMessage(GallaVan.updateContent)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "Download");
						MobclickAgent.onEvent(HomeActivity.this, "AlertNewVersionEvent", map);
						
						SharedPreUtility.getSharedPre(HomeActivity.this).setLastAlertDate(ToolsUtility.getDateToday());
						//download apk
						Intent intent = new Intent(HomeActivity.this, APKDownloadService.class);
						// The "ver" extra is the current version code plus one, passed as a
						// string. For example, currentVersionCode 12 sends "13".
						intent.putExtra("ver", String.valueOf(GallaVan.currentVersionCode+1));
						intent.putExtra("download_url", GallaVan.updateUrl);
						startService(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "Cancel");
						MobclickAgent.onEvent(HomeActivity.this, "AlertNewVersionEvent", map);
						
		    			SharedPreUtility.getSharedPre(HomeActivity.this).setLastAlertDate(ToolsUtility.getDateToday());
					}
				})
				.show();
		
		}else{
			//check image network mode
			boolean isShowAlertDialog = SharedPreUtility.getSharedPre(this).getIsShowHomeAlertDialogForNetworkModeSetting();
			// This prompt shows only when its preference is still set, the image mode equals the
			// image_mode_all string, and the active network is not Wi-Fi. Only the "不再提醒" button
			// clears the preference. "立即设置" leaves it set, so the prompt comes back on later
			// creations while the mode is unchanged. getImageMode must not return null, or equals
			// throws.
			if(isShowAlertDialog){
				String imageMode = SharedPreUtility.getSharedPre(this).getImageMode();
				if(imageMode.equals(getResources().getString(R.string.image_mode_all)) 
						&& networkInfo != null 
						&& networkInfo.getType() != ConnectivityManager.TYPE_WIFI){
					//show alert dialog
					Dialog dialog = new AlertDialog.Builder(this)  
				        .setIcon(android.R.drawable.ic_dialog_info)  
				        .setTitle("网络提示")  
				        .setMessage("您现在处于移动网络下，仅WiFi加载图片可以更省流量。立即设置?")
				        .setPositiveButton("立即设置",new DialogInterface.OnClickListener(){   
				            public void onClick(DialogInterface dialog, int which){
				                //响应事件  
				                ActivityUtility.gotoCaptureSettingsActivity(HomeActivity.this);
				            }  
				        })
				        .setNegativeButton("不再提醒",new DialogInterface.OnClickListener(){   
				            public void onClick(DialogInterface dialog, int which){
				                SharedPreUtility.getSharedPre(HomeActivity.this).setIsShowHomeAlertDialogForNetworkModeSetting(false);
				            }  
				        })  
				        .create();
					dialog.show();  
				}
			}
		}
		
		//new sale
		findViewById(R.id.linear_home_new_sale_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "NewSaleActivity");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				// Tab host indices used in this class: 2 opens the new-sale tab, 3 the Taobao tab,
				// and 4 the user center.
				ActivityUtility.gotoTabHostActivity(HomeActivity.this, 2);
			}
		});
		findViewById(R.id.scroll_home_new_sale_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "NewSaleActivity");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoTabHostActivity(HomeActivity.this, 2);
			}
		});
		//taobao sale
        findViewById(R.id.linear_home_taobao_sale_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "TaobaoActivity");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				ActivityUtility.gotoTabHostActivity(HomeActivity.this, 3);
			}
		});
        findViewById(R.id.scroll_home_taobao_sale_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "TaobaoActivity");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoTabHostActivity(HomeActivity.this, 3);
            }
        });
        //all category
        findViewById(R.id.linear_home_other_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "CategoryActivity_All");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				ActivityUtility.gotoAllCategoryActivity(HomeActivity.this);
			}
		});
        findViewById(R.id.scroll_home_other_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "CategoryActivity_All");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoAllCategoryActivity(HomeActivity.this);
            }
        });
        //digital category
        findViewById(R.id.linear_home_digital_appliances_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "CategoryActivity_Digital");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				// gotoCategoryActivity takes a number, a category code string and a display title.
				// The digital and beauty tiles pass 1, and the cloth tile passes 2.
				ActivityUtility.gotoCategoryActivity(HomeActivity.this, 1, "1B000000", "手机数码");
			}
		});
        findViewById(R.id.scroll_home_digital_appliances_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "CategoryActivity_Digital");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoCategoryActivity(HomeActivity.this, 1, "1B000000", "手机数码");
            }
        });
        //beauty category
        findViewById(R.id.linear_home_beauty_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "CategoryActivity_Beauty");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				ActivityUtility.gotoCategoryActivity(HomeActivity.this, 1, "19000000", "美容个护");
			}
		});
        findViewById(R.id.scroll_home_beauty_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "CategoryActivity_Beauty");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoCategoryActivity(HomeActivity.this, 1, "19000000", "美容个护");
            }
        });
        //cloth category
        findViewById(R.id.linear_home_book_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "CategoryActivity_Book");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

				ActivityUtility.gotoCategoryActivity(HomeActivity.this, 2, "13000000", "服饰鞋帽");
			}
		});
        findViewById(R.id.scroll_home_book_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "CategoryActivity_Book");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoCategoryActivity(HomeActivity.this, 2, "13000000", "服饰鞋帽");
            }
        });
        //market category
        findViewById(R.id.linear_home_market_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "AllMarketActivity");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				ActivityUtility.gotoAllMarketActivity(HomeActivity.this);
			}
		});
        findViewById(R.id.scroll_home_market_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "AllMarketActivity");
                MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);

                ActivityUtility.gotoAllMarketActivity(HomeActivity.this);
            }
        });
        //search
        findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "SearchActivity");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				ActivityUtility.gotoSearchActivity(HomeActivity.this, 0);
			}
		});
		findViewById(R.id.home_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ScanActivity");
				MobclickAgent.onEvent(HomeActivity.this, "HomeActivityClickEvent", map);
				
				ActivityUtility.gotoCaptureActivity(HomeActivity.this);
			}
		});
		
		//welcome info
		welcomeInfo = (TextView) findViewById(R.id.welcome_info);
		welcomeInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoUserCenter();
			}
		});
	}
	
	/**
	 * A logged-out user is sent to login with REQCODE_LOGIN, which this class inherits. When login
	 * returns RESULT_OK, onActivityResult calls this method again, and because the user is now
	 * logged in it opens tab 4.
	 */
	private void gotoUserCenter(){
		if(!User.getUser(this).isLoggedIn()){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "LoginActivity");
			MobclickAgent.onEvent(this, "HomeActivityClickEvent", map);			
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN);
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "UserCenterActivity");
			MobclickAgent.onEvent(this, "HomeActivityClickEvent", map);
			
			ActivityUtility.gotoTabHostActivity(this, 4);
		}
	}
	
	/**
	 * The greeting is refreshed on every resume, so after returning from login it shows the
	 * nickname without the activity being recreated.
	 */
	protected void onResume() {
		super.onResume();
		if(User.getUser(this).isLoggedIn()){
			welcomeInfo.setText("欢迎," + User.getUser(this).getNickname());
		}else{
			welcomeInfo.setText("欢迎,新用户注册");
		}
		
		//if screen height is less than 800, then hide normal layout, show scroll layout
		int screenHeight = DeviceUtility.getInstance(this).getScreenHeight();
		// The value comes from DeviceUtility.getScreenHeight. For example, 780 shows the scroll
		// layout and 800 shows the linear layout, since the test is strictly less than 800.
		if(screenHeight < 800){
			linearLayout.setVisibility(View.GONE);
			scrollLayout.setVisibility(View.VISIBLE);
		}else{
			linearLayout.setVisibility(View.VISIBLE);
			scrollLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A cancelled or failed login, and any other request code, goes to the superclass instead of
	 * opening the user center.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQCODE_LOGIN
				&& resultCode == Activity.RESULT_OK) {
			//login successfully
			gotoUserCenter();
		}else{
        	super.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	@Override
	public void onBackPressed() {
		// Trace: the first press at 10000 with lastBackTime 0 gives a gap of 10000, which is over
		// 2000, so the toast shows and lastBackTime becomes 10000. A press at 11500 gives a gap of
		// 1500 and finishes the activity. A press at 12500 instead gives 2500, which shows the
		// toast again and restarts the window. A gap of exactly 2000 finishes, because the test is
		// strictly greater than.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackTime > 2 * 1000) {
			Toast.makeText(this, "再按一次返回键退出购物党", Toast.LENGTH_SHORT).show();
			lastBackTime = currentTime;
		} else {
			this.finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//get body layout height for others using
		if (DeviceUtility.getInstance(this).getContentHeight() == 0) {
            LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
            DeviceUtility.getInstance(this).setContentHeight(bodyLayout.getHeight() + (int)(DeviceUtility.getInstance(this).getScreenDensity() * -16));
        }
	}
}
