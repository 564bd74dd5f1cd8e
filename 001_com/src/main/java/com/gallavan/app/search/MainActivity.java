/*
 * A screen of test buttons, each of which leaves this screen for another one. searchHome goes
 * through RouterManager. Each other handler builds an Intent that carries only a fixed URI plus
 * FLAG_ACTIVITY_NEW_TASK and passes it to startActivity. If no installed app handles a URI,
 * startActivity throws ActivityNotFoundException, and none of these handlers catches it.
 */
package com.gallavan.app.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.core.router.RouterManager;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class MainActivity extends AppCompatActivity {

    private final static String TAG = "MainActivity";

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_main);
        // The search_activity_main layout must contain et_search, or this field stays null.
        editText = findViewById(R.id.et_search);
    }

    public void searchHome(View view) {
        // Both extra arguments are passed as null.
        RouterManager.shared()
                .searchHome(this, null, null);
    }

    public void onClickZDM(View view) throws UnsupportedEncodingException {
        Intent intent = new Intent();
        // The query string is already percent-encoded, so Uri.parse takes it unchanged and nothing
        // is encoded here.
        intent.setData(Uri.parse("snssdk1128://ec_goods_detail/?author_id=74421240865336&kol_id=74421240865336&sec_author_id=MS4wLjABAAAAirmOVp-pcbSTWPZvpijVN5LYq_ob2_I_F_R6uZNCIPU&promotion_id=3446768836416771216&product_id=3446482445757743653&commodity_id=&commodity_type=&promotion_source=&enter_method=click_message&item_id=&meta_params=%7B%22entrance_info%22%3A%22%7B%5C%22carrier_source%5C%22%3A%5C%22chat%5C%22%2C%5C%22source_method%5C%22%3A%5C%22message%5C%22%2C%5C%22ecom_group_type%5C%22%3A%5C%22video%5C%22%7D%22%7D&source_page=token&request_additions=%7B%22sec_author_id%22%3A%22MS4wLjABAAAAirmOVp-pcbSTWPZvpijVN5LYq_ob2_I_F_R6uZNCIPU%22%7D&sec_uid=MS4wLjABAAAAYMN6Za9pai9-MxKjkApMuuiwwDiezzHF2PvYwd4PJ0s"));
        // The target starts in its own task rather than on this activity's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onClickTaoCoupon(View view) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("weixin://dl/myQRcode"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private interface Api {
        @GET
        Observable<String> fromApi(@Url String url);
    }

    public void onClickHomeCollectDefault(View view) {
        Intent intent = new Intent();
        // Opens the collection screen with no tab parameter.
        intent.setData(Uri.parse("shopapp://app.example/collection"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onClickHomeCollectDown(View view) {
        Intent intent = new Intent();
        // Same collection URI, with tab=down added as a query parameter.
        intent.setData(Uri.parse("shopapp://app.example/collection?tab=down"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onClickHomeWorthHas(View view) {
        Intent intent = new Intent();
        // Opens the priceProtection deep link.
        intent.setData(Uri.parse("shopapp://app.example/priceProtection"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onClickHomeWorthNo(View view) {
        Intent intent = new Intent();
        // Fires the same priceProtection URI as onClickHomeWorthHas.
        intent.setData(Uri.parse("shopapp://app.example/priceProtection"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
