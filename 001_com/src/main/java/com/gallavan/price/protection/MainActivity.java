/*
 * Activity that shows the price_protection_activity_main layout once created. onClickList and
 * onClickHelp have the public void (View) signature Android requires for layout onClick handlers.
 */
package com.gallavan.price.protection;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_protection_activity_main);
    }

    public void onClickList(View view) {

    }

    public void onClickHelp(View view) {

    }
}
