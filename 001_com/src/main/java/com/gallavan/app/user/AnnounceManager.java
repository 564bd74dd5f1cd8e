/*
 * Fetches the server's announcement list at most once per calendar day and posts the first
 * announcement as a system notification. getAnnounceNotification compares today's date with the
 * date stored in shared preferences. Only when they differ and a device id is available does it
 * queue a GetAnnouncementListOperation on the scheduler shared through BaseManager. On a non-null
 * reply the stored date is updated before anything is shown, so an empty list still uses up the
 * day. showNotification records a statistics event, then builds a notification whose tap target
 * depends on whether the user is logged in.
 */
package com.gallavan.app.User;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity;
import com.gallavan.app.Activities.UserCenter.SystemNewsActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetAnnouncementListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AnnounceManager extends BaseManager {
	/**
	 * Lazily created single instance kept in a static field; later getInstance calls ignore their
	 * Context argument.
	 */
	private static AnnounceManager manager = null;

	public AnnounceManager(Context context) {
		super(context);
	}

	public static AnnounceManager getInstance(Context context) {
		if (manager == null) {
			manager = new AnnounceManager(context);
		}

		return manager;
	}

	public void getAnnounceNotification() {
		// Captured as final so the callback stores exactly the date that was checked, even if the
		// day rolls over before the reply arrives.
		final String currentDate = ToolsUtility.getDateToday();
		GallaVanLog.log("AnnouncementDate", currentDate);
		if (!currentDate.equals(SharedPreUtility.getSharedPre(context).getAnnouncementNotificationDate())) {
			String universalId = DeviceUtility.getInstance(context).getDeviceId();
			// With no device id no request is made and the stored date is left unchanged, so a
			// later call tries again.
			if (!TextUtils.isEmpty(universalId))
			{
				WebOperation op = new GetAnnouncementListOperation(universalId, new WebOperation.WebOperationCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void operationExecutedSuccess(WebOperation op, WebOperation.WebOperationRequestResult result) {
						ArrayList<GetAnnouncementListOperation.SystemNews> data = (ArrayList<GetAnnouncementListOperation.SystemNews>)result.getResponseContent();
						// A null content goes to the failure callback, which does nothing, so the
						// date is not stored and another call on the same day will request again.
						if (data == null) {
							operationExecutedFailed(op, null);
						} else {
							// Stored before the size check, so an empty list or a blank first
							// title still marks today as done.
							SharedPreUtility.getSharedPre(context).setAnnouncementNotification(currentDate);
							// Only the first announcement is shown, and only if its title is
							// non-empty.
							if (data.size() != 0 && !TextUtils.isEmpty(data.get(0).title)) {
								showNotification(data.get(0));	
							}
						}
					}

					@Override
					public void operationExecutedFailed(WebOperation op, Exception e) {

					}

				});
				getScheduler().sendOperation(op);
			}
		}
	}

	private void showNotification(GetAnnouncementListOperation.SystemNews news) {

		{
			// Event parameters are unpadded strings; at 14:05 with no login this gives hour "14",
			// minute "5", isLogin "false".
			HashMap<String, String> data = new HashMap<String, String>();
			Calendar ca = Calendar.getInstance();
			data.put("hour", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
			GallaVanLog.log("hour", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
			data.put("minute", String.valueOf(ca.get(Calendar.MINUTE)));
			GallaVanLog.log("minute", String.valueOf(ca.get(Calendar.MINUTE)));
			data.put("isLogin", String.valueOf(User.getUser(context).isLoggedIn()));
			GallaVanLog.log("isLogin", String.valueOf(User.getUser(context).isLoggedIn()));
			// Statistics event for a shown announcement notification.
			MobclickAgent.onEvent(context, "AnnouncementNotificationShow", data);
		}

		// Both branches build the same notification and differ only in the target activity and the
		// tab_position extra.
		if(User.getUser(context).isLoggedIn())
		{
			Intent intent = new Intent(context, MyNewsCenterActivity.class);
			intent.putExtra("tab_position", 1);
			intent.setAction("com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity.FROMANNOUNCEALERT");
			// The legacy fields only collect icon, defaults, time and ticker, which are then fed
			// to Notification.Builder; the builder's result replaces this object, and auto-cancel
			// comes from setAutoCancel(true).
			Notification notification = new Notification();
			notification.icon = R.drawable.icon72;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = String.format("%s: %s", news.title, news.content);
			// Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent already held
			// by the system gets this intent's extras instead of a new one being created.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(context).setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).setTicker(notification.tickerText).setContentTitle(news.title).setContentText(news.content).setContentIntent(contentIntent).build();
			NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id makes each new announcement replace the previous one rather than stack;
			// the logged-out branch uses the same id.
			manager.notify(49837138, notification);
		}
		else
		{
			// Logged-out users go to SystemNewsActivity with no tab extra, though the action
			// string is the same.
			Intent intent = new Intent(context, SystemNewsActivity.class);
			intent.setAction("com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity.FROMANNOUNCEALERT");
			Notification notification = new Notification();
			notification.icon = R.drawable.icon72;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = String.format("%s: %s", news.title, news.content);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(context).setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).setTicker(notification.tickerText).setContentTitle(news.title).setContentText(news.content).setContentIntent(contentIntent).build();
			NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(49837138, notification);
		}
	}
}
