/*
 * Declares an empty public class that has no fields or methods.
 */
package com.gallavan.app;

public class DataBindingTriggerClass {

}
