/*
 * Keeps the ten latest gyroscope readings in one process-wide instance and converts them to Gyro
 * objects on request. init builds the instance, which looks up the default gyroscope and allocates
 * the buffer once. onCreate registers a listener at game rate through get, and onDestory
 * unregisters it. Because the buffer is created only in the constructor, samples survive a stop
 * and restart, and getGyros never returns null.
 */
package com.gallavan.core.livebody.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.gallavan.core.livebody.Gyro;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GyroProvider {

    private static final String TAG = "GyroProvider";

    private static GyroProvider provider;
    private WeakSensorEventListener eventListener;
    private SensorManager sensorManager;
    private Sensor sensor;

    private List<Data> datas;

    /**
     * Fails when init has not run, since the instance needs a Context to reach the sensor service.
     */
    public static GyroProvider getInstance() throws Exception {
        if(provider == null) {
            throw new Exception("未进行初始化");
        }
        return provider;
    }

    /**
     * Only the first call creates the instance, and its Context decides which SensorManager and
     * sensor are used afterwards.
     */
    public static void init(Context context) {
        if(provider == null) {
            synchronized (GyroProvider.class) {
                if(provider == null) {
                    provider = new GyroProvider(context);
                }
            }
        }
    }

    private GyroProvider(Context context) {
        Log.d(TAG, "GyroProvider: ------------初始化");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        datas = new ArrayList<>();
    }

    /**
     * Registers at most once per start: while a listener is held, further calls return without
     * registering a second one.
     */
    private void get() {
        if(this.eventListener != null) {
            return;
        }
        this.eventListener = new WeakSensorEventListener(this);
        sensorManager.registerListener(eventListener, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    }


    public void onCreate() {
        get();
    }

    /**
     * Returns an empty list until a sample arrives, and otherwise one Gyro per buffered reading in
     * arrival order.
     */
    public List<Gyro> getGyros() {
        if(datas == null) {
            return null;
        }
        if(datas.isEmpty()) {
            return new ArrayList<>();
        }
        List<Gyro> gyros = new ArrayList<>();
        for (Data data : datas) {
            gyros.add(data.toGyro());
        }
        return gyros;
    }

    /**
     * Nulling the listener lets the next onCreate register anew. The buffer is not cleared.
     */
    public void onDestory() {
        if(eventListener != null) {
            sensorManager.unregisterListener(eventListener);
            eventListener = null;
        }
    }

    private class WeakSensorEventListener implements SensorEventListener {

        private WeakReference<GyroProvider> weakThis;

        public WeakSensorEventListener(GyroProvider provider) {
            this.weakThis = new WeakReference<>(provider);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if(weakThis.get() == null) {
                return;
            }
            Data data = new Data();
            data.x = event.values[0];
            data.y = event.values[1];
            data.z = event.values[2];
            // Sliding window of ten: at size ten the new reading goes in as the eleventh and the
            // oldest is removed.
            if(datas.size() < 10) {
                datas.add(data);
            } else {
                datas.add(data);
                datas.remove(0);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    private class Data {
        public float x;
        public float y;
        public float z;

        public Gyro toGyro() {
            Gyro gyro = new Gyro();
            gyro.setX(x);
            gyro.setY(y);
            gyro.setZ(z);
            // Uses the conversion time rather than the event time, so all entries from one
            // getGyros call share about the same stamp.
            gyro.setCurrentTime(System.currentTimeMillis());
            return gyro;
        }
    }

}
