/*
 * Both senders build a SENDTO intent whose smsto: or mailto: URI carries the recipient, put the
 * text in extras, and start it from the given context; when no installed app handles it, the error
 * is printed and the call returns without telling the caller.
 */
package com.gallavan.app.Utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a text to the phone's SMS or e-mail app.
 */
public class MashupAppUtils {

	public static void sendSms(Context context, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		start(context, intent);
	}

	public static void sendEmail(Context context, String address, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
