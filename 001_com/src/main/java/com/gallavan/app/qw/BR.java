/*
 * Holds the data-binding property id constant _all, which is set to 0.
 */
package com.gallavan.app.qw;

public class BR {
    public static final int _all = 0;
}
