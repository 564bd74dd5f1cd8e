package com.gallavan.price.protection;

/**
 * A generated class to help keep track of resources for data-binding.
 */
public class BR {
  /**
   * Data-binding field id 0 means all properties changed.
   */
  public static final int _all = 0;

  public static final int checkAllChecked = 1;

  public static final int checkedAll = 2;

  public static final int editMode = 3;

  public static final int notifyTipVisible = 4;
}
