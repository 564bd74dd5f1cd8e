package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.gallavan.app.detail.activity.ZDMProductDetailActivity;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.home.adapter.ZDMAdapter;
import com.gallavan.app.home.adapter.ZDMProductAdapter;
import com.gallavan.app.home.model.ZDMData;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.home.ui.HomeFragment;
import com.gallavan.app.home.ui.ZDMCategoryActivity;
import com.gallavan.app.home.ui.ZDMFragment;
import com.gallavan.app.home.ui.ZDMSubCategoryActivity;
import com.gallavan.core.model.FilterItem;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The home tab lists the deals the server holds per category, each with its price; a tapped
 * row opens its deal, pulling the list up loads the next page until the list ends; the category page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DealFeedJobTest {

    @Test
    public void eachCategoryTabListsItsDealsAndTheCategoryPageListsTheCategories() {
        TestApp.useServer();
        // the server hands the all tab's feed out two deals a page, so that the held deals make several pages
        List<String> pages = new ArrayList<>();
        StandInServer.Handler feed = StandInServer.shared().handler("/app/v2/zdm");
        // Only all-tab calls are cut to two deals a page and recorded, so pages lists in order
        // each page number the all tab asked for, repeats included; calls for other tabs pass
        // through unchanged.
        StandInServer.shared().register("/app/v2/zdm", call -> {
            if (call.param("tab") == null || "all".equals(call.param("tab"))) {
                call.query.put("ps", "2");
                pages.add(call.param("pg"));
            }
            return feed.handle(call);
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        HomeFragment homeTab = (HomeFragment) ((HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter()).getItemFragment(0);
        ViewPager categories = homeTab.getViewBinding().viewPager;
        // The home tab's own pager holds one page per category, so it counts as ready once its
        // page count matches the held categories.
        TestApp.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == held("categories").size());

        // a row shows its price and opens its deal on a tap; the list sits in its refresh layout
        JsonObject newest = held("products").stream().map(JsonElement::getAsJsonObject)
                .max(Comparator.comparing((JsonObject p) -> p.get("update_time").getAsString())).get();
        // stripTrailingZeros with toPlainString drops the decimals the row leaves out: a held
        // price of "129.00" becomes "129元", and "100.00" becomes "100元" rather than "1E+2元".
        String price = new BigDecimal(newest.get("price").getAsString()).stripTrailingZeros().toPlainString() + "元";
        TestApp.idleUntil(() -> TestApp.shownText(home, price) != null);
        assertFalse(Shell.texts(home).contains("SmartRefreshLayout"));
        TestApp.tap(TestApp.shownText(home, price));
        Intent deal = shadowOf(home).getNextStartedActivity();
        assertEquals(ZDMProductDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(newest.get("dp_id").getAsString(), ((ZDMProduct) deal.getParcelableExtra("product")).getId());

        // pulling the list up past its end asks the server for the next page, past page 2 too, until the list has
        // every deal; at its end the server has no more, the pull is over, and a further pull asks for none
        ZDMFragment all = tab(categories, 0);
        // full is the number of two-deal pages the held deals fill, rounded up: 5 deals give
        // (5+1)/2 = 3 pages.
        int full = (heldTitles("all").size() + 1) / 2;
        // The expected requests run one past full, since only the answer to page full+1 shows the
        // list has ended; with 3 pages that is 1, 2, 3, 4.
        List<String> asked = new ArrayList<>();
        for (int page = 1; page <= full + 1; page++) {
            asked.add(String.valueOf(page));
        }
        // Each wanted page gets up to five pulls, stopping once it has been asked for. The last
        // round waits for page full+2, which must never be asked, so it spends all five pulls and
        // shows that a pull at the end requests nothing.
        for (int next = 2; next <= full + 2; next++) {
            for (int swipe = 0; swipe < 5 && !pages.contains(String.valueOf(next)); swipe++) {
                Screens.pull(all.requireView(), all.getViewBinding().recyclerView, true);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
        // full > 2 proves the paging went past page 2. The deduplicated request list must equal
        // asked exactly, so a skipped, reordered or extra page fails, while a page asked for again
        // does not.
        assertTrue("pages asked: " + pages, full > 2);
        assertEquals(asked, new ArrayList<>(new LinkedHashSet<>(pages)));
        // None means the load-more state has settled after the last, empty answer.
        assertEquals(RefreshState.None, all.getViewBinding().smartRefreshLayout.getState());
        assertEquals(heldTitles("all"), titles(categories, 0));

        categories.setCurrentItem(1);
        // The second category page must end up holding exactly the deals whose tab field is
        // digital.
        TestApp.idleUntil(() -> titles(categories, 1).equals(heldTitles("digital")));

        // on the 厨房 tab a sub-category chip narrows the list to the deals of its category
        int kitchen = held("categories").stream().map(c -> c.getAsJsonObject().get("name").getAsString()).collect(Collectors.toList()).indexOf("kitchen");
        // Clicking the tab's title turns the pager to kitchen; its index comes from the held
        // category names, not from a fixed position.
        Screens.click(homeTab.requireView(), "厨房");
        TestApp.idleUntil(() -> titles(categories, kitchen).equals(heldTitles("kitchen")));
        Screens.click(tab(categories, kitchen).requireView(), "刀具");
        // Knives are matched by category_id, whereas heldTitles goes by the tab field; the size
        // check after it shows the chip really left some kitchen deals out.
        TreeSet<String> knives = held("products").stream().map(JsonElement::getAsJsonObject).filter(p -> "knife".equals(p.get("category_id").getAsString()))
                .map(p -> p.get("title").getAsString()).collect(Collectors.toCollection(TreeSet::new));
        TestApp.idleUntil(() -> titles(categories, kitchen).equals(knives));
        assertTrue(heldTitles("kitchen").size() > knives.size());

        // the category page (opened with a category) lists the server's category tree
        ZDMCategoryActivity.Companion.start(home, new FilterItem("digital", "数码"));
        // start only queues the intent on the home's shadow; the page is then built from that
        // intent, so it gets the extras start put in.
        Intent opened = shadowOf(home).getNextStartedActivity();
        ZDMCategoryActivity page = Robolectric.buildActivity(ZDMCategoryActivity.class, opened).setup().get();
        TestApp.idleUntil(() -> Shell.texts(page).contains("家居"));
    }

    @Test
    public void aPullOnTheFeedThatWasEmptyListsTheDealsThatCameIn() {
        TestApp.useServer();
        // the feed holds no deal when the home opens; the deals come in before the list is pulled down
        boolean[] empty = {true};
        StandInServer.Handler feed = StandInServer.shared().handler("/app/v2/zdm");
        // The wrapper reparses each original answer and, while empty[0] holds, blanks its list and
        // sets count to 0; the one-element array lets the lambda see the later change to false.
        StandInServer.shared().register("/app/v2/zdm", call -> {
            JsonObject answer = JsonParser.parseString(feed.handle(call).toString()).getAsJsonObject();
            if (empty[0]) {
                answer.add("list", new JsonArray());
                answer.addProperty("count", 0);
            }
            return answer.toString();
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        HomeFragment homeTab = (HomeFragment) ((HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter()).getItemFragment(0);
        ViewPager categories = homeTab.getViewBinding().viewPager;
        // The view check comes before the adapter is read, and an item count of exactly one is
        // what the wait accepts as the emptied feed having been shown.
        TestApp.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0 && tab(categories, 0).getView() != null
                && tab(categories, 0).getViewBinding().recyclerView.getAdapter().getItemCount() == 1);

        empty[0] = false;
        // false pulls downward, the refresh gesture, in contrast to the pulls with true that load
        // more.
        Screens.pull(home.getWindow().getDecorView(), tab(categories, 0).getViewBinding().recyclerView, false);
        String newest = held("products").stream().map(JsonElement::getAsJsonObject)
                .max(Comparator.comparing((JsonObject p) -> p.get("update_time").getAsString())).get().get("title").getAsString();
        TestApp.idleUntil(() -> TestApp.shownText(home, newest) != null);
        // Puts back the handler that was replaced, so later calls get the server's full answer
        // again.
        StandInServer.shared().register("/app/v2/zdm", feed);
    }

    @Test
    public void theSubCategoryPageOpenedAgainOnAnotherCategoryListsEachOfItsDealsOnce() {
        TestApp.useServer();
        Shell.agreeAtLauncher();
        // two deals a page, so that the digital deals make two pages
        StandInServer.Handler feed = StandInServer.shared().handler("/app/v2/zdm");
        // Here every call, whatever its tab, is cut to two deals a page.
        StandInServer.shared().register("/app/v2/zdm", call -> {
            call.query.put("ps", "2");
            return feed.handle(call);
        });
        ActivityController<ZDMSubCategoryActivity> screen = Robolectric.buildActivity(ZDMSubCategoryActivity.class,
                new Intent().putExtra("_tab", new FilterItem("kitchen", "厨房"))).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        // subTitles keeps duplicates in a sorted list, so comparing it with the held titles also
        // fails if a deal is listed twice.
        TestApp.idleUntil(() -> subTitles(list).equals(new ArrayList<>(heldTitles("kitchen"))));

        // newIntent reuses the same activity and list. The wait wants the first page of two to
        // hold only digital deals, so no kitchen deal may remain.
        screen.newIntent(new Intent().putExtra("_tab", new FilterItem("digital", "数码")));
        TestApp.idleUntil(() -> subTitles(list).size() == 2 && heldTitles("digital").containsAll(subTitles(list)));
        Screens.pull(screen.get().getWindow().getDecorView(), list, true);
        TestApp.idleUntil(() -> subTitles(list).size() > 2);
        // After one pull the list must be exactly the digital deals, each once.
        assertEquals(new ArrayList<>(heldTitles("digital")), subTitles(list));
        StandInServer.shared().register("/app/v2/zdm", feed);
    }

    /**
     * Reads the titles from the adapter's data, not from the views on screen, and sorts them so
     * they line up with heldTitles' order.
     */
    private static List<String> subTitles(RecyclerView list) {
        return ((ZDMAdapter) list.getAdapter()).getData().stream().map(ZDMProduct::getTitle).sorted().collect(Collectors.toList());
    }

    private static ZDMFragment tab(ViewPager categories, int index) {
        return (ZDMFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) categories.getAdapter()).getItem(index);
    }

    /**
     * Returns an empty set while the tab has no view, which lets idleUntil keep polling instead of
     * failing.
     */
    private static TreeSet<String> titles(ViewPager categories, int index) {
        TreeSet<String> titles = new TreeSet<>();
        ZDMFragment tab = tab(categories, index);
        if (tab.getView() == null) {
            return titles;
        }
        DelegateAdapter delegate = (DelegateAdapter) tab.getViewBinding().recyclerView.getAdapter();
        // The deals sit in the first sub-adapter of the vlayout DelegateAdapter. Null data counts
        // as no deals, and entries without a product are skipped.
        List<ZDMData> deals = ((ZDMProductAdapter) delegate.findAdapterByIndex(0)).getDataSources();
        for (ZDMData deal : deals == null ? new ArrayList<ZDMData>() : deals) {
            if (deal.getProduct() != null) {
                titles.add(deal.getProduct().getTitle());
            }
        }
        return titles;
    }

    /**
     * Copies one top-level array of the "shell" data into a list so it can be streamed.
     */
    private static List<JsonElement> held(String name) {
        List<JsonElement> list = new ArrayList<>();
        StandInServer.data("shell").getAsJsonObject().getAsJsonArray(name).forEach(list::add);
        return list;
    }

    private static TreeSet<String> heldTitles(String tab) {
        TreeSet<String> titles = new TreeSet<>();
        for (JsonElement e : held("products")) {
            JsonObject p = e.getAsJsonObject();
            // "all" takes every held product; any other name keeps the products whose tab field
            // equals it.
            if ("all".equals(tab) || tab.equals(p.get("tab").getAsString())) {
                titles.add(p.get("title").getAsString());
            }
        }
        return titles;
    }
}
