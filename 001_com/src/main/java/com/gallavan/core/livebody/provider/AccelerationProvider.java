/*
 * Buffers the ten most recent accelerometer readings in one process-wide instance and hands them
 * out as Acceleration objects. init must run first so getInstance has an instance to return.
 * onCreate then allocates a fresh buffer and registers a listener at the fastest sensor rate, and
 * onDestory unregisters it. The sensor callback and getAccelerations share the datas list: the
 * callback appends to it and trims it, while getAccelerations copies each entry out.
 */
package com.gallavan.core.livebody.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gallavan.core.livebody.Acceleration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AccelerationProvider {

    private static AccelerationProvider provider;

    private WeakSensorEventListener eventListener;
    private SensorManager sensorManager;

    private List<Data> datas;

    /**
     * Throws instead of creating lazily, because construction needs a Context that only init
     * receives.
     */
    public static AccelerationProvider getInstance() throws Exception {
        if(provider == null) {
            throw new Exception("未进行初始化");
        }
        return provider;
    }

    /**
     * Double-checked creation: later calls with another Context are ignored, so the SensorManager
     * taken from the first Context is the one used from then on.
     */
    public static void init(Context context) {
        if(provider == null) {
            synchronized (AccelerationProvider.class) {
                if(provider == null) {
                    provider = new AccelerationProvider(context);
                }
            }
        }
    }

    private AccelerationProvider(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * A non-null listener means it is already registered, so repeated calls do nothing. After
     * onDestory the buffer is replaced here, which drops the samples from the previous session.
     */
    public void onCreate() {
        if(this.eventListener != null) {
            return;
        }
        datas = new ArrayList<>();
        this.eventListener = new WeakSensorEventListener(this);
        sensorManager.registerListener(eventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Returns null before the first onCreate, an empty list when no sample has arrived yet, and
     * otherwise one Acceleration per buffered sample, oldest first.
     */
    public List<Acceleration> getAccelerations() {
        if(datas == null) {
            return null;
        }
        if(datas.isEmpty()) {
            return new ArrayList<>();
        }
        List<Acceleration> accelerations = new ArrayList<>();
        for (Data data : datas) {
            accelerations.add(data.toAcceleration());
        }
        return accelerations;
    }

    /**
     * Clearing the listener is what lets a later onCreate register again. The buffered samples
     * stay readable until that happens.
     */
    public void onDestory() {
        if(this.eventListener != null) {
            sensorManager.unregisterListener(eventListener);
            this.eventListener = null;
        }
    }

    private class WeakSensorEventListener implements SensorEventListener {

        private WeakReference<AccelerationProvider> weakThis;

        public WeakSensorEventListener(AccelerationProvider provider) {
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
            // Caps the buffer at ten. When ten entries are held, the new sample is appended as the
            // eleventh and the oldest at index 0 is dropped, which leaves ten.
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

        public Acceleration toAcceleration() {
            Acceleration acceleration = new Acceleration();
            acceleration.setX(x);
            acceleration.setY(y);
            acceleration.setZ(z);
            // The time stamp is taken at conversion, not when the sensor fired, so every entry in
            // one getAccelerations result carries nearly the same time.
            acceleration.setCurrentTime(System.currentTimeMillis());
            return acceleration;
        }
    }

}
