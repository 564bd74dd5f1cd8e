/* Stand-in: UC browser add-on SDK (host side), no registry serves it. The browser as the add-on sees it: its
 * tabs and its UI (toast, dialog, banner). Made by the host for an add-on, it creates the parts the add-on's
 * manifest declares as application meta-data: "uc.addon.event_receivers" and "uc.addon.extensions" (the menu
 * extensions), each a comma-separated list of class names. Loading a URL in a tab sends the receivers 2100
 * (page started) and 2101 (page finished). There is no page engine: an injected script is kept on its tab, and
 * the host makes the script's calls back to the add-on with Tabs.invoke. */
package com.uc.addon.sdk.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.uc.addon.sdk.remote.protocol.BannerBuilderRemote;
import com.uc.addon.sdk.remote.protocol.DialogBuilder;
import com.uc.addon.sdk.remote.protocol.JSParam;
import com.uc.addon.sdk.remote.protocol.StringUtil;
import com.uc.addon.sdk.remote.protocol.TabProperties;
import com.uc.addon.sdk.remote.protocol.TabUpdateProperties;
import com.uc.addon.sdk.remote.protocol.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class Browser {
    public static final int EVENT_PAGE_STARTED = 2100;
    public static final int EVENT_PAGE_FINISHED = 2101;

    public final Tabs tabs = new Tabs();
    public final Util util = new Util();
    /** Browser side: the add-on's menu extensions, in the order its manifest declares them. */
    public final List<AbstractExtension> extensions = new ArrayList<>();
    final Context context;
    private final List<AbstractEventReceiver> receivers = new ArrayList<>();

    public Browser(Context addon) throws PackageManager.NameNotFoundException, ReflectiveOperationException {
        context = addon.getApplicationContext();
        Bundle meta = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        for (String name : declared(meta, "uc.addon.event_receivers")) {
            AbstractEventReceiver receiver = (AbstractEventReceiver) create(name);
            receiver.browser = this;
            receivers.add(receiver);
        }
        for (String name : declared(meta, "uc.addon.extensions")) {
            AbstractExtension extension = (AbstractExtension) create(name);
            extension.browser = this;
            extensions.add(extension);
        }
    }

    private static String[] declared(Bundle meta, String key) {
        String names = meta == null ? null : meta.getString(key);
        return StringUtil.isEmpty(names) ? new String[0] : names.trim().split("\\s*,\\s*");
    }

    private Object create(String name) throws ReflectiveOperationException {
        return Class.forName(name, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    public class Tabs {
        private final List<Tab> all = new ArrayList<>();
        private Tab current;
        private int nextId = 1;

        public TabProperties getCurrentTab() {
            if (current == null) return null;
            TabProperties properties = new TabProperties();
            properties.id = current.id;
            properties.isActive = true;
            properties.url = current.url;
            return properties;
        }

        public void create(String url, boolean active) {
            Tab tab = new Tab(nextId++);
            all.add(tab);
            if (active) current = tab;
            load(tab, url);
        }

        /** Makes the tab current if asked, and loads the given URL in it (the same URL reloads the page). */
        public void update(int id, TabUpdateProperties properties) {
            Tab tab = find(id);
            if (tab == null) return;
            if (properties.isActive) current = tab;
            if (!StringUtil.isEmpty(properties.url)) load(tab, properties.url);
        }

        public void loadJavascript(int tabId, JSParam param, AbstractJSExtension handler) {
            Tab tab = find(tabId);
            if (tab == null) return;
            tab.script = param.javascript;
            tab.handler = handler;
            if (handler != null) handler.browser = Browser.this;
        }

        /** Browser side: the script injected into the tab's page, or null. */
        public String script(int tabId) {
            Tab tab = find(tabId);
            return tab == null ? null : tab.script;
        }

        /** Browser side: the tab's script calls the add-on; null when no script with a handler is in the page. */
        public String invoke(int tabId, String method, String argsJson) {
            Tab tab = find(tabId);
            return tab == null || tab.handler == null ? null : tab.handler.onInvoke(tabId, method, argsJson);
        }

        private Tab find(int id) {
            for (Tab tab : all) if (tab.id == id) return tab;
            return null;
        }

        private void load(Tab tab, String url) {
            tab.url = url;
            tab.script = null;
            tab.handler = null;
            for (AbstractEventReceiver receiver : new ArrayList<>(receivers)) receiver.onEvent(EVENT_PAGE_STARTED, new EventPageStarted(url));
            for (AbstractEventReceiver receiver : new ArrayList<>(receivers)) receiver.onEvent(EVENT_PAGE_FINISHED, new EventPageFinished(url));
        }
    }

    private static class Tab {
        final int id;
        String url;
        String script;
        AbstractJSExtension handler;

        Tab(int id) {
            this.id = id;
        }
    }

    public class Util {
        public static final int DIALOG_SHOWN = 1;
        public static final int DIALOG_DISMISSED = 2;

        /** Browser side: what the browser shows. */
        public final List<String> toasts = new ArrayList<>();
        public DialogBuilder dialog;
        public BannerBuilderRemote banner;
        private int dialogId;

        public void showToast(ToastBuilder toast) {
            toasts.add(toast.getText());
        }

        public void showDialog(DialogBuilder builder) throws RemoteException {
            dialog = builder;
            dialogId++;
            if (builder.mDialogStateListener != null) builder.mDialogStateListener.onDialogStateChanged(DIALOG_SHOWN, dialogId);
        }

        public void dismissDialog(int id) throws RemoteException {
            if (dialog == null || id != dialogId) return;
            DialogBuilder shown = dialog;
            dialog = null;
            if (shown.mDialogStateListener != null) shown.mDialogStateListener.onDialogStateChanged(DIALOG_DISMISSED, id);
        }

        public void showBanner(BannerBuilderRemote builder) throws RemoteException {
            banner = builder;
        }

        /** Browser side: a person presses a banner button; the banner goes away. */
        public void clickBanner(int buttonId) {
            BannerBuilderRemote shown = banner;
            banner = null;
            shown.click(buttonId);
        }

        /** Browser side: a person presses the dialog's positive or negative button. */
        public void clickDialog(boolean positive) {
            dialog.click(positive);
        }
    }
}
