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
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 15: /users/user/login/ui logs in by SMS code and by password; the user then shows in the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        Account.start();
        LoginActivity login = Account.openLogin(-1);
        UserFragmentLoginWithPhoneBinding phone = ((LoginWithPhoneFragment) login.getCurrentFragment()).getViewBinding();

        phone.editAccount.setText("13800138000");
        phone.tvGetMsgCode.performClick();
        TestApp.idleUntil(() -> UserApi.sent("13800138000") != null);
        String code = UserApi.sent("13800138000");
        phone.userLoginBottomLayout.cbLicense.setChecked(true);

        phone.editMsgCode.setText(code.equals("0000") ? "1111" : "0000");
        phone.submit.performClick();
        TestApp.idleUntil(() -> "验证码错误".contentEquals(phone.tvTip.getText()));

        phone.editMsgCode.setText(code);
        phone.submit.performClick();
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
        page.userLoginBottomLayout.cbLicense.setChecked(true);
        page.editAccount.setText("wang.lei@mail.example");
        page.editPwd.setText("not-the-password");
        page.loginBtn.performClick();
        TestApp.idleUntil(() -> "账号或密码错误".contentEquals(page.tip.getText()));
        assertTrue(page.tip.isShown());

        page.editPwd.setText("wl-2024pass");
        page.loginBtn.performClick();
        TestApp.idleUntil(login::isFinishing);
        assertMineTabShows("Wang Lei");
    }

    /** FastLoginActivity, the older login screen, by its ARouter path: a code from the server signs in. */
    @Test
    public void olderLoginScreenIsReachedByItsARouterPath() {
        Account.start();
        Map<String, RouteMeta> users = new HashMap<>();
        new ARouter$$Group$$users().loadInto(users);
        Class<? extends Activity> screen = (Class<? extends Activity>) users.get("/users/user/login/ui").getDestination();
        FastLoginActivity login = (FastLoginActivity) Robolectric.buildActivity(screen).setup().get();
        TestApp.idleUntil(() -> login.getCurrentFragment().getView() != null);
        View home = login.getCurrentFragment().getView();
        ((EditText) home.findViewById(R.id.phone_num)).setText("13800138000");
        ((CheckBox) home.findViewById(R.id.license_cb)).setChecked(true);
        home.findViewById(R.id.get_code).performClick();
        View codePage = login.findViewById(R.id.login_framelayout);
        TestApp.idleUntil(() -> codePage.isShown() && codePage.findViewById(R.id.login) != null);

        Account.find(codePage, EditText.class).setText(UserApi.sent("13800138000"));
        codePage.findViewById(R.id.login).performClick();
        TestApp.idleUntil(login::isFinishing);
        assertMineTabShows("Lin Xiao");
    }

    private static void assertMineTabShows(String nickname) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.ViewPagerAdapter pages = (HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter();
        home.getViewBinding().container.setCurrentItem(pages.getCount() - 1);
        View mine = ((AppCenterFragment) pages.getItemFragment(pages.getCount() - 1)).requireView();
        TestApp.idleUntil(() -> Account.text(mine, nickname) != null);
        assertNotNull(Account.text(mine, nickname));
    }
}
