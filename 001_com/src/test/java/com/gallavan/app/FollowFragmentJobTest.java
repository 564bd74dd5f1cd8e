/*
 * Drives the favourites fragment end to end against the server. It logs in, builds FollowFragment
 * from the users route group's RouteMeta, hosts it in a bare FragmentActivity, then walks the
 * goods pager's three pages, edit-mode removal, adding by link through AddFollowActivity and
 * ProductFollowActivity, and search. Each step waits on text visible in the pager's current page
 * rather than on callbacks, so the steps must run in this order. A second test calls
 * CollectionProvider directly and compares the size of the server's request log before and after.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$users;
import com.gallavan.app.detail.follow.ProductFollowActivity;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.provider.CollectionProvider;
import com.gallavan.app.user.collect.ui.AddFollowActivity;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The favourites list in its ARouter generation: FollowFragment, taken from /users/collection/fragment as the older
 * home takes it, lists the followed goods (all, price down, failed), removes one, adds one and searches.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFragmentJobTest {

    /**
     * DOWN shows on the all page and the price-down page. FAILED shows on the all page only after
     * load-more, and on the failed page. ADDED shows only once the add flow has finished.
     */
    private static final String DOWN = "Hanxin P40 Pro 5G phone flagship store";
    private static final String FAILED = "Hanxin P30 phone case";
    private static final String ADDED = "Hanxin P40 5G phone";

    @Test
    public void followedGoodsListRemoveAddAndSearch() throws Exception {
        // Waiting for the login screen to finish makes sure the account is signed in before the
        // fragment asks for its list.
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        // The generated users route group is loaded into a map and the fragment class is taken
        // from its RouteMeta destination, so the generated route entry is checked directly rather
        // than by navigating.
        Map<String, RouteMeta> users = new HashMap<>();
        new ARouter$$Group$$users().loadInto(users);
        Fragment follow = (Fragment) users.get("/users/collection/fragment").getDestination().newInstance();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so requireView on the next line finds a
        // view.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        View screen = follow.requireView();
        // The goods pager is awaited before the cast, since it need not be in the hierarchy as
        // soon as the view exists.
        TestApp.idleUntil(() -> screen.findViewById(R.id.goods_view_pager) != null);
        ViewPager goods = screen.findViewById(R.id.goods_view_pager);
        TestApp.idleUntil(() -> Account.text(page(goods), DOWN) != null);
        // pulled up past the watched goods, the list goes on with the failed ones
        ((SmartRefreshLayout) page(goods).findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        TestApp.idleUntil(() -> Account.text(page(goods), FAILED) != null);

        // Index 1 is the price-down page, which must list DOWN but not the failed goods; index 2
        // then shows the failed goods. Passing false switches pages without a smooth scroll.
        goods.setCurrentItem(1, false);
        TestApp.idleUntil(() -> Account.text(page(goods), DOWN) != null);
        assertNull(Account.text(page(goods), FAILED));
        goods.setCurrentItem(2, false);
        TestApp.idleUntil(() -> Account.text(page(goods), FAILED) != null);

        // remove the failed one: edit mode, tick it, delete
        press(screen.findViewById(R.id.tv_edit));
        // In edit mode a tap on the title ticks that row. The delete button is looked up inside
        // the current page, not the fragment root.
        Account.tap(Account.text(page(goods), FAILED));
        press(page(goods).findViewById(R.id.delete));
        TestApp.idleUntil(() -> Account.text(page(goods), FAILED) == null);
        // Pressing the edit toggle again ends the edit mode opened above before the add page is
        // used.
        press(screen.findViewById(R.id.tv_edit));

        // add one by its link from the add page
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // view_pager is a second pager, separate from goods_view_pager; its page 1 holds the add
        // button.
        press(page((ViewPager) screen.findViewById(R.id.view_pager)).findViewById(R.id.iv_add_setp3));
        AddFollowActivity add = Account.next(AddFollowActivity.class);
        Screens.type((EditText) add.findViewById(R.id.edit), "https://item.jd.com/663201.html");
        TestApp.tap(add.findViewById(R.id.submit));
        // A one-element array lets the lambda hand back the intent. Each poll takes the next
        // intent started for a result, so intents for other activities are dropped until
        // ProductFollowActivity's appears.
        Intent[] started = new Intent[1];
        TestApp.idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && ProductFollowActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        // Robolectric does not launch started activities, so the reminder page is built by hand
        // from the captured intent.
        Activity reminder = Robolectric.buildActivity(ProductFollowActivity.class, started[0]).setup().get();
        // price_ed comes from the detail module's R, not the user module's R imported above.
        TestApp.idleUntil(() -> reminder.findViewById(com.gallavan.app.detail.R.id.price_ed) != null);
        TestApp.tap(reminder.findViewById(R.id.submit));
        TestApp.idleUntil(reminder::isFinishing);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        // Back on page 0 of the outer pager, the goods list must now include the added title.
        TestApp.idleUntil(() -> Account.text(page(goods), ADDED) != null);

        // search: only the goods whose title holds the word stay
        press(screen.findViewById(R.id.iv_search));
        // The search field is read after the search icon is pressed. onEditorAction with
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        EditText search = screen.findViewById(R.id.edit_search);
        Screens.type(search, "pro");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "pro" keeps DOWN, whose title holds "Pro", and drops ADDED, which has no such
        // word, so the test expects a case-insensitive match.
        TestApp.idleUntil(() -> Account.text(page(goods), DOWN) != null && Account.text(page(goods), ADDED) == null);
        // The host is taken through pause, stop and destroy so the fragment is torn down before
        // the test ends.
        host.pause().stop().destroy();
    }

    /** Removing with no collection chosen is refused at once, without asking the server. */
    @Test
    public void removingNothingIsRefusedWithoutARequest() {
        Account.start();
        // Log size before the call; an equal size afterwards shows deleteCollection sent no
        // request.
        int calls = StandInServer.shared().log().size();
        Exception[] refused = new Exception[1];
        // An empty id counts as no collection chosen. The assertion straight after expects the
        // callback to have run synchronously and stored its error.
        new CollectionProvider().deleteCollection("", (result, e) -> refused[0] = e);
        assertTrue(refused[0] instanceof CollectionProvider.CollectionError);
        assertEquals(calls, StandInServer.shared().log().size());
    }

    /** A tap the app's clicks take one at a time (butterknife lets the next through once the looper ran). */
    private static void press(View view) {
        TestApp.tap(view);
        TestApp.idleUntil(() -> true);
    }

    /** The page of a pager now shown. */
    private static View page(ViewPager pages) {
        // This works only when the adapter is a FragmentStatePagerAdapter whose getItem returns
        // the fragment on screen; requireView throws if that fragment has no view, which is why
        // callers wait first.
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).requireView();
    }
}
