/*
 * Drives each older activity through Robolectric against the server that TestApp.useServer
 * installs, building every screen from an explicit Intent through controller or start. Expected
 * values come from the same server JSON through product and deal, so the screens and the
 * assertions share one source. Replies arrive asynchronously, so each check waits with
 * TestApp.idleUntil instead of asserting right after setup. Text is read only through text, which
 * fails when the view is not actually seen. signIn must run before any screen that needs a user,
 * and row and tap wait until a list has bound the position they touch.
 */
package com.gallavan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.QWSearchNetwork;
import com.gallavan.standin.OlderApi;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older screens (com.gallavan.app.activity), started by the host through the manifest as
 * Android starts them, against the server stand-in: one test a screen family.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * The Robolectric application; controller uses it as the Intent's context so the explicit
     * component resolves as the manifest declares it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so both calls happen before any screen in a test is built.
     */
    @Before
    public void startApp() {
        TestApp.useServer();
        TestApp.agree();
    }

    @Test
    public void priceHistoryQueryShowsAProductsHistoryAndItsOffersAndAnUnknownLinkIsEmpty() {
        // The phone record both chooses the link the screen is asked about and supplies the title
        // it should show.
        JsonObject phone = product("100012043978-3");
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // while a request is in flight.
        ActivityController<PriceHistoryQueryActivity> screen = controller(PriceHistoryQueryActivity.class, new Intent()
                .putExtra(PriceHistoryQueryActivity.PRODUCT_URL, phone.get("url").getAsString()));
        PriceHistoryQueryActivity query = screen.get();
        TextView title = query.findViewById(R.id.title);
        // The title turns visible only after the reply arrives, which makes it the signal that the
        // history has loaded.
        TestApp.idleUntil(() -> title.isShown());
        assertEquals(phone.get("title").getAsString(), title.getText().toString());
        // the year window: now 3999, 4599 when the series starts, so the price went down
        assertEquals("3999.00", text(query, R.id.now_price));
        assertEquals("4599.00", text(query, R.id.old_price));
        assertEquals("降价", text(query, R.id.text_price_trend));
        assertTrue(query.findViewById(R.id.line_chart).isShown());
        // JD is no Taobao shop, so the offers of the other malls are listed
        TestApp.idleUntil(() -> TestApp.shownText(query, "Tmall") != null);

        // A link that matches none of the server's products, so the screen should fall back to its
        // empty-history state.
        Screens.type((EditText) query.findViewById(R.id.edit_query_url), "https://shop.example.com/item/1.html");
        TestApp.tap(query.findViewById(R.id.search));
        // the user leaves before the answer comes: it is shown all the same
        screen.pause();
        TestApp.idleUntil(() -> "暂时没有这件商品的历史价格".equals(text(query, R.id.text_state)));
        screen.resume();
        // The earlier product's title is hidden after resuming, so the empty reply replaced the
        // result that was shown before.
        assertFalse(title.isShown());
    }

    @Test
    public void collectionListsTheUsersProductsAndSetPriceDownStoresATargetPriceButRefusesAnEmptyOne() {
        // The collection belongs to a user, so signIn saves one before the screen starts.
        signIn();
        MineCollectionActivity collection = start(MineCollectionActivity.class, new Intent());
        RecyclerView list = collection.findViewById(R.id.recycler_view);
        // The adapter may be attached before the reply fills it, hence the null check before
        // counting three rows.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // newest first: the held collection of the user, the last one with its alert at 2799
        TestApp.idleUntil(() -> TestApp.shownText(collection, "降价至2799元提醒您") != null);
        // Position 2 is the last of the three rows, which the comment above ties to the phone with
        // its 2799 alert.
        View phoneRow = row(list, 2);
        assertEquals(product("100012043978-3").get("title").getAsString(), text(phoneRow, R.id.title));
        assertEquals("比收藏时下降300元", text(phoneRow, R.id.price_down_text));

        TestApp.tap(phoneRow.findViewById(R.id.price_down_btn));
        // The price button starts SetPriceDownActivity for a result; Robolectric does not launch
        // it, so the Intent is replayed into a new screen.
        Intent opened = shadowOf(collection).getNextStartedActivityForResult().intent;
        SetPriceDownActivity setPrice = start(SetPriceDownActivity.class, opened);
        TextView done = setPrice.findViewById(R.id.set_btn);
        EditText price = setPrice.findViewById(R.id.set_price);
        // the price after the mall's full-cut, from the server
        TestApp.idleUntil(() -> text(setPrice, R.id.price_info).contains("折算后价格约为3899元"));
        // empty: the button takes no tap and nothing is sent
        assertFalse(done.isClickable());
        // The log size is taken before the DONE action so the test can show that an empty field
        // sends nothing.
        int calls = StandInServer.shared().log().size();
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One idle of the main looper lets any posted request reach the log before the counts are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, StandInServer.shared().log().size());
        assertFalse(setPrice.isFinishing());
        // not below the price now: refused with the model's message
        Screens.type(price, "4000");
        // Typing any text makes the button clickable; 4000 is not below the current 3999, so the
        // server's reply is the refusal.
        assertTrue(done.isClickable());
        TestApp.tap(done);
        TestApp.idleUntil(() -> TestApp.shownText(setPrice, "请确保您的输入价格小于当前价格。") != null);
        Screens.type(price, "3500");
        TestApp.tap(done);
        // the price sent is the one kept, even if the field is cleared before the reply
        price.setText("");
        TestApp.idleUntil(setPrice::isFinishing);
        assertEquals(SetPriceDownActivity.RESULT_CODE, shadowOf(setPrice).getResultCode());
        // The typed 3500 comes back as 350000.0, the price times 100, and the delta 0 demands an
        // exact match.
        assertEquals(350000.0, shadowOf(setPrice).getResultIntent().getDoubleExtra(SetPriceDownActivity.PRODUCT_SET_PRICE, 0), 0);

        // the alert is kept: the list shows it when opened again
        MineCollectionActivity again = start(MineCollectionActivity.class, new Intent());
        TestApp.idleUntil(() -> TestApp.shownText(again, "降价至3500元提醒您") != null);
    }

    @Test
    public void dealTagListsItsDealsAndADealShowsItsDetailWithTheRelatedOnes() {
        // The tag goes in under the extra _zdm_filter, and the screen titles itself from its third
        // argument, giving 标签：phone.
        FilterNetwork.FilterItem tag = new FilterNetwork.FilterItem("keyword", "phone", "phone", 0);
        ZDMTagListActivity tagList = start(ZDMTagListActivity.class, new Intent().putExtra("_zdm_filter", tag));
        assertEquals("标签：phone", text(tagList, R.id.title));
        RecyclerView list = tagList.findViewById(R.id.recycler_view);
        // Two deals in the server data carry this keyword, and deal(0) is expected as the first
        // row.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(deal(0).get("title").getAsString(), text(row(list, 0), R.id.title));

        // A touch sequence rather than performClick, since the screen watches the list's taps.
        tap(list, 0);
        // The started Intent's target is checked first, then the Intent is replayed to build the
        // detail screen.
        Intent opened = shadowOf(tagList).getNextStartedActivity();
        assertEquals(ZDMDetailActivity.class.getName(), opened.getComponent().getClassName());
        ZDMDetailActivity detail = start(ZDMDetailActivity.class, opened);
        assertEquals(deal(0).get("title").getAsString(), text(detail, R.id.title));
        assertEquals(deal(0).get("price_info").getAsString(), text(detail, R.id.price));
        // the deals of the same keyword are listed under it
        TestApp.idleUntil(() -> TestApp.shownText(detail, deal(1).get("title").getAsString()) != null);
    }

    @Test
    public void shopAroundProductShowsItsMallsAndReviewsAndOpensThem() {
        // The product reaches the screen as a Parcelable extra, built by searchResult as a search
        // list would pass it.
        QWProductActivity product = start(QWProductActivity.class, new Intent().putExtra("_qw_product", searchResult()));
        TestApp.idleUntil(() -> "2家有售".equals(text(product, R.id.market_count)));
        assertNotNull(TestApp.shownText(product, "Tmall"));
        assertNotNull(TestApp.shownText(product, "拍照好(2)"));

        // Tapping the reviews entry starts ProductCommentActivity, which is built from that Intent
        // and waited on for one review text.
        TestApp.tap(TestApp.shownText(product, "用户评价(4)"));
        Intent reviews = shadowOf(product).getNextStartedActivity();
        ProductCommentActivity comments = start(ProductCommentActivity.class, reviews);
        TestApp.idleUntil(() -> TestApp.shownText(comments, "发热明显") != null);

        // The product screen is still live after the first started Intent was taken; this one
        // opens the mall list, which must include product 663201-3.
        TestApp.tap(TestApp.shownText(product, "商城报价"));
        MarketProductActivity malls = start(MarketProductActivity.class, shadowOf(product).getNextStartedActivity());
        TestApp.idleUntil(() -> TestApp.shownText(malls, product("663201-3").get("title").getAsString()) != null);
    }

    @Test
    public void couponIsTakenOnceWithItsCodeAndListedWithTheUsersCoupons() {
        signIn();
        // Coupon id q1 selects a server coupon, and the controller is kept so the screen can be
        // paused below.
        ActivityController<CouponDetailActivity> screen = controller(CouponDetailActivity.class, new Intent().putExtra(CouponDetailActivity.COUPON_ID, "q1"));
        CouponDetailActivity coupon = screen.get();
        TestApp.idleUntil(() -> "满300减30".equals(text(coupon, R.id.title)));
        assertEquals("60张（已有40人领取）", text(coupon, R.id.count));
        TestApp.tap(coupon.findViewById(R.id.take));
        // the user leaves before the answer comes and returns after it
        screen.pause();
        TestApp.idleUntil(() -> TestApp.shownText(coupon, "成功领取：满300减30\n\n券号：JD30-0001") != null);
        screen.resume();
        // Once taken, the button shows the coupon_gotted string yet stays clickable.
        assertEquals(coupon.getString(R.string.coupon_gotted), text(coupon, R.id.take));
        assertTrue(coupon.findViewById(R.id.take).isClickable());

        // The user's coupon list must show the one just taken next to a second coupon from the
        // server data.
        MineCouponActivity mine = start(MineCouponActivity.class, new Intent());
        TestApp.idleUntil(() -> TestApp.shownText(mine, "满300减30") != null && TestApp.shownText(mine, "满100减10") != null);
    }

    @Test
    public void personalCentreShowsTheUserOpensJoinUsAndResetPasswordMailsOnlyAKnownAddress() {
        signIn();
        PersonalCenterActivity centre = start(PersonalCenterActivity.class, new Intent());
        // The nickname saved by signIn appears in the login field, so the centre reads the stored
        // user.
        assertEquals("老用户", text(centre, R.id.login));
        RecyclerView menu = centre.findViewById(R.id.menu);
        // The menu is a list too, so the test waits until five rows are laid out before tapping
        // position 3.
        TestApp.idleUntil(() -> menu.getChildCount() == 5);
        tap(menu, 3);
        JoinUSActivity join = start(JoinUSActivity.class, shadowOf(centre).getNextStartedActivity());
        TestApp.idleUntil(() -> TestApp.shownText(join, "PHP工程师") != null);

        // The reset screen needs no extras; it takes the address from its own field.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent());
        // An address the server does not know yields a message and leaves the result panel hidden.
        Screens.type((EditText) reset.findViewById(R.id.email_edittext), "nobody@example.com");
        TestApp.tap(reset.findViewById(R.id.next_btn));
        TestApp.idleUntil(() -> TestApp.shownText(reset, "您输入的邮箱还未注册账号，请直接注册即可") != null);
        assertFalse(reset.findViewById(R.id.result).isShown());
        // The signed-in user's address shows the result with the nickname and is recorded in
        // OlderApi.resetMails.
        Screens.type((EditText) reset.findViewById(R.id.email_edittext), "tester@example.com");
        TestApp.tap(reset.findViewById(R.id.next_btn));
        TestApp.idleUntil(() -> reset.findViewById(R.id.result).isShown());
        assertEquals("昵称: 老用户", text(reset, R.id.name));
        assertTrue(OlderApi.resetMails().contains("tester@example.com"));
    }

    /**
     * For tests that never pause the screen, only the built activity is needed.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /**
     * setClass makes the Intent explicit for the type, and setup drives the activity through
     * create, start, postCreate, resume and visible.
     */
    private <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
    }

    /** The user of the stand-in's data, signed in as the older screens keep it. */
    private void signIn() {
        // The first user of the older data; its nickname is stored as user.name, which the
        // personal centre and reset screens show.
        JsonObject held = StandInServer.data("older").getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
        UserManager.User user = new UserManager.User();
        user.id = held.get("id").getAsString();
        user.auth = held.get("auth").getAsString();
        user.email = held.get("email").getAsString();
        user.name = held.get("nickname").getAsString();
        user.type = UserManager.User.Type.GWD;
        // The user is only saved locally through the shared manager, which later screens read;
        // nothing is sent to the server.
        UserManager.sharedUserManager(app).saveUser(user);
    }

    /** A shop-around search result as the search list hands it on. */
    private static QWSearchNetwork.Product searchResult() {
        // Fields are written in the order the CREATOR reads them back, with the price times 100,
        // so a price of 3999 is written as 399900.0.
        JsonObject p = product("100012043978-3");
        Parcel parcel = Parcel.obtain();
        parcel.writeString(p.get("dp_id").getAsString());
        parcel.writeString(p.get("sku_id").getAsString());
        parcel.writeString(p.get("site_id").getAsString());
        parcel.writeString(p.get("title").getAsString());
        parcel.writeString(p.get("img").getAsString());
        parcel.writeDouble(p.get("price").getAsDouble() * 100);
        parcel.writeInt(2);
        parcel.writeInt(4);
        parcel.writeString(p.get("url").getAsString());
        // Rewinds the parcel so createFromParcel reads from the first field.
        parcel.setDataPosition(0);
        return QWSearchNetwork.Product.CREATOR.createFromParcel(parcel);
    }

    /**
     * Linear search of the detail data by dp_id; an unknown id fails the test with that id as its
     * message.
     */
    private static JsonObject product(String dpId) {
        for (JsonElement e : StandInServer.data("detail").getAsJsonObject().getAsJsonArray("products")) {
            if (dpId.equals(e.getAsJsonObject().get("dp_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(dpId);
    }

    /**
     * Indexes the older data's deals array directly; an index past its end throws.
     */
    private static JsonObject deal(int index) {
        return StandInServer.data("older").getAsJsonObject().getAsJsonArray("deals").get(index).getAsJsonObject();
    }

    /**
     * Looks the id up in the whole window of the activity, starting from its decor view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text a person sees in the view of that id. */
    private static String text(View view, int id) {
        // Screens.seen decides visibility, and a hidden view fails with what hides it instead of
        // returning text nobody sees.
        TextView shown = view.findViewById(id);
        if (!Screens.seen(shown)) {
            throw new AssertionError("not seen: " + Screens.hiddenBy(shown));
        }
        return shown.getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the list has laid out that position, so the test waits for it
        // before reading.
        TestApp.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a row of a list whose taps the screen watches. */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // getLeft and getTop are relative to the list, so this is the row's centre in the
        // coordinates the list's own touch events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point read as a tap, not a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
