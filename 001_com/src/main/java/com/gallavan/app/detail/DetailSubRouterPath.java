/*
 * Holds the route path strings for the detail module's category author and publish screens.
 */
package com.gallavan.app.detail;

public interface DetailSubRouterPath {
    String CATEGORY_AUTHOR_UI_PATH = "/detail/category/author/ui";
    String CATEGORY_PUBLISH_UI_PATH = "/detail/category/publish/ui";

}
