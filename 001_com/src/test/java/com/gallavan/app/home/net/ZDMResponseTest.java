/*
 * Gson builds a ZDMResponse with n deals in "list" and one item each in "mix_1" and "mix_2". The
 * test then checks how getZDMDataList merges them, both for a long list and for a list too short
 * to hold either block.
 */
package com.gallavan.app.home.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallavan.app.home.model.ZDMData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The deal feed's mixing rule: the coupon block follows the 4th deal, the lowest-price block the 8th. */
@RunWith(RobolectricTestRunner.class)
public class ZDMResponseTest {

    /**
     * Deal i gets dp_id "p"+i and title "deal "+i. A comma goes before every item except the
     * first.
     */
    private static ZDMProvider.ZDMResponse response(int deals) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < deals; i++) {
            list.append(i == 0 ? "" : ",").append("{\"dp_id\":\"p").append(i).append("\",\"title\":\"deal ").append(i).append("\"}");
        }
        return new Gson().fromJson("{\"list\":[" + list + "],\"mix_1\":[{\"dp_id\":\"c1\"}],\"mix_2\":[{\"dp_id\":\"l1\"}]}",
                ZDMProvider.ZDMResponse.class);
    }

    @Test
    public void blocksGoAfterTheFourthAndEighthDealsAndDropWhenTheListIsShorter() {
        // With 10 deals the feed holds 10 + 2 = 12 items. Deals 0–3 sit at 0–3, the coupon block
        // at 4, deals 4–7 at 5–8, the lowest-price block at 9, and deals 8–9 at 10–11.
        List<ZDMData> feed = response(10).getZDMDataList();
        assertEquals(12, feed.size());
        assertTrue(feed.get(4).isTaoCouponProductListType());
        assertTrue(feed.get(9).isLowestProductListType());
        assertEquals("deal 3", feed.get(3).getProduct().getTitle());
        assertEquals("deal 7", feed.get(8).getProduct().getTitle());

        // With 3 deals there is no fourth or eighth deal, so both blocks are left out.
        List<ZDMData> shortFeed = response(3).getZDMDataList();
        assertEquals(3, shortFeed.size());
        for (ZDMData data : shortFeed) {
            assertTrue(data.isZDMProductType());
        }
    }
}
