/*
 * Logs in with a password, opens the favourites tab of home and walks through its three-page pager
 * of followed goods, polling with idleUntil for what each step's server call brings back. page()
 * resolves the selected fragment on every call, so each lookup follows the last setCurrentItem and
 * still works after the pager drops a page. Removals go through a confirm dialog. Adding goes
 * through the link screen and then the follow screen it starts for a result. Searching goes
 * through the search home to its result screen.
 */
package com.gallavan.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.activity.FollowProductDetailActivity;
import com.gallavan.app.detail.follow.ProductFollowActivity;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.ui.AddFollowActivity;
import com.gallavan.app.user.collect.ui.CollectSearchActivity;
import com.gallavan.app.user.collect.ui.CollectSearchHomeActivity;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The favourites tab (/users/collection/fragment, tab 1 of home) lists the followed goods
 * (all, price down, failed), removes the failed and the chosen ones, adds one by its link and searches them.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    /**
     * DOWN is listed on the price-down page with its drop, FAILED only on the failed page, and
     * ADDED is the good the link adds later in the test.
     */
    private static final String DOWN = "Hanxin P40 Pro 5G phone flagship store";
    private static final String FAILED = "Hanxin P30 phone case";
    private static final String ADDED = "Hanxin P40 5G phone";

    @Test
    public void favouritesListAddRemoveAndSearch() {
        Account.start();
        // The login screen finishing marks a completed login, so home opens with the account's
        // favourites.
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Index 1 of home's container is the favourites tab. The root view is kept because the
        // manager and search buttons are looked up from it rather than from a pager page.
        home.getViewBinding().container.setCurrentItem(1);
        View favourites = home.findViewById(R.id.view_pager2).getRootView();
        ViewPager pages = favourites.findViewById(R.id.view_pager2);
        TestApp.idleUntil(() -> Account.text(favourites, DOWN) != null && Account.text(favourites, FAILED) != null);
        // the followed product's detail reads its drop beside its label
        Account.tap(Account.text(page(pages), DOWN));
        View detail = Account.next(FollowProductDetailActivity.class).getWindow().getDecorView();
        TestApp.idleUntil(() -> Account.text(detail, "比收藏时下降") != null);
        assertTrue(Screens.inRow(Account.text(detail, "比收藏时下降"), Account.text(detail, "¥200")));

        // Page 1 lists the price drops only, so FAILED must be absent there; page 2 lists the
        // failed goods.
        pages.setCurrentItem(1, false);
        TestApp.idleUntil(() -> Account.text(page(pages), DOWN) != null && Account.text(page(pages), "降价200") != null);
        assertNull(Account.text(page(pages), FAILED));
        pages.setCurrentItem(2, false);
        TestApp.idleUntil(() -> Account.text(page(pages), FAILED) != null);
        pages.setCurrentItem(0, false);
        // Clearing the failed goods from the all page and confirming in the dialog leaves the
        // pager with two pages, the failed page gone.
        TestApp.tap(page(pages).findViewById(R.id.tv_stk_out_delete));
        TestApp.tap(ShadowDialog.getLatestDialog().findViewById(com.wg.module_core.R.id.tv_sure));
        TestApp.idleUntil(() -> Account.text(page(pages), FAILED) == null && pages.getAdapter().getCount() == 2);

        // add by link: the detail kit finds the product, its follow screen stores the reminder
        TestApp.tap(page(pages).findViewById(R.id.iv_add_single_follow));
        AddFollowActivity add = Account.next(AddFollowActivity.class);
        Screens.type((EditText) add.findViewById(R.id.edit), "https://item.jd.com/663201.html");
        TestApp.tap(add.findViewById(R.id.submit));
        // screens started for a result queue up app-wide: the favourites page's start of this one comes first
        Intent[] started = new Intent[1];
        TestApp.idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && ProductFollowActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        Activity follow = Robolectric.buildActivity(ProductFollowActivity.class, started[0]).setup().get();
        // Submit waits for price_ed, which appears only after the price choices have loaded.
        TestApp.idleUntil(() -> follow.findViewById(com.gallavan.app.detail.R.id.price_ed) != null); // its price choices are loaded
        TestApp.tap(follow.findViewById(R.id.submit));
        TestApp.idleUntil(follow::isFinishing);

        // remove all those listed: the list comes back from the server with the added one
        TestApp.tap(favourites.findViewById(R.id.tv_manager));
        // Check-all then delete removes every good on the page. Afterwards ADDED, the newly added
        // good, must be listed and DOWN gone.
        TestApp.tap(page(pages).findViewById(R.id.tv_check_all));
        TestApp.tap(page(pages).findViewById(R.id.tv_delete));
        TestApp.tap(ShadowDialog.getLatestDialog().findViewById(com.wg.module_core.R.id.tv_sure));
        TestApp.idleUntil(() -> Account.text(page(pages), ADDED) != null && Account.text(page(pages), DOWN) == null);

        TestApp.tap(favourites.findViewById(R.id.iv_search_icon));
        CollectSearchHomeActivity search = Account.next(CollectSearchHomeActivity.class);
        // The lowercase query p40 must still find ADDED, whose title reads P40.
        Screens.type((EditText) search.findViewById(R.id.edit_search), "p40");
        TestApp.tap(search.findViewById(R.id.tv_search));
        CollectSearchActivity found = Account.next(CollectSearchActivity.class);
        View list = found.getWindow().getDecorView();
        TestApp.idleUntil(() -> Account.text(list, ADDED) != null);
        home.finish();
    }

    /** The page of the favourites pager now shown. */
    private static View page(ViewPager pages) {
        // getItem is asked for the current index on each call, so the page follows the latest
        // setCurrentItem; requireView throws if that fragment has no view.
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).requireView();
    }
}
