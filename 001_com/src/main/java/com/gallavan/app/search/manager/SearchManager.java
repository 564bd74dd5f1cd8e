package com.gallavan.app.search.manager;

import com.gallavan.app.search.event.SearchEvents;
import com.gallavan.core.model.FilterItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the open search result screen what to show.
 */
public class SearchManager {

    private static final SearchManager INSTANCE = new SearchManager();

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Selects the tab of all results: the tab whose item has an empty key.
     */
    public void showAll() {
        SearchEvents.Event event = new SearchEvents.Event("_msg_selected_search_tab");
        event.data.put("select", new FilterItem("", ""));
        EventBus.getDefault().post(event);
    }
}
