package com.gallavan.app.detail;

public class BR {
  /**
   * Data binding uses ID 0 to mean "all properties changed".
   */
  public static final int _all = 0;
}
