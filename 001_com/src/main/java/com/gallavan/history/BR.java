package com.gallavan.history;

/**
 * A generated class to help keep track of resources for data-binding.
 */
public class BR {
  public static final int _all = 0;

  public static final int allSelected = 1;

  public static final int editing = 2;

  public static final int hasData = 3;

  public static final int product = 4;

  public static final int selected = 5;

  public static final int showTitle = 6;

  public static final int title = 7;
}
