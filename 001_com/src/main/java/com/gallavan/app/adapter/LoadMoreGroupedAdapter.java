/*
 * Adds to the grouped adapter two flags, hasMore and isLoadingMore, that callers set and read, and
 * an empty row: any position whose item is null or the shared empty object shows the empty layout.
 * Footer rows stay enabled here, unlike in the base class.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.R;

public abstract class LoadMoreGroupedAdapter<T> extends GroupedAdapter<T>
{
	public static class EmptyObject {};
	public static class RefreshingObject {};
	/**
	 * getView compares by identity, so only this instance selects the empty layout.
	 */
	private static EmptyObject emptyObject = new EmptyObject();
	
	private boolean hasMore = false;
	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isLoadingMore() {
		return isLoadingMore;
	}

	public void setLoadingMore(boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
	}

	private boolean isLoadingMore = false;
	
	public LoadMoreGroupedAdapter(Context context) {
		super(context);
	}

	/**
	 * Resets both flags before clearing the groups.
	 */
	public void clear() {
		hasMore = false;
		isLoadingMore = false;
		super.clear();
	}
	
	@Override
	public boolean isEnabled(int position) {
		if (items.isTitle(position))
			return false;
		return true;
	}
	
	@Override
	public int getCount() {
		return items.getCount();
	}

	@Override
	public Object getItem(int position) {
		return items.getItem(position);
	}
	
	public void setItem(int position, Object obj) {
		items.setItem(position, obj);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = getItem(position);
		// null also covers a null item inside a group and a position past the last row.
		if (obj == emptyObject || obj == null) {
			if (convertView == null || convertView.getId() != R.id.empty_view) {
				convertView = inflater.inflate(R.layout.empty_view, parent, false);
			}
		} else {
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}
	
	@Override
	protected View getTitleView(String title, View convertView, ViewGroup parent) {
		if (title == null || title.length() == 0) {
			return null;
		} 
		
		// Here the title layout's root itself is cast to TextView, unlike the base class, which
		// searches it for group_title.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_title, parent, false);
		}
		((TextView)convertView).setText(title);
		return convertView;
	}
}
