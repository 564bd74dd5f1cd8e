package com.gallavan.price.protection;

/**
 * A generated class to help keep track of resources for data-binding.
 */
public class BR {
  /**
   * Data-binding field id 0 means all properties changed.
   */
  public static final int _all = 0;
}
