/*
 * Fixed integer ids from 0 to 22, one per property name. After _all at 0, the names run in
 * alphabetical order.
 */
package com.gallavan.app.detail;

public class BR {
  /**
   * Code that refers to a property by one of these constants depends on these exact values, so
   * renumbering them changes which property an id refers to.
   */
  public static final int _all = 0;

  public static final int banners = 1;

  public static final int coupon = 2;

  public static final int discounted = 3;

  public static final int followState = 4;

  public static final int footerText = 5;

  public static final int headerData = 6;

  public static final int headerText = 7;

  public static final int highlighted = 8;

  public static final int indicatorVisible = 9;

  public static final int info = 10;

  public static final int item = 11;

  public static final int multiImage = 12;

  public static final int priceProtected = 13;

  public static final int product = 14;

  public static final int productData = 15;

  public static final int rebate = 16;

  public static final int recommendData = 17;

  public static final int scrollRatio = 18;

  public static final int selected = 19;

  public static final int shop = 20;

  public static final int sku = 21;

  public static final int visible = 22;
}
