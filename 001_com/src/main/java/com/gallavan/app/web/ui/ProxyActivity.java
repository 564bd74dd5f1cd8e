package com.gallavan.app.web.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.core.router.UrlRouterManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class ProxyActivity extends AppCompatActivity {

    private static final String TAG = "ProxyActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            // A missing URI leaves nothing to route.
            finishAffinity();
            return;
        }
        String param = uri.toString();
        Pattern pattern = Pattern.compile("^gwdang://openurl\\?url=.*");
        Matcher matcher = pattern.matcher(param);
        if (matcher.find()) {
            String url = uri.getQueryParameter("url");
            // An empty or absent url parameter opens nothing, but the activity still finishes.
            if (!TextUtils.isEmpty(url)) {
                UrlRouterManager.getInstance().openUrl(this, url);
            }
            finishAffinity();
        }else {
            UrlRouterManager.getInstance().openUrl(this, param);
            finishAffinity();
        }
    }
}
