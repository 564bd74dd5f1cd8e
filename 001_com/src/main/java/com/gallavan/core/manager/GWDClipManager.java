/*
 * Reads the system clipboard text and reports it only when it differs from the last value seen.
 * That value is remembered in an MMKV store, so the check holds across restarts. getClipText
 * combines getClipTextOfSystem, the stored value and a developer-service switch that turns the
 * check off. The ClipboardManager is fetched lazily from the first Context passed to any method
 * and reused by all of them.
 */
package com.gallavan.core.manager;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.gallavan.core.router.developer.IDeveloperService;
import com.tencent.mmkv.MMKV;
import com.dalrarix.router.GoRouter;

public class GWDClipManager {
    private static final String TAG = "GWDClipManager";
    private static String CLIP_LAST_TEXT = "clicp_last_text";

    private MMKV mmkv = MMKV.mmkvWithID("GallaVanClipManager");
    private static volatile GWDClipManager manager;
    protected ClipboardManager clipboard;

    public static GWDClipManager shared() {
        if (manager == null) {
            synchronized (GWDClipManager.class) {
                if (manager == null) {
                    manager = new GWDClipManager();
                }
            }
        }
        return manager;
    }

    /**
     * Example: with "abc" stored and "abc" on the clipboard, this returns "". With "xyz" on the
     * clipboard, it stores "xyz" and returns it. An empty clipboard is returned as-is and leaves
     * the stored value untouched.
     */
    public String getClipText(Context context) {
        String copiedInMMKV = "";
        if (clipboard == null) clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        String currentCopied = getClipTextOfSystem(context);
        if (TextUtils.isEmpty(currentCopied)) return currentCopied;

        // When forced, the comparison is skipped and the clipboard text is returned even if it
        // repeats.
        boolean forceClipboardEnabled = isForceClipboardTextEnabled();
        if (!forceClipboardEnabled) {
            copiedInMMKV = getLastClipText();
            if (!TextUtils.isEmpty(copiedInMMKV)) {
                if (copiedInMMKV.equals(currentCopied)) {
                    // 与上次相同的内容不再返回
                    updateLastClipText(currentCopied);
                    return "";
                }
            }
        }
        updateLastClipText(currentCopied);
        return currentCopied;
    }

    /**
     * Only plain-text or HTML clips count, and only the first item is read, coerced to text.
     * Anything else yields an empty string.
     */
    public String getClipTextOfSystem(Context context) {
        if (clipboard == null) clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        String copied = "";
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0 && clipData.getDescription() != null) {
            if (clipData.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    || clipData.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                copied = clipData.getItemAt(0).coerceToText(context).toString();
            }
        }
        return copied;
    }

    /**
     * getClipText treats a null or empty result as no previous record.
     */
    public String getLastClipText() {
        return mmkv.decodeString(CLIP_LAST_TEXT);
    }
    
    /**
     * Defaults to false when no developer service is registered.
     */
    public boolean isForceClipboardTextEnabled() {
        IDeveloperService developerService = GoRouter.getInstance().getService(IDeveloperService.class);
        if (developerService != null) {
            return developerService.isForceClipboardText();
        }
        return false;
    }

    /**
     * After this the clipboard holds an empty string, so getClipText returns early without
     * changing the stored value.
     */
    public void clearTextToClipboard(Context context) {
        if (clipboard == null) clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个新的 ClipData 对象，其中包含一个空字符串
        ClipData clip = ClipData.newPlainText("Copied Text", "");
        // 将 ClipData 对象放入剪贴板中
        clipboard.setPrimaryClip(clip);
    }

    private void updateLastClipText(String copiedText) {
        mmkv.encode(CLIP_LAST_TEXT, copiedText);
    }

}
