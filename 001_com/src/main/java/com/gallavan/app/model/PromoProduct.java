/*
 * Product record from promotion data whose image URL getters choose the address by site. For site
 * id 83 or 123 they append a size suffix to imgUrl; for any other site they build the address on a
 * fixed image host from urlCrc and siteId.
 */
package com.gallavan.app.Model;

public class PromoProduct {

	public String pid;
	public String siteId;
	public String title;
	public String urlCrc;
	public String price;
	public String classLevel_1;
	public String classLevel_2;
	// 子分类
	public String classLevel_3;
	// 四级分类
	public String classLevel_4;
	public String brand;
	public String brandId;
	public String downloaded;

	public String createTime;
	public String updateTime;
	
	public String promoId;
	
	// 图片地址
	public String picUrl;
	public String img;
	public String imgUrl;
	public String goUrl;
	public String mUrl;

	public String getImageUrl_60() {
		if(siteId.equals("83") || siteId.equals("123")){
			return getTaobaoSaleImageUrl_60();
		}else{
			return ("http://img.shopimages.example/dp" + urlCrc + "-" + siteId + "_60.jpg");
		}
	}

	public String getImageUrl_90() {
		if(siteId.equals("83") || siteId.equals("123")){
			return getTaobaoSaleImageUrl_90();
		}else{
			return ("http://img.shopimages.example/dp" + urlCrc + "-" + siteId + "_90.jpg");
		}
	}

	/**
	 * For sites 83 and 123 this maps to the 240x240 suffix, while the other branch uses _160.
	 */
	public String getImageUrl_160() {
		if(siteId.equals("83") || siteId.equals("123")){
			return getTaobaoSaleImageUrl_160();
		}else{
			return ("http://img.shopimages.example/dp" + urlCrc + "-" + siteId + "_160.jpg");
		}
	}
	
	public String getImageUrl() {
		if(siteId.equals("83") || siteId.equals("123")){
			return getTaobaoSaleImageUrl();
		}else{
			return ("http://img.shopimages.example/dp" + urlCrc + "-" + siteId + ".jpg");
		}
	}
	
	public String getTaobaoSaleImageUrl_60(){
		return imgUrl + "_60x60.jpg";
	}
	public String getTaobaoSaleImageUrl_90(){
		return imgUrl + "_90x90.jpg";
	}
	public String getTaobaoSaleImageUrl_160(){
		return imgUrl + "_240x240.jpg";
	}
	/**
	 * Returns imgUrl unchanged, so it is null if imgUrl was never set.
	 */
	public String getTaobaoSaleImageUrl(){
		return imgUrl;
	}

}
