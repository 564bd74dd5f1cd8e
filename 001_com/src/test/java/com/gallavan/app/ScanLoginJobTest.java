/*
 * Checks the PC login by scanned code after a password login, through two screens. Handed a login
 * code from a home screen, the scan provider opens the confirm screen and reports the code as
 * scanned. Confirming binds the code to the signed-in user, and a second scan of the same code
 * shows the expired tip and a rescan button. The older screen, opened with the code as its _url
 * extra, confirms it as well.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.ui.login.ScanCodeLoginActivity;
import com.gallavan.app.user.login.ScanLoginActivity;
import com.gallavan.core.router.IScanProvider;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A PC's login code scanned in the app opens ScanCodeLoginActivity, which confirms the PC's login; the older ScanLoginActivity confirms it too. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginJobTest {

    /**
     * Both tests use this one string; its code parameter is the one queried through QrcodeState.
     */
    private static final String PC_CODE = "https://i.account.example/qrlogin?code=pc-login-7f3a";

    @Test
    public void scannedCodeIsConfirmedAndCannotBeUsedTwice() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        // the scanner hands a login code to the scan provider from its screen
        Activity scanner = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IScanProvider scan = GoRouter.getInstance().getService(IScanProvider.class);

        scan.onScanCodeLogin(scanner, PC_CODE);
        // State 1 shows the scan reached the server before the confirm screen is taken.
        TestApp.idleUntil(() -> Account.get("/UserHelper/QrcodeState?code=pc-login-7f3a").contains("\"state\":1"));
        ScanCodeLoginActivity confirm = Account.next(ScanCodeLoginActivity.class);
        Account.tap(Account.shown(confirm, "确认登录"));
        TestApp.idleUntil(confirm::isFinishing);
        // After confirming, the code's state carries a uid.
        assertTrue(Account.get("/UserHelper/QrcodeState?code=pc-login-7f3a").contains("\"uid\":\"10001\""));

        scan.onScanCodeLogin(scanner, PC_CODE);
        ScanCodeLoginActivity again = Account.next(ScanCodeLoginActivity.class);
        // The code is already used, so the screen offers only a fresh scan and does not confirm
        // again.
        assertEquals("二维码已失效，请刷新后重新扫描", again.getViewBinding().tip.getText().toString());
        assertEquals("重新扫码登录", again.getViewBinding().sure.getText().toString());
    }

    @Test
    public void olderScanLoginPageConfirmsTheCodeOfItsUrl() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class).putExtra("_url", PC_CODE);
        ScanLoginActivity page = Robolectric.buildActivity(ScanLoginActivity.class, open).setup().get();

        Account.tap(Account.shown(page, "确认登录"));
        // The tap alone does not finish the screen; it finishes only after the confirm request
        // returns.
        assertFalse(page.isFinishing());
        TestApp.idleUntil(page::isFinishing);
        assertTrue(Account.get("/UserHelper/QrcodeState?code=pc-login-7f3a").contains("\"uid\":\"10001\""));
    }
}
