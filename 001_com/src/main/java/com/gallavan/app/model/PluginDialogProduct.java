/*
 * Product shown in a plugin dialog; isBanner starts false and productType starts at -1 until
 * assigned.
 */
package com.gallavan.app.Model;

public class PluginDialogProduct {

	public String title;
	public String img_url;
	public String url;
	public String minPrice;
	public String from;
	public boolean isBanner = false;
	public int productType = -1;
	public String price;
	public String volume;
	public String saleCnt;
	public String productTitle;
	

}
