/*
 * Groups class, site, type and promotion lists for one result; every field starts null.
 */
package com.gallavan.app.Model;

import java.util.ArrayList;

public class PromotionData {

	public ArrayList<PromoClass> classList;
	public ArrayList<PromoSite> siteList;
	public ArrayList<PromoType> typeList;
	public ArrayList<Promotion> promotionList;

}
