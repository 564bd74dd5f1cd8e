package com.gallavan.price.protection.model;

/**
 * The model of the purchase the older add screen enters; the screen makes one when it opens and
 * asks nothing more of it.
 */
public class WorthBuyModel {
}
