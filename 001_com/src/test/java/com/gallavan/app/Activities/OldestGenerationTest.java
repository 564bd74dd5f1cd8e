package com.gallavan.app.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalvofen.developer.net.NetProvider;
import com.gallavan.app.Activities.Account.RequestLoginInActivity;
import com.gallavan.app.Activities.UserCenter.FeedbackActivity;
import com.gallavan.app.Activities.UserCenter.MyCollectsActivity;
import com.gallavan.app.Activities.UserCenter.MyFollowingActivity;
import com.gallavan.app.Activities.UserCenter.UserCenterActivity;
import com.gallavan.app.Network.WebOperations.GetBaiCaiSaleListOperation;
import com.gallavan.app.Network.WebOperations.GetMyCollectProductsOperation;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.standin.LegacyApi;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The oldest generation, started as Android starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldestGenerationTest {

    @Test
    public void welcomeLeadsThroughGuideToTabs() {
        TestApp.useServer();
        Activity welcome = start(WelcomeActivity.class, null);
        // The welcome screen launches its next activity only after delayed work, so next waits for
        // the intent instead of reading the queue once.
        Intent guide = next(welcome);
        assertEquals(NewGuidePageActivity.class.getName(), guide.getComponent().getClassName());

        Activity guidePage = start(NewGuidePageActivity.class, guide);
        // Tapping finish must both start the tab host and finish the guide itself.
        TestApp.tap(guidePage.findViewById(R.id.finish_btn));
        Intent tabs = shadowOf(guidePage).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(guidePage.isFinishing());

        // On a second launch the welcome screen is expected to go straight to the tab host,
        // skipping the guide.
        Intent again = next(start(WelcomeActivity.class, null));
        assertEquals(TabHostActivity.class.getName(), again.getComponent().getClassName());
        Activity tabHost = start(TabHostActivity.class, again);
        // Home starts selected; after tapping the user centre tab, selection must move there and
        // leave home.
        assertTrue(tabHost.findViewById(R.id.navi_bottom_home_layout).isSelected());
        TestApp.tap(tabHost.findViewById(R.id.navi_bottom_user_center_layout));
        assertTrue(tabHost.findViewById(R.id.navi_bottom_user_center_layout).isSelected());
        assertFalse(tabHost.findViewById(R.id.navi_bottom_home_layout).isSelected());
    }

    @Test
    public void searchOpensProductWithMarketsReviewsAndPriceTrend() {
        TestApp.useServer();
        Activity search = start(SearchActivity.class, null);
        EditText edit = search.findViewById(R.id.search_edit);
        Screens.type(edit, "kindle");
        // Only the Enter key's ACTION_UP is sent, and it alone must trigger the search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());

        ProductListActivity products = (ProductListActivity) start(ProductListActivity.class, list);
        ListAdapter adapter = waitForList(products);
        // The wrapped adapter counts products only, so 2 excludes any header rows.
        assertEquals(2, adapter.getCount());
        GetSearchProductListOperation.SearchProduct first = (GetSearchProductListOperation.SearchProduct) adapter.getItem(0);
        assertTrue(first.title.startsWith("Kindle"));

        ListView listView = products.findViewById(R.id.list_view);
        // Position 1 of the list view: the detail below must show first.title, which holds when
        // one header row precedes the products.
        listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(products).getNextStartedActivity();
        assertEquals(NewSearchProductActivity.class.getName(), detail.getComponent().getClassName());
        Activity product = start(NewSearchProductActivity.class, detail);
        TextView title = product.findViewById(R.id.new_search_product_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(first.title, title.getText().toString());
        // The market count in the label, 3, must agree with the 3 groups of the market list
        // checked below.
        assertEquals("商城比价(3家)", text(product, R.id.new_search_product_market_label));
        assertEquals("用户评论(2条)", text(product, R.id.new_search_product_comment_label));
        assertEquals(3, ((ExpandableListView) product.findViewById(R.id.new_search_product_market_listview)).getExpandableListAdapter().getGroupCount());
        WebView trend = product.findViewById(R.id.new_search_product_price_trend);
        assertTrue(shadowOf(trend).getLastLoadedUrl().endsWith("/app/price_tip?days=180&dp_id=1001-3"));
    }

    @Test
    public void aClassOpenedFromCategoriesStaysFilteredWhenTheMenuIsConfirmed() {
        TestApp.useServer();
        Activity from = start(SearchActivity.class, null);
        // Opens the product list with the arguments shown here, as the categories screen does; it
        // must list exactly one product.
        ActivityUtility.gotoProductListActivity(from, "", "20", "个护");
        ProductListActivity products = (ProductListActivity) start(ProductListActivity.class, next(from));
        assertEquals(1, waitForList(products).getCount());
        ListView list = products.findViewById(R.id.list_view);
        TestApp.tap(products.findViewById(R.id.navigation_right_button));
        // Lets the sliding menu finish opening before its confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(products.getSlidingMenu().findViewById(R.id.slide_menu_right));
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Still 1 after confirming: the menu must keep the class filter, not widen the list.
        assertEquals(1, waitForList(products).getCount());
    }

    @Test
    public void anUnknownScannedCodeIsSubmittedWithTheUsersDescription() {
        TestApp.useServer();
        Activity from = start(SearchActivity.class, null);
        // Opens the list with a code and the true flag, as a scan would; finding nothing, the list
        // screen is expected to start SubmitBarcodeActivity.
        ActivityUtility.gotoProductListActivity(from, "6901234567892", true);
        Activity products = start(ProductListActivity.class, next(from));
        Intent opened = next(products);
        assertEquals(SubmitBarcodeActivity.class.getName(), opened.getComponent().getClassName());
        Activity submit = start(SubmitBarcodeActivity.class, opened);
        Screens.type((TextView) submit.findViewById(R.id.edit), "飞利浦 电动牙刷");
        // The count is taken before the tap, so the wait below needs a new toast, not one left
        // from earlier.
        int toasts = ShadowToast.shownToastCount();
        TestApp.tap(submit.findViewById(R.id.submit));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHistoryKeepsAKeywordThatEndsAnEarlierOne() {
        TestApp.useServer();
        Activity search = start(SearchActivity.class, null);
        EditText edit = search.findViewById(R.id.search_edit);
        // The second keyword is the tail of the first; both must remain in the history.
        for (String keyword : new String[] {"paperwhite kindle", "kindle"}) {
            Screens.type(edit, keyword);
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // Emptying the field brings up the history, and idling lets that update run before the
        // texts are looked for.
        edit.getText().clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestApp.shownText(search, "paperwhite kindle"));
        assertNotNull(TestApp.shownText(search, "kindle"));
    }

    @Test
    public void loggedInUserCollectsAProductAndSeesItInCollectionsAndUserCentre() {
        TestApp.useServer();
        Activity login = start(RequestLoginInActivity.class, null);
        Screens.type((TextView) login.findViewById(R.id.email), "tester@example.com");
        Screens.type((TextView) login.findViewById(R.id.password), "wrong");
        TestApp.tap(login.findViewById(R.id.login));
        // The wrong password must produce the error toast and leave the screen open for the retry
        // below.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type((TextView) login.findViewById(R.id.password), "secret");
        TestApp.tap(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
        // A successful login finishes the screen and reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The product is opened directly through its url_crc and site_id extras, not through a
        // search.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), NewSearchProductActivity.class)
                .putExtra("url_crc", "1003").putExtra("site_id", "5");
        Activity product = start(NewSearchProductActivity.class, detail);
        TextView title = product.findViewById(R.id.new_search_product_title);
        waitFor(() -> title.getText().length() > 0);
        View collect = product.findViewById(R.id.new_search_product_collect_btn);
        TestApp.tap(collect);
        // The collect button turns selected only after the request completes, hence the wait.
        waitFor(collect::isSelected);

        Activity collects = start(MyCollectsActivity.class, null);
        ListView list = collects.findViewById(R.id.list_view);
        // The count must exceed the headers, meaning at least one collected row has loaded; the
        // row read is the first one after the headers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        Object collected = list.getAdapter().getItem(list.getHeaderViewsCount());
        assertTrue(((GetMyCollectProductsOperation.CollectProduct) collected).title.contains("电动牙刷"));

        Activity centre = start(UserCenterActivity.class, null);
        assertEquals("老用户", text(centre, R.id.nickname));

        // the followed users are listed, each count beside its label
        TestApp.tap(centre.findViewById(R.id.following_layout));
        View following = start(MyFollowingActivity.class, next(centre)).getWindow().getDecorView();
        waitFor(() -> Screens.find(following, "阿明") != null);
        View label = Screens.find(following, "关注");
        // The count view is found under the label's parent, then checked to sit in the same row as
        // the label.
        assertTrue(Screens.inRow(label, ((View) label.getParent()).findViewById(R.id.following_count)));

        // logged out, the app no longer answers with the old account's id or name
        TestApp.tap(centre.findViewById(R.id.logout));
        // After logout the id and the nickname read back as empty strings, not null.
        assertEquals("", User.getUser(centre).getUserId());
        assertEquals("", User.getUser(centre).getNickname());
    }

    @Test
    public void userCentreFeedbackIsSentAndAnEmptyOneRefused() {
        TestApp.useServer();
        Activity centre = start(UserCenterActivity.class, null);
        TestApp.tap(centre.findViewById(R.id.feedback));
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        Activity feedback = start(FeedbackActivity.class, opened);
        TestApp.tap(feedback.findViewById(R.id.submit));
        // The empty form is refused with a toast checked at once, without waiting.
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        Screens.type((TextView) feedback.findViewById(R.id.content), "比价很准");
        Screens.type((TextView) feedback.findViewById(R.id.contact), "tester@example.com");
        TestApp.tap(feedback.findViewById(R.id.submit));
        // LegacyApi keeps each submitted feedback form; the newest one is last in the list.
        waitFor(() -> !LegacyApi.feedback().isEmpty());
        Map<String, String> sent = LegacyApi.feedback().get(LegacyApi.feedback().size() - 1);
        assertEquals("比价很准", sent.get("contents"));
        // The contact entry travels in the form's "title" field.
        assertEquals("tester@example.com", sent.get("title"));

        // Points the app at an address nothing answers on, so the next submit must fail.
        new NetProvider().setIpConfig("127.0.0.1:9");   // nothing listens there
        // The same intent opens a fresh feedback screen for the offline attempt.
        Activity offline = start(FeedbackActivity.class, opened);
        Screens.type((TextView) offline.findViewById(R.id.content), "离线时写的");
        TestApp.tap(offline.findViewById(R.id.submit));
        // Waits for the latest dialog to close before the failure toast is read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("暂时无法连接到服务器", ShadowToast.getTextOfLatestToast());
        // A failed send keeps the screen open, so the written text is not lost.
        assertFalse(offline.isFinishing());
        TestApp.useServer();
    }

    @Test
    public void aRockBottomSearchListsOnlyTheProductsOfItsKeyword() {
        TestApp.useServer();
        Activity lowest = start(MarketLowestProductActivity.class, null);
        ListView list = lowest.findViewById(R.id.list_view);
        // More than one title must load first, so the narrowing after the search can be seen.
        waitFor(() -> titles(list).size() > 1);
        TestApp.tap(lowest.findViewById(R.id.search_btn));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type((TextView) dialog.findViewById(R.id.search_edit), "炒锅");
        TestApp.tap(dialog.findViewById(R.id.search_btn));
        // Waits for the list to become exactly this one title, not merely to contain it.
        waitFor(() -> titles(list).equals(List.of("不粘炒锅 32cm")));
        assertNotNull(TestApp.shownText(lowest, "不粘炒锅 32cm"));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter is read afresh each round, because the screen can replace it while the list
        // loads.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only Product items count, so rows of any other type are skipped.
            if (list.getAdapter().getItem(i) instanceof GetBaiCaiSaleListOperation.Product) {
                titles.add(((GetBaiCaiSaleListOperation.Product) list.getAdapter().getItem(i)).title);
            }
        }
        return titles;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        // A null intent becomes an explicit intent for the type, for screens opened without
        // extras.
        Intent i = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), type);
        // setup drives the activity through create, start, resume and making it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, i).setup();
        return controller.get();
    }

    /** The activity the screen starts once its delayed work has run. */
    private static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each round checks the next one;
        // the array carries the result out of the lambda.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static ListAdapter waitForList(ProductListActivity activity) {
        android.widget.ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The list wraps its adapter in a HeaderViewListAdapter; the inner adapter gives counts
        // and items without header or footer rows.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static void waitFor(BooleanSupplier condition) {
        // A 60-second wall-clock limit bounds the wait.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            // Checked only while the condition still fails, so a condition that holds at once
            // never times out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the looper's clock by 100 ms so delayed tasks run, and the 20 ms real sleep
            // gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
