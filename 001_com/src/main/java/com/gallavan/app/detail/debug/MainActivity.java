/*
 * Debug activity that shows the detail main layout and exposes public handlers taking a View, the
 * signature used by XML onClick attributes. onClickSearch builds a sample QWProduct from fixed
 * data tagged with the "history" source, and then drops the result.
 */
package com.gallavan.app.detail.debug;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    private RecyclerView recyclerView;

    /**
     * Only the layout is set here. No views are looked up, so the recyclerView field keeps its
     * default null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity_main);
    }

    public void onClickSearch(View view) {
        QWProduct qwProduct = toQWProduct("history");
    }

    /**
     * Fills a product with hard-coded sample data. The from argument is the only value that comes
     * from the caller, and it is recorded through setFrom. The coupon price of 400 is set below
     * the product price of 420, which is itself below the original price of 820.
     */
    private QWProduct toQWProduct(String from) {
        QWProduct qwProduct = new QWProduct("100005538891-3");
        qwProduct.setTitle("Apple iPhone 11 (A2223) 128GB 黄色 移动联通电信4G手机 双卡双待 换修无忧年付版");
        qwProduct.setOriginalPrice(820d);
        qwProduct.setPrice(420d);
        qwProduct.setFrom(from);

        // The Market built here gets an icon URL and site name, but nothing in this method passes
        // it to the product.
        Market market = new Market(83);
        market.setIconUrl("http://cdn.pricewatch.example/images/favicon/83.png");
        market.setSiteName("天猫");

        qwProduct.setImageUrl("https://img.pricewatch.example/zhi_610152893913-83.png!w300");

        Coupon coupon = new Coupon();
        coupon.price = 400d;
        coupon.url = "https://uland.taobao.com/coupon/edetail?e=lZHkIJMF60EGQASttHIRqXdqT9KkyyiIAi%2BQCkQz%2BaoidYUm265czvw2mZBWmemnoSxgtJYx0pnZLW6xndZPopQ5wfGz%2Fu%2BN6mUD1OX6y2su2U1SwL8p1iZ6Y%2FpkHtT5QS0Flu%2FfbSovkBQlP112cACbVeUhNk1aXMDzl4K012AbTE8KDyoC1IpSTp2HQL345lUA07LVPKQ%3D&traceId=0bb61b0c16006741350955801e73c8&union_lens=lensId:TAPI@1600674135@0bb36656_0d69_174af9cfc44_8ee3@01";
        qwProduct.setCoupon(coupon);
        return qwProduct;
    }

    public void onClickTaoCoupon(View view) {
    }

    public void onClickZDM(View view) {
    }

    public void onClickSale(View view) {
    }

    public void onClickUrl(View view) {
    }

    public void onClickFloat(View view) {
    }

    public void onClickRankJD(View view) {
    }

    public void onClickRankYMX(View view) {
    }
}
