/*
 * Items a wheel picker can display, each supplying its text.
 */
package com.gallavan.price.protection.widget.wheel;

/**
 * 滚轮对象
 */
public interface IWheel{
    String getShowText();
}
