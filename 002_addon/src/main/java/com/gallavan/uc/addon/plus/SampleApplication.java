/*
 * Application subclass that registers an add-on state listener with AddonService at startup. The
 * listener only logs bind, unbind and all-unbind events under the tag AddonSample.
 */
package com.gallavan.uc.addon.plus;

import android.app.Application;
import android.util.Log;

import com.uc.addon.sdk.remote.AddonService;
import com.uc.addon.sdk.remote.AddonStateListener;
import com.uc.addon.sdk.remote.Browser;

public class SampleApplication extends Application{

	@Override
	public void onCreate() {
		// mStateListener is set by a field initializer, so it is already assigned when onCreate
		// registers it.
		AddonService.registerStateListener(mStateListener);
		super.onCreate();
	}

	private AddonStateListener mStateListener = new AddonStateListener() {

		@Override
		public void onBind(Browser browser) {
			Log.d("AddonSample", "onBind");
		}

		@Override
		public void onAllUnbind() {
			Log.d("AddonSample", "onAllUnbind");
		}

		@Override
		public void onUnbind(Browser browser) {
			Log.d("AddonSample", "onUnbind");
		}
	};
}
