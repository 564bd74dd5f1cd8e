/*
 * Plain list adapter over a list of strings, showing each one in the item_text view of a filter
 * item layout, with the row position as its id.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavan.app.R;

import java.util.ArrayList;

public class FilterDialogRelatedSelectorAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> relatedList;
	
	public FilterDialogRelatedSelectorAdapter(Context context, ArrayList<String> relatedList) {
		this.context = context;
		this.relatedList = relatedList;
	}
	
	@Override
	public int getCount() {
		return relatedList.size();
	}

	@Override
	public Object getItem(int position) {
		return relatedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view of another layout is replaced; otherwise the row view is reused and only
		// its text changes, looked up again on every bind since no holder is kept.
		if (convertView == null || convertView.getId() != R.id.screen_filter_item_view) {
			convertView = LayoutInflater.from(context).inflate(R.layout.screen_filter_item_view, parent, false);
		}
		
		TextView itemText = (TextView) convertView.findViewById(R.id.item_text);
		itemText.setText(relatedList.get(position));
		
		return convertView;
	}

}
