package com.gallavan.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.room.Room;

import com.dalrarix.router.GoRouter;
import com.gallavan.history.db.History;
import com.gallavan.history.db.HistoryDatabase;
import com.gallavan.history.ui.ListActivity;
import com.gallavan.router.history.IHistoryProductService;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Job 21: viewed products are recorded; /history/product/list lists them by day, deletes one and clears all. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryJobTest {

    private static final String IMG = "https://v.shop.example/img/";

    @Test
    public void viewedProductsAreListedByDayDeletedAndClearedAcrossARestart() {
        StandInServer server = TestApp.useServer();
        Screens.startAgreed();
        IHistoryProductService history = GoRouter.getInstance().getService(IHistoryProductService.class);
        history.deleteAll(null);
        TestApp.idleUntil(() -> history.allCount() == 0);
        history.addProductToHistory("jd-7700101", IMG + "x1.png", "降噪蓝牙耳机 Pro X1", 899.0, false);
        TestApp.idleUntil(() -> history.allCount() == 1);
        history.addProductToHistory("jd-7700113", IMG + "nuts.png", "每日坚果 30袋", 69.9, true);
        history.addProductToHistory("jd-7700107", IMG + "m12.png", "5G 智能手机 M12 256G", 0.0, false);
        TestApp.idleUntil(() -> history.allCount() == 2);
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        HistoryDatabase.Companion.getInstanceOfMainThread(RuntimeEnvironment.getApplication()).historyDao()
                .insert(new History("tb-7700109", 0, yesterday, null));

        ListActivity list = Screens.open("/history/product/list");
        View screen = list.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(screen).contains("65W 氮化镓快充充电器"));
        String day = new SimpleDateFormat("M月d日").format(new Date(yesterday));
        // newest first, a day's title on its first product
        assertEquals(List.of("京东", "¥69.9", "每日坚果 30袋", "今天"), Screens.texts(item(screen, "每日坚果 30袋")));
        assertEquals(List.of("京东", "¥899", "降噪蓝牙耳机 Pro X1"), Screens.texts(item(screen, "降噪蓝牙耳机 Pro X1")));
        assertEquals(List.of("淘宝", "¥79", "65W 氮化镓快充充电器", day), Screens.texts(item(screen, "65W 氮化镓快充充电器")));
        assertFalse(Screens.texts(screen).contains("5G 智能手机 M12 256G"));
        assertTrue(server.log().contains("POST app.pricehelper.example /app/footprint"));

        TestApp.tap(list.findViewById(R.id.edit));
        TestApp.tap(item(screen, "每日坚果 30袋").findViewById(R.id.container));
        TestApp.tap(list.findViewById(R.id.delete));
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.idleUntil(() -> !Screens.texts(screen).contains("每日坚果 30袋"));
        list.finish();

        ListActivity again = Screens.open("/history/product/list");
        View restarted = again.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(restarted).contains("65W 氮化镓快充充电器"));
        assertEquals(2, storedCount());
        TestApp.tap(again.findViewById(R.id.edit));
        TestApp.tap(again.findViewById(R.id.cb_all));
        TestApp.tap(again.findViewById(R.id.delete));
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.idleUntil(() -> Screens.texts(restarted).contains("暂无浏览历史,赶快去比价吧~"));
        assertEquals(0, storedCount());
    }

    /** What the history file holds, read through a connection of its own. */
    private static int storedCount() {
        String file = HistoryDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase().getPath();
        HistoryDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HistoryDatabase.class, file)
                .allowMainThreadQueries().build();
        int count = db.historyDao().historyCount();
        db.close();
        return count;
    }

    private static View item(View root, String title) {
        View view = Screens.find(root, title);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
