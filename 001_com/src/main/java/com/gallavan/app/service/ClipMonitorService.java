/*
 * Watches the system clipboard and, when text is copied while one of the listed apps is in front,
 * posts a notification that opens NewMyWebViewActivity with the copied URL. onStartCommand
 * registers a single MyClipChangedListener on the ClipboardManager and keeps both in fields;
 * onDestroy unregisters it and clears them. Each clipboard change reaches onPrimaryClipChanged,
 * which picks a source code from the foreground app. handleClipContent then reads the first
 * plain-text item, toHandleClipContent dispatches on the source, and notifyIfHasURL builds the
 * notification.
 */
package com.gallavan.app.Service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.gallavan.app.Activities.WebView.NewMyWebViewActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.R;
import com.gallavan.app.Utility.EBusinessManager;
import com.gallavan.app.Utility.TextUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClipMonitorService extends Service
{
	/**
	 * Intent extra key under which notifyIfHasURL hands the URL to NewMyWebViewActivity.
	 */
	public static final String CLIP_URL = "CLIP_URL";
	
	private ClipboardManager clipboard;
	private MyClipChangedListener mClipChangedListener;
	/**
	 * Equal to Build.VERSION_CODES.LOLLIPOP; from this level onPrimaryClipChanged checks running
	 * processes instead of running tasks.
	 */
	private static final int SDK_VERSION_CODES_LOLLIPOP = 21;
	/**
	 * Source codes passed to toHandleClipContent; its switch ignores any other value.
	 */
	private static final int COPY_FROM_ALI = 1;
	private static final int COPY_FROM_WX = 2;
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		// Started service only; binding returns no interface.
		return null;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		GallaVanLog.log("ClipMonitor", "clip monitor started");
		// START_STICKY and repeated startService calls reach this method again, and these null
		// checks keep it from registering the listener more than once, which would post one
		// notification per registration.
		if(mClipChangedListener==null)
			mClipChangedListener = new MyClipChangedListener();
		if (clipboard == null)
		{
			clipboard = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
			clipboard.addPrimaryClipChangedListener(mClipChangedListener);
		}
		return Service.START_STICKY;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		GallaVanLog.log("ClipMonitor", "clip monitor stoped");
		// Unregistering stops callbacks into this inner listener, which holds a reference to the
		// service.
		clipboard.removePrimaryClipChangedListener(mClipChangedListener);
		mClipChangedListener = null;
		clipboard = null;
	}
	
	@SuppressLint("NewApi")
	private class MyClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener
	{
		@Override
		public void onPrimaryClipChanged()
		{
			GallaVanLog.log("ClipMonitor", "clip content changed");
			
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			// From API 21 the code gathers the packages of every process with foreground
			// importance. The first branch is checked first, so if both kinds of package are in
			// front, COPY_FROM_ALI wins.
			if (Build.VERSION.SDK_INT >= SDK_VERSION_CODES_LOLLIPOP) 
			{
				List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
				Set<String> activePackages = new HashSet<String>();
				for (ActivityManager.RunningAppProcessInfo  appProcess : runningApps) 
				{
					if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) 
						activePackages.addAll(Arrays.asList(appProcess.pkgList));
				}

				if ( activePackages.contains("com.taobao.taobao") || activePackages.contains("com.tmall.wireless"))
				{
					handleClipContent(COPY_FROM_ALI);
				}
				else if(activePackages.contains("com.tencent.mm"))
				{
					handleClipContent(COPY_FROM_WX);				
				}
			} 
			else 
			{
				// Below API 21 only the top activity of the topmost task is compared, against
				// exact class names, so copies made on other screens of those apps are ignored.
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String activityClassName = cn.getClassName(); 
				GallaVanLog.log("ClipMonitor", activityClassName);
				if ( "com.taobao.tao.detail.activity.DetailActivity".equals(activityClassName) || "com.tmall.wireless.detail.ui.TMItemDetailsActivity".equals(activityClassName))
				{
					handleClipContent(COPY_FROM_ALI);
				}
				else if("com.tencent.mm.plugin.webview.ui.tools.WebViewUI".equals(activityClassName))
				{
					handleClipContent(COPY_FROM_WX);
				}
			}
		}
		
		private void handleClipContent(int from)
		{
			  // Clips without plain text are dropped, and only the first item is read even when
			  // the clip holds several.
			  if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			    	return;
			  ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
			  String content = item.getText().toString();
			  GallaVanLog.log("ClipContent", content);
			  toHandleClipContent(from , content);
		}
		
		
		private void toHandleClipContent(int from, String content){
			switch (from) {
			case COPY_FROM_ALI:
				handleClipContentFromAli(content);
				break;
			case COPY_FROM_WX:
				handleClipContentFromWeiXin(content);
				break;
			}
		}
		
		
		private void handleClipContentFromAli(String content){
			 String url = TextUtil.getURL(content);
			  if(url!=null&&!url.isEmpty())
			  {
				  String text = content.replace(url, "");
				  text = text.trim();
				  if (text == null || text.isEmpty())
					  text = "点击查看";
				  GallaVanLog.log("ClipContentURL", url);
				  GallaVanLog.log("ClipContentText", text);
				  notifyIfHasURL(url,text);
			  }
		}
		
		/**
		 * Here the whole clip is taken as the URL, and a notification is posted only when
		 * EBusinessManager.isProductURL accepts it.
		 */
		private void handleClipContentFromWeiXin(String url){
			if (url == null || url.isEmpty()) {
				return ;
			}
			if (EBusinessManager.isProductURL(url)) {
				notifyIfHasURL(url, "点击查看");
			}
		}
		
		
		private void notifyIfHasURL(String url, String description)
		{
			NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(ClipMonitorService.this); 
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(R.drawable.notification); 
			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setAutoCancel(true);
			builder.setContentTitle("购物党比价查询");
			builder.setContentText(description);
			Intent notificationIntent = new Intent(ClipMonitorService.this,NewMyWebViewActivity.class);
			notificationIntent.setAction(Intent.ACTION_VIEW);
			notificationIntent.putExtra(ClipMonitorService.CLIP_URL,url);
			// Because the request code is fixed at 0 and FLAG_UPDATE_CURRENT is set, one
			// PendingIntent is reused and its CLIP_URL extra is replaced by the newest URL.
			PendingIntent contentIntent = PendingIntent.getActivity(ClipMonitorService.this, 0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			Notification notif = builder.getNotification(); 
			// The fixed id 111 makes each new notification replace the previous one instead of
			// stacking.
			nm.notify(111, notif);
		}
	}
}
