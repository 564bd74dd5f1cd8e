package com.gallavan.app.detail.adapter.delegate.info;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.gallavan.app.enty.Misc;
import com.gallavan.core.router.UrlRouterManager;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * Opens a product's misc link (a label of the info section), as the search detail opens it.
 */
public final class DetailInfoHelper {

    private static final Pattern CATEGORY_LINK = Pattern.compile("^gallavan://m\\.gallavan\\.com/category");

    private DetailInfoHelper() {
    }

    /**
     * Only links of jump type 0 are opened; other types are ignored. A category link gets the
     * label's text as gwdTitle, joined with & when it already has query parameters and with ?
     * when not.
     */
    public static void open(Activity activity, Misc info) {
        if (activity == null || info == null || info.getJumpType() != 0) {
            return;
        }
        String link = info.getLink();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (CATEGORY_LINK.matcher(link).find()) {
            Set<String> names = Uri.parse(link).getQueryParameterNames();
            link += names != null && !names.isEmpty() ? "&" : "?";
            link = String.format("%sgwdTitle=%s", link, Uri.encode(info.getText()));
        }
        UrlRouterManager.getInstance().openUrl(activity, link);
    }
}
