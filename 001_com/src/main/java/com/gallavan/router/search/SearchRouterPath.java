/*
 * Route strings for search home, list and service; SEARCH_HOME_PATH1 adds /new.
 */
package com.gallavan.router.search;

public interface SearchRouterPath {

    String SEARCH_HOME_PATH = "/search/home";

    String SEARCH_LIST_PATH = "/search/product/list";

    String SearchService="/search/service";

    String SEARCH_HOME_PATH1 = "/search/home/new";

}
