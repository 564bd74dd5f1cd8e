package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gallavan.app.user.databinding.UserFragmentLoginWithPhoneBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPhoneFragment;
import com.gallavan.core.router.RouterManager;
import com.gallavan.standin.UserApi;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: log in by SMS code and by password from /users/user/login/ui. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        TestApp.useServer();
        Shell.agreeAtLauncher();
        Application app = RuntimeEnvironment.getApplication();
        RouterManager.shared().login(app, -1, -1, null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        TestApp.idleUntil(() -> login.getCurrentFragment() instanceof LoginWithPhoneFragment
                && login.getCurrentFragment().getView() != null);
        UserFragmentLoginWithPhoneBinding phone = ((LoginWithPhoneFragment) login.getCurrentFragment()).getViewBinding();

        phone.editAccount.setText("13800138000");
        phone.tvGetMsgCode.performClick();
        TestApp.idleUntil(() -> UserApi.sent("13800138000") != null);
        String code = UserApi.sent("13800138000");
        phone.userLoginBottomLayout.cbLicense.setChecked(true);

        phone.editMsgCode.setText(code.equals("000000") ? "111111" : "000000");
        phone.submit.performClick();
        TestApp.idleUntil(() -> "验证码错误".contentEquals(phone.tvTip.getText()));

        phone.editMsgCode.setText(code);
        phone.submit.performClick();
        TestApp.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
    }
}
