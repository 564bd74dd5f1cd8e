/*
 * Holds only the binding id _all, fixed at 0, for this module.
 */
package com.wg.module_core;

public class BR {
  public static final int _all = 0;
}
