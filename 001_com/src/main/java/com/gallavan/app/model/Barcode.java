/*
 * Public string fields describing a barcode value with product title, brand and related codes.
 */
package com.gallavan.app.Model;

public class Barcode {

	public String barcodeValue;
	public String title;
	public String brand;
	public String specification;
	public String intercode;
	public String type;
	public String expressKey;
	
	

}
