/*
 * Sends two analytics events through UMengUtil: one for a tab tap with the screen, action,
 * position and category, one for the tab bar being expanded or collapsed. The screen is recorded
 * as the simple class name of the Context or Fragment passed in. The public methods forward to the
 * two private builders, with select reported as "click" and unselect and long click as "reclick".
 */
package com.gallavan.core.view.filterview;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.UMengUtil;

/**
 * Reports taps on a screen's category tabs: the screen, the tab's position and key/name, and
 * whether the tab bar was expanded.
 */
public class CategoryClickHelper {
    private static final String EVENT_TAB = "category_tab";
    private static final String EVENT_EXPAND = "category_expand";

    private static void tab(Context context, Object page, String action, int position, FilterItem item) {
        // No event is sent without a context, which includes a fragment whose getContext() returns
        // null.
        if (context == null) return;
        UMengUtil.getInstance(context)
                .param("page", page.getClass().getSimpleName())
                .param("action", action)
                .param("position", String.valueOf(position))
                .param("category", item == null ? "" : item.key + "/" + item.name)
                .commit(EVENT_TAB);
    }

    private static void expand(Context context, Object page, boolean expanded) {
        if (context == null) return;
        UMengUtil.getInstance(context)
                .param("page", page.getClass().getSimpleName())
                .param("expanded", String.valueOf(expanded))
                .commit(EVENT_EXPAND);
    }

    public static void onTabClicked(Context context, int position, FilterItem item) {
        // The context also names the page, so the event carries its class name, such as an
        // activity's.
        tab(context, context, "click", position, item);
    }

    public static void onTabLongClick(Context context, int position, FilterItem item) {
        tab(context, context, "reclick", position, item);
    }

    public static void onTabLayoutExpanded(Context context, boolean isExpanded) {
        expand(context, context, isExpanded);
    }

    public static void onTabSelected(Context context, int position, FilterItem item) {
        onTabClicked(context, position, item);
    }

    public static void onTabUnselected(Context context, int position, FilterItem item) {
        // An unselect is sent as the same "reclick" action as a long click.
        onTabLongClick(context, position, item);
    }

    public static void setTabLayoutVisible(Context context, boolean visible) {
        onTabLayoutExpanded(context, visible);
    }

    public static void onFilterSelected(Fragment fragment, int position, FilterItem item) {
        // Uses the fragment's class for the page and its context to send; nothing is sent while
        // the fragment has no context.
        tab(fragment.getContext(), fragment, "click", position, item);
    }

    public static void onFilterReselected(Fragment fragment, int position, FilterItem item) {
        tab(fragment.getContext(), fragment, "reclick", position, item);
    }

    public static void onFloatVisibilityChanged(Fragment fragment, boolean isFullShow) {
        // isFullShow is recorded as the expanded value.
        expand(fragment.getContext(), fragment, isFullShow);
    }
}
