/*
 * Implements IQWProvider with an empty init. clearQWSearch posts on two LiveEventBus channels
 * keyed by MessageEvent's string constants.
 */
package com.gallavan.app.qw.provider;

import com.gallavan.router.qw.IQWProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class QWService implements IQWProvider {
    @Override
    public void init() {

    }

    @Override
    public void clearQWSearch() {
        // The home-page event is posted before the clear-search-word event. Subscribers on both
        // keys receive an empty string as the payload.
        LiveEventBus.get(MessageEvent.SHOW_HOME_PAGE).post("");
        LiveEventBus.get(MessageEvent.CLEAR_SEARCH_WORD).post("");
    }

    public static class MessageEvent {
        // 清楚福利搜索词
        final static public String CLEAR_SEARCH_WORD = "com.gallavan.app.qw.provider.Message:Clear_Search_Word";
        // 显示福利首页
        final static public String SHOW_HOME_PAGE = "com.gallavan.app.qw.provider.Message:Show_Home_Page";
        private String name;

        public MessageEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
