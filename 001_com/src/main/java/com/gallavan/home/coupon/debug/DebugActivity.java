/*
 * Shows a debug screen whose button handler writes the current date-time and the current minute
 * into a text view that onCreate looks up once.
 */
package com.gallavan.home.coupon.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.home.coupon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DebugActivity extends AppCompatActivity {

    private TextView currentTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity_debug);
        currentTimeView = findViewById(R.id.current_time);
    }

    public void onStartTime(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The minute comes from a second clock read through Calendar. It is formatted as two
        // digits and parsed back to an int, so "07" shows as 7.
        SimpleDateFormat minute = new SimpleDateFormat("mm");
        String minuteString = minute.format(Calendar.getInstance().getTime());
        int minuteInt = Integer.parseInt(minuteString);

        String format1 = format.format(new Date(currentTimeMillis));
        String text = "当前时间：" + format1 + "当前分钟：" + minuteInt;
        currentTimeView.setText(text);
    }
}
