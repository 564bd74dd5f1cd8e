package com.gallavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.mine.model.ScanCodeLogin;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.app.mine.ui.password.ForgetPasswordActivity;
import com.gallavan.app.mine.ui.person.PersonInfoActivity;
import com.gallavan.app.user.databinding.UserFragmentLoginWithPwdBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPwdFragment;
import com.gallavan.app.user.person.UserManager;
import com.gallavan.core.net.CookieJarManager;
import com.gallavan.core.net.NetWorkConfig;
import com.gallavan.core.router.RouterManager;
import com.gallavan.test.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Signing in and reading screens in the tests of the user part. */
final class Account {

    /**
     * Starts the app on the server stand-in with consent given. The process-wide network and account
     * holders are dropped first: they keep the context of the Application they were made in, and
     * each test has a new Application, as each start of the app has.
     */
    static void start() {
        try {
            for (Class<?> holder : new Class<?>[]{CookieJarManager.class, UserManager.class}) {
                Field instance = holder.getDeclaredField(holder == UserManager.class ? "userManager" : "manager");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        NetWorkConfig.shared().reset();
        TestApp.useServer();
        Shell.agreeAtLauncher();
        declareRoutes();
    }

    /**
     * This part's entries of the route table App$$Route, which joins the build together with the
     * screens of the later parts it names; until then a test declares them as the table does.
     */
    static void declareRoutes() {
        GoRouter router = GoRouter.getInstance();
        if (router.findRoute("/app/infoSetting") == null) {
            router.register("/app/feedback", FeedbackActivity.class);
            router.register("/app/forgetPwd/ui", ForgetPasswordActivity.class);
            router.register("/app/infoSetting", PersonInfoActivity.class);
            router.addService(ScanCodeLogin.class);
        }
    }

    /** Starts the app, opens the login route on its password page and signs in. */
    static LoginActivity loginWithPassword(String account, String password) {
        start();
        LoginActivity login = openLogin(3);
        UserFragmentLoginWithPwdBinding page = ((LoginWithPwdFragment) login.getCurrentFragment()).getViewBinding();
        page.userLoginBottomLayout.cbLicense.setChecked(true);
        page.editAccount.setText(account);
        page.editPwd.setText(password);
        page.loginBtn.performClick();
        return login;
    }

    /** /users/user/login/ui as RouterManager opens it, with the page of the given login type shown. */
    static LoginActivity openLogin(int loginType) {
        RouterManager.shared().login(RuntimeEnvironment.getApplication(), -1, -1, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.putExtra("login_type", loginType)).setup().get();
        Class<?> page = loginType == 3 ? LoginWithPwdFragment.class : com.gallavan.app.user.login.ui.LoginWithPhoneFragment.class;
        TestApp.idleUntil(() -> page.isInstance(login.getCurrentFragment()) && login.getCurrentFragment().getView() != null);
        return login;
    }

    /** The next activity the app started, built and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that from started for a result, built and shown. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of the given type below view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view whose text contains text, or null. */
    static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
