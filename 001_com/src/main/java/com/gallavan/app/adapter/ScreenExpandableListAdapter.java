/*
 * Feeds an ExpandableListView from a list of ScreenItemData groups, each holding
 * ScreenChildItemData children read by position. A group row shows its title and is selected when
 * the group is highlighted. A child row shows its name, with the sum in brackets when there is
 * one, and its text is selected when highlighted. hideGroup names one group position whose row
 * inside the list is drawn invisible, while copies built under other parents stay shown.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.R;

import java.util.ArrayList;

/**
 * The filter side screen: a group per filter (class, site, brand, ...) and a row per choice; the
 * highlighted choice is marked. The group pinned above the list is hidden in the list itself.
 */
public class ScreenExpandableListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<ScreenItemData> screenList;
	/**
	 * -1 matches no position, so no group is hidden until hideGroup is called.
	 */
	private int hiddenGroup = -1;

	public ScreenExpandableListAdapter(Context context, ArrayList<ScreenItemData> screenList) {
		this.inflater = LayoutInflater.from(context);
		this.screenList = screenList;
	}

	/**
	 * This takes effect on the next getGroupView only, because nothing here asks the list to
	 * redraw.
	 */
	public void hideGroup(int groupPosition) {
		hiddenGroup = groupPosition;
	}

	@Override
	public int getGroupCount() {
		return screenList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return screenList.get(groupPosition).getChildCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return screenList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return screenList.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they change when groups move, which is why hasStableIds
		// reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The root of list_group_title is cast straight to TextView below, so only a recycled view
		// whose id is group_title can be reused.
		if (convertView == null || convertView.getId() != R.id.group_title) {
			convertView = inflater.inflate(R.layout.list_group_title, parent, false);
		}
		ScreenItemData group = screenList.get(groupPosition);
		((TextView) convertView).setText(group.getGroupItemTitle());
		convertView.setSelected(group.isHighlighted());
		// the pinned copy above the list is built with another parent and stays visible
		convertView.setVisibility(groupPosition == hiddenGroup && parent instanceof ExpandableListView ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null || convertView.getId() != R.id.screen_filter_item_view) {
			convertView = inflater.inflate(R.layout.screen_filter_item_view, parent, false);
		}
		ScreenChildItemData child = screenList.get(groupPosition).getChildItem(childPosition);
		TextView text = (TextView) convertView.findViewById(R.id.item_text);
		// For example, the name "Nike" with sum 12 shows "Nike (12)", and a null sum shows just
		// "Nike".
		text.setText(child.getChildItemSum() == null ? child.getChildItemName()
				: child.getChildItemName() + " (" + child.getChildItemSum() + ")");
		// Only the text view is marked selected, not the whole row, so any highlight styling has
		// to sit on item_text.
		text.setSelected(child.isHighlighted());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
