/*
 * Starts the debug screen, the FengQiangBangActivity page or the NinePNineActivity page through
 * explicit intents, with one handler for each.
 */
package com.gallavan.home.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.home.coupon.debug.DebugActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Each handler takes a View, which fits the signature a layout onClick attribute needs; the
     * view itself is not used.
     */
    public void onClickDebug(View view) {
        startActivity(new Intent(this, DebugActivity.class));
    }

    public void onClickFeng(View view) {
        startActivity(new Intent(this, FengQiangBangActivity.class));
    }

    public void onClick9p9(View view) {
        startActivity(new Intent(this, NinePNineActivity.class));
    }
}
