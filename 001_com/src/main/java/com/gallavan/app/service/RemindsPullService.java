/*
 * Fetches the logged-in user's reminders from the network, shows one notification summarising
 * them, and reschedules itself through AlarmManager. startServiceInstance starts it only when the
 * static lastActiveTime is more than an hour old. Each onStartCommand restores the failure count
 * from SharedPreferences, posts MSG_ID to the handler and, on API 11+, starts ClipMonitorService.
 * The handler checks the login data, logs a MobclickAgent event and sends a
 * RequestRemindsOperation. Its callback picks a title and text, posts them back as a NEWS_ID
 * message, schedules the next pull and stops the service. Failures retry after errorInterval until
 * MAX_FAILED_TIME is reached, and onDestroy writes the failure count back.
 */
package com.gallavan.app.Service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperationScheduler;
import com.gallavan.app.Network.WebOperations.GetMyRemindInfoOperation;
import com.gallavan.app.Network.WebOperations.RequestRemindsOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 提醒的拉取:
 * 1开启这个service前会首先判断当前的service是否在一小时内活动过, 再决定是否启动一个新的service
 * 2每次都试图从网络拉取, 未登录时跳过
 * 3失败次数会通过SharedPreference存储,用于在退出程序后恢复
 * 4请求成功了会有通知出现，注意结果有可能是空的, 沒有消息
 * 		请求失败后5分钟重试，再次失败则放弃，放弃后30分钟重来
 * 5每次拉取后都会由AlarmManager在之后再次唤醒
 */
@SuppressLint("HandlerLeak")
public class RemindsPullService extends Service {
	/**一些常量**/
	private static final int MSG_ID = 777;
	/**
	 * Message code for showing a NewsRetryTask as a notification; MSG_ID starts a pull.
	 */
	private static final int NEWS_ID = 888;
	/**
	 * SharedPreferences key for failedTime, so the retry count carries over between alarm-driven
	 * starts, even in a new process.
	 */
	private static final String FAILED_TIME = "failedNewsTime";
	/**
	 * Static, so it lasts only as long as the process; in a fresh process it is 0 and
	 * isServiceRunning reports false.
	 */
	private static long lastActiveTime = 0;
	private WebOperationScheduler scheduler = null;
	private SharedPreferences sharedPre;
	private int failedTime = 0;
	/**
	 * Intervals in milliseconds: 30 minutes normally, 5 minutes after a failure, and 30 minutes
	 * after giving up.
	 */
	private final long normalInterval = 30*60*1000;
	private final long errorInterval = 5*60*1000;
	private final long giveupInterval = 30*60*1000;
	/**
	 * Number of 5-minute retries allowed before falling back to normalInterval.
	 */
	private final int MAX_FAILED_TIME = 1;
	
	/**
	 * Issues no start if a pull ran within the last hour, because handleMessage sets
	 * lastActiveTime.
	 */
	public static void startServiceInstance(Context context){
		if(!isServiceRunning(context)){
			Intent intent = new Intent(context,RemindsPullService.class);
			context.startService(intent);
		}
	}
	private static boolean isServiceRunning(Context context){
		// Example: if lastActiveTime was 40 minutes ago, the difference of 2,400,000 ms is not
		// above 3,600,000, so the result is true and no start is issued.
		boolean result = System.currentTimeMillis() - lastActiveTime > 60 * 60 * 1000 ? false:true; //1个小时内活动过视为正在运行
		return result;
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the retry count so the next start continues from it; commit writes synchronously.
		sharedPre.edit().putInt(FAILED_TIME, failedTime).commit();
		if(scheduler!=null)
			scheduler.destroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The preferences are read again on every start, so failedTime comes back as onDestroy
		// last saved it.
		sharedPre = this.getSharedPreferences(
				"gou_wu_dang", 0);
		failedTime = sharedPre.getInt(FAILED_TIME, 0);
		// The pull runs later as a handler message rather than inside onStartCommand.
		handler.sendEmptyMessage(MSG_ID);
		// API 11 is where ClipboardManager gained addPrimaryClipChangedListener, which
		// ClipMonitorService uses.
		if (Build.VERSION.SDK_INT >= 11)  
			startClipMonitorService();
		
		return Service.START_STICKY;
	}
	
