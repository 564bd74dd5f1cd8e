/*
 * Flat record of one promotion, with site, text, URLs, times, counts and status all held as public
 * strings. Flag-like values such as isOffLine, isRead and selected are strings too, not booleans.
 */
package com.gallavan.app.Model;

public class Promotion {

	public String siteId;
	public String siteName;
	public String title;
	public String url;
	public String keyword;
	public String promoTag;
	public String editor;
	public String promoId;
	public String promoType;
	public String picUrl;
	public String productCnt;
	public String productImgCnt;
	public String goUrl;
	public String startTime;
	public String endTime;
	public String createTime;
	public String siteIcon;
	//下载次数
	public String downloaded;

	public String isOffLine;
	public String subUrlList;
	public String isRead;
	//是否优惠券
	public String download;
	public String upCount;
	public String status;
	
	public String highlightTitle;
	public String promoClassId;
	public String statusId;
	public String subTitle;
	public String selected;
	public String whyNot;
	/**
	 * The class and brand ids come in numbered pairs _1 to _4, each a separate field filled on its
	 * own.
	 */
	public String classId_1;
	public String brandId_1;
	public String classId_2;
	public String brandId_2;
	public String classId_3;
	public String brandId_3;
	public String classId_4;
	public String brandId_4;
	public String brandId;
	public String randomSort;

}
