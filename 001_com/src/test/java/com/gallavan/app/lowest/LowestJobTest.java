package com.gallavan.app.lowest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvofen.developer.net.NetProvider;
import com.gallavan.app.deal.Screens;
import com.gallavan.app.lowest.ui.LowestHomeActivity;
import com.gallavan.app.lowest.ui.LowestMoreCategoryActivity;
import com.gallavan.app.lowest.ui.LowestProductFragment;
import com.gallavan.core.view.StatePageView;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The lowest-price lists by category, reached through /lowest/ui as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class LowestJobTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void listsTheLowestPricesOfEachTabAndOpensTheMoreCategories() {
        TestApp.useServer();
        TestApp.agree();
        LowestHomeActivity home = (LowestHomeActivity) Screens.openRoute("/lowest/ui");
        View screen = home.getWindow().getDecorView();

        // the first tab lists every lowest-price product (five), then the keyword row
        TestApp.idleUntil(() -> rows(home, 0) == 6);
        assertEquals(List.of("全部", "数码", "家居"), Screens.texts(screen.findViewById(R.id.tab_layout)));
        assertTrue(texts(home, 0).containsAll(List.of("5G 手机 8+256G 历史新低", "全棉四件套 历史新低")));

        // another tab lists only its own products: two, then the keyword row
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        TestApp.idleUntil(() -> rows(home, 2) == 3);
        List<String> homeGoods = texts(home, 2);
        assertTrue(homeGoods.containsAll(List.of("不粘炒锅 32cm 历史新低", "全棉四件套 历史新低", "不粘锅")));
        assertFalse(homeGoods.contains("降噪蓝牙耳机 历史新低"));

        // the chip row keeps the 12dp margins, each chip centred in its fifth of the row between them
        View chip = Screens.withText(page(home, 2), "厨房");
        View row = (View) chip.getParent().getParent();
        int margin = Math.round(12 * home.getResources().getDisplayMetrics().density);
        int[] rowAt = new int[2];
        int[] chipAt = new int[2];
        row.getLocationOnScreen(rowAt);
        chip.getLocationOnScreen(chipAt);
        assertEquals(rowAt[0] + margin + (row.getWidth() - 2 * margin) / 10f, chipAt[0] + chip.getWidth() / 2f, 1f);

        // a category chip searches the lowest prices of it and of the categories under it (厨房 holds 锅具)
        Screens.clickText(page(home, 2), "厨房");
        assertEquals(List.of("不粘炒锅 32cm 历史新低"), found());

        // "more" opens the tab's whole category tree; a category picked there lists its lowest prices
        Screens.clickText(page(home, 2), "更多");
        Activity more = Screens.build(LowestMoreCategoryActivity.class);
        TestApp.idleUntil(() -> Screens.texts(more.getWindow().getDecorView()).contains("锅具"));
        List<String> categories = Screens.texts(more.getWindow().getDecorView());
        assertTrue(categories.containsAll(List.of("厨房", "锅具", "床品", "被子")));
        assertFalse(categories.contains("更多"));
        // each heading keeps its items' margin: 厨房 starts where the cell of 锅具 starts, inside the screen's edge
        int[] heading = new int[2];
        int[] item = new int[2];
        Screens.withText(more.getWindow().getDecorView(), "厨房").getLocationOnScreen(heading);
        ((View) Screens.withText(more.getWindow().getDecorView(), "锅具").getParent()).getLocationOnScreen(item);
        assertTrue(heading[0] > 0);
        assertEquals(item[0], heading[0]);
        Screens.clickText(more.getWindow().getDecorView(), "被子");
        assertEquals(List.of("全棉四件套 历史新低"), found());
    }

    /** The lowest-price products the search results screen that was opened lists. */
    private static List<String> found() {
        Activity result = Screens.build(Screens.route("/search/product/list"));
        TestApp.idleUntil(() -> Screens.texts(result.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("历史新低")));
        return Screens.texts(result.getWindow().getDecorView()).stream().filter(t -> t.endsWith("历史新低")).collect(Collectors.toList());
    }

    @Test
    public void unreachableServerShowsTheNetErrorPageWhoseTapLoadsAgain() {
        StandInServer server = TestApp.useServer();
        TestApp.agree();
        new NetProvider().setIpConfig("127.0.0.1:9");   // nothing listens there
        LowestHomeActivity home = (LowestHomeActivity) Screens.openRoute("/lowest/ui");
        StatePageView state = home.findViewById(R.id.state_page_view);
        TestApp.idleUntil(() -> state.getState() == StatePageView.State.neterr);

        new NetProvider().setIpConfig(server.address());
        TestApp.tap(state.getErrorPage());
        TestApp.idleUntil(() -> rows(home, 0) == 6);
    }

    @Test
    public void aPriceTrendThatCannotLoadTakesItsLoadingAway() {
        TestApp.useServer();
        TestApp.agree();
        LowestHomeActivity home = (LowestHomeActivity) Screens.openRoute("/lowest/ui");
        TestApp.idleUntil(() -> rows(home, 0) == 6);

        new NetProvider().setIpConfig("127.0.0.1:9");   // the server is gone when a row's price trend is tapped
        TestApp.tap(page(home, 0).findViewById(R.id.iv_price_trend));
        View loading = page(home, 0).findViewById(R.id.gwd_loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestApp.idleUntil(() -> loading.getVisibility() != View.VISIBLE);
    }

    private static View page(LowestHomeActivity home, int index) {
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        Fragment page = pages.stream().filter(f -> f instanceof LowestProductFragment).skip(index).findFirst().orElse(null);
        return page == null ? null : page.getView();
    }

    private static int rows(LowestHomeActivity home, int index) {
        View page = page(home, index);
        RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static List<String> texts(LowestHomeActivity home, int index) {
        View page = page(home, index);
        return page == null ? List.of() : Screens.texts(page);
    }
}
