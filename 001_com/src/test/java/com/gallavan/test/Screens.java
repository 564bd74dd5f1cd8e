package com.gallavan.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.RouterManager;
import com.gallavan.app.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Opening screens as the program does, and finding what they show. */
public final class Screens {

    private Screens() {
    }

    /** Starts the program from its launcher and agrees to the terms, as a user does on first start. */
    public static void startAgreed() {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        tap(ShadowDialog.getLatestDialog().findViewById(com.gallavan.app.R.id.submit));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a route as the app does (RouterManager over GoRouter) and builds the activity it starts. */
    public static <T extends Activity> T open(String path) {
        RouterManager.shared().startActivity(RuntimeEnvironment.getApplication(), GoRouter.getInstance().build(path), null);
        return next();
    }

    /** Builds the activity the app started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees under view (see seen), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && seen(view)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the seen text, or the nearest view around it that takes clicks. */
    public static void click(View root, String text) {
        lastUnseen = "";
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not seen: " + text + " in " + texts(root) + (lastUnseen.isEmpty() ? "" : "; found but not seen: " + lastUnseen));
        }
        tap(view);
    }

    /** The seen TextView with exactly this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && seenText(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether a person sees view: it and its parents are shown, it is laid out with a size, and it lies
     * inside each parent up to its window, or, inside a parent that scrolls, within that parent's reach.
     */
    public static boolean seen(View view) {
        return view != null && hiddenBy(view) == null;
    }

    /** The last text that a look-up found in a view but not where a person sees it, and why; for failure messages. */
    public static String lastUnseen = "";

    /** Whether a person sees the text view that a look-up found; if not, it is noted in lastUnseen. */
    public static boolean seenText(View view) {
        String why = hiddenBy(view);
        if (why != null) {
            lastUnseen = (view instanceof TextView ? "\"" + ((TextView) view).getText() + "\" " : "") + why;
        }
        return why == null;
    }

    /** Why a person doesn't see view: the view, or the parent, that hides it or leaves it no room; null if seen. */
    public static String hiddenBy(View view) {
        if (view.getRootView().isLayoutRequested() && Looper.myLooper() == Looper.getMainLooper()) {
            // a person sees the next frame: the layout that is asked for is done first
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return "not shown: " + describe(v);
            }
        }
        if (!view.isShown()) {
            return "not in a window: " + describe(view);
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "no size: " + describe(view);
        }
        float left = 0;
        float top = 0;
        float right = view.getWidth();
        float bottom = view.getHeight();
        View child = view;
        while (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            float dx = child.getLeft() + child.getTranslationX() - parent.getScrollX();
            float dy = child.getTop() + child.getTranslationY() - parent.getScrollY();
            left += dx;
            right += dx;
            top += dy;
            bottom += dy;
            // a scrolling parent brings any part of its content into its own box
            if (parent.canScrollHorizontally(1) || parent.canScrollHorizontally(-1)) {
                left = 0;
                right = parent.getWidth();
            } else {
                left = Math.max(left, 0);
                right = Math.min(right, parent.getWidth());
            }
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1)) {
                top = 0;
                bottom = parent.getHeight();
            } else {
                top = Math.max(top, 0);
                bottom = Math.min(bottom, parent.getHeight());
            }
            if (right <= left || bottom <= top) {
                return describe(view) + " lies outside " + describe(parent);
            }
            child = parent;
        }
        return null;
    }

    /**
     * Taps view as a finger does: it must be seen, and the nearest of it and its parents that takes
     * taps (clickable, or listening to clicks) gets the click, seen too.
     */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("nothing seen to tap" + (lastUnseen.isEmpty() ? "" : "; found but not seen: " + lastUnseen));
        }
        if (!seen(view)) {
            throw new AssertionError("a finger can't reach " + describe(view) + ": " + hiddenBy(view));
        }
        View target = view;
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && !target.hasOnClickListeners()) {
            throw new AssertionError("nothing takes a tap on " + describe(view));
        }
        if (!seen(target)) {
            throw new AssertionError("the view taking a tap on " + describe(view) + " is not seen: " + hiddenBy(target));
        }
        target.performClick();
    }

    /**
     * A finger on the part of the list that is seen drags it up (from its bottom, to load more) or down (from its
     * top, to refresh) and lets go. The screen's root takes the touches, as the window hands them down.
     */
    public static void pull(View screen, View list, boolean up) {
        Rect shown = new Rect();
        if (!seen(list) || !list.getGlobalVisibleRect(shown)) {
            throw new AssertionError("a finger can't reach " + describe(list) + ": " + hiddenBy(list));
        }
        int[] origin = new int[2];
        screen.getLocationInWindow(origin);
        float x = shown.centerX() - origin[0];
        float y = (up ? shown.bottom - 1 : shown.top + 1) - origin[1];
        float step = up ? -20 : 20;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
    }

    /** Whether a person reads a then b on one line: their middles at one height, a left of b. */
    public static boolean inRow(View a, View b) {
        int[] at = new int[2];
        int[] bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        int apart = Math.abs(at[1] + a.getHeight() / 2 - bt[1] - b.getHeight() / 2);
        return seen(a) && seen(b) && apart < Math.max(a.getHeight(), b.getHeight()) / 2 && at[0] + a.getWidth() <= bt[0];
    }

    /** Types text into a field that a finger can reach and that takes typing. */
    public static void type(TextView field, CharSequence text) {
        if (!seen(field)) {
            throw new AssertionError("a finger can't reach " + describe(field) + ": " + hiddenBy(field));
        }
        if (!field.onCheckIsTextEditor() || !field.isEnabled()) {
            throw new AssertionError("nothing can be typed into " + describe(field));
        }
        field.setText(text);
    }

    /** The view's id name, text and size, for a failure's message. */
    public static String describe(View view) {
        String id = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                // an id given in code: the class names it
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return id + text + " (" + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : ", not shown") + ")";
    }
}
