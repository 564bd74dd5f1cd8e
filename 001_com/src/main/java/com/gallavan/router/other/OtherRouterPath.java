/*
 * Route string for the feedback screen, the only member here.
 */
package com.gallavan.router.other;

public interface OtherRouterPath {
    String FeedBackPath = "/app/feedback";
}
