/*
 * Opens the brand home through its route and reads its ViewPager pages through page and rows,
 * which look up the BrandOnSaleFragment instances in the activity's fragment manager. Tests click
 * shown text, build the screen that click started with Screens.build, and wait until the expected
 * texts appear, all against the server TestApp.useServer installs. The search test counts
 * product-search calls in the server log to know that a second request has gone out before it
 * checks what stays on screen. Each test closes all screens afterwards.
 */
package com.gallavan.app.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.R;
import com.gallavan.app.brand.ui.BrandDetailActivity;
import com.gallavan.app.brand.ui.BrandOnSaleActivity;
import com.gallavan.app.brand.ui.BrandOnSaleFragment;
import com.gallavan.app.brand.ui.BrandSubCategoryActivity;
import com.gallavan.app.deal.Screens;
import com.gallavan.app.enty.Brand;
import com.gallavan.core.view.StatePageView;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The brands on sale by category and a brand's promotions, from the route /brand/home/ui. */
@RunWith(RobolectricTestRunner.class)
public class BrandJobTest {

    /**
     * Runs after every test, so no screen opened here is left open for the next test.
     */
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void listsTheBrandsOfEachTabAndOpensABrandsPromotions() {
        TestApp.useServer();
        TestApp.agree();
        BrandOnSaleActivity home = (BrandOnSaleActivity) Screens.openRoute("/brand/home/ui");

        // the first tab lists every brand with its products
        TestApp.idleUntil(() -> rows(home, 0) == 4);
        List<String> all = Screens.texts(page(home, 0));
        assertTrue(all.toString(), all.containsAll(List.of("花漾", "¥119", "极光数码")));

        // another tab lists only its own brands
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestApp.idleUntil(() -> rows(home, 2) == 2);
        List<String> digital = Screens.texts(page(home, 2));
        assertTrue(digital.toString(), digital.containsAll(List.of("极光数码", "雪松家电")));
        assertFalse(digital.contains("花漾"));

        // a brand opens its detail: its description, shops and promotions
        Screens.clickText(page(home, 0), "花漾");
        // Builds the detail screen that the brand click started.
        BrandDetailActivity detail = Screens.build(BrandDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(screen).contains("花漾天猫旗舰店 满199减40"));
        List<String> shown = Screens.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("花漾", "花漾护肤，温和补水", "花漾京东自营 第二件半价", "天猫旗舰店", "京东自营")));
        assertEquals(2, Screens.rows(detail.findViewById(R.id.recycler_list)));
        // opened from the first tab (全部), its list holds the brand's products, each by name and price
        TestApp.idleUntil(() -> Screens.texts(screen).containsAll(List.of("花漾 补水面霜 50g", "¥119", "¥199")));

        // a sub-category (美妆 → 护肤) lists the brands with products of it
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Right after switching tabs the fragment may not exist yet, so the wait checks for the
        // page before reading its texts.
        TestApp.idleUntil(() -> page(home, 1) != null && Screens.texts(page(home, 1)).contains("护肤"));
        Screens.clickText(page(home, 1), "护肤");
        View skin = Screens.build(BrandSubCategoryActivity.class).getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(skin).containsAll(List.of("花漾", "花漾男士", "¥59")));
        assertFalse(Screens.texts(skin).contains("极光数码"));
    }

    @Test
    public void aSearchedWordWithoutBrandsShowsItsProductsElseItsBrandsStayOrTheEmptyPage() {
        // The server is kept so its log can be counted later.
        StandInServer server = TestApp.useServer();
        TestApp.agree();
        BrandOnSaleActivity home = (BrandOnSaleActivity) Screens.openRoute("/brand/home/ui");
        View shown = home.getWindow().getDecorView();
        search(home, "Hanxin");
        TestApp.idleUntil(() -> Screens.texts(shown).containsAll(List.of("没有找到相关品牌", "Hanxin P40 Pro 5G phone")));
        // a recommended product's title reads dark on its white row (a looked one would be grey)
        assertEquals(Color.parseColor("#333333"), TestApp.shownText(home, "Hanxin P40 Pro 5G phone").getCurrentTextColor());
        // two brands found ask the product search, which finds nothing: the brands stay, with no empty page over them
        long searches = searches(server);
        search(home, "花漾");
        View results = home.findViewById(R.id.view_pager);
        TestApp.idleUntil(() -> Screens.texts(results).containsAll(List.of("花漾", "花漾男士")) && searches(server) > searches);
        // Absence cannot be waited for, so the empty page is given two seconds to appear, and the
        // assertions then check that it did not.
        long answered = System.currentTimeMillis() + 2000;
        TestApp.idleUntil(() -> Screens.texts(results).contains("暂无品牌特卖商品~") || System.currentTimeMillis() > answered);
        List<String> found = Screens.texts(results);
        assertTrue(found.toString(), found.containsAll(List.of("花漾", "花漾男士")));
        assertFalse(found.toString(), found.contains("暂无品牌特卖商品~") || found.contains("Hanxin P40 Pro 5G phone"));
        // A word with neither brands nor products ends on the empty page.
        search(home, "无此商品");
        TestApp.idleUntil(() -> Screens.texts(shown).contains("暂无品牌特卖商品~"));
    }

    private static long searches(StandInServer server) {
        // The leading space means an entry counts only when this exact path is its last token, not
        // a longer path ending the same way.
        return server.log().stream().filter(call -> call.endsWith(" /app/v3/search")).count();
    }

    /** The search button opens the search, where the word is typed and searched from the keyboard. */
    private static void search(BrandOnSaleActivity home, String word) {
        TestApp.tap(home.findViewById(R.id.search));
        // The search field exists only after the search opens, so the test waits for it by id
        // before typing.
        TestApp.idleUntil(() -> home.findViewById(R.id.search_text) != null);
        EditText input = home.findViewById(R.id.search_text);
        Screens.type(input, word);
        // The search is fired from the keyboard action, as the method comment says, not from a
        // button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aBrandTheServerDoesNotKnowShowsTheEmptyPage() {
        TestApp.useServer();
        TestApp.agree();
        // An id the server does not know, handed in under the extra _brand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class)
                .putExtra("_brand", new Brand("b999"));
        BrandDetailActivity detail = Screens.build(BrandDetailActivity.class, intent);
        StatePageView state = detail.findViewById(R.id.tmp_info);
        TestApp.idleUntil(() -> state.getState() == StatePageView.State.empty);
    }

    private static View page(BrandOnSaleActivity home, int index) {
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        // Only BrandOnSaleFragment instances count, so other fragments do not shift the index;
        // null means that page is not created yet.
        Fragment page = pages.stream().filter(f -> f instanceof BrandOnSaleFragment).skip(index).findFirst().orElse(null);
        return page == null ? null : page.getView();
    }

    private static int rows(BrandOnSaleActivity home, int index) {
        View page = page(home, index);
        RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
        // Zero covers no page, no list and no adapter alike, so callers can simply wait for a
        // count.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
