package com.gallavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.gallavan.app.user.databinding.UserFragmentLoginWithPwdBinding;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.login.ui.LoginWithPwdFragment;
import com.gallavan.app.user.person.UserManager;
import com.gallavan.core.net.CookieJarManager;
import com.gallavan.core.net.NetWorkConfig;
import com.gallavan.core.router.RouterManager;
import com.gallavan.standin.StandInServer;
import com.gallavan.standin.UserApi;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signing in and reading screens in the tests of the user part. */
final class Account {

    /**
     * Starts the app on the server stand-in (its accounts as it holds them at its start) with consent
     * given. The process-wide network and account holders are dropped first: they keep the context
     * of the Application they were made in, and each test has a new Application, as each start of
     * the app has.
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
        UserApi.reset();
        Shell.agreeAtLauncher();
    }

    /** Opens the login route on its password page and signs in. */
    static LoginActivity loginWithPassword(String account, String password) {
        LoginActivity login = openLogin(3);
        UserFragmentLoginWithPwdBinding page = ((LoginWithPwdFragment) login.getCurrentFragment()).getViewBinding();
        TestApp.tap(page.userLoginBottomLayout.cbLicense);
        Screens.type(page.editAccount, account);
        Screens.type(page.editPwd, password);
        Screens.tap(page.loginBtn);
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

    private static final Map<Activity, ActivityController<?>> SHOWN = new WeakHashMap<>();

    /** The next activity of the type that the app starts (waiting for it), built and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] intent = new Intent[1];
        TestApp.idleUntil(() -> {
            intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent[0] != null && !type.getName().equals(intent[0].getComponent().getClassName())) {
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return intent[0] != null;
        });
        ActivityController<T> controller = Robolectric.buildActivity(type, intent[0]).setup();
        SHOWN.put(controller.get(), controller);
        return controller.get();
    }

    /** Back on an activity that next() showed, as when the screen above it closes. */
    static void backTo(Activity activity) {
        SHOWN.get(activity).pause().stop().restart().start().resume();
    }

    /** What the server answers to a GET of pathAndQuery, made outside the app (a browser, WeChat). */
    static String get(String pathAndQuery) {
        try (InputStream in = new URL("http://" + StandInServer.shared().address() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the server answers to a form posted from outside the app (a web page's script). */
    static String post(String path, String form) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL("http://" + StandInServer.shared().address() + path).openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = post.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The activity that from started for a result, built and shown. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown text view containing text in any window of the activity (its own, dialogs, floats). */
    static TextView shown(Activity activity, String text) {
        WindowManagerImpl windows = (WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            TextView found = text(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or button that holds view, as a finger on it would. */
    static void tap(View view) {
        Screens.tap(view);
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

    /** The text view whose text contains text, where a person sees it, or null. */
    static TextView text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && Screens.seenText(view)) {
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
