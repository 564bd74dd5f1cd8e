/*
 * Shows the text of a scanned code and decides where to open it. A link whose host is in a fixed
 * list of shop sites opens at once in the in-app web view, and this screen closes. Other URLs show
 * a warning and a continue button that hands the link to an external viewer through ACTION_VIEW.
 * checkIfMarketSite makes the host check in both places.
 */
package com.gallavan.app.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;

public class QRCodeScanResultActivity extends GallaVanNetworkActivity {
    public static final String BARCODE_VALUE = "barcode_value";
    private String barcodeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scan_result_view);

        // The later startsWith calls need this extra to be non-null.
        barcodeValue = getIntent().getStringExtra(BARCODE_VALUE);
        ((TextView) findViewById(R.id.scan_result)).setText(barcodeValue);

        if (HelperUtility.isUrl(barcodeValue)) {
            ((TextView) findViewById(R.id.waring_info)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.continue_btn)).setVisibility(View.VISIBLE);
        }

        // finish() runs right after the web view starts, so backing out of it skips this screen.
        if (checkIfMarketSite(barcodeValue)) {
            ActivityUtility.gotoMyWebViewActivity(QRCodeScanResultActivity.this, barcodeValue, "");
            finish();
        }

        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkIfMarketSite(barcodeValue)) {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url;
                    if (barcodeValue.startsWith("http://") || barcodeValue.startsWith("https://")) {
                        content_url = Uri.parse(barcodeValue);
                    } else {
                        content_url = Uri.parse("http://" + barcodeValue);
                    }
                    urlIntent.setData(content_url);
                    startActivity(urlIntent);
                } else {
                    ActivityUtility.gotoMyWebViewActivity(QRCodeScanResultActivity.this, barcodeValue, "");
                }
            }
        });
    }

    private boolean checkIfMarketSite(String url) {
        String site = "";
        Uri uri;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            uri = Uri.parse(url);
        } else {
            uri = Uri.parse("http://" + url);
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        if (host.endsWith(".com")) {
            site = host.substring(0, host.length() - ".com".length());
            site = site.substring(site.lastIndexOf(".") + 1);
        } else if (host.endsWith(".cn")) {
            site = host.substring(0, host.length() - ".cn".length());
            if (site.endsWith(".com")) {
                site = site.substring(0, site.length() - ".com".length());
            }
            site = site.substring(site.lastIndexOf(".") + 1);
        } else if (host.endsWith(".net")) {
            site = host.substring(0, host.length() - ".net".length());
            site = site.substring(site.lastIndexOf(".") + 1);
        } else {
            return false;
        }
        if (site.equals("jd")
                || site.equals("360buy")
                || site.equals("taobao")
                || site.equals("tmall")
                || site.equals("yihaodian")
                || site.equals("yhd")
                || site.equals("suning")
                || site.equals("amazon")
                || site.equals("yixun")
                || site.equals("dangdang")
                || site.equals("gome")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back finishes this screen and then opens the tab host activity, passing 2.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtility.gotoTabHostActivity(this, 2);
    }
}
