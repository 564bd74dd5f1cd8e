package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.user.databinding.UserFragmentLoginWithPhoneBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPhoneFragment;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.ui.AddWorthHomeActivity;
import com.gallavan.price.protection.ui.AddWorthResultActivity;
import com.gallavan.price.protection.ui.WorthDetailActivity;
import com.gallavan.price.protection.ui.WorthFragment;
import com.gallavan.standin.UserApi;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: home tab 2 is the price protection, which asks a signed-out user to log in first; signed
 * in there, it lists the purchases, claims at the shop's price-protection centre and adds one by its link.
 */
@RunWith(RobolectricTestRunner.class)
public class WorthTabJobTest {

    @Test
    public void priceProtectionTabSignsInListsClaimsAndAddsByLink() {
        Account.start();
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown.get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        int worth = 0;
        while (!(pages.getItemFragment(worth) instanceof WorthFragment)) {
            worth++;
        }
        home.getViewBinding().container.setCurrentItem(worth);
        ShadowLooper.idleMainLooper();
        GWDFragment tab = pages.getItemFragment(home.getViewBinding().container.getCurrentItem());
        assertTrue(tab.isResumed());
        View page = tab.requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.content_layout).getVisibility());

        // the tab's own button signs in (by an SMS code), and the tab then lists the purchases
        page.findViewById(R.id.submit).performClick();
        LoginActivity login = Account.next(LoginActivity.class);
        shown.pause().stop();
        TestApp.idleUntil(() -> login.getCurrentFragment() instanceof LoginWithPhoneFragment && login.getCurrentFragment().getView() != null);
        UserFragmentLoginWithPhoneBinding phone = ((LoginWithPhoneFragment) login.getCurrentFragment()).getViewBinding();
        phone.editAccount.setText("13800138000");
        phone.tvGetMsgCode.performClick();
        TestApp.idleUntil(() -> UserApi.sent("13800138000") != null);
        phone.userLoginBottomLayout.cbLicense.setChecked(true);
        phone.editMsgCode.setText(UserApi.sent("13800138000"));
        phone.submit.performClick();
        TestApp.idleUntil(login::isFinishing);
        shown.restart().start().resume();
        TestApp.idleUntil(() -> Account.text(page, "65W 氮化镓快充充电器") != null && Account.text(page, "不锈钢电热水壶 1.7L") != null);
        assertNull(Account.text(page, "暂无监控商品"));

        // the purchase that can claim: its detail's button opens the shop's price-protection centre
        Account.tap(Account.text(page, "65W 氮化镓快充充电器"));
        WorthDetailActivity detail = Account.next(WorthDetailActivity.class);
        assertNotNull(Account.text(detail.getWindow().getDecorView(), "价保金额：单件预估10元"));
        detail.findViewById(R.id.bottom_worth_button).performClick();
        Intent centre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebClientActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("https://worth.shop.example/tmall", centre.getStringExtra("_open_url"));

        // one added by its link from the tab is listed, and its detail shows the day it was bought
        page.findViewById(R.id.worth_tab_single_add).performClick();
        AddWorthHomeActivity add = Account.next(AddWorthHomeActivity.class);
        ((TextView) add.findViewById(R.id.edittext)).setText("https://item.jd.com/100012043978.html");
        add.findViewById(R.id.submit).performClick();
        AddWorthResultActivity result = Account.next(AddWorthResultActivity.class);
        ((TextView) result.findViewById(R.id.edittext_product_price)).setText("4199");
        ((TextView) result.findViewById(R.id.edittext_monitor)).setText("15");
        result.findViewById(R.id.submit).performClick();
        TestApp.idleUntil(result::isFinishing);
        shown.pause().resume();
        TestApp.idleUntil(() -> Account.text(page, "4199") != null);
        Account.tap(Account.text(page, "4199"));
        WorthDetailActivity added = Account.next(WorthDetailActivity.class);
        assertNotNull(Account.text(added.getWindow().getDecorView(), "价保金额：单件预估200元"));
        String bought = ((TextView) added.findViewById(R.id.tv_order_info_order_time_value)).getText().toString();
        assertTrue(bought, bought.matches("\\d{4}年\\d{2}月\\d{2}日"));
    }
}
