package com.gallavan.app.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvofen.developer.net.NetProvider;
import com.gallavan.app.R;
import com.gallavan.app.detail.activity.products.PromoHistoryActivity;
import com.gallavan.app.detail.activity.revealed.RevealedActivity;
import com.gallavan.app.detail.widget.BigImageMultiImageView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.view.StatePageView;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** A searched product's detail, opened through /detail/ui/search/new and /detail/ui/search/hot/bj; PromoHistory, BigImage and RelateList open from the details. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobTest {

    private static final String ID = "100012043978-3";

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    @Test
    public void searchDetailShowsPriceHistorySameSimilarCouponAndRebateAndOpensThePictures() {
        // A plain Activity serves as the caller so that the route's start is recorded on its
        // shadow and read back with getNextStartedActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QWProduct product = new QWProduct(ID);
        product.setFrom("search");
        RouterManager.shared().searchProductDetail(caller, new DetailParam.Builder().setProduct(product).build(), null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SearchProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that the product and its origin reach the screen as
        // extras.
        Activity screen = Robolectric.buildActivity(SearchProductDetailActivity.class, intent).setup().get();
        // The title, the best coupon (200 of 3500) and the rebate (12), the same product's price at the bottom
        // (Tmall, 4088); below them the price history windows and, further down, the similar product.
        TestApp.idleUntil(() -> TestApp.shownText(screen, "Hanxin P40 Pro 5G phone") != null
                && composeShows(screen, "200") && composeShows(screen, "元优惠券")
                && composeShows(screen, "12") && composeShows(screen, "元礼金") && composeShows(screen, "¥4088"));
        // The product's picture heads the info block: a tap opens the big picture at its index (the first).
        String picture = "https://v.shop.example/img/p40pro.jpg";
        // The picture's content description is the label 商品图片 joined with its address, so
        // tapDescribed has to be given the address too.
        tapDescribed(screen, screen.findViewById(com.gallavan.app.detail.R.id.detail_compose_view), "商品图片" + picture);
        // The big picture is started from the detail screen, so the intent is read from that
        // screen's shadow, not the caller's.
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        Activity bigImage = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        // The big picture opens at the tapped index, the first, so its current path equals the
        // tapped picture's address.
        assertEquals(picture, ((BigImageMultiImageView) bigImage.findViewById(com.gallavan.app.detail.R.id.big_image_multi_imageview)).getCurrentImagePath());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Each poll scrolls 100 more pixels, so the list keeps moving down until the 近180天 label
        // and the price tags are both seen or the wait runs out.
        TestApp.idleUntil(() -> {
            list.scrollBy(0, 100);
            // The price tags come from the shared core module, hence its R class.
            View tags = screen.findViewById(com.wg.module_core.R.id.detail_price_layout);
            return TestApp.shownText(screen, "近180天") != null && tags != null && Screens.seen(tags);
        });
        // The chart's price tags open the product's promotion history (3799 after 100 off every 3000, 60 days ago).
        TestApp.tap(screen.findViewById(com.wg.module_core.R.id.detail_price_layout));
        // Taken from the detail screen's shadow, where the tap on the price tags recorded the
        // start.
        Intent promos = shadowOf(screen).getNextStartedActivity();
        assertEquals(PromoHistoryActivity.class.getName(), promos.getComponent().getClassName());
        Activity promoHistory = Robolectric.buildActivity(PromoHistoryActivity.class, promos).setup().get();
        TestApp.idleUntil(() -> TestApp.shownText(promoHistory, "¥3799") != null);
        // The same product reads as a row: its shop (Tmall) at the left, its price beside it.
        TestApp.idleUntil(() -> {
            // Scrolls in steps of 200 until the same product's shop label is seen.
            list.scrollBy(0, 200);
            return TestApp.shownText(screen, "Tmall") != null;
        });
        View same = TestApp.shownText(screen, "Tmall");
        // The price view is looked up under the label's parent, so inRow compares the two halves
        // of a single row.
        assertTrue(Screens.inRow(same, ((View) same.getParent()).findViewById(com.gallavan.app.detail.R.id.price_text_view)));
        // The similar product is the list's last item, so jumping to the end brings it on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.idleUntil(() -> TestApp.shownText(screen, "Hanxin P40 5G phone") != null);

        DetailParam hot = new DetailParam();
        // The hot detail receives only raw JSON holding the id; everything else it shows comes
        // from the server.
        hot.setJson("{\"id\":\"" + ID + "\"}");
        RouterManager.shared().searchHotProductDetail(caller, hot, null);
        Intent bj = shadowOf(caller).getNextStartedActivity();
        assertEquals(SearchBJDetailActivity.class.getName(), bj.getComponent().getClassName());
        Activity hotScreen = Robolectric.buildActivity(SearchBJDetailActivity.class, bj).setup().get();
        // Both the comparison count and the other shop's name must show before the picture is
        // tapped.
        TestApp.idleUntil(() -> TestApp.shownText(hotScreen, "2家比价") != null && TestApp.shownText(hotScreen, "Tmall") != null);
        TestApp.tap(hotScreen.findViewById(R.id.image_view));
        // Only the started class is checked here; the picture itself was checked through the
        // search detail.
        assertEquals(BigImageActivity.class.getName(), shadowOf(hotScreen).getNextStartedActivity().getComponent().getClassName());

        // The related products of a sale item, and their whole list from the section's header.
        RouterManager.shared().saleProductDetail(caller, new DetailParam.Builder().setProduct(product).build(), null);
        // The same product opened through the sale route, with the started intent taken from the
        // caller's shadow and used at once.
        Activity sale = Robolectric.buildActivity(SaleProductDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView saleList = sale.findViewById(R.id.recycler_view);
        // The prices it was really bought at (its promotion history): their count, and the oldest, 3799.
        TestApp.idleUntil(() -> {
            // Scrolls down 100 pixels while it can, otherwise jumps 10000 pixels up, so repeated
            // polls sweep the list again instead of sticking at its end.
            saleList.scrollBy(0, saleList.canScrollVertically(1) ? 100 : -10000);
            View prices = sale.findViewById(com.gallavan.app.detail.R.id.child_recycler_view);
            // Passes only when the count text, the nested price list and the 3799 price inside
            // that list are all present.
            return TestApp.shownText(sale, "2条真实购买价") != null && prices != null && Screens.find(prices, "¥3799") != null;
        });
        // A price opens its report, whose page shows the same after the phone is turned (the pager may
        // also have filled the page beside it by then).
        TestApp.tap(Screens.find(sale.findViewById(com.gallavan.app.detail.R.id.child_recycler_view), "¥3799"));
        // The controller is kept so the report can be recreated as a turned phone does.
        ActivityController<RevealedActivity> report = Robolectric.buildActivity(RevealedActivity.class, shadowOf(sale).getNextStartedActivity()).setup();
        TestApp.idleUntil(() -> TestApp.shownText(report.get(), "爆料时间") != null);
        // Snapshot taken before recreating; containsAll below tolerates extra texts such as a
        // neighbouring page the pager filled.
        List<String> page = Screens.texts(report.get().getWindow().getDecorView());
        report.recreate();
        TestApp.idleUntil(() -> Screens.texts(report.get().getWindow().getDecorView()).containsAll(page));
        TestApp.idleUntil(() -> {
            saleList.scrollToPosition(saleList.getAdapter().getItemCount() - 1);
            RecyclerView related = sale.findViewById(com.gallavan.app.detail.R.id.relate_recycler_view);
            // Waits for exactly three related rows to be laid out as child views.
            return related != null && related.getChildCount() == 3;
        });
        // The header belongs to the related list's parent, so the tap lands on this section's
        // header and not on another one.
        TestApp.tap(((View) sale.findViewById(com.gallavan.app.detail.R.id.relate_recycler_view).getParent()).findViewById(R.id.header));
        Intent all = shadowOf(sale).getNextStartedActivity();
        assertEquals(RelateListActivity.class.getName(), all.getComponent().getClassName());
        Activity relateList = Robolectric.buildActivity(RelateListActivity.class, all).setup().get();
        TestApp.idleUntil(() -> TestApp.shownText(relateList, "Hanxin P40 Pro 5G phone flagship store") != null
                && TestApp.shownText(relateList, "Hanxin P40 5G phone") != null && TestApp.shownText(relateList, "Hanxin P40 Lite 5G phone") != null);
    }

    @Test
    public void unreachableServerShowsTheNetErrorPageWhoseTapLoadsAgain() {
        // The server is kept so its address can be restored after the failed load.
        StandInServer server = TestApp.useServer();
        // Set before the screen is built, so its first request fails.
        new NetProvider().setIpConfig("127.0.0.1:9");   // nothing listens there
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetailParam hot = new DetailParam();
        hot.setJson("{\"id\":\"" + ID + "\"}");
        RouterManager.shared().searchHotProductDetail(caller, hot, null);
        Activity hotScreen = Robolectric.buildActivity(SearchBJDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        StatePageView state = hotScreen.findViewById(R.id.state_page_view);
        TestApp.idleUntil(() -> state.getState() == StatePageView.State.neterr);

        // Restored before the tap, so the reload reaches the server and the comparison count
        // appears.
        new NetProvider().setIpConfig(server.address());
        TestApp.tap(state.getErrorPage());
        TestApp.idleUntil(() -> TestApp.shownText(hotScreen, "2家比价") != null);
    }

    /** Whether a Compose view in one of the screen's windows shows the text. */
    public static boolean composeShows(Activity screen, String text) {
        // Robolectric's window manager shadow lists every view added as a window, so Compose text
        // shown in dialogs or popups counts as well.
        WindowManagerImpl windows = (WindowManagerImpl) screen.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (composeShows(window, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean composeShows(View view, String text) {
        if (view instanceof RootForTest) {
            // Lays out what changed since the last frame (Robolectric draws no frames), as Compose's own test rule does.
            ((RootForTest) view).measureAndLayoutForTest();
        }
        // Only roots that are seen count, and the unmerged tree is searched so that each text node
        // is reached on its own.
        if (view instanceof RootForTest && Screens.seen(view) && shows(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text)) {
            return true;
        }
        // The instanceof test in the loop condition means views without children end the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (composeShows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps as a finger does, through the screen's window, the middle of what the Compose view in view describes so. */
    private static void tapDescribed(Activity screen, View view, String description) {
        // Descends through first children until it reaches a Compose root; this relies on the root
        // lying along that path, and the cast fails on a leaf that is not one.
        while (!(view instanceof RootForTest)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((RootForTest) view).measureAndLayoutForTest();
        // described throws when nothing in the tree matches, so node is never null here.
        SemanticsNode node = described(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), description);
        Rect bounds = node.getBoundsInWindow();
        // The centre of the node's window bounds: for a node spanning 0 to 200 horizontally and
        // 100 to 300 vertically, x is 100 and y is 200.
        float x = (bounds.getLeft() + bounds.getRight()) / 2;
        float y = (bounds.getTop() + bounds.getBottom()) / 2;
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later, which forms a tap rather than
        // a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper lets the click handler run and record the started activity
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first node whose content descriptions include the
     * description.
     */
    private static SemanticsNode described(SemanticsNode node, String description) {
        List<?> descriptions = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (descriptions != null && descriptions.contains(description)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = described(child, description);
            if (found != null) {
                return found;
            }
        }
        // Only the root call, whose node has no parent, throws; nested calls return null so the
        // search can go on with the next sibling.
        if (node.getParent() == null) {
            throw new AssertionError("nothing is described as " + description);
        }
        return null;
    }

    private static boolean shows(SemanticsNode node, String text) {
        // getOrNull gives null when the node has no text property, which skips the check for this
        // node.
        List<?> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // a text a person sees: laid out with a size
        if (texts != null && texts.stream().anyMatch(t -> text.equals(t.toString()))
                && node.getBoundsInRoot().getWidth() > 0 && node.getBoundsInRoot().getHeight() > 0) {
            return true;
        }
        // Otherwise searches the children depth-first for a sized node with the text.
        return node.getChildren().stream().anyMatch(child -> shows(child, text));
    }
}
