/*
 * Walks keyword search through its screens and view models. The home screen's HomeViewModel
 * supplies hot words, suggestions and history, and the result screen's SearchVM holds the product
 * list; the test reads both LiveData values to know when asynchronous loads have landed. The
 * /app/v3/search handler is wrapped for a while to record which pages are asked for, then put
 * back. Helpers turn products into ids, climb from a text view to its list row, and draw frames so
 * drawer slides progress.
 */
package com.gallavan.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.activity.SearchBJDetailActivity;
import com.gallavan.app.detail.activity.SearchProductDetailActivity;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.search.ui.SearchHomeActivity;
import com.gallavan.app.search.ui.SearchResultActivity;
import com.gallavan.app.search.vm.HomeViewModel;
import com.gallavan.app.search.vm.SearchVM;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Keyword search from /search/home to the results of /search/product/list (pulled to their end), a hot comparison box's detail and a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void searchesKeepsHistoryShowsSuggestionsListsSortsFiltersAndOpensADetail() {
        TestApp.useServer();
        Screens.startAgreed();
        Application app = RuntimeEnvironment.getApplication();
        SearchHomeActivity home = Screens.open("/search/home");
        HomeViewModel model = new ViewModelProvider(home).get(HomeViewModel.class);
        // Hot words arriving marks the home screen's first fetch as done, so typing starts only
        // after that load has settled.
        TestApp.idleUntil(() -> model.getHotWordsLiveData().getValue() != null);
        EditText field = home.findViewById(R.id.et_search);

        Screens.type(field, "蓝牙");
        TestApp.idleUntil(() -> model.getSuggestLiveData().getValue() != null);
        assertTrue(Screens.texts(home.findViewById(R.id.recycler_view))
                .containsAll(List.of("降噪蓝牙耳机 Pro X1", "运动蓝牙耳机 S2", "无线蓝牙耳机 Lite")));

        // a blank keyword with no hint searches nothing
        Screens.type(field, "");
        TestApp.tap(home.findViewById(R.id.search_text));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The history stays null, not an empty list, while no search has been made; the clear step
        // at the end expects the same null.
        assertNull(model.getHistoriesLiveDta().getValue());

        Screens.type(field, "耳机");
        // The keyboard's search action submits the keyword the same way the IME key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The newest keyword sits at index 0 of the history.
        assertEquals("耳机", model.getHistoriesLiveDta().getValue().get(0).name);
        SearchResultActivity result = Screens.next();
        assertEquals(SearchResultActivity.class, result.getClass());
        SearchVM search = new ViewModelProvider(result).get(SearchVM.class);
        TestApp.idleUntil(() -> search.getRefreshProductsLiveData().getValue() != null);
        // This is the order the server returns; the sales sort below is checked against the same
        // six ids.
        assertEquals(List.of("jd-7700101", "tm-7700102", "sn-7700103", "jd-7700104", "tb-7700105", "tm-7700106"),
                ids(search.getRefreshProductsLiveData().getValue()));

        // pulling the short list up asks for its next page, which the server has not: the list ends there (the pull
        // is over), and a further pull asks for none
        List<String> pages = new ArrayList<>();
        // Keeps the handler currently registered, so the wrapper can delegate to it and it can be
        // put back afterwards.
        StandInServer.Handler searching = StandInServer.shared().handler("/app/v3/search");
        StandInServer.shared().register("/app/v3/search", call -> {
            // Records the page parameter of each search request; the first page loaded before the
            // wrapper went in, so only later pages are recorded.
            pages.add(call.param("pg"));
            return searching.handle(call);
        });
        View first = result.getCurrentFragment().requireView();
        // the results' list (the hot comparison box above it holds a list of the same id)
        View list = first.findViewById(R.id.smartRefreshLayout).findViewById(R.id.recycler_view);
        // Five pulls, each followed by a second of main-looper time so the load and its animation
        // can finish; only the first should reach the server.
        for (int swipe = 0; swipe < 5; swipe++) {
            Screens.pull(first, list, true);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // A single request for page 2 shows the list marked itself ended when the server had no
        // second page, and ignored the four later pulls.
        assertEquals(List.of("2"), pages);
        assertEquals(RefreshState.None, ((RefreshLayout) first.findViewById(R.id.smartRefreshLayout)).getState());
        assertTrue(Screens.texts(list).contains("降噪蓝牙耳机 Pro X1"));
        // Puts the original handler back so the rest of this test gets the unwrapped search
        // answers.
        StandInServer.shared().register("/app/v3/search", searching);

        // the word's hot comparison box: a model opens the hot comparison detail of its offers in three shops
        View boxes = result.getCurrentFragment().requireView().findViewById(R.id.hot_view_pager);
        TestApp.idleUntil(() -> Screens.texts(boxes).contains("降噪蓝牙耳机 Pro X1"));
        TestApp.tap(item(boxes, "降噪蓝牙耳机 Pro X1"));
        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchBJDetailActivity.class.getName(), hot.getComponent().getClassName());
        // The detail screen is built from the captured intent, because Robolectric records started
        // activities without launching them.
        Activity hotScreen = Robolectric.buildActivity(SearchBJDetailActivity.class, hot).setup().get();
        TestApp.idleUntil(() -> TestApp.shownText(hotScreen, "3家比价") != null && TestApp.shownText(hotScreen, "苏宁") != null);

        View screen = result.getWindow().getDecorView();
        Screens.click(screen, "销量");
        // The sort reloads the list asynchronously; waiting for the first id to change avoids
        // reading the old order.
        TestApp.idleUntil(() -> ids(search.getRefreshProductsLiveData().getValue()).get(0).equals("jd-7700104"));
        assertEquals(List.of("jd-7700104", "jd-7700101", "tm-7700106", "tb-7700105", "tm-7700102", "sn-7700103"),
                ids(search.getRefreshProductsLiveData().getValue()));

        Screens.click(screen, "天猫");
        ViewPager pager = result.findViewById(R.id.view_pager);
        // Both the pager's switch to index 2 and that page's own loaded list are awaited before
        // its texts are read.
        TestApp.idleUntil(() -> pager.getCurrentItem() == 2
                && Screens.texts(result.getCurrentFragment().getView()).contains("无线蓝牙耳机 Lite"));
        View tmall = result.getCurrentFragment().getView();
        assertFalse(Screens.texts(tmall).contains("运动蓝牙耳机 S2"));

        TestApp.tap(item(tmall, "无线蓝牙耳机 Lite").findViewById(R.id.container));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole Product as a Parcelable extra, not only its id.
        assertEquals("tm-7700106", ((Product) detail.getParcelableExtra("product")).getId());

        // a price bound of a lone decimal point, which the price keyboard gives, shows the range tip in the open drawer
        DrawerLayout drawer = result.findViewById(R.id.drawerLayout);
        TestApp.tap(tmall.findViewById(R.id.tv_filter));
        // Lets the drawer's slide run before its price fields are used.
        frames(result);
        Screens.type(result.findViewById(R.id.lowest_price), ".");
        Screens.type(result.findViewById(R.id.up_price), "100");
        TestApp.tap(result.findViewById(R.id.sure));
        // With the lower bound '.' the range is rejected, so confirming shows the tip instead of
        // closing the drawer.
        assertEquals(View.VISIBLE, result.findViewById(R.id.price_range_error_tip).getVisibility());
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // both bounds emptied again are no range: confirming closes the drawer
        Screens.type(result.findViewById(R.id.lowest_price), "");
        Screens.type(result.findViewById(R.id.up_price), "");
        TestApp.tap(result.findViewById(R.id.sure));
        frames(result);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        // back home: the history keeps the word until it is cleared
        TestApp.tap(home.findViewById(R.id.clear));
        TestApp.tap(home.findViewById(R.id.tv_clear_all_history));
        // Clearing all history returns the LiveData to null, the value it held before any search.
        assertNull(model.getHistoriesLiveDta().getValue());
    }

    /** Draws the screen's frames for a second and a half, as the display does, so that a drawer slides. */
    private static void frames(Activity screen) {
        // The 360 by 800 bitmap only gives the decor view something to draw into; its pixels are
        // never read.
        Bitmap frame = Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888);
        // Five draws spaced 300 ms apart add up to 1.5 seconds of main-looper time.
        for (int i = 0; i < 5; i++) {
            screen.getWindow().getDecorView().draw(new Canvas(frame));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Casts every entry to Product, so a list holding another Enty subtype would throw
     * ClassCastException. Products with ids jd-7700101 and tm-7700102 give [jd-7700101,
     * tm-7700102].
     */
    private static List<String> ids(List<? extends Enty> products) {
        List<String> ids = new ArrayList<>();
        products.forEach(p -> ids.add(((Product) p).getId()));
        return ids;
    }

    /**
     * Climbs from the view showing the title until its parent is a RecyclerView and returns that
     * row view; Screens.find must find the title for the climb to start.
     */
    private static View item(View root, String title) {
        View view = Screens.find(root, title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
