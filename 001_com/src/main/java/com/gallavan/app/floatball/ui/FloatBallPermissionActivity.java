/*
 * Shows the float-ball permission hint layout and closes it as soon as the user taps anywhere on
 * its root view.
 */
package com.gallavan.app.floatball.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.app.R;

/**
 * 权限提示页面
 */
public class FloatBallPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_ball_permission);
        // The whole root view acts as the dismiss target, not just a button.
        findViewById(R.id.main_flow_permission_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
