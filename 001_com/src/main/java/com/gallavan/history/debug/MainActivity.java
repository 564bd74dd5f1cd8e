/*
 * Shows the history debug layout; it declares four click handlers that receive the clicked View,
 * and their bodies are empty.
 */
package com.gallavan.history.debug;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.history.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity_main);
    }

    public void onIntoList(View view) {
    }

    public void onFindInSQL(View view) {

    }

    public void onAddHistory(View view) {
    }

    public void onDeleteHistory(View view) {
    }
}
