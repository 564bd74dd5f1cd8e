package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvofen.developer.net.NetProvider;
import com.gallavan.app.user.collect.vm.DefaultFollowListViewModel;
import com.gallavan.app.user.collect.vm.DownFollowListViewModel;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The all-goods list of the favourites tab (DefaultFollowListViewModel, as GoodsAllFragment makes it):
 * a failed connection keeps the main list instead of switching to the failed goods, and the next load
 * asks for the same page again.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListRulesTest {

    @Test
    public void networkErrorKeepsMainListAndRetriesTheSamePage() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        DefaultFollowListViewModel list = new DefaultFollowListViewModel(RuntimeEnvironment.getApplication());

        new NetProvider().setIpConfig("127.0.0.1:1"); // nothing listens there
        list.refresh();
        TestApp.idleUntil(() -> list.getFirstPageError().getValue() != null);

        TestApp.useServer();
        list.loadMore();
        TestApp.idleUntil(() -> list.getFirstPageItems().getValue() != null);
        assertEquals("Hanxin P40 Pro 5G phone flagship store", list.getFirstPageItems().getValue().get(0).getTitle());
        assertNull(list.getMoreItems().getValue());
        assertNull(list.getFallbackError().getValue());
        assertNull(list.getFallbackItems().getValue());
    }

    /** The price-down list (DownFollowListViewModel, as GoodsDownFragment makes it): a failed page is asked for again. */
    @Test
    public void priceDownListRetriesTheSamePageAfterANetworkError() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        DownFollowListViewModel list = new DownFollowListViewModel(RuntimeEnvironment.getApplication());

        new NetProvider().setIpConfig("127.0.0.1:1"); // nothing listens there
        list.refresh();
        TestApp.idleUntil(() -> list.getFirstPageError().getValue() != null);

        TestApp.useServer();
        list.loadMore();
        TestApp.idleUntil(() -> list.getFirstPageItems().getValue() != null || list.getMoreError().getValue() != null);
        assertNull(list.getMoreError().getValue());
        assertEquals("Hanxin P40 Pro 5G phone flagship store", list.getFirstPageItems().getValue().get(0).getTitle());
    }
}
