package com.gallavan.app;

public class BR {
  /**
   * Data binding uses id 0 to mean every bindable property at once.
   */
  public static final int _all = 0;

  public static final int editMode = 25;

  public static final int hasData = 26;

  public static final int sort = 0x5800;
}
