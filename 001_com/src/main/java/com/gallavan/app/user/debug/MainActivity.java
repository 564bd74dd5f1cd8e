/*
 * Debug launcher whose handlers each open one screen under test, either the collection debug page
 * or the login page.
 */
package com.gallavan.app.user.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.ui.LoginActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_main);
    }

    /**
     * The public void method(View) form is the signature an android:onClick layout attribute can
     * call; each handler leaves this screen on the back stack.
     */
    public void onClickIntoCollection(View view) {
        Intent intent = new Intent(this, CollectionDebugActivity.class);
        startActivity(intent);
    }

    public void onClickIntoLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void onClickIntoScanLogin(View view) {

    }
}
