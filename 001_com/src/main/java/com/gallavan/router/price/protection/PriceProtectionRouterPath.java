/*
 * Route strings for the price-protection service, fragment, helper and result screen, all sharing
 * the /price/protection prefix.
 */
package com.gallavan.router.price.protection;

public interface PriceProtectionRouterPath {
    String PRICE_PROTECTION_SERVICE = "/price/protection/service";
    String PRICE_PROTECTION_FRAGMENT = "/price/protection/fragment";

    String PRICE_PROTECTION_HELPER = "/price/protection/helper";

    String WorthResultActivity = "/price/protection/result";
}
