/*
 * Slide-menu base that creates a WebOperationScheduler on first request and destroys it, if one
 * exists, in onDestroy.
 */
package com.gallavan.app.Activities.Base;

import com.gallavan.app.Network.WebOperationScheduler;

/**
 * 所有需要网络的Activity都应该继承自本类.
 *
 */
public class GallaVanSlideMenuNetworkActivity extends GallaVanSlideMenuBaseActivity {
	protected WebOperationScheduler scheduler;

	public WebOperationScheduler getScheduler() {
		if (scheduler == null) {
			scheduler = new WebOperationScheduler(this);
		}
		return scheduler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (scheduler != null) {
			scheduler.destroy();
		}
	}
}
