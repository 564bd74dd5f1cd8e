/*
 * Handles a scanned login URL. Its query parameters are sent to ScanCodeProvider.check, and the
 * reply is turned into settings on a ScanCodeLoginActivity.Builder, using the context that started
 * the scan, which is held weakly.
 */
package com.gallavan.app.mine.model;

import android.content.Context;
import android.net.Uri;

import com.gallavan.app.mine.provider.ScanCodeProvider;
import com.gallavan.app.mine.ui.login.ScanCodeLoginActivity;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.IScanProvider;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScanCodeLogin implements IScanProvider {
    private ScanCodeProvider provider;


    @Override
    public void init() {

    }

    @Override
    public void onScanCodeLogin(Context context, String url) {

        if (provider == null) {
            provider = new ScanCodeProvider();
        }

        // Each query name maps to the first value Uri gives for it, so a repeated name keeps only
        // its first value.
        Uri uri = Uri.parse(url);
        Set<String> paramKeys = uri.getQueryParameterNames();

        Map<String, String> parameters = new HashMap<>();
        for (String key : paramKeys) {
            parameters.put(key, uri.getQueryParameter(key));
        }

        provider.check(parameters, new WeakScanCodeLoginCheck(context, url));
    }

    private class WeakScanCodeLoginCheck implements ScanCodeProvider.CallBack {
        private WeakReference<Context> weakReference;
        private String url;

        public WeakScanCodeLoginCheck(Context context, String url) {
            weakReference = new WeakReference<>(context);
            this.url = url;
        }

        @Override
        public void onScanCodeLoginGetDone(boolean success, ApiException error) {

            // Nothing is built once the context is gone. Without an error, state and message stay
            // null and only the url is set. With one, state is ERROR and the message is the
            // server's display text for CODE_MSG or the generic network string otherwise.
            if (weakReference.get() == null) return;

            ScanCodeLoginActivity.Builder builder = new ScanCodeLoginActivity.Builder(weakReference.get());
            ScanCodeLoginActivity.State state = null;
            String errorMsg = null;
            if (error != null) {
                state = ScanCodeLoginActivity.State.ERROR;
                switch (error.getState()) {
                    case CODE_MSG:
                        errorMsg = error.getDisplayMsg();
                        break;
                    default:
                        errorMsg = weakReference.get().getString(R.string.gwd_tip_error_net);
                        break;
                }
            }

            builder.setState(state).setErrorMsg(errorMsg).setUrl(url).build();
        }
    }

}
