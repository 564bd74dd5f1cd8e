/*
 * Flattens groups into one position range: each group yields its title row if the title is
 * non-empty, its items, then its footer row if the footer is non-empty. ListGroups walks the
 * groups in order, subtracting each group's row count to turn a flat position into a group and a
 * local index, and ListGroup maps that local index past the title onto its copied item list.
 * getView hands each row to the title, footer or subclass item view, dropping recycled views of
 * the wrong kind. Adding or clearing groups invalidates the data set; removing a group or setting
 * an item does not.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores items of the generic type T in groups, each with an optional title
 * row, an optional footer row and an optional tag object.
 * Title and footer rows are not enabled for selection.
 */
public abstract class GroupedAdapter<T> extends BaseListAdapter {
	
	/**
	 * Created once in the constructor and never replaced; subclasses read it directly for row
	 * lookups.
	 */
	protected ListGroups<T> items;
	
	public GroupedAdapter(Context context) {
		super(context);
		items = new ListGroups<T>();
	}

	/**
	 * Every addGroup overload copies the given list into the new group, keeps null as null, and
	 * invalidates the data set so the list re-reads its counts.
	 */
	public void addGroup(String title, List<T> items, Object tag) {
		this.items.addGroup(title, items, tag);
		notifyDataSetInvalidated();
	}
	
	public void addGroup(String title, List<T> items) {
		this.items.addGroup(title, items);
		notifyDataSetInvalidated();
	}
	
	public void addGroup(String title, String footer, List<T> items, Object tag) {
		this.items.addGroup(title, footer, items, tag);
		notifyDataSetInvalidated();
	}
	
	public void addGroup(String title, String footer, List<T> items) {
		this.items.addGroup(title, footer, items);
		notifyDataSetInvalidated();
	}
	
	/**
	 * An index at or past the group count is ignored, and no change is notified.
	 */
	public void removeGroupAt(int i) {
		this.items.removeGroupAt(i);
	}
	
	/**
	 * Returns the group's own copy, not the list passed in, and null if the group was added with
	 * null items.
	 */
	public List<T> getGroupItems(int group) {
		return this.items.groups.get(group).items;
	}
	
	public int getGroupId(int position) {
		return items.findGroup(position);
	}
	
	public Object getGroupTag(int group) {
		return items.getGroup(group).tag;
	}
	
	public String[] getGroups() {
		String[] groups = new String[items.getGroupCount()];
		for (int i=0; i<items.getGroupCount(); ++i) {
			groups[i] = items.getGroup(i).title == null ? "" : items.getGroup(i).title;
		}
		return groups;
	}
	
	/**
	 * Sums the full row counts, titles and footers included, of the groups before the given one.
	 * Example: groups of 3 and 5 rows give 0 for group 0 and 3 for group 1; an index past the last
	 * group gives the total.
	 */
	public int getPositionForSection(int group) {
		int ret = 0;
		for (int i=0; i<items.getGroupCount(); ++i) {
			if (i == group)
				break;
			ret += items.getGroup(i).getCount();
		}
		return ret;
	}
	
	public void clear() {
		items.clear();
		notifyDataSetInvalidated();
	}
	
	public int getItemCount() {
		return items.getItemCount();
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		if (items.isTitle(position) || items.isFooter(position))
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
	
	/**
	 * Writes into the group's copied list; title and footer positions are ignored and nothing is
	 * notified.
	 */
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
		if (items.isTitle(position)) {
			// Only a recycled title view may be reused for a title; any other view is dropped so
			// getTitleView inflates a new one.
			if (convertView==null || convertView.getId()!=R.id.group_title)
				convertView = null;
			convertView = getTitleView((String)obj, convertView, parent);
		} else if (items.isFooter(position)) {
			if (convertView==null || convertView.getId()!=R.id.group_footer)
				convertView = null;
			convertView = getFooterView((String) obj, convertView, parent);
		} else {
			// Title and footer views never reach getItemView; any other recycled view is passed
			// on, so subclasses check its id themselves.
			if (convertView!=null && (convertView.getId()==R.id.group_title || convertView.getId()==R.id.group_footer)) {
				convertView = null;
			}
			convertView = getItemView((T)obj, convertView, parent);
		}
		return convertView;
	}
	
