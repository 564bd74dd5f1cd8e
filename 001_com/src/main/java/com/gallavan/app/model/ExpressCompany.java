/*
 * Public type, display name and icon resource id of one express company.
 */
package com.gallavan.app.Model;

public class ExpressCompany {

	public String type;
	public String name;
	public int iconId;
	
	

}
