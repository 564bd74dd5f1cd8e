/*
 * Memberless marker annotation; without @Retention it is kept in class files only.
 */
package com.gallavan.router.main;

public @interface TabValue {
}
