/*
 * Groups brand, class and product lists; all three fields start null.
 */
package com.gallavan.app.Model;

import java.util.ArrayList;

public class PromoProductData {

	public ArrayList<PromoBrand> brandList;
	public ArrayList<PromoClass> classList;
	public ArrayList<PromoProduct> productList;
}
