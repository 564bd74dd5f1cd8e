package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.gallavan.app.common.util.ClipManagerNew;
import com.gallavan.app.home.ui.CopyUrlHelpActivity;
import com.gallavan.app.home.ui.CopyUrlHomeActivity;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.core.ConfigManager;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job 5: a copied link is noticed on resume; the copy-link screen lists the rank the server holds,
 * opens the product a pasted link names and its help page, and searches a text that is no link.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyLinkJobTest {

    private static final String LINK = "https://item.jd.com/100012043978.html";

    @Test
    public void aCopiedLinkIsNoticedAndAPastedLinkOpensItsProductWhileOtherTextIsSearched() {
        TestApp.useServer();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "看看这个 " + LINK));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        TestApp.idleUntil(() -> ConfigManager.shared().stringOfConfig(ConfigManager.Config.SearchContentRegex).length() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("看看这个 " + LINK, ClipManagerNew.Companion.getShared().getLastClipText());

        home.getViewBinding().navigationQueryUrl.performClick();
        CopyUrlHomeActivity copy = Robolectric.buildActivity(CopyUrlHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String topRanked = StandInServer.data("shell").getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().get("title").getAsString();
        TestApp.idleUntil(() -> Shell.texts(copy).contains(topRanked));

        copy.getViewBinding().edSearch.setText(LINK);
        copy.getViewBinding().submit.performClick();
        Intent detail = shadowOf(copy).getNextStartedActivity();
        assertEquals(LINK, detail.getStringExtra("url"));

        copy.getViewBinding().edSearch.setText("降噪耳机");
        copy.getViewBinding().submit.performClick();
        assertEquals("降噪耳机", shadowOf(copy).getNextStartedActivity().getStringExtra("_word"));

        copy.getViewBinding().ivHow.performClick();
        Robolectric.buildActivity(CopyUrlHelpActivity.class, shadowOf(copy).getNextStartedActivity()).setup();
    }
}
