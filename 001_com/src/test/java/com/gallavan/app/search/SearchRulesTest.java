/*
 * Checks the search history kept by SearchServiceNew directly, without any screen. It then checks
 * through the search home screen that a typed shop link goes to the URL detail route. A bare
 * Activity subclass is registered under that route, so the intent that is started can be matched
 * by its class name.
 */
package com.gallavan.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.search.arouter.SearchServiceNew;
import com.gallavan.app.search.bean.HistoryItem;
import com.gallavan.app.search.ui.SearchHomeActivity;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules keyword search rests on: what the search history keeps, and a shop link typed as the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * An empty activity registered as the route's target, only so the test can recognise the
     * intent that arrives for it.
     */
    public static class UrlDetailScreen extends Activity {
    }

    @Test
    public void historyKeepsOneEntryPerKeyNewestFirstWithItsEarlierFlagsAndAtMostAHundred() {
        SearchServiceNew service = new SearchServiceNew();
        assertNull(service.requestHistories());
        // Entries with the same key merge: the later word search for jd-7700101 lands on this
        // product entry and keeps its URL and product flag, which leaves two items, not three.
        service.fromUrl("jd-7700101", "降噪蓝牙耳机 Pro X1", "jd-7700101", "https://item.jd.com/1.html", true);
        service.fromWord("耳机", "耳机");
        service.fromWord("jd-7700101", "降噪蓝牙耳机 Pro X1");
        List<HistoryItem> history = service.requestHistories();
        assertEquals(2, history.size());
        HistoryItem again = history.get(0);
        assertEquals("jd-7700101", again.key);
        assertTrue(again.fromProduct && again.fromSearchWord);
        assertEquals("https://item.jd.com/1.html", again.getUrl());

        // 120 new words push the list past its cap of 100. The newest are kept, w20 to w119 with
        // w119 first, so w0 to w19 and the two earlier entries drop out.
        for (int i = 0; i < 120; i++) {
            service.fromWord("w" + i, "w" + i);
        }
        history = service.requestHistories();
        assertEquals(100, history.size());
        assertEquals("w119", history.get(0).key);
        service.clearAllHistory();
        assertNull(service.requestHistories());
    }

    @Test
    public void aShopLinkTypedAsTheKeywordOpensItsProductInsteadOfASearch() {
        TestApp.useServer();
        Screens.startAgreed();
        // Maps the route path to the test activity, so the app's navigation to that route yields
        // an intent naming UrlDetailScreen.
        GoRouter.getInstance().register("/detail/ui/url/url", UrlDetailScreen.class);
        Application app = RuntimeEnvironment.getApplication();
        SearchHomeActivity home = Screens.open("/search/home");
        EditText field = home.findViewById(R.id.et_search);

        // setText puts the whole link in the field at once, before the search action fires.
        field.setText("https://item.jd.com/100012043978.html");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(UrlDetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://item.jd.com/100012043978.html", detail.getStringExtra("url"));
    }
}
