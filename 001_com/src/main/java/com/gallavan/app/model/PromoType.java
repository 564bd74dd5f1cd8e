/*
 * Public type, name and sum strings for one promotion type.
 */
package com.gallavan.app.Model;

public class PromoType {

	public String pType;
	public String name;
	public String sum;

}