	private void startClipMonitorService(){
		Intent intent = new Intent(this, ClipMonitorService.class);		   
		startService(intent); 
	}

	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the service and
	 * handles messages there one at a time.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ID) {
				// Set before any check, so a pull that stops early still counts as recent activity
				// for isServiceRunning.
				lastActiveTime = System.currentTimeMillis();
				
				
				// 如果没有登陆就跳过
				if (!User.getUser(RemindsPullService.this).isLoggedIn()) {
					putNewPull(normalInterval);
					stopSelf();
					return;
				}
				// RequestRemindsOperation needs both email and auth. An empty email, or an empty
				// or "deleted" auth, is treated like being logged out: the next pull waits the
				// normal interval.
				String email = User.getUser(RemindsPullService.this).getEmail();
				if (TextUtils.isEmpty(email)) {
					putNewPull(normalInterval);
					stopSelf();
					return;
				}
				String auth = User.getUser(RemindsPullService.this).getAuth();
				if (TextUtils.isEmpty(auth) || auth.equals("deleted")) {
					putNewPull(normalInterval);
					stopSelf();
					return;
				}
				// Analytics event with the current hour, minute and account type, sent before the
				// request whatever its outcome.
				HashMap<String, String> map = new HashMap<String, String>();
				Calendar ca = Calendar.getInstance();  
				map.put("hour", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
				GallaVanLog.log("hour", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
				map.put("minute", String.valueOf(ca.get(Calendar.MINUTE)));
				GallaVanLog.log("minute", String.valueOf(ca.get(Calendar.MINUTE)));
				String accountType;
				int type = User.getUser(RemindsPullService.this).getAccountType();
				// Any account type other than the two checked is reported as GWD_ACCOUNT.
				if(type == User.AccountType.SINA_ACCOUNT)
					accountType = "SINA_ACCOUNT";
				else if(type == User.AccountType.QQ_ACCOUNT)
					accountType = "QQ_ACCOUNT";
				else
					accountType = "GWD_ACCOUNT";
				map.put("accountType", accountType);
				GallaVanLog.log("accountType", accountType);
				MobclickAgent.onEvent(RemindsPullService.this,"RemindsNotificationRequest", map);
				
				getScheduler().sendOperation(
								new RequestRemindsOperation(email, auth,
										new WebOperation.WebOperationCallback() {

											@Override
											public void operationExecutedSuccess(
													WebOperation operation,
													WebOperation.WebOperationRequestResult data) {
												ArrayList<GetMyRemindInfoOperation.RemindNews> result = (ArrayList<GetMyRemindInfoOperation.RemindNews>) data
														.getResponseContent();
												// 訪問成功了
												failedTime = 0;
												// A null or empty list means no news: no
												// notification is posted and the next pull comes in
												// 30 minutes.
												if (result == null
														|| result.size() == 0) {
													putNewPull(normalInterval);
													stopSelf();
												} else {
													Message m = new Message();
													m.what = NEWS_ID;
													NewsRetryTask task = new NewsRetryTask();
													// With a single reminder, type "3" shows its own
													// content under the price-drop title, and any other
													// type shows a generic "1 new reminder" text.
													if (result.size() == 1) {
														if (result.get(0).remind_type
																.equals("3")) {
															task.title = "购物党降价提醒";
															task.content = result
																	.get(0).remind_content;
														} else {
															task.title = "购物党提醒";
															task.content = "您有1条新提醒";
														}
													} else if(result.size()>1){
														// With several reminders, i becomes the index of the
														// first type "3" entry, or equals size() if there is
														// none.
														int i =0;
														while(i<result.size()){
															if(result.get(i).remind_type
																	.equals("3"))
																break;
															i++;
														}
														//没有3
														if(i==result.size()){
															task.title = "购物党提醒";
															task.content = "您有"
																	+ result.size()
																	+ "条提醒";
														}else{
															// Among type "3" entries from i on, the one with the
															// largest absolute price_diff is kept, and the
															// strict comparison keeps the earlier one on a tie.
															// price_diff is parsed only for type "3" entries,
															// because && checks the type first. Example: types
															// 1, 3, 3 with price_diff x, -5, 8 give i=1 (5),
															// then j=2 with 8 > 5, so i=2.
															int j=i+1;
															int absPriceDiff = Math.abs(Integer.parseInt(result.get(i).price_diff));
															while(j<result.size()){
																if(result.get(j).remind_type
																		.equals("3")
																		&&(absPriceDiff<Math.abs(Integer.parseInt(result.get(j).price_diff)))){
																	i = j;
																	absPriceDiff = Math.abs(Integer.parseInt(result.get(j).price_diff));
																}
																j++;
															}
															task.title = "购物党降价提醒";
															task.content = result.get(i).remind_content;
														}
													}
													m.obj = task;
													// onDestroy does not clear the handler, so this
													// queued NEWS_ID message is still handled after
													// stopSelf below.
													handler.sendMessage(m);
													putNewPull(normalInterval);
													stopSelf();
												}

											}

											@Override
											public void operationExecutedFailed(
													WebOperation operation,
													Exception exception) {
												try {
													// Example with MAX_FAILED_TIME 1: on a first failure
													// failedTime goes from 0 to 1 and the retry comes in
													// 5 minutes; on the next failure it resets to 0 and
													// the wait is 30 minutes.
													if (failedTime >= MAX_FAILED_TIME) {
														failedTime = 0;
														putNewPull(normalInterval);
													} else {
														failedTime++;
														putNewPull(errorInterval);
													}
												} catch (Exception e) {
													// 谨慎起见，捕获所有的异常
												}

												// Reached in every failure case, including when
												// scheduling throws.
												stopSelf();

											}
										}));

			} else if (msg.what == NEWS_ID) {
				String title = ((NewsRetryTask) msg.obj).title;
				String content =  ((NewsRetryTask) msg.obj).content;
				// 这里发送一个Notification
				postLaunchAppNotification(title, content);
				stopSelf();
			}
		};
	};
	/**
	 * Carries the chosen title and text as Message.obj from the request callback to the NEWS_ID
	 * branch.
	 */
	private static class NewsRetryTask {
		String title;
		String content;
	}
	
	/**
	 * 新建一个Alarm延时执行pull任务
	 * @param delay
	 */
	private void putNewPull(long delay) {

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The action, component and request code are the same each time, so the PendingIntents
		// match and AlarmManager.set replaces any pending alarm instead of adding another.
		Intent i = new Intent("test", null, this, RemindsPullService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, 0);
		// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device,
		// so the next pull can start while the screen is off.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+ delay, pendingIntent);
	}

	/**
	 * Created lazily on the first request and then reused; onDestroy destroys it only if it
	 * exists.
	 */
	private WebOperationScheduler getScheduler() {
		if (scheduler == null) {
			scheduler = new WebOperationScheduler(this);
		}
		return scheduler;
	}
	private void postLaunchAppNotification(String title, String content) {
		// 首先统计用户收到了消息
				HashMap<String, String> map = new HashMap<String, String>();
				Calendar ca = Calendar.getInstance();
				map.put("hour", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
				GallaVanLog.log("hour", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
				map.put("minute", String.valueOf(ca.get(Calendar.MINUTE)));
				GallaVanLog.log("minute", String.valueOf(ca.get(Calendar.MINUTE)));
				String accountType;
				int type = User.getUser(RemindsPullService.this).getAccountType();
				if (type == User.AccountType.SINA_ACCOUNT)
					accountType = "SINA_ACCOUNT";
				else if (type == User.AccountType.QQ_ACCOUNT)
					accountType = "QQ_ACCOUNT";
				else
					accountType = "GWD_ACCOUNT";
				map.put("accountType", accountType);
				GallaVanLog.log("accountType", accountType);
				MobclickAgent.onEvent(RemindsPullService.this,"RemindsNotificationShow", map);
				
				Intent intent = new Intent(RemindsPullService.this,MyNewsCenterActivity.class);
				intent.putExtra("tab_position", 0);
				// The action and the tab_position extra travel with the PendingIntent to
				// MyNewsCenterActivity.
				intent.setAction("com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity.FROMNEWSALERT");
				// These legacy fields only carry the icon, defaults, time and ticker into the
				// Builder below, which replaces this object.
				Notification notification = new Notification();
				notification.icon = R.drawable.icon72;
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.when = System.currentTimeMillis();
				notification.tickerText = String.format("%s: %s", title,
						content);
				// With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is kept and its
				// extras are refreshed each time.
				PendingIntent appIntent = PendingIntent.getActivity(this,
						0/* no requestCode */, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification = new Notification.Builder(RemindsPullService.this).setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).setTicker(notification.tickerText).setContentTitle(title).setContentText(content).setContentIntent(appIntent).build();
				NotificationManager nm = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id, so a new reminder notification replaces the previous one instead of
				// adding another.
				nm.notify(49837139, notification);
	}

}
