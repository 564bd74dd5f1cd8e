/*
 * Public id, name and sum strings for one promotion site.
 */
package com.gallavan.app.Model;

public class PromoSite {

	public String siteId;
	public String name;
	public String sum;

}
