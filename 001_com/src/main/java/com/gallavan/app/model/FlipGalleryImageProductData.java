/*
 * Carries a list of FlipGalleryImageProduct entries in one public field.
 */
package com.gallavan.app.Model;

import java.util.ArrayList;

public class FlipGalleryImageProductData {

	public ArrayList<FlipGalleryImageProduct> productList;
}
