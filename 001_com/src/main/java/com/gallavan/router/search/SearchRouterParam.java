/*
 * Keys for search route parameters and two copied-text event identifiers.
 */
package com.gallavan.router.search;

public interface SearchRouterParam {
    String Word = "_word";
    String Params = "params";
    String EVENT_OF_COPY_TEXT_HAS_DATA = "eventOfCopyTextHasData";
    String EVENT_OF_COPY_TEXT_CLICK_DATA = "eventOfCopyTextClickData";

}
