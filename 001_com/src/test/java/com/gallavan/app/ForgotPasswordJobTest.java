/*
 * Runs the forgotten-password flow from the login screen two ways. One goes by SMS code through
 * GWDMsgCodeFragment and GWDResetPasswordActivity. The other goes by e-mail through
 * GWDEmailFragment, after which the mailed link is called with a new password. Both tests start at
 * openFromLogin and end at assertLogsIn, which proves the new password works by a fresh password
 * login. The SMS code and the mailed link are both read back with UserApi.sent for the account
 * they went to.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.gallavan.app.databinding.ActivityGwdResetPasswordBinding;
import com.gallavan.app.databinding.GwdForgetPasswordHomeLayoutBinding;
import com.gallavan.app.mine.ui.password.ForgetPasswordActivity;
import com.gallavan.app.mine.ui.password.ForgetPwdHomeFragment;
import com.gallavan.app.mine.ui.password.GWDEmailFragment;
import com.gallavan.app.mine.ui.password.GWDMsgCodeFragment;
import com.gallavan.app.mine.ui.password.GWDResetPasswordActivity;
import com.gallavan.app.common.widget.SinglePopView;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPwdFragment;
import com.gallavan.standin.UserApi;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** /app/forgetPwd/ui resets the password by phone code or by e-mail; the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    @Test
    public void phoneCodeResetsThePasswordAndTheNewOneLogsIn() {
        ForgetPasswordActivity forgot = openFromLogin();
        GwdForgetPasswordHomeLayoutBinding home = homePage(forgot);
        Screens.type(home.etContent, "13800138000");
        Account.tap(Account.shown(forgot, "下一步"));
        // The step happens inside the one framelayout container, so the test waits on the type of
        // the fragment found there rather than on a new activity.
        TestApp.idleUntil(() -> forgot.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof GWDMsgCodeFragment);
        GWDMsgCodeFragment codePage = (GWDMsgCodeFragment) forgot.getSupportFragmentManager().findFragmentById(R.id.framelayout);

        // The code field is found by type under the code page's view, and the code typed is the
        // one recorded as sent to the phone.
        Screens.type(Account.find(codePage.requireView(), EditText.class), UserApi.sent("13800138000"));
        TestApp.tap(codePage.getViewBinding().nextBtn);
        // The peek leaves the started intent in the queue, so Account.nextForResult can still take
        // it next.
        TestApp.idleUntil(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null
                && GWDResetPasswordActivity.class.getName().equals(shadowOf(forgot).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        GWDResetPasswordActivity reset = Account.nextForResult(forgot, GWDResetPasswordActivity.class);
        ActivityGwdResetPasswordBinding form = reset.getViewBinding();
        // Two different entries must produce the mismatch tip. The confirm field is then retyped
        // to match and the form is submitted again.
        Screens.type(form.newPasswordEt, "new-pass-1");
        Screens.type(form.surePasswordEt, "new-pass-2");
        Account.tap(Account.shown(reset, "确定"));
        assertEquals("两次输入密码不一致", form.errorTip.getText().toString());
        Screens.type(form.surePasswordEt, "new-pass-1");
        Account.tap(Account.shown(reset, "确定"));
        // The reset page must report RESULT_OK to the forgot screen and then finish; each is
        // awaited in turn.
        TestApp.idleUntil(() -> shadowOf(reset).getResultCode() == Activity.RESULT_OK);
        TestApp.idleUntil(reset::isFinishing);

        // Logging in with the new password is the proof that the server stored it.
        assertLogsIn("13800138000", "new-pass-1");
    }

    @Test
    public void mailedLinkResetsThePasswordAndAnUnknownAddressIsRefused() {
        ForgetPasswordActivity forgot = openFromLogin();
        // Item 1 of the pop-up switches the home page to e-mail entry, as choosing it in the
        // pop-up would; the home binding is awaited again before typing.
        forgot.onItemDataClick(new SinglePopView.Data(1, "邮箱"));
        TestApp.idleUntil(() -> homePage(forgot) != null);
        GwdForgetPasswordHomeLayoutBinding home = homePage(forgot);
        // An address the server does not know must keep the user on the home page and show the
        // not-registered tip.
        Screens.type(home.etContent, "nobody@mail.example");
        TestApp.tap(home.nextBtn);
        TestApp.idleUntil(() -> "该邮箱尚未注册".contentEquals(homePage(forgot).tip.getText()));

        Screens.type(homePage(forgot).etContent, "wang.lei@mail.example");
        TestApp.tap(homePage(forgot).nextBtn);
        TestApp.idleUntil(() -> forgot.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof GWDEmailFragment);
        GWDEmailFragment sent = (GWDEmailFragment) forgot.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        TestApp.idleUntil(() -> sent.getView() != null);
        // The sent page must name the address the mail went to and show the account's nickname
        // line.
        assertTrue(sent.getViewBinding().tip.getText().toString().contains("wang.lei@mail.example"));
        assertEquals("昵称：Wang Lei", sent.getViewBinding().nickName.getText().toString());

        // the owner follows the link of the mail and sets the new password there
        assertTrue(Account.get(UserApi.sent("wang.lei@mail.example") + "&passwd=mailed-pass").contains("\"code\":1"));
        assertLogsIn("wang.lei@mail.example", "mailed-pass");
    }

    /**
     * Resets the account state with Account.start, opens the login screen and follows its
     * forgot-password text to the forgot screen.
     */
    private static ForgetPasswordActivity openFromLogin() {
        Account.start();
        LoginActivity login = Account.openLogin(3);
        Account.tap(Account.shown(login, "忘记密码"));
        return Account.next(ForgetPasswordActivity.class);
    }

    /**
     * Returns null unless the container holds ForgetPwdHomeFragment with a created view, so
     * callers can poll it without a cast or view error.
     */
    private static GwdForgetPasswordHomeLayoutBinding homePage(ForgetPasswordActivity forgot) {
        Object page = forgot.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        return page instanceof ForgetPwdHomeFragment && ((ForgetPwdHomeFragment) page).getView() != null
                ? ((ForgetPwdHomeFragment) page).getViewBinding() : null;
    }

    /**
     * Opens a fresh login screen on the password page, ticks the licence box before typing, and
     * takes the login activity finishing as the sign of success.
     */
    private static void assertLogsIn(String account, String password) {
        LoginActivity login = Account.openLogin(3);
        com.gallavan.app.user.databinding.UserFragmentLoginWithPwdBinding page = ((LoginWithPwdFragment) login.getCurrentFragment()).getViewBinding();
        TestApp.tap(page.userLoginBottomLayout.cbLicense);
        Screens.type(page.editAccount, account);
        Screens.type(page.editPwd, password);
        TestApp.tap(page.loginBtn);
        TestApp.idleUntil(login::isFinishing);
    }
}
