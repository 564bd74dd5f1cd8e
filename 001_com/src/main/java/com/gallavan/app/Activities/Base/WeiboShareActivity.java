/*
 * Shares text, plus an optional image, to Sina Weibo. prepareSendWeibo stores the text and posts
 * SINA_SHARE to a main-thread handler. sendWeibo opens login or the text editor, and both results
 * return through onActivityResult. addNewWeibo posts on a worker thread and reports back to the
 * handler, which calls the overridable success and failure hooks.
 */
package com.gallavan.app.Activities.Base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.weibo.net.WeiboException;

public class WeiboShareActivity extends GallaVanNetworkActivity {
	
	
	
	private static final int WEIBO_REPEAT_CODE = 20019;// 重复发表微博
	
	/**sina_login
	 * 登录SinaActivity
	 */
	private static final int SINA_LOGIN = 829;
	
	/**
	 * sina_share
	 */
	private static final int SINA_SHARE = 777;
	
	/**
	 * sina_share_fail
	 */
	private static final int SINA_SHARE_FAIL = 779;
	
	
	/**
	 * sina_share_repeat
	 */
	private static final int SINA_SHARE_REPEAT = 788;
	
	
	/**
	 * sina_share_ok
	 */
	private static final int SINA_SHARE_OK = 780;
	
	
	/**
	 * edit_weibo
	 */
	private static final int EDIT_WEIBO = 876;
	
	
	
	  
	/**
	 * Static, so every instance shares one token. It is reread from AccessTokenKeeper in onCreate
	 * and after a successful login.
	 */
	protected static Oauth2AccessToken accessToken;
	
	private String weiboStr = null;
	
	/**
	 * Created in a field initializer on the main thread, so its messages run there. This is how
	 * the worker thread in addNewWeibo gets results back to the UI for toasts.
	 */
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SINA_SHARE) {
				sendWeibo(weiboStr);
			} else if (msg.what == SINA_SHARE_OK) {
				onShareToWeiboOk();
			} else if (msg.what == SINA_SHARE_FAIL) {
				onShareToWeiboFail((String)msg.obj);
			} else if (msg.what == SINA_SHARE_REPEAT) {
				onShareToWeiboFail("相同内容请间隔10分钟再发布哦");
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		accessToken = AccessTokenKeeper.readAccessToken(this);
	}
	/**
	 * 开始进行SINA分享动作
	 * 
	 */
	protected void prepareSendWeibo(String str) {
		weiboStr = str;
		handler.sendEmptyMessage(SINA_SHARE);
	}
	
	protected void sendWeibo(String str) {
		// A valid session goes straight to editing. Otherwise login runs first, and its SINA_LOGIN
		// result resumes with editWeibo on the stored text.
		if (accessToken.isSessionValid()) {
			editWeibo(str);
		} else {
			ActivityUtility.gotoSinaSsoOAuth2Activity(this, SINA_LOGIN);
		}
	}
	
	private void editWeibo(String str) {
		ActivityUtility.gotoInputTextActivity(WeiboShareActivity.this, str, EDIT_WEIBO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SINA_LOGIN) {// 新浪登录
			if (resultCode == RESULT_OK) {
				accessToken = AccessTokenKeeper.readAccessToken(this);
				editWeibo(weiboStr);
			}
		} else if (requestCode == EDIT_WEIBO) { // 编辑weibo
			if (resultCode == RESULT_OK) {
					// The edited text from the "text" extra is posted as is. This local shadows
					// the field, which keeps the text from before editing.
					String weiboStr = data.getExtras().getString("text");
					addNewWeibo(weiboStr);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获得要分享的图像字节数组
	 * 
	 * @return
	 */
	protected byte[] getImageBytes() {
		// Null here, so addNewWeibo posts text only unless a subclass returns image bytes.
		return null;
	}
	
	/**
	 * 按照微博内容和分享图片进行分享.
	 */

	protected void addNewWeibo(final String str) {
		// Network calls run off the main thread, and results reach the UI only through handler
		// messages.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					byte[] pic = getImageBytes();
					if (pic != null) {
						// 图片不为null
						com.weibo.net.Status.updateStatus(WeiboShareActivity.this, str, pic, accessToken.getAccessToken());
					} else {
						com.weibo.net.Status.updateStatus(WeiboShareActivity.this, str, accessToken.getAccessToken());
					}
					handler.sendEmptyMessage(SINA_SHARE_OK);
				} catch (WeiboException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = SINA_SHARE_FAIL;
					msg.obj = e.toString();
					// The repeat code gets its own message, so the handler shows a fixed wait
					// notice instead of the exception text.
					if(e.getStatusCode() == WEIBO_REPEAT_CODE){// 相同内容 -- 重复
						msg.what = SINA_SHARE_REPEAT;
					} else {
						msg.what = SINA_SHARE_FAIL;
					}
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}

	protected void onShareToWeiboOk() {
		showToast(getString(R.string.send_weibo_ok));
	}

	protected void onShareToWeiboFail(String msg) {
		showToast(getString(R.string.send_weibo_failed) + ": " + msg);

	}

	private void showToast(String toastText) {
		Toast toast = Toast.makeText(this, toastText, Toast.LENGTH_SHORT);
		toast.show();
	}
}
