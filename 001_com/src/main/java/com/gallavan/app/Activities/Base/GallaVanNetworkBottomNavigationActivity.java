/*
 * Bottom-navigation base that owns a lazily built WebOperationScheduler and releases it in
 * onDestroy.
 */
package com.gallavan.app.Activities.Base;

import com.gallavan.app.Network.WebOperationScheduler;

/**
 * 所有需要网络的Activity都应该继承自本类.
 *
 */
public class GallaVanNetworkBottomNavigationActivity extends GallaVanBottomNavigationActivity {
	protected WebOperationScheduler scheduler;

	/**
	 * Same lazy scheduler as GallaVanNetworkActivity, for bottom-navigation screens.
	 */
	public WebOperationScheduler getScheduler() {
		if (scheduler == null) {
			scheduler = new WebOperationScheduler(this);
		}
		return scheduler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when the screen never asked for a scheduler, so nothing was created.
		if (scheduler != null) {
			scheduler.destroy();
		}
	}
}
