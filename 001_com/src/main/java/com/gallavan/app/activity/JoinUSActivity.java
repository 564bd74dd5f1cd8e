/*
 * Inflates its layout, wires the back button to finish, and fills a vertical list from a
 * JoinUSAdapter built with this activity; the activity itself keeps no state.
 */
package com.gallavan.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.adapter.JoinUSAdapter;

/**
 * "Join us", opened from the personal centre's menu: the open positions of JoinUSModel, listed by
 * JoinUSAdapter.
 */
public class JoinUSActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.list);
        // A RecyclerView draws nothing without a layout manager; this one stacks the rows top to
        // bottom.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new JoinUSAdapter(this));
    }
}
