/*
 * Data for one child row of a filter list: a name, id, sum and highlight flag behind accessors,
 * plus public product fields that are read and written directly.
 */
package com.gallavan.app.Model;

/**
 * 通用筛选列表子Item数据
 */
public class ScreenChildItemData {

	/**
	 * 子Item标题
	 */
	private String childItemName;
	/**
	 * 子Item id
	 */
	private String childItemId;
	/**
	 * 限制筛选的个数
	 */
	private String sum;
	/**
	 * 是否高亮显示
	 */
	private boolean highlighted = false;

	/**
	 * Leaves every field null and highlighted false until the setters run.
	 */
	public ScreenChildItemData() {

	}

	public ScreenChildItemData(String name) {
		this.childItemName = name;
	}

	/**
	 * Argument order is id first, then name.
	 */
	public ScreenChildItemData(String id, String name) {
		this.childItemId = id;
		this.childItemName = name;
	}

	public void setChildItemId(String id) {
		this.childItemId = id;
	}

	public String getChildItemId() {
		return this.childItemId;
	}

	public void setChildItemName(String childName) {
		this.childItemName = childName;
	}

	public String getChildItemName() {
		return this.childItemName;
	}

	public void setChildItemSum(String sum) {
		this.sum = sum;
	}

	public String getChildItemSum() {
		return sum;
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

	/**
	 * These public fields have no accessors and are independent of the private item fields above.
	 */
	public String nick;
	public String title;
	public String num_iid;
	public String price;
	public String oprice;
	public String pic_url;
	public String ori_pic_url;
	public String fee;
	public String volume;
	public String site_name;
	public String item_location;
	public String more;
	public String url;
	public String dp_id;
	public String img_url;
}
