/*
 * Entry screen that shows qw_activity_main and opens QWActivityNew from onIntoQW.
 */
package com.gallavan.app.qw.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.app.qw.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw_activity_main);
    }

    /**
     * This has the public void (View) shape that an XML onClick handler needs; the view argument
     * is not used.
     */
    public void onIntoQW(View view) {
        startActivity(new Intent(this, QWActivityNew.class));

    }
}
