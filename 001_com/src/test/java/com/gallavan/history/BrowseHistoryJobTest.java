/*
 * Follows browse history from recording to deletion. Products are viewed by search and by link,
 * each view is counted in the history database, and a row dated a day earlier is inserted
 * directly. The list screen is checked for order, day headings, shop and price texts from the
 * footprint answer, and for deleting one item and then all. The counts are read through a separate
 * Room connection to the same file. Further tests cover a promotion given only as text, and the
 * older history screen deleting a selected product through HistoryDaoManager.
 */
package com.gallavan.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.room.Room;

import com.gallavan.app.search.ui.SearchHomeActivity;
import com.gallavan.app.mine.ui.BrowsingHistoryActivity;
import com.gallavan.app.search.ui.SearchResultActivity;
import com.gallavan.history.db.History;
import com.gallavan.history.db.HistoryDaoManager;
import com.gallavan.history.db.HistoryDatabase;
import com.gallavan.history.ui.ListActivity;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The products a user views are recorded (one found by search, one opened by its link);
 * /history/product/list lists them by day, deletes one and clears all.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryJobTest {

    @Test
    public void viewedProductsAreListedByDayDeletedAndClearedAcrossARestart() {
        StandInServer server = TestApp.useServer();
        Screens.startAgreed();
        // a product found by search, opened from its results: recorded once its detail has its price
        SearchHomeActivity search = Screens.open("/search/home");
        // The search module's R is named in full, because this package's own R holds the history
        // screens' ids.
        EditText field = search.findViewById(com.gallavan.app.search.R.id.et_search);
        Screens.type(field, "耳机");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SearchResultActivity results = Screens.next();
        TestApp.idleUntil(() -> results.getCurrentFragment() != null && results.getCurrentFragment().getView() != null
                && Screens.find(results.getCurrentFragment().getView(), "降噪蓝牙耳机 Pro X1") != null);
        // Searching inside the refresh layout keeps the match out of the hot comparison box above
        // it, which shows the same product.
        TestApp.tap(item(results.getCurrentFragment().getView().findViewById(com.gallavan.app.search.R.id.smartRefreshLayout), "降噪蓝牙耳机 Pro X1").findViewById(com.gallavan.app.search.R.id.container));
        Screens.next();
        // storedCount reopens the file on each call, so the wait sees each committed insert.
        TestApp.idleUntil(() -> storedCount() == 1);
        // a product opened by its link, typed into the search field
        Screens.type(field, "https://item.jd.com/663202.html");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Screens.next();
        TestApp.idleUntil(() -> storedCount() == 2);
        // 24 hours in milliseconds with a long factor, so the product cannot overflow int:
        // 86,400,000 ms back from now.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // Inserted straight into the database, so an entry from another day exists without waiting
        // a day.
        HistoryDatabase.Companion.getInstanceOfMainThread(RuntimeEnvironment.getApplication()).historyDao()
                .insert(new History("tb-7700109", 0, yesterday, null));

        ListActivity list = Screens.open("/history/product/list");
        View screen = list.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(screen).contains("65W 氮化镓快充充电器"));
        // Month and day without leading zeros, for example 3月5日 for the fifth of March.
        String day = new SimpleDateFormat("M月d日").format(new Date(yesterday));
        // newest first, a day's title on its first product
        assertEquals(List.of("JD", "¥1999", "Hanxin P40 Lite 5G phone", "今天"), Screens.texts(item(screen, "Hanxin P40 Lite 5G phone")));
        // The earphones share today's heading with the phone above them, so their row has three
        // texts, not four.
        assertEquals(List.of("京东", "¥899", "降噪蓝牙耳机 Pro X1"), Screens.texts(item(screen, "降噪蓝牙耳机 Pro X1")));
        assertEquals(List.of("淘宝", "¥79", "65W 氮化镓快充充电器", day), Screens.texts(item(screen, "65W 氮化镓快充充电器")));
        // The log shows the list fetched its product data by POST to /app/footprint.
        assertTrue(server.log().contains("POST app.pricehelper.example /app/footprint"));

        // Edit mode goes on first, so the row tap that follows marks the product for deletion.
        TestApp.tap(list.findViewById(R.id.edit));
        TestApp.tap(item(screen, "Hanxin P40 Lite 5G phone").findViewById(R.id.container));
        TestApp.tap(list.findViewById(R.id.delete));
        // Deletion waits for the confirm dialog's 确定 button.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.idleUntil(() -> !Screens.texts(screen).contains("Hanxin P40 Lite 5G phone"));
        // Finishing and reopening the list shows whether the deletion reached the database and not
        // only the adapter.
        list.finish();

        ListActivity again = Screens.open("/history/product/list");
        View restarted = again.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(restarted).contains("65W 氮化镓快充充电器"));
        // Two rows remain: the earphones and yesterday's charger.
        assertEquals(2, storedCount());
        TestApp.tap(again.findViewById(R.id.edit));
        // The select-all box marks every row, so a single delete empties the list.
        TestApp.tap(again.findViewById(R.id.cb_all));
        TestApp.tap(again.findViewById(R.id.delete));
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.idleUntil(() -> Screens.texts(restarted).contains("暂无浏览历史,赶快去比价吧~"));
        assertEquals(0, storedCount());
    }

    @Test
    public void aViewedProductWhosePromotionGivesOnlyItsTextIsListed() {
        StandInServer server = TestApp.useServer();
        Screens.startAgreed();
        // the server tells of the product's promotion by its text alone, with no promotion price
        StandInServer.Handler footprint = server.handler("/app/footprint");
        server.register("/app/footprint", call -> {
            Object answer = footprint.handle(call);
            // Only requests without an opt parameter get the promotion; the others pass through
            // unchanged.
            if (call.param("opt") == null) {
                JsonObject promo = new JsonObject();
                promo.addProperty("promo_text", "满199减20");
                ((JsonArray) answer).get(0).getAsJsonObject().add("promo", promo);
            }
            return answer;
        });
        History viewed = new History("tb-7700109", 0, System.currentTimeMillis(), null);
        HistoryDatabase.Companion.getInstanceOfMainThread(RuntimeEnvironment.getApplication()).historyDao().insert(viewed);

        ListActivity list = Screens.open("/history/product/list");
        TestApp.idleUntil(() -> Screens.texts(list.getWindow().getDecorView()).contains("65W 氮化镓快充充电器"));
        // Puts the handler back and removes the row inserted above.
        server.register("/app/footprint", footprint);
        HistoryDatabase.Companion.getInstanceOfMainThread(RuntimeEnvironment.getApplication()).historyDao().deleteHistoriesMainThread(List.of(viewed));
    }

    @Test
    public void theOlderHistoryScreenDeletesTheSelectedProducts() {
        TestApp.useServer();
        Screens.startAgreed();
        // The charger is the newest entry and the phone is one second older.
        HistoryDaoManager.getInstance().insertOrReplace(new History("tb-7700109", 0, System.currentTimeMillis(), null));
        HistoryDaoManager.getInstance().insertOrReplace(new History("663202-3", 0, System.currentTimeMillis() - 1000, null));
        BrowsingHistoryActivity older = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
        View screen = older.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(screen).contains("Hanxin P40 Lite 5G phone"));

        TestApp.tap(older.findViewById(com.gallavan.app.R.id.edit));
        // The row itself is tapped here, not its container as on the newer list screen.
        TestApp.tap(item(screen, "65W 氮化镓快充充电器"));
        TestApp.tap(older.findViewById(com.gallavan.app.R.id.delete));
        TestApp.idleUntil(() -> !Screens.texts(screen).contains("65W 氮化镓快充充电器"));
        assertTrue(Screens.texts(screen).contains("Hanxin P40 Lite 5G phone"));
        // getAllCount reads the store the screen deleted from: one product is left.
        assertEquals(1, HistoryDaoManager.getInstance().getAllCount());
    }

    /** What the history file holds, read through a connection of its own. */
    private static int storedCount() {
        // The file path comes from the app's own instance; a second Room database on that path
        // sees only what has been written to the file.
        String file = HistoryDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase().getPath();
        HistoryDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HistoryDatabase.class, file)
                .allowMainThreadQueries().build();
        int count = db.historyDao().historyCount();
        // Closing releases the extra connection, so each call starts afresh.
        db.close();
        return count;
    }

    /**
     * Climbs from the titled view up to the direct child of a RecyclerView and returns that row.
     */
    private static View item(View root, String title) {
        View view = Screens.find(root, title);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
