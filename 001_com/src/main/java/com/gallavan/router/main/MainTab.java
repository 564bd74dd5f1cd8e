/*
 * Identifiers for five main tabs; Collect's value is "collection", not "collect".
 */
package com.gallavan.router.main;

public interface MainTab {
    String Home = "home";
    String Category = "category";
    String PriceProtection = "priceProtection";
    String Collect = "collection";
    String Mine = "mine";
}
