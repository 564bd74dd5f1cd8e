package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.common.util.ClipManagerNew;
import com.gallavan.app.detail.activity.UrlProductDetailActivity;
import com.gallavan.app.home.ui.CopyUrlHelpActivity;
import com.gallavan.app.home.ui.CopyUrlHistoryFragment;
import com.gallavan.app.home.ui.CopyUrlHomeActivity;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.search.ui.SearchResultActivity;
import com.gallavan.core.ConfigManager;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A copied link is noticed on resume: a link of a product the server knows shows that
 * product and opens its detail, which shows its price; a shop link taken as text is searched and
 * finds its product; the copy-link screen lists the rank the server holds, opens the product a
 * pasted text names by the link inside it and lists it under its history, opens its help page, and
 * searches a text that is no link.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyLinkJobTest {

    private static final String LINK = "https://item.jd.com/100038005189.html";
    private static final String SHARED = "看看这个 https://item.jd.com/663202.html 划算吗";
    private static final String TMALL = "https://detail.tmall.com/item.htm?id=5890012277";

    @Test
    public void aCopiedLinkIsNoticedAndAPastedLinkOpensItsProductWhileOtherTextIsSearched() {
        TestApp.useServer();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看看这个 " + LINK));
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup();
        HomeActivity home = started.get();
        TestApp.idleUntil(() -> ConfigManager.shared().stringOfConfig(ConfigManager.Config.SearchContentRegex).length() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("看看这个 " + LINK, ClipManagerNew.Companion.getShared().getLastClipText());

        // the link names a product of the server's: its card shows, and confirming opens the link's detail with its price
        String product = held(LINK).get("title").getAsString();
        TestApp.idleUntil(() -> TestApp.shownText(home, product) != null);
        TestApp.tap(TestApp.shownText(home, product).getRootView().findViewById(R.id.tv_submit));
        Intent linked = shadowOf(home).getNextStartedActivity();
        assertEquals(LINK, linked.getStringExtra("url"));
        Activity detail = Robolectric.buildActivity(UrlProductDetailActivity.class, linked).setup().get();
        TestApp.idleUntil(() -> Shell.texts(detail).contains("¥129"));
        assertFalse(Shell.texts(detail).contains("抱歉～未找到该商品价格信息"));

        // a Tmall link goes the text way (the server's rules make it a shop's): confirming searches it
        clipboard.setPrimaryClip(ClipData.newPlainText("", TMALL));
        started.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestApp.idleUntil(() -> TestApp.shownText(home, TMALL) != null);
        TestApp.tap(withText(TestApp.shownText(home, TMALL).getRootView(), "确定"));
        Intent searched = shadowOf(home).getNextStartedActivity();
        assertEquals(TMALL, searched.getStringExtra("_word"));
        // the search finds the product whose link the word is
        Activity found = Robolectric.buildActivity(SearchResultActivity.class, searched).setup().get();
        TestApp.idleUntil(() -> Screens.find(found.getWindow().getDecorView(), held(TMALL).get("title").getAsString()) != null);

        TestApp.tap(home.getViewBinding().navigationQueryUrl);
        ActivityController<CopyUrlHomeActivity> copyStarted = Robolectric.buildActivity(CopyUrlHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CopyUrlHomeActivity copy = copyStarted.get();
        String topRanked = StandInServer.data("shell").getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().get("title").getAsString();
        TestApp.idleUntil(() -> Shell.texts(copy).contains(topRanked));

        // a shared text holding a link opens the product of the link inside it
        Screens.type(copy.getViewBinding().edSearch, SHARED);
        TestApp.tap(copy.getViewBinding().submit);
        Activity shared = Robolectric.buildActivity(UrlProductDetailActivity.class, shadowOf(copy).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> Shell.texts(shared).contains("Hanxin P40 Lite 5G phone"));

        // back on the copy screen, the checked link is listed under its history tab
        copyStarted.pause().resume();
        TestApp.idleUntil(() -> TestApp.shownText(copy, "查询记录") != null);
        TestApp.tap(TestApp.shownText(copy, "查询记录"));
        TestApp.idleUntil(() -> TestApp.shownText(copy, "Hanxin P40 Lite 5G phone") != null);

        // a later resume finds the rank list empty: the pager turns to the history page
        StandInServer.Handler footprint = StandInServer.shared().handler("/app/footprint");
        StandInServer.shared().register("/app/footprint", call -> "rank".equals(call.param("opt")) ? "{\"code\":1,\"msg\":\"ok\",\"list\":[]}" : footprint.handle(call));
        copyStarted.pause().resume();
        TestApp.idleUntil(() -> TestApp.shownText(copy, "比价排行") == null);
        ViewPager pager = copy.getViewBinding().viewPager;
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof CopyUrlHistoryFragment);

        Screens.type(copy.getViewBinding().edSearch, "降噪耳机");
        TestApp.tap(copy.getViewBinding().submit);
        assertEquals("降噪耳机", shadowOf(copy).getNextStartedActivity().getStringExtra("_word"));

        // the help page shows its picture and a button that tries the sample link
        TestApp.tap(copy.getViewBinding().ivHow);
        CopyUrlHelpActivity help = Robolectric.buildActivity(CopyUrlHelpActivity.class, shadowOf(copy).getNextStartedActivity()).setup().get();
        assertNotNull(help.getViewBinding().tipImage.getDrawable());
        TestApp.tap(TestApp.shownText(help, "立即体验"));
        assertEquals(ConfigManager.shared().getSampleProductUrl(), shadowOf(help).getNextStartedActivity().getStringExtra("url"));
    }

    private static JsonObject held(String url) {
        for (JsonElement e : StandInServer.data("shell").getAsJsonObject().getAsJsonArray("products")) {
            if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no product holds " + url);
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !Screens.seenText(view));
        return found.get(0);
    }
}
