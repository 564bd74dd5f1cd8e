/*
 * Pairs a product class list with a collected-product list, both typed by nested classes of web
 * operations; both fields start null.
 */
package com.gallavan.app.Model;

import com.gallavan.app.Network.WebOperations.GetMyCollectProductsOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;

import java.util.ArrayList;

public class CollectProductData {

	public ArrayList<GetNewSaleDataOperation.ProductClass> classList;

	public ArrayList<GetMyCollectProductsOperation.CollectProduct> productList;

}