	protected View getTitleView(String title, View convertView, ViewGroup parent) {
		if (title == null || title.length() == 0) {
			return null;
		} 
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_title, parent, false);
		}
		((TextView)convertView.findViewById(R.id.group_title)).setText(title);
		return convertView;
	}
	
	protected View getFooterView(String footer, View convertView, ViewGroup parent) {
		if (footer == null || footer.length() == 0) {
			return null;
		} 
		
		// The footer layout's root is itself the TextView, while the title layout is searched for
		// its group_title view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_footer, parent, false);
		}
		((TextView)convertView).setText(footer);
		return convertView;
	}
	
	public abstract View getItemView(T item, View convertView, ViewGroup parent);
	
	/**
	 * One group: local row 0 is the title when present, the last row is the footer when present,
	 * and the rows between are items.
	 */
	private static class ListGroup<T> {
		public String title;
		public String footer;
		public List<T> items;
		public Object tag;
		public ListGroup(String title, List<T> items, Object tag) {
			this(title, null, items, tag);
		}
		public ListGroup(String title, String footer, List<T> items, Object tag) {
			this.title = title;
			if (items == null) {
				this.items = null;
			} else {
				this.items = new ArrayList<T>(items.size());
				this.items.addAll(items);
			}
			this.tag = tag;
			this.footer = footer;
		}
		public ListGroup(String title, List<T> items) {
			this(title, null, items, null);
		}
		public ListGroup(String title, String footer, List<T> items) {
			this(title, footer, items, null);
		}
		public int getCount() {
			// Example: a title, 3 items and a footer give 5 rows; no title, no footer and null
			// items give 0.
			return (hasTitle() ? 1 : 0) + (items == null ? 0 : items.size()) + (hasFooter() ? 1 : 0);
		}
		/**
		 * Like getCount, this counts null items as zero.
		 */
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}
		public Object getItem(int position) {
			if (hasTitle() && position == 0) {
				return title;
			} else if (hasFooter() && position == getCount()-1) {
				return this.footer;
			} else {
				return items.get(getRealPosition(position));
			}
		}
		public void setItem(int position, Object obj) {
			if ((!hasTitle() || position != 0) && (!hasFooter() || position != getCount() - 1)) {
				position = getRealPosition(position);
				items.set(position, (T) obj);
			}
		}
		public boolean hasTitle() {
			return !TextUtils.isEmpty(this.title);
		}
		public boolean hasFooter() {
			return !TextUtils.isEmpty(this.footer);
		}
		public int getRealPosition(int position) {
			return hasTitle() ? position-1 : position;
		}
	}
	
	protected static class ListGroups<T> {
		
		private List<ListGroup<T>> groups;
		
		public ListGroups() {
			groups = new LinkedList<ListGroup<T>>();
		}
		
		public int getGroupCount() {
			return groups.size();
		}
		
		public int getCount() {
			int count = 0;
			for (ListGroup<T> group : groups) {
				count += group.getCount();
			}
			return count;
		}
		
		public int getItemCount() {
			int count = 0;
			for (ListGroup<T> group : groups) {
				count += group.getItemCount();
			}
			return count;
		}
		
		/**
		 * Walks the groups, subtracting each row count until the position lies inside one; groups
		 * with no rows are skipped so they cannot claim position 0. Example: with counts 4 and 3,
		 * position 4 becomes 0 in the second group, so its hasTitle decides.
		 */
		public boolean isTitle(int position) {
			boolean isTitle = false;
			for (ListGroup<T> group : groups) {
				if (position == 0 && group.getCount() > 0) {
					isTitle = group.hasTitle();
					break;
				}
				if (position < group.getCount())
					break;
				position -= group.getCount();
			}
			
			return isTitle;
		}
		
		/**
		 * Same walk against each group's last row. Example: with counts 4 and 3, position 6 is not
		 * 3 in the first group, becomes 2, which is the second group's last row, so its hasFooter
		 * decides.
		 */
		public boolean isFooter(int position) {
			boolean isFooter = false;
			for (ListGroup<T> group : groups) {
				if (position == group.getCount() - 1) {
					isFooter = group.hasFooter();
					break;
				}
				if (position < group.getCount() - 1)
					break;
				position -= group.getCount();
			}
			
			return isFooter;
		}
		
		/**
		 * r is the end of the groups walked so far, so position - r + count is the local index.
		 * Example: with counts 4 and 3, position 5 gives 5 - 7 + 3 = 1 in the second group. Past
		 * the end, null is returned.
		 */
		public Object getItem(int position) {
			int r = 0;
			Object ret = null;
			for (ListGroup<T> group : groups) {
				r += group.getCount();
				if (position < r) {
					ret = group.getItem(position - r + group.getCount());
					break;
				}
			}
			return ret;
		}
		
		public void setItem(int position, Object obj) {
			int r = 0;
			for (ListGroup<T> group : groups) {
				r += group.getCount();
				if (position < r) {
					group.setItem(position - r + group.getCount(), obj);
					break;
				}
			}
		}
		
		public int findGroup(int position) {
			int r = 0;
			int index = 0;
			for (ListGroup<T> group : groups) {
				r += group.getCount();
				if (position < r) {
					return index;
				}
				index++;
			}
			return -1;
		}
		
		public void addGroup(String title, List<T> items, Object tag) {
			groups.add(new ListGroup<T>(title, items, tag));
		}
		
		public void addGroup(String title, List<T> items) {
			groups.add(new ListGroup<T>(title, items));
		}
		
		public void addGroup(String title, String footer, List<T> items) {
			groups.add(new ListGroup<T>(title, footer, items));
		}
		
		public void addGroup(String title, String footer, List<T> items, Object tag) {
			groups.add(new ListGroup<T>(title, footer, items, tag));
		}
		
		public ListGroup<T> getGroup(int group) {
			return groups.get(group);
		}
		
		public void removeGroupAt(int i) {
			if (i < groups.size()) {
				this.groups.remove(i);
			}
		}
		
		public void clear() {
			groups.clear();
		}
		
	}

}
