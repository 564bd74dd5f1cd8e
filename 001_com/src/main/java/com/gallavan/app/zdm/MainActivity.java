/*
 * Shows the zdm_activity_main layout on creation; onIntoHome takes a View and does nothing when
 * called.
 */
package com.gallavan.app.zdm;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zdm_activity_main);
    }

    public void onIntoHome(View view) {

    }
}
