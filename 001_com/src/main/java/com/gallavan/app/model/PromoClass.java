/*
 * Public id, name and sum strings for one promotion class.
 */
package com.gallavan.app.Model;

public class PromoClass {

	public String classId;
	public String name;
	public String sum;

}
