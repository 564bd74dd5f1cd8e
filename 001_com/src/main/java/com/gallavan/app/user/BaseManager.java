/*
 * Base for the managers, holding their Context and a lazily built WebOperationScheduler kept in a
 * static field, so every subclass shares one scheduler made with the first caller's Context.
 */
package com.gallavan.app.User;

import android.content.Context;

import com.gallavan.app.Network.WebOperationScheduler;

public class BaseManager {
	protected static WebOperationScheduler scheduler = null;
	protected Context context = null;

	public BaseManager(Context context) {
		this.context = context;
	}

	protected WebOperationScheduler getScheduler() {
		if (BaseManager.scheduler == null) {
			BaseManager.scheduler = new WebOperationScheduler(context);
		}
		return BaseManager.scheduler;
	}
}
