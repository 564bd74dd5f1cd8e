/*
 * Holds integer ids for data-binding properties. _all is 0, showCategory through categories run
 * consecutively from 0x5900, and sort sits at 0x5800.
 */
package com.gallavan.app;

public class BR {
  public static final int _all = 0;

  public static final int editMode = 25;

  public static final int hasData = 26;

  public static final int showCategory = 0x5900;

  public static final int showFilter = 0x5901;

  public static final int sortItems = 0x5902;

  public static final int sortName = 0x5903;

  public static final int filterItems = 0x5904;

  public static final int categories = 0x5905;

  public static final int sort = 0x5800;
}
