/*
 * Signs in through three login screens and checks the signed-in nickname on the home pager's last
 * tab. The SMS test first types a code chosen to differ from the one sent. The password test tries
 * a wrong password before the right one. The third test builds FastLoginActivity from the class
 * recorded under the users group's login route. Each login counts as done when its activity is
 * finishing, and assertMineTabShows then opens a fresh HomeActivity.
 */
package com.gallavan.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$users;

import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.ui.AppCenterFragment;
import com.gallavan.app.user.R;
import com.gallavan.app.user.databinding.UserFragmentLoginWithPhoneBinding;
import com.gallavan.app.user.login.FastLoginActivity;
import com.gallavan.app.user.databinding.UserFragmentLoginWithPwdBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPhoneFragment;
import com.gallavan.app.user.login.ui.LoginWithPwdFragment;
import com.gallavan.standin.UserApi;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** /users/user/login/ui logs in by SMS code and by password; the user then shows in the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        Account.start();
        LoginActivity login = Account.openLogin(-1);
        UserFragmentLoginWithPhoneBinding phone = ((LoginWithPhoneFragment) login.getCurrentFragment()).getViewBinding();

        Screens.type(phone.editAccount, "13800138000");
        TestApp.tap(phone.tvGetMsgCode);
        // The code button must make the server record a code for the number before the test reads
        // it.
        TestApp.idleUntil(() -> UserApi.sent("13800138000") != null);
        String code = UserApi.sent("13800138000");
        // The licence box is ticked once, before either the wrong or the right code is submitted.
        TestApp.tap(phone.userLoginBottomLayout.cbLicense);

        // The wrong code can never equal the real one: 1111 when the real code is 0000, otherwise
        // 0000.
        Screens.type(phone.editMsgCode, code.equals("0000") ? "1111" : "0000");
        TestApp.tap(phone.submit);
        // The wrong code must show the code-error tip while the login screen stays open for the
        // retry.
        TestApp.idleUntil(() -> "验证码错误".contentEquals(phone.tvTip.getText()));

        Screens.type(phone.editMsgCode, code);
        TestApp.tap(phone.submit);
        TestApp.idleUntil(login::isFinishing);
        assertMineTabShows("Lin Xiao");
    }

    @Test
    public void passwordLogsInAndAWrongPasswordIsRefused() {
        Account.start();
        // the login page opens on the SMS page; its password-login link leads to the password page
        LoginActivity login = Account.openLogin(-1);
        Account.tap(Account.shown(login, "密码登录"));
        TestApp.idleUntil(() -> login.getCurrentFragment() instanceof LoginWithPwdFragment && login.getCurrentFragment().getView() != null);
        UserFragmentLoginWithPwdBinding page = ((LoginWithPwdFragment) login.getCurrentFragment()).getViewBinding();
        TestApp.tap(page.userLoginBottomLayout.cbLicense);
        Screens.type(page.editAccount, "wang.lei@mail.example");
        Screens.type(page.editPwd, "not-the-password");
        TestApp.tap(page.loginBtn);
        TestApp.idleUntil(() -> "账号或密码错误".contentEquals(page.tip.getText()));
        // The tip must be visible on screen, not only hold the error text.
        assertTrue(page.tip.isShown());

        Screens.type(page.editPwd, "wl-2024pass");
        TestApp.tap(page.loginBtn);
        TestApp.idleUntil(login::isFinishing);
        assertMineTabShows("Wang Lei");
    }

    /** FastLoginActivity, the older login screen, by its ARouter path: a code from the server signs in. */
    @Test
    public void olderLoginScreenIsReachedByItsARouterPath() {
        Account.start();
        Map<String, RouteMeta> users = new HashMap<>();
        new ARouter$$Group$$users().loadInto(users);
        // The route's destination is cast unchecked to an activity class; the next line expects it
        // to be FastLoginActivity.
        Class<? extends Activity> screen = (Class<? extends Activity>) users.get("/users/user/login/ui").getDestination();
        FastLoginActivity login = (FastLoginActivity) Robolectric.buildActivity(screen).setup().get();
        TestApp.idleUntil(() -> login.getCurrentFragment().getView() != null);
        View home = login.getCurrentFragment().getView();
        Screens.type((EditText) home.findViewById(R.id.phone_num), "13800138000");
        ((CheckBox) home.findViewById(R.id.license_cb)).setChecked(true);
        // With the phone typed and the licence box set directly, get_code brings up the code page
        // in login_framelayout. The test waits until that page is shown and holds its login
        // button.
        TestApp.tap(home.findViewById(R.id.get_code));
        View codePage = login.findViewById(R.id.login_framelayout);
        TestApp.idleUntil(() -> codePage.isShown() && codePage.findViewById(R.id.login) != null);

        Screens.type(Account.find(codePage, EditText.class), UserApi.sent("13800138000"));
        TestApp.tap(codePage.findViewById(R.id.login));
        TestApp.idleUntil(login::isFinishing);
        assertMineTabShows("Lin Xiao");
    }

    /**
     * Builds a new HomeActivity, selects the last pager page and waits for the nickname to appear
     * in the AppCenterFragment there, so it relies on the mine tab being the last page.
     */
    private static void assertMineTabShows(String nickname) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        home.getViewBinding().container.setCurrentItem(pages.getCount() - 1);
        View mine = ((AppCenterFragment) pages.getItemFragment(pages.getCount() - 1)).requireView();
        TestApp.idleUntil(() -> Account.text(mine, nickname) != null);
        assertNotNull(Account.text(mine, nickname));
    }
}
