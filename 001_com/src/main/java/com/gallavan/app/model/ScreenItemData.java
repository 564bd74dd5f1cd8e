/*
 * One group of a two-level filter list: a title, an int type, an optional minimum price, a
 * highlight flag and the child rows under it. Both constructors create the child list, so children
 * can be added at once and read back through getChildItems, getChildItem and getChildCount.
 */
package com.gallavan.app.Model;

import java.util.ArrayList;

/**
 * 通用二级列表数据
 */
public class ScreenItemData {

	private String groupItemTitle;
	private int groupItemType;
	/**
	 * 是否高亮显示
	 */
	private boolean highlighted = false;
	/**
	 * Created empty in both constructors, so it is never null.
	 */
	private ArrayList<ScreenChildItemData> childItemList;
	private String minPrice;

	public ScreenItemData(String title, int type) {
		this.groupItemTitle = title;
		this.groupItemType = type;
		childItemList = new ArrayList<ScreenChildItemData>();
	}

	/**
	 * Also sets minPrice; the two-argument constructor leaves it null.
	 */
	public ScreenItemData(String title, int type, String minPrice) {
        this.groupItemTitle = title;
        this.groupItemType = type;
        this.minPrice = minPrice;
        childItemList = new ArrayList<ScreenChildItemData>();
    }
	
	public void setGroupItemTitle(String title) {
		this.groupItemTitle = title;
	}

	public String getGroupItemTitle() {
		return this.groupItemTitle;
	}

	public void setGroupItemType(int type) {
		this.groupItemType = type;
	}

	public int getGroupItemType() {
		return this.groupItemType;
	}

	public void addChild(ScreenChildItemData child) {
		childItemList.add(child);
	}

	/**
	 * Appends the given items in order; a null list throws NullPointerException.
	 */
	public void addAllChild(ArrayList<ScreenChildItemData> groupItemList) {
		childItemList.addAll(groupItemList);
	}

	/**
	 * Returns the live list, so changes made by the caller change this group's children.
	 */
	public ArrayList<ScreenChildItemData> getChildItems() {
		return childItemList;
	}

	/**
	 * Indexes the child list; a position outside 0 to getChildCount()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public ScreenChildItemData getChildItem(int groupPos) {
		return childItemList.get(groupPos);
	}

	public int getChildCount() {
		return childItemList.size();
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	/**
	 * @return 是否高亮选中
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * @param highlighted
	 *            是否高亮选中
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
