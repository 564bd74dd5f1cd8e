/*
 * Drives the price-protection tab of the home screen. The first test starts signed out and signs
 * in by SMS code from the tab's own button. It opens a claimable purchase's detail and its claim
 * link, then adds a purchase by link and pulls the 可价保 page until it lists it. The second test
 * signs out from the mine tab's settings and back in, checking that the tab switches between its
 * login prompt and its list, then drags past the last inner tab. Home is driven through an
 * ActivityController so it can be stopped and restarted around the login screen.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.ui.AppSettingActivity;
import com.gallavan.app.user.databinding.UserFragmentLoginWithPhoneBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPhoneFragment;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.ui.AddWorthHomeActivity;
import com.gallavan.price.protection.ui.AddWorthResultActivity;
import com.gallavan.price.protection.ui.WorthDefaultFragment;
import com.gallavan.price.protection.ui.WorthDetailActivity;
import com.gallavan.price.protection.ui.WorthDownFragment;
import com.gallavan.price.protection.ui.WorthFragment;
import com.gallavan.router.user.IUserService;
import com.gallavan.standin.UserApi;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab 2 is the price protection, which asks a signed-out user to log in first; signed
 * in there, it lists the purchases, claims at the shop's price-protection centre and adds one by its link, which
 * 可价保 lists when pulled to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WorthTabJobTest {

    @Test
    public void priceProtectionTabSignsInListsClaimsAndAddsByLink() {
        Account.start();
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown.get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        // The tab's index is found by scanning the adapter for the WorthFragment, so the test does
        // not depend on its position.
        int worth = 0;
        while (!(pages.getItemFragment(worth) instanceof WorthFragment)) {
            worth++;
        }
        home.getViewBinding().container.setCurrentItem(worth);
        // Idling the main looper lets the page change settle, so the fragment has resumed before
        // its view is checked.
        ShadowLooper.idleMainLooper();
        GWDFragment tab = pages.getItemFragment(home.getViewBinding().container.getCurrentItem());
        assertTrue(tab.isResumed());
        View page = tab.requireView();
        // Signed out, the tab shows its login layout and hides its content layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.content_layout).getVisibility());

        // the tab's own button signs in (by an SMS code), and the tab then lists the purchases
        TestApp.tap(page.findViewById(R.id.submit));
        LoginActivity login = Account.next(LoginActivity.class);
        // Home is paused and stopped while the login screen is in front, and brought back once the
        // login finishes, so the tab reloads on resume as it does when the user returns.
        shown.pause().stop();
        // The phone fragment must be current and have a view before its binding is used.
        TestApp.idleUntil(() -> login.getCurrentFragment() instanceof LoginWithPhoneFragment && login.getCurrentFragment().getView() != null);
        UserFragmentLoginWithPhoneBinding phone = ((LoginWithPhoneFragment) login.getCurrentFragment()).getViewBinding();
        Screens.type(phone.editAccount, "13800138000");
        TestApp.tap(phone.tvGetMsgCode);
        TestApp.idleUntil(() -> UserApi.sent("13800138000") != null);
        TestApp.tap(phone.userLoginBottomLayout.cbLicense);
        // The code field is filled only after the server has sent a code to this number.
        Screens.type(phone.editMsgCode, UserApi.sent("13800138000"));
        TestApp.tap(phone.submit);
        TestApp.idleUntil(login::isFinishing);
        shown.restart().start().resume();
        TestApp.idleUntil(() -> Account.text(page, "65W 氮化镓快充充电器") != null && Account.text(page, "不锈钢电热水壶 1.7L") != null);
        // Once purchases are listed, the empty-list text must be absent.
        assertNull(Account.text(page, "暂无监控商品"));

        // the purchase that can claim is under 可价保: its detail's button opens the shop's price-protection centre
        View tabs = page.findViewById(R.id.tab_recycler_view);
        Screens.click(tabs, "可价保");
        // page waits until the 可价保 page's fragment is shown before the list is read.
        View down = page(tab, WorthDownFragment.class);
        TestApp.idleUntil(() -> Account.text(down, "65W 氮化镓快充充电器") != null);
        Account.tap(Account.text(down, "65W 氮化镓快充充电器"));
        WorthDetailActivity detail = Account.next(WorthDetailActivity.class);
        assertNotNull(Account.text(detail.getWindow().getDecorView(), "价保金额：单件预估10元"));
        TestApp.tap(detail.findViewById(R.id.bottom_worth_button));
        // The claim button starts WebClientActivity with the shop's centre URL in the _open_url
        // extra, so the next started activity shows where it leads.
        Intent centre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebClientActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("https://worth.shop.example/tmall", centre.getStringExtra("_open_url"));

        // one added by its link from the 全部 page is listed under 可价保 once the user pulls that to refresh, and
        // its detail shows the day it was bought
        Screens.click(tabs, "全部");
        TestApp.tap(page(tab, WorthDefaultFragment.class).findViewById(R.id.worth_tab_single_add));
        AddWorthHomeActivity add = Account.next(AddWorthHomeActivity.class);
        Screens.type(add.findViewById(R.id.edittext), "https://item.jd.com/100012043978.html");
        TestApp.tap(add.findViewById(R.id.submit));
        AddWorthResultActivity result = Account.next(AddWorthResultActivity.class);
        // The price and the monitor value are typed into the result form; the detail opened later
        // must show its own estimate for this purchase.
        Screens.type(result.findViewById(R.id.edittext_product_price), "4199");
        Screens.type(result.findViewById(R.id.edittext_monitor), "15");
        TestApp.tap(result.findViewById(R.id.submit));
        TestApp.idleUntil(result::isFinishing);
        // Pausing and resuming home lets the tab react to the return from the add screens.
        shown.pause().resume();
        Screens.click(tabs, "可价保");
        View downAgain = page(tab, WorthDownFragment.class);
        // The list is pulled to refresh up to five times, with a second of idling after each pull,
        // until the added price 4199 shows. The wait after the loop still fails if it never does.
        int pulls = 0;
        do {
            Screens.pull(downAgain, downAgain.findViewById(R.id.recycler_view), false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } while (++pulls < 5 && Account.text(downAgain, "4199") == null);
        TestApp.idleUntil(() -> Account.text(downAgain, "4199") != null);
        // The tap waits until the refresh layout is back at None, so it lands on the settled list.
        TestApp.idleUntil(() -> ((RefreshLayout) downAgain.findViewById(R.id.smartRefreshLayout)).getState() == RefreshState.None);
        Account.tap(Account.text(downAgain, "4199"));
        WorthDetailActivity added = Account.next(WorthDetailActivity.class);
        assertNotNull(Account.text(added.getWindow().getDecorView(), "价保金额：单件预估200元"));
        String bought = ((TextView) added.findViewById(R.id.tv_order_info_order_time_value)).getText().toString();
        // The purchase date must read as a four-digit year, two-digit month and two-digit day with
        // the Chinese date markers. The value itself is the failure message.
        assertTrue(bought, bought.matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void signedOutAndInAgainThePagesEndAtTheLastTab() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown.get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        int worth = 0;
        while (!(pages.getItemFragment(worth) instanceof WorthFragment)) {
            worth++;
        }
        home.getViewBinding().container.setCurrentItem(worth);
        // This one view is kept through sign-out and sign-in, and checked for both the login
        // layout and the list.
        View page = pages.getItemFragment(worth).requireView();
        TestApp.idleUntil(() -> Account.text(page, "65W 氮化镓快充充电器") != null);

        // signed out in the mine tab's settings, the tab asks to log in; signed in again, it lists the purchases
        home.getViewBinding().container.setCurrentItem(pages.getCount() - 1);
        // The mine tab is the last page, and its settings id comes from the app module's R because
        // this file imports the price-protection R.
        TestApp.tap(pages.getItemFragment(pages.getCount() - 1).requireView().findViewById(com.gallavan.app.R.id.iv_setting));
        AppSettingActivity settings = Account.next(AppSettingActivity.class);
        TestApp.tap(settings.getViewBinding().logout);
        TestApp.tap(Account.shown(settings, "确定退出登录吗").getRootView().findViewById(com.gallavan.app.R.id.sure));
        TestApp.idleUntil(() -> !GoRouter.getInstance().getService(IUserService.class).hasLogin());
        home.getViewBinding().container.setCurrentItem(worth);
        TestApp.idleUntil(() -> page.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE);
        shown.pause().stop();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        shown.restart().start().resume();
        TestApp.idleUntil(() -> Account.text(page, "65W 氮化镓快充充电器") != null);

        // a swipe onward from the last tab, 已过期, stays there
        Screens.click(page.findViewById(R.id.tab_recycler_view), "已过期");
        ViewPager2 pager = page.findViewById(R.id.view_pager2);
        // Clicking 已过期 selects page 2 of the inner pager, its last page.
        TestApp.idleUntil(() -> pager.getCurrentItem() == 2);
        pager.beginFakeDrag();
        // Dragging by minus the pager's full width swipes toward a next page. After a second of
        // idling the pager must still be on page 2.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
    }

    /** The page of the tab's pager that this fragment shows, once it is shown. */
    private static View page(GWDFragment tab, Class<? extends Fragment> type) {
        View[] page = new View[1];
        TestApp.idleUntil(() -> {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null && child.getView().isShown()) {
                    page[0] = child.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
