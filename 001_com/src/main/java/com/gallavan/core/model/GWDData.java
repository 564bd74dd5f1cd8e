package com.gallavan.core.model;

import android.text.TextUtils;

import com.gallavan.core.AppManager;
import com.gallavan.core.provider.ClipboardProvider;
import com.gallavan.core.provider.GWDUidProvider;

import java.lang.ref.WeakReference;

public class GWDData {

    private GWDUidProvider gwdUidProvider;

    private ClipboardProvider clipboardProvider;

    private static GWDData gwdData;

    /**
     * One shared instance, created lazily under the class lock.
     */
    public static GWDData shared() {
        if (null == gwdData) {
            synchronized (GWDData.class) {
                if (null == gwdData) {
                    gwdData = new GWDData();
                }
            }
        }
        return gwdData;
    }

    private static String id;

    /**
     * An id set through setId is static and takes precedence. Otherwise the provider is asked on
     * every call, since nothing here caches its answer.
     */
    public String getId() {
        if (!TextUtils.isEmpty(id)) return id;
        if (null == gwdUidProvider) {
            gwdUidProvider = new GWDUidProvider();
        }
        return gwdUidProvider.get(AppManager.shared().sharedContext());
    }

    public void setId(String id) {
        GWDData.id = id;
    }

    public void uploadClipApp() {
        if (null == clipboardProvider) {
            clipboardProvider = new ClipboardProvider();
        }
        clipboardProvider.get("app", getId(), new WeakClipGet(this));
    }

    public void uploadClipFloat() {
        if (null == clipboardProvider) {
            clipboardProvider = new ClipboardProvider();
        }
        clipboardProvider.get("float", getId(), new WeakClipGet(this));
    }

    /**
     * Holds GWDData only weakly, so a pending clipboard request does not keep it reachable.
     */
    private class WeakClipGet implements ClipboardProvider.OnClipBoardGet {
        private WeakReference<GWDData> weakThis;
        public WeakClipGet(GWDData gwdData) {
            this.weakThis = new WeakReference<GWDData>(gwdData);
        }
        @Override
        public void onClipboardGetDone() {
            weakThis.get();
        }
    }
}
