/*
 * Public id, name and sum strings for one promotion brand.
 */
package com.gallavan.app.Model;

public class PromoBrand {

	public String brandId;
	public String brandName;
	public String sum;

}
