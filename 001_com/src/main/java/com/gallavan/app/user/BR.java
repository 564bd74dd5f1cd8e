/*
 * Holds fixed integer ids for bindable property names such as checked, item and text, with _all
 * set to 0.
 */
package com.gallavan.app.user;

public class BR {
  public static final int _all = 0;

  public static final int bottomVisible = 1;

  public static final int checked = 2;

  public static final int contentVisible = 3;

  public static final int editMode = 4;

  public static final int editing = 5;

  public static final int filterItem = 6;

  public static final int item = 9;

  public static final int selected = 11;

  public static final int text = 12;
}
