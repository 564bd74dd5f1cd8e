package com.gallavan.app.Model;

/**
 * One entry of the horizontal class filter: its id, its title and how many products it holds.
 */
public class FilterItem {

	private String id;
	private String title;
	private String sum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
