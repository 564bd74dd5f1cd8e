package com.gallavan.app.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvofen.developer.net.NetProvider;
import com.gallavan.app.coupon.ui.TaoCouponActivity;
import com.gallavan.app.coupon.ui.TaoCouponCategoryActivity;
import com.gallavan.app.coupon.ui.TaoCouponFragment;
import com.gallavan.app.coupon.ui.TaoCouponSearchHomeActivity;
import com.gallavan.app.coupon.ui.TaoCouponSearchResultActivity;
import com.gallavan.app.deal.Screens;
import com.gallavan.app.enty.Product;
import com.gallavan.core.view.StatePageView;
import com.gallavan.home.coupon.NinePNineActivity;
import com.gallavan.home.coupon.NinePNineFragment;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Taobao coupons through /coupon/home as the home tab opens it: by category, searched, one opened. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    /**
     * Destroys each screen built through Screens so none keeps working into the next test; the 9.9
     * controller is built directly with Robolectric and is destroyed by its own test instead.
     */
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void listsCouponsByCategorySearchesThemAndOpensOne() {
        TestApp.useServer();
        TestApp.agree();
        // openRoute starts the route through RouterManager and GoRouter, then builds the started
        // activity from its intent; the cast holds only while the route maps to TaoCouponActivity.
        TaoCouponActivity home = (TaoCouponActivity) Screens.openRoute("/coupon/home");

        // one page per category; the first lists every coupon product (eleven) and the keyword row
        TestApp.idleUntil(() -> Screens.rows(list(home, 0)) == 12);
        // Only the first three tabs are compared, so further categories from the server don't fail
        // the check.
        assertEquals(List.of("全部", "美食", "美妆"), Screens.texts(home.findViewById(R.id.tab_layout)).subList(0, 3));
        // texts collects only visible TextViews that are seen, so this passes only once the rows
        // are laid out on screen, in any order.
        assertTrue(Screens.texts(list(home, 0)).containsAll(List.of("每日坚果 30袋 领券立减", "券：30元")));
        // the keyword row lies mid-list (row 5), below the fold: scrolled to, it shows; then back to the top
        ((RecyclerView) list(home, 0)).scrollToPosition(5);
        // Row 5 is laid out only after the scroll, so the poll waits until its text is collected.
        TestApp.idleUntil(() -> Screens.texts(list(home, 0)).contains("坚果"));
        ((RecyclerView) list(home, 0)).scrollToPosition(0);
        // a category's page shows its sub-categories and 更多, which opens 分类: the sub-categories with theirs
        ViewPager pages = home.findViewById(R.id.view_pager2);
        // Turning to page 1 makes the pager create that fragment; page(home, 1) then takes the
        // second TaoCouponFragment the fragment manager lists.
        pages.setCurrentItem(1);
        assertTrue(Screens.texts(page(home, 1)).containsAll(List.of("零食", "饮品", "更多")));
        // clickText asserts that exactly one visible view shows the text before tapping it, so a
        // duplicate label fails here.
        Screens.clickText(page(home, 1), "更多");
        // started drains every started intent and keeps the last one for this class, so intents
        // for other screens are discarded.
        Activity categories = Screens.build(TaoCouponCategoryActivity.class);
        TestApp.idleUntil(() -> Screens.texts(categories.getWindow().getDecorView()).contains("坚果"));
        // Order matters: the title, then each sub-category followed by its own children, as laid
        // out.
        assertEquals(List.of("分类", "零食", "坚果", "面包", "饮品", "咖啡"), Screens.texts(categories.getWindow().getDecorView()));
        // a category picked there lists its coupon products
        Screens.clickText(categories.getWindow().getDecorView(), "坚果");
        // Screens.route registers a plain Activity for the path when GoRouter has none, so the
        // build works whether or not the real screen is routed.
        Activity nuts = Screens.build(Screens.route("/search/product/list"));
        TestApp.idleUntil(() -> Screens.texts(nuts.getWindow().getDecorView()).contains("每日坚果 30袋 领券立减"));
        // The bread product belongs to another category, so its absence shows that the list is
        // filtered.
        assertFalse(Screens.texts(nuts.getWindow().getDecorView()).contains("手撕面包 2kg"));
        // Back on the first page, page(home, 0) and list(home, 0) refer to the full list again for
        // the sort checks.
        pages.setCurrentItem(0);

        // the page's sort row: by price, the cheapest first
        View sorts = page(home, 0).findViewById(R.id.sort_recycler_view);
        TestApp.idleUntil(() -> Screens.rows(sorts) == 3);
        assertEquals(List.of("综合", "价格", "销量"), Screens.texts(sorts));
        // The poll below first checks that the bread row is present (indexOf >= 0), so a missing
        // row can't pass as coming first.
        Screens.clickText(sorts, "价格");
        TestApp.idleUntil(() -> Screens.texts(list(home, 0)).indexOf("手撕面包 2kg") >= 0
                && Screens.texts(list(home, 0)).indexOf("手撕面包 2kg") < Screens.texts(list(home, 0)).indexOf("每日坚果 30袋 领券立减"));

        // search: the search box opens the search screen, whose word lists the matching coupons
        TestApp.tap(home.findViewById(R.id.edit_search));
        Activity search = Screens.build(TaoCouponSearchHomeActivity.class);
        // type enters the word as a finger would, so the field's listeners see it.
        Screens.type((EditText) search.findViewById(R.id.edit_search), "面膜");
        TestApp.tap(search.findViewById(R.id.tv_search));
        Activity result = Screens.build(TaoCouponSearchResultActivity.class);
        // Exactly one coupon matches the word, so the poll waits for a single row.
        TestApp.idleUntil(() -> Screens.rows(result.findViewById(R.id.recycler_view)) == 1);
        List<String> found = Screens.texts(result.findViewById(R.id.recycler_view));
        assertTrue(found.contains("补水面膜 20片"));
        assertFalse(found.contains("每日坚果 30袋 领券立减"));

        // one is opened: the app asks for the coupon product's detail with that product
        Class<?> detail = Screens.route("/detail/ui/taoCoupon/new");
        Screens.clickText(result.findViewById(R.id.recycler_view), "补水面膜 20片");
        // The intent is matched by the class that route resolves to, which is the plain Activity
        // whenever Screens.route had to register it.
        Intent opened = Screens.started(detail);
        // The tapped row's product travels as the Parcelable extra "product".
        assertEquals("tb-300053", ((Product) opened.getParcelableExtra("product")).getId());
    }

    @Test
    public void aWordWithoutCouponsShowsTheEmptyPageAndTheHistoryKeepsEachWordOnceNewestFirst() {
        TestApp.useServer();
        TestApp.agree();
        // The word without coupons is searched twice with 面膜 between, to check that history stores
        // it once and moves it to the front.
        for (String word : new String[]{"无此商品", "面膜", "无此商品"}) {
            // Each round builds a fresh search screen from an empty intent rather than from a
            // started one.
            Activity search = Screens.build(TaoCouponSearchHomeActivity.class, new Intent());
            Screens.type((EditText) search.findViewById(R.id.edit_search), word);
            TestApp.tap(search.findViewById(R.id.tv_search));
            Activity result = Screens.build(TaoCouponSearchResultActivity.class);
            StatePageView state = result.findViewById(R.id.state_page_view);
            TestApp.idleUntil(() -> state.getState() == StatePageView.State.empty
                    || Screens.rows(result.findViewById(R.id.recycler_view)) > 0);
            // The state must be empty exactly when the word is not 面膜: both rounds for the other
            // word show the empty page, and 面膜 shows rows.
            assertEquals("面膜".equals(word), state.getState() != StatePageView.State.empty);
        }
        Activity search = Screens.build(TaoCouponSearchHomeActivity.class, new Intent());
        // The repeated word appears once and first, since it was searched last.
        assertEquals(List.of("无此商品", "面膜"), Screens.texts(search.findViewById(R.id.history_flow_layout)));
    }

    @Test
    public void unreachableServerShowsTheNetErrorPageWhoseTapLoadsAgain() {
        StandInServer server = TestApp.useServer();
        TestApp.agree();
        // Set before the screen opens, so its first load fails.
        new NetProvider().setIpConfig("127.0.0.1:9");   // nothing listens there
        TaoCouponActivity home = (TaoCouponActivity) Screens.openRoute("/coupon/home");
        StatePageView state = home.findViewById(R.id.state_page_view);
        TestApp.idleUntil(() -> state.getState() == StatePageView.State.neterr);

        // The address is restored before the tap so that the reload reaches the server.
        new NetProvider().setIpConfig(server.address());
        TestApp.tap(state.getErrorPage());
        // The reload fills the first page with the same twelve rows as the first test.
        TestApp.idleUntil(() -> Screens.rows(list(home, 0)) == 12);
    }

    @Test
    public void theNineNineListKeepsItsFurtherPageWhenThePhoneIsTurned() {
        StandInServer server = TestApp.useServer();
        TestApp.agree();
        // the 9.9 list goes on past its first page: the server answers the second with the first's products again
        StandInServer.Handler hot = server.handler("/app/wool_hot");
        server.register("/app/wool_hot", call -> {
            if ("9p9".equals(call.param("op")) && "2".equals(call.param("pg"))) {
                call.query.put("pg", "1");
                call.query.remove("tab");
            }
            return hot.handle(call);
        });
        // Built directly rather than through Screens, so this test destroys it itself at the end.
        ActivityController<NinePNineActivity> nine = Robolectric.buildActivity(NinePNineActivity.class).setup();
        TestApp.idleUntil(() -> shows(nine, "辣条 大礼包 20包"));
        int rows = Screens.rows(nineList(nine));
        // The wait below expects three more rows, the first page's products served again as page
        // 2.
        com.gallavan.test.Screens.pull(nine.get().getWindow().getDecorView(), nineList(nine), true);
        TestApp.idleUntil(() -> Screens.rows(nineList(nine)) == rows + 3);
        // turned, the screen lists its products again
        nine.recreate();
        // nineList searches the fragment manager again on each poll, so it finds the fragment the
        // recreated activity made.
        TestApp.idleUntil(() -> shows(nine, "辣条 大礼包 20包"));
        // Puts the original handler back for the requests that follow.
        server.register("/app/wool_hot", hot);
        nine.pause().stop().destroy();
    }

    /** Whether the 9.9 screen's first tab lists a product of this title (which follows its shop's icon). */
    private static boolean shows(ActivityController<NinePNineActivity> nine, String title) {
        // A null list counts as not shown so the poll can begin before the fragment exists; trim
        // lets the title match when spaces beside the shop icon pad its text.
        return nineList(nine) != null && Screens.texts(nineList(nine)).stream().anyMatch(text -> text.trim().equals(title));
    }

    private static View nineList(ActivityController<NinePNineActivity> nine) {
        Fragment page = nine.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NinePNineFragment).findFirst().orElse(null);
        // Null when there is no 9.9 fragment or its view is not created yet; the id comes from the
        // module that holds the 9.9 screen.
        return page == null || page.getView() == null ? null : page.getView().findViewById(com.gallavan.home.coupon.R.id.recycler_view);
    }

    private static View page(TaoCouponActivity home, int index) {
        Fragment page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaoCouponFragment).skip(index).findFirst().orElse(null);
        return page == null ? null : page.getView();
    }

    private static View list(TaoCouponActivity home, int index) {
        View page = page(home, index);
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }
}
