package com.gallavan.app.user;

/**
 * Binding id holder; _all, value 0, is its only id.
 */
public class BR {
  public static final int _all = 0;
}
