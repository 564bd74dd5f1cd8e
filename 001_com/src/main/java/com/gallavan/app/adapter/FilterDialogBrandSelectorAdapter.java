/*
 * Holds the caller's brand list by reference, not as a copy, so changes to it show once the list
 * view is told to refresh; each row is the shared filter item layout showing one brand name.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.R;

import java.util.ArrayList;

/**
 * One row per brand of the filter dialog, as FilterDialogRelatedSelectorAdapter shows strings.
 */
public class FilterDialogBrandSelectorAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GetNewSaleDataOperation.ProductBrand> list;

	public FilterDialogBrandSelectorAdapter(Context context, ArrayList<GetNewSaleDataOperation.ProductBrand> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list fails here, so callers must pass a list, even an empty one.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row only until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when its id is the filter item view; otherwise inflates one
		// without attaching it to the parent.
		if (convertView == null || convertView.getId() != R.id.screen_filter_item_view) {
			convertView = LayoutInflater.from(context).inflate(R.layout.screen_filter_item_view, parent, false);
		}
		// Rows map one to one onto list entries, so position 0 is the first brand.
		GetNewSaleDataOperation.ProductBrand item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_text)).setText(item.brandName);
		return convertView;
	}
}
