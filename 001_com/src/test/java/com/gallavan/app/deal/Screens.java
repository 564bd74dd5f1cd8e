package com.gallavan.app.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.RouterManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opening the deal channels' screens as the app does, and reading what they show. */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** Opens a route the way the home tab does (RouterManager over GoRouter) and builds the screen it starts. */
    public static Activity openRoute(String path) {
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), GoRouter.getInstance().build(path), null);
        return build(GoRouter.getInstance().findRoute(path));
    }

    /** Builds the latest started screen of that class, with the intent it was started with. */
    public static <T extends Activity> T build(Class<?> screen) {
        return build(screen, started(screen));
    }

    /** Builds the screen with this intent. */
    public static <T extends Activity> T build(Class<?> screen, Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) screen;
        ActivityController<T> built = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(built);
        return built.get();
    }

    /** Closes the screens built so far, so that none keeps animating into the next test. */
    public static void closeAll() {
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The latest intent the app started for that screen; other started screens are passed over. */
    public static Intent started(Class<?> screen) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        assertNotNull(screen.getSimpleName() + " was not started", found);
        return found;
    }

    /**
     * The screen a route opens. Item detail screens belong to another part of the app: while its
     * route table is not in the build, the route is declared here so that the app's request for it
     * can be checked.
     */
    public static Class<?> route(String path) {
        Class<?> screen = GoRouter.getInstance().findRoute(path);
        if (screen == null) {
            GoRouter.getInstance().register(path, Activity.class);
            screen = Activity.class;
        }
        return screen;
    }

    /** The rows a list shows (its adapter's items), 0 while it has none. */
    public static int rows(View list) {
        RecyclerView.Adapter<?> adapter = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The texts a person sees under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** The view that shows exactly this text where a person sees it. */
    public static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && com.gallavan.test.Screens.seenText(v)) {
                found.add(v);
            }
        });
        assertEquals("views showing " + text, 1, found.size());
        return found.get(0);
    }

    /** Taps the list row (or other clickable parent) that holds the text, as a finger does. */
    public static void clickText(View root, String text) {
        com.gallavan.test.Screens.tap(withText(root, text));
    }

    /** Types into a field as a finger does (com.gallavan.test.Screens.type). */
    public static void type(TextView field, CharSequence text) {
        com.gallavan.test.Screens.type(field, text);
    }

    private interface Visitor {
        void visit(View v);
    }

    private static void collect(View v, List<String> out, Visitor visitor) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (visitor != null) {
            visitor.visit(v);
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && com.gallavan.test.Screens.seen(v)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, visitor);
            }
        }
    }
}
