/*
 * Parameter keys for the feedback route, each starting with an underscore.
 */
package com.gallavan.router.other;

public interface FeedBackParam {
    String  DP_ID = "_dp_id";
    String  FROM_PAGE = "_from_page";
}
