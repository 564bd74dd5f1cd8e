/*
 * Activity base that owns at most one WebOperationScheduler, created on first request and
 * destroyed with the activity.
 */
package com.gallavan.app.Activities.Base;

import com.gallavan.app.Network.WebOperationScheduler;

/**
 * 所有需要网络的Activity都应该继承自本类.
 *
 */
public class GallaVanNetworkActivity extends GallaVanActivity {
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

		// Null when getScheduler was never called, so there is nothing to destroy.
		if (scheduler != null) {
			scheduler.destroy();
		}
	}

	/**
	 * 三方登录 sina
	 */
	protected static final int THIRD_PARTY_LOGIN_SINA = 4;
	
	/**
	 * 三方登录 qq
	 */
	protected static final int THIRD_PARTY_LOGIN_QQ = 5;
}
