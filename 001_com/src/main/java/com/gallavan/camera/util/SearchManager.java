package com.gallavan.camera.util;

import android.app.Activity;
import android.net.Uri;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.camera.provider.BarCodeProvider;
import com.gallavan.core.router.RouterManager;

import java.util.regex.Pattern;

/**
 * What the scanner does with a code: a QR code's link opens in the app's web page, a bar code is looked up
 * for the product words to search.
 */
public class SearchManager {

    private static final SearchManager INSTANCE = new SearchManager();

    public interface SearchCallback {
        void onSearchResult(String result, Exception e);
    }

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the QR code's link (text that is no link opens the scan page that explains it); true when a page was
     * opened.
     */
    public boolean searchQrCode(Activity activity, String text) {
        if (activity == null || text == null) {
            return false;
        }
        String url = Pattern.compile("^((https|http)?://)[^\\s]+").matcher(text).find()
                ? text : "http://m.pricescout.example/static_page/scan/?err=" + Uri.encode(text);
        Card card = GoRouter.getInstance().build("/web/webclient").withString("_open_url", url);
        RouterManager.shared().startActivity(activity, card, null);
        return true;
    }

    /** Looks up the bar code's product words; the callback gets them, or the error. */
    public void searchImage(Activity activity, String code, SearchCallback callback) {
        new BarCodeProvider().get(code, (text, e) -> callback.onSearchResult(text, e));
    }
}
