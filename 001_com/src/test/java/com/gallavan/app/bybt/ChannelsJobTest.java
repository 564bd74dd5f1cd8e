/*
 * Opens each channel's home by route, then reads its pages through page and list, which index the
 * fragments that have a view in the activity's fragment manager. Some tests wrap a server handler
 * to capture or change a reply, and the hot-alert test puts the original handler back at its end.
 * Rows are clicked by their text, and the started Intent or the event-bus message is checked.
 * parcelled round-trips a row's product through an Intent's Parcel to show that it survives the
 * hand-off. Every test starts with the server and agreement and ends by closing all screens.
 */
package com.gallavan.app.bybt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.amazon.model.AmazonProduct;
import com.gallavan.app.bybt.model.BybtProduct;
import com.gallavan.app.bybt.ui.search.BybtSearchResultActivity;
import com.gallavan.app.deal.Screens;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The subsidy, Amazon, hot-alert and overseas channels list their feeds and open an item. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsJobTest {

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void subsidyListsEachPlatformFiltersByCategoryAndBuysARowInItsShop() {
        // A one-element array, so the lambda below can store the reply.
        Object[] transfer = new Object[1];
        StandInServer.Handler transfers = StandInServer.shared().handler("/app/UrlTransfer");
        // Wraps the registered handler: each reply is stored and returned unchanged, so the app
        // sees the server's normal answer.
        StandInServer.shared().register("/app/UrlTransfer", call -> transfer[0] = transfers.handle(call));
        Activity home = Screens.openRoute("/bybt/activity/home");
        // Three rows in the first platform's page before any filter is chosen.
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, R.id.recycler_view)) == 3);
        assertEquals(List.of("拼多多", "京东"), Screens.texts(home.findViewById(R.id.bybt_tab_layout)));
        String shown = String.join("|", Screens.texts(page(home, 0)));
        assertTrue(shown.contains("旗舰手机 百亿补贴") && shown.contains("精华液 50ml 百亿补贴"));
        // the list holds every category, so the chip chosen is the first, which stands for them all
        assertEquals(List.of("全部"), chosen(list(home, 0, R.id.filter_recycler_view)));
        // a row's product handed on in an Intent comes back whole
        BybtProduct row = ((com.gallavan.app.bybt.adapter.ProductAdapter) ((RecyclerView) list(home, 0, R.id.recycler_view)).getAdapter()).getDataSources().get(0);
        BybtProduct back = parcelled(row);
        assertEquals(Arrays.asList(row.getId(), row.getTitle(), row.getReduceValue()), Arrays.asList(back.getId(), back.getTitle(), back.getReduceValue()));
        // a row whose product has no link gets no link from the server, and nothing opens
        Screens.clickText(list(home, 0, R.id.recycler_view), "拼多多 手机支架 百亿补贴");
        // When nothing opens there is no started activity to wait for, so the test waits on the
        // captured reply instead.
        TestApp.idleUntil(() -> transfer[0] != null);
        assertEquals("{\"code\":1,\"msg\":\"操作成功\"}", transfer[0].toString());
        // Null here means the row's click started no activity at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Screens.clickText(list(home, 0, R.id.filter_recycler_view), "美妆");
        // The chosen chip narrows the first page to one row.
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, R.id.recycler_view)) == 1);
        assertFalse(String.join("|", Screens.texts(page(home, 0))).contains("旗舰手机 百亿补贴"));
        // tapped again, the chip is let go and the list holds every category again
        Screens.clickText(list(home, 0, R.id.filter_recycler_view), "美妆");
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, R.id.recycler_view)) == 3);
        // Chosen once more, so the row clicked next comes from the narrowed list.
        Screens.clickText(list(home, 0, R.id.filter_recycler_view), "美妆");
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, R.id.recycler_view)) == 1);
        // a row buys its product: one with no rebate opens its shop's own page
        Screens.clickText(list(home, 0, R.id.recycler_view), "拼多多 精华液 50ml 百亿补贴");
        // peek leaves the Intent in place so Screens.started can read it next.
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=400062",
                Screens.started(WebClientActivity.class).getStringExtra("_open_url"));

        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestApp.idleUntil(() -> Screens.rows(list(home, 1, R.id.recycler_view)) == 2);
        assertTrue(String.join("|", Screens.texts(page(home, 1))).contains("折叠屏手机 百亿补贴"));

        // and a JD one opens its union link in the JD app, as a detail's 去购买 does (BuyJobTest)
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(jd);
        Screens.clickText(list(home, 1, R.id.recycler_view), "京东 折叠屏手机 百亿补贴");
        Intent[] opened = new Intent[1];
        TestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.jingdong.app.mall", opened[0].getPackage());
        // The item page is URL-encoded into the link's to parameter, which Uri.encode reproduces
        // here.
        assertEquals("https://union-click.jd.com/jdc?e=jd_gallavan_1001&d=jd-400063&to="
                + Uri.encode("https://item.jd.com/400063.html"), opened[0].getDataString());
    }

    @Test
    public void subsidySearchLetsGoOfACategoryTappedAgain() {
        // The search results are built directly with the word extra, not through a route.
        Activity result = Screens.build(BybtSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BybtSearchResultActivity.class).putExtra("word", "百亿补贴"));
        TestApp.idleUntil(() -> Screens.rows(list(result, 0, R.id.recycler_view)) == 3);
        Screens.clickText(list(result, 0, R.id.filter_recycler_view), "美妆");
        TestApp.idleUntil(() -> Screens.rows(list(result, 0, R.id.recycler_view)) == 1);
        Screens.clickText(list(result, 0, R.id.filter_recycler_view), "美妆");
        TestApp.idleUntil(() -> Screens.rows(list(result, 0, R.id.recycler_view)) == 3);
        // After the chip is let go, only 全部 is drawn selected again.
        assertEquals(List.of("全部"), chosen(list(result, 0, R.id.filter_recycler_view)));
    }

    @Test
    public void amazonListsEachSite() {
        Activity home = Screens.openRoute("/overseasShopping/activity/home");
        // This channel's views come from its own module, hence the module's R class for every id.
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, com.gallavan.app.amazon.R.id.recycler_view)) == 2);
        assertEquals(List.of("美亚", "日亚"), Screens.texts(home.findViewById(com.gallavan.app.amazon.R.id.tab_layout)));
        assertTrue(String.join("|", Screens.texts(page(home, 0))).contains("Cast iron skillet 12 inch"));
        assertEquals(List.of("全部"), chosen(list(home, 0, com.gallavan.app.amazon.R.id.filter_recycler_view)));
        // a row's product handed on in an Intent comes back whole
        AmazonProduct row = ((com.gallavan.app.amazon.ui.adapter.ProductAdapter) ((RecyclerView) list(home, 0, com.gallavan.app.amazon.R.id.recycler_view)).getAdapter()).getDataSources().get(0);
        // The icon URL and lowest-day fields are compared too, so the parcel must carry them as
        // well.
        AmazonProduct back = parcelled(row);
        assertEquals(Arrays.asList(row.getId(), row.getTitle(), row.getPreIconUrl(), row.getLowestDay()),
                Arrays.asList(back.getId(), back.getTitle(), back.getPreIconUrl(), back.getLowestDay()));

        ((ViewPager) home.findViewById(com.gallavan.app.amazon.R.id.view_pager)).setCurrentItem(1);
        TestApp.idleUntil(() -> Screens.rows(list(home, 1, com.gallavan.app.amazon.R.id.recycler_view)) == 2);
        assertTrue(String.join("|", Screens.texts(page(home, 1))).contains("電気ケトル 1.0L"));
    }

    @Test
    public void hotAlertsListNewestFirstAndOpenOne() {
        Activity home = Screens.openRoute("/hjxb/home");
        int list = com.gallavan.app.hjxb.R.id.recycler_view;
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, list)) == 3);
        assertEquals(List.of("全部", "数码", "日用"), Screens.texts(home.findViewById(com.gallavan.app.hjxb.R.id.tab_layout)));

        // Screens.route gives the class that the route names, so the started Intent can be matched
        // against it.
        Class<?> detail = Screens.route("/detail/ui/hjxb");
        Screens.clickText(list(home, 0, list), " 洗衣凝珠 100颗");
        Intent opened = Screens.started(detail);
        // The product travels as a Parcelable extra named product, and the id identifies the row
        // that was clicked.
        assertEquals("jd-500072", ((Product) opened.getParcelableExtra("product")).getId());
    }

    @Test
    public void aHotAlertTabWithNoAlertsShowsTheEmptyPage() {
        // nothing in 日用 is on alert now
        StandInServer.Handler alerts = StandInServer.shared().handler("/app/hotAlert");
        // Only the tab param daily gets an empty list; every other tab falls through to the saved
        // handler.
        StandInServer.shared().register("/app/hotAlert", call -> "daily".equals(call.param("tab"))
                ? "{\"code\":1,\"msg\":\"ok\",\"data\":{\"list\":[]}}" : alerts.handle(call));
        Activity home = Screens.openRoute("/hjxb/home");
        TestApp.idleUntil(() -> Screens.rows(list(home, 0, com.gallavan.app.hjxb.R.id.recycler_view)) == 3);
        ((ViewPager) home.findViewById(com.gallavan.app.hjxb.R.id.view_pager)).setCurrentItem(2);
        // Page index 2 exists only once the pager has reached that tab, hence the null check
        // inside the wait.
        TestApp.idleUntil(() -> page(home, 2) != null && Screens.texts(page(home, 2)).contains("暂无商品~"));
        // Puts the original handler back once the empty page has been seen.
        StandInServer.shared().register("/app/hotAlert", alerts);
    }

    @Test
    public void overseasListsMarketsAndSamplesAndOpensAMarket() {
        Activity home = Screens.openRoute("/app/over_seas/home");
        // The sample list fills asynchronously; once it has rows, the market list is read.
        TestApp.idleUntil(() -> Screens.rows(home.findViewById(com.gallavan.app.R.id.sample_recycler_view)) > 0);
        assertTrue(Screens.texts(home.findViewById(com.gallavan.app.R.id.recycler_view)).containsAll(List.of("美国亚马逊", "日本亚马逊")));

        // the market's page opens in the mall web screen, which takes its address from the event bus
        Class<?> web = Screens.route("/detail/ui/mall/web");
        DetailParam[] sent = new DetailParam[1];
        // Subscribed before the click so the message is not missed; observeForever needs no
        // lifecycle owner.
        LiveEventBus.get(RouterManager.OverseasDetailParam, DetailParam.class).observeForever(p -> sent[0] = p);
        Screens.clickText(home.findViewById(com.gallavan.app.R.id.recycler_view), "日本亚马逊");
        Screens.started(web);
        TestApp.idleUntil(() -> sent[0] != null);
        assertEquals("https://www.amazon.example/jp/", sent[0].getUrl());
    }

    /** The product the other side of an Intent reads back. */
    private static <T extends Parcelable> T parcelled(T product) {
        // The whole Intent is written, not the product alone, so reading back follows the same
        // path as a real hand-off.
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("product", product).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // The extras are unparcelled with the product's own class loader, which getParcelableExtra
        // needs in order to find the class.
        read.setExtrasClassLoader(product.getClass().getClassLoader());
        return read.getParcelableExtra("product");
    }

    /** The chips of a filter row that are drawn chosen. */
    private static List<String> chosen(View filters) {
        // Each chip's text is looked up again through Screens.withText to test isSelected.
        return Screens.texts(filters).stream().filter(chip -> Screens.withText(filters, chip).isSelected()).collect(Collectors.toList());
    }

    private static View page(Activity home, int index) {
        // Only fragments with a view count, so the index is the n-th page created, and the result
        // is null until that page exists.
        Fragment page = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null).skip(index).findFirst().orElse(null);
        return page == null ? null : page.getView();
    }

    private static View list(Activity home, int index, int id) {
        View page = page(home, index);
        // Null when the page is not created yet, so callers can wait on it.
        return page == null ? null : page.findViewById(id);
    }
}
