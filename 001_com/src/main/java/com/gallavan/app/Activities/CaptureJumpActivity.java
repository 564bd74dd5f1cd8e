/*
 * Hands off to the /camera/ui route and finishes at once, so this screen does not stay beneath the
 * scanner.
 */
package com.gallavan.app.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;

/**
 * Opens the app's scanner (/camera/ui) and steps aside.
 */
public class CaptureJumpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast selects the go overload that takes a GoCallback.
		GoRouter.getInstance().build("/camera/ui").go(this, (GoCallback) null);
		finish();
	}
}
