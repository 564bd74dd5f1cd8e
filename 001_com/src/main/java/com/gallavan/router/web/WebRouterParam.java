/*
 * Declares five string constants for the web router parameters; each is an implicitly public
 * static final field.
 */
package com.gallavan.router.web;

public interface WebRouterParam {
    String OPEN_URL = "_open_url";
     String OPEN_USER_PROTOCOL = "_open_user_protocol";
     String OPEN_PRIVACY_AGREEMENT = "_open_privacy_agreement";
    String InterceptorClipDialog = "_interceptorClipDialog";
    String REQUEST_PRICE_TREND = "requestPriceTrend";
}
