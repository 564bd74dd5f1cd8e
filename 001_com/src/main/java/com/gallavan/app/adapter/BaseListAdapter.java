/*
 * Abstract base for the list adapters: holds the context and its layout inflater for subclasses,
 * and adds inflated header or footer layouts to a ListView.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class BaseListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected Context context;
	
	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View createHeaderView(int layoutResourceId, ListView listView) {
		// The list is passed as parent only for its layout params; attachToRoot is false because
		// addHeaderView does the attaching.
		View headerView = inflater.inflate(layoutResourceId, listView, false);
		listView.addHeaderView(headerView);
		return headerView;
	}
	
	public View createFooterView(int layoutResourceId, ListView listView) {
		View footerView = inflater.inflate(layoutResourceId, listView, false);
		listView.addFooterView(footerView);
		return footerView;
	}
	
}
