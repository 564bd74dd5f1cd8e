/*
 * Route strings for the QW service and its list activity.
 */
package com.gallavan.router.qw;

public interface QWRouterPath {
    String QWService = "/qw/service";
    String QWListActivity = "/qw/list/activity";
}
