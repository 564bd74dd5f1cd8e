/*
 * Runs two account flows against the server through the profile screen opened by the
 * /app/infoSetting route. The first edits the nickname, where a one-letter name is refused, and
 * changes the password by SMS code; a login with the new password then proves the change. The
 * second starts with an account that has no phone. It binds a phone, binds the account by a
 * scanned code, and deletes the account through a dialog that asks for a fresh code. After that
 * the old password no longer logs in. dialogSubmit and codePage find dialog content in windows
 * apart from the activity's decor view.
 */
package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.databinding.ActivityUpdateNickNameBinding;
import com.gallavan.app.mine.ui.person.PersonInfoActivity;
import com.gallavan.app.mine.ui.person.UpdateNickNameActivity;
import com.gallavan.app.user.databinding.UserActivityUpdateBindPhoneBinding;
import com.gallavan.app.user.databinding.UserActivityUpdatePasswordBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.person.ui.BindWXActivity;
import com.gallavan.app.user.person.ui.DisposeActivity;
import com.gallavan.app.user.person.ui.UpdateBindPhoneActivity;
import com.gallavan.app.user.person.ui.UpdatePasswordActivity;
import com.gallavan.app.user.person.vm.PersonViewModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.router.user.IUserService;
import com.gallavan.standin.UserApi;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * /app/infoSetting shows and edits the nickname; updating the password, binding a phone,
 * binding WeChat and deleting the account run against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void nicknameIsEditedAndThePasswordUpdatedByPhoneCode() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("13800138000", "abc12345")::isFinishing);
        PersonInfoActivity person = openProfile();
        // openProfile returns only once the user name shows, so this check does not race the
        // screen's load.
        assertNotNull(Account.text(person.getWindow().getDecorView(), "Lin Xiao"));

        Account.tap(Account.text(person.getWindow().getDecorView(), "昵称"));
        UpdateNickNameActivity edit = Account.next(UpdateNickNameActivity.class);
        ActivityUpdateNickNameBinding form = edit.getViewBinding();
        // One letter is below the 2 to 20 character range that the tip states, so the form stays
        // open and shows the tip instead.
        Screens.type(form.nickName, "L");
        TestApp.tap(form.sure);
        TestApp.idleUntil(() -> "昵称长度为2-20个字符".contentEquals(form.errorTip.getText()));
        Screens.type(form.nickName, "Lin Xiaoyu");
        TestApp.tap(form.sure);
        TestApp.idleUntil(edit::isFinishing);
        // The saved name is read back from the user service, which shows the edit reached the
        // account and not only the screen.
        assertEquals("Lin Xiaoyu", userService().userName());

        Account.tap(Account.text(person.getWindow().getDecorView(), "修改密码"));
        UpdatePasswordActivity update = Account.next(UpdatePasswordActivity.class);
        UserActivityUpdatePasswordBinding password = update.getViewBinding();
        TestApp.tap(password.getCode);
        // The countdown text on the code button shows a code was requested. UserApi.sent then
        // gives the code sent to that number.
        TestApp.idleUntil(() -> password.getCode.getText().toString().contains("后重新获取"));
        Screens.type(password.msgCode, UserApi.sent("13800138000"));
        Screens.type(password.newPsd, "changed-99");
        Screens.type(password.sureNewPsd, "changed-99");
        TestApp.tap(password.submit);
        TestApp.idleUntil(update::isFinishing);

        // A login with the new password that finishes the login screen shows the server stored the
        // change.
        LoginActivity login = Account.loginWithPassword("13800138000", "changed-99");
        TestApp.idleUntil(login::isFinishing);
    }

    @Test
    public void phoneAndWeChatAreBoundAndTheAccountIsDeleted() {
        Account.start();
        TestApp.idleUntil(Account.loginWithPassword("wang.lei@mail.example", "wl-2024pass")::isFinishing);
        // opened by the bind-phone task (task 2): once the phone is bound the task's prompt shows
        PersonInfoActivity person = openProfile(GoRouter.getInstance().build("/app/infoSetting").withString("fromPage", "task").withString("taskId", "2"));
        // This account starts with no bound phone, so getUserBindPhone is null until the bind
        // below.
        assertNull(userService().getUserBindPhone());

        Account.tap(Account.text(person.getWindow().getDecorView(), "手机号"));
        UpdateBindPhoneActivity bind = Account.next(UpdateBindPhoneActivity.class);
        UserActivityUpdateBindPhoneBinding phone = bind.getViewBinding();
        Screens.type(phone.editPhoneNum, "13900139000");
        TestApp.tap(phone.tvGetMsgCode);
        TestApp.idleUntil(() -> UserApi.sent("13900139000") != null && phone.tvGetMsgCode.getText().toString().contains("后重新获取"));
        // editing the number while the countdown runs does not offer a new code before it ends
        Screens.type(phone.editPhoneNum, "13900139000");
        assertFalse(phone.tvGetMsgCode.isEnabled());
        Screens.type(phone.editMsgCode, UserApi.sent("13900139000"));
        TestApp.tap(phone.submit);
        // The "phone bound" dialog sits in its own window, so its button is looked up with
        // dialogSubmit rather than in the activity's views.
        TestApp.idleUntil(() -> bind.getWindow().getDecorView().getRootView() != null && dialogSubmit(bind) != null);
        TestApp.tap(dialogSubmit(bind));
        TestApp.idleUntil(bind::isFinishing);
        // The finished bind screen's result code is handed to the profile screen by hand. Because
        // the screen was opened from task 2, it then shows the 去领积分 prompt.
        shadowOf(person).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertNotNull(Account.text(person.getWindow().getDecorView(), "去领积分"));
        Account.backTo(person);
        // The phone is checked through the user service after going back to the profile screen.
        TestApp.idleUntil(() -> "13900139000".equals(userService().getUserBindPhone()));

        // WeChat: the binding page shows the account's code; scanning it in WeChat binds the account
        RouterManager.shared().startActivity(person, GoRouter.getInstance().build("/users/bind/wx/ui"), null);
        BindWXActivity wx = Account.next(BindWXActivity.class);
        TestApp.idleUntil(() -> wx.getViewBinding().statePageView.getVisibility() != View.VISIBLE);
        // The code URL is read from the view model's live data once the state page has hidden. It
        // is then sent as the img parameter of the scan request, which the server answers with
        // code 1 when it binds.
        String code = new ViewModelProvider(wx).get(PersonViewModel.class).getWxQrCodeUrlLiveData().getValue();
        assertTrue(Account.get("/UserHelper/WxScan?nick=wanglei_new_wx&img=" + code).contains("\"code\":1"));
        // A one-element array lets the anonymous callback record its result. The wait ends only
        // when the result is 1.
        int[] bound = new int[1];
        userService().checkWxPublicBind(new IUserService.OnConfigCallBack() {
            @Override
            public void onHasWxBind(int result, String message) {
                bound[0] = result;
            }
        });
        TestApp.idleUntil(() -> bound[0] == 1);

        TestApp.tap(person.getViewBinding().tvAccountDispose);
        DisposeActivity dispose = Account.next(DisposeActivity.class);
        TestApp.tap(dispose.getViewBinding().button);
        TestApp.idleUntil(() -> Account.shown(dispose, "确定要注销账户吗") != null);
        TestApp.tap(Account.shown(dispose, "确定注销"));
        // the dialog's own labels: the binding page's code countdown may still be running beside it
        TestApp.idleUntil(() -> Account.text(codePage(dispose), "获取验证码") != null);
        TestApp.tap(Account.text(codePage(dispose), "获取验证码"));
        TestApp.idleUntil(() -> Account.text(codePage(dispose), "后重新获取") != null && UserApi.sent("13900139000") != null);
        View dialog = codePage(dispose);
        // The dialog's code field is found by type in its window and filled with the code just
        // sent to the bound phone.
        Screens.type(Account.find(dialog, EditText.class), UserApi.sent("13900139000"));
        TestApp.tap(Account.shown(dispose, "确定注销"));
        TestApp.idleUntil(() -> !userService().hasLogin());
        // Once the account is deleted, a login with its old password is answered with the wrong
        // account-or-password message.
        assertTrue(Account.get("/User/Login?account=wang.lei@mail.example&passwd=wl-2024pass").contains("账号或密码错误"));
    }

    /** The window of the account-removal dialog's code page (titled "账户注销"), once it shows. */
    private static View codePage(DisposeActivity dispose) {
        // Returns null until the titled dialog shows, so it can be polled inside idleUntil.
        // getRootView gives the dialog window's root, not the activity's.
        TextView title = Account.shown(dispose, "账户注销");
        return title == null ? null : title.getRootView();
    }

    /** The submit button of the "phone bound" dialog, once it shows. */
    private static View dialogSubmit(UpdateBindPhoneActivity bind) {
        // Every view root the window manager holds is searched. The activity's own decor view is
        // skipped because the bind form tapped just before also has a submit button.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(bind.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            View submit = root.findViewById(com.gallavan.app.user.R.id.submit);
            if (submit != null && submit.isShown() && root != bind.getWindow().getDecorView()) {
                return submit;
            }
        }
        return null;
    }

    private static PersonInfoActivity openProfile() {
        return openProfile(GoRouter.getInstance().build("/app/infoSetting"));
    }

    /**
     * Starts the route from the application context, then waits until the screen shows the current
     * user name, so callers get a loaded profile.
     */
    private static PersonInfoActivity openProfile(Card card) {
        Application app = RuntimeEnvironment.getApplication();
        RouterManager.shared().startActivity(app, card, null);
        PersonInfoActivity person = Account.next(PersonInfoActivity.class);
        TestApp.idleUntil(() -> Account.text(person.getWindow().getDecorView(), userService().userName()) != null);
        return person;
    }

    private static IUserService userService() {
        return GoRouter.getInstance().getService(IUserService.class);
    }
}
