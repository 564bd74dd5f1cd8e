/*
 * Collects recent touch, gyroscope and acceleration samples and serializes them into a compact
 * JSON summary. dispatchTouchEvent feeds each motion event to a TouchViewProvider. The provider's
 * callback records the view that was hit into a rolling list of touches and refreshes the sensor
 * lists from GyroProvider and AccelerationProvider. toJson refreshes and sorts the sensor lists,
 * then maps all three lists plus the screen size into value objects for Gson. zip adds GZIP
 * compression on top of toJson. The instance can also cross process boundaries as a Parcelable.
 */
package com.gallavan.core.livebody;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.gallavan.core.AppManager;
import com.gallavan.core.livebody.provider.AccelerationProvider;
import com.gallavan.core.livebody.provider.GyroProvider;
import com.gallavan.core.livebody.provider.TouchViewProvider;
import com.gallavan.core.util.GZIPUtils;
import com.gallavan.core.util.LayoutUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * getInstance gives a lazily created shared instance. The public constructor still allows separate
 * instances.
 */
public class LivingBody implements Parcelable {

    private static final String TAG = "LivingBody";

    /**
     * Rolling list of the last touched views, capped at 10 by the touch callback. It is not
     * written to the Parcel.
     */
    private List<TouchView> views;
    /**
     * Most recent touch. It is parceled in place of the whole views list.
     */
    private TouchView touchView;
    private List<Gyro> gyros;
    private List<Acceleration> accelerations;
    /**
     * Time of the last touch that hit a view, in epoch milliseconds.
     */
    private long currentTime;
    private String id;


    private static LivingBody livingBody;
    private TouchViewProvider touchViewProvider;

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up sharing one
     * instance.
     */
    public static LivingBody getInstance(){
        if (livingBody == null){
            synchronized (LivingBody.class){
                if (livingBody == null){
                    livingBody = new LivingBody();
                }
            }
        }
        return livingBody;
    }

    public LivingBody() {
    }

    /**
     * The read order must exactly mirror writeToParcel: id, touchView, gyros, accelerations,
     * currentTime.
     */
    protected LivingBody(Parcel in) {
        id = in.readString();
        touchView = in.readParcelable(TouchView.class.getClassLoader());
        gyros = in.createTypedArrayList(Gyro.CREATOR);
        accelerations = in.createTypedArrayList(Acceleration.CREATOR);
        currentTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(touchView, flags);
        dest.writeTypedList(gyros);
        dest.writeTypedList(accelerations);
        dest.writeLong(currentTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Replaces the sensor lists with fresh snapshots before serializing them, so the JSON reflects
     * the moment of the call.
     */
    public String toJson(){
        //json串
        try {
            gyros = GyroProvider.getInstance().getGyros();
            accelerations = AccelerationProvider.getInstance().getAccelerations();
            // Sorts newest first. For times 100 and 200, adjust is -100, the comparator returns 1,
            // and the 200 sample comes first.
            Collections.sort(gyros, new Comparator<Gyro>() {
                @Override
                public int compare(Gyro d1, Gyro d2) {
                    long adjust = d1.getCurrentTime() - d2.getCurrentTime();
                    if (adjust > 0) {
                        return -1;
                    } else if (adjust < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            Collections.sort(accelerations, new Comparator<Acceleration>() {
                @Override
                public int compare(Acceleration d1, Acceleration d2) {
                    long adjust = d1.getCurrentTime() - d2.getCurrentTime();
                    if (adjust > 0) {
                        return -1;
                    } else if (adjust < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        // The touch list is used as recorded, oldest first. A null list leaves its field null, and
        // Gson omits null fields by default.
        LifeValue lifeValue = dataToValue(gyros, accelerations, views);
        return new Gson().toJson(lifeValue);
    }

    /**
     * Logs the uncompressed JSON at debug level before returning the compressed form.
     */
    public String zip(){
        String stringJson = toJson();
        String result = GZIPUtils.compress(stringJson);
        Log.d(TAG, "zip: toJson:"+stringJson);
        return result;
    }

    /**
     * The provider is created once and bound to the first decorView seen. Later calls reuse it and
     * only re-register the callback.
     */
    public void dispatchTouchEvent(ViewGroup decorView, MotionEvent ev){
        if (decorView == null || ev == null) return;
        if (touchViewProvider == null) touchViewProvider = new TouchViewProvider(decorView);
        touchViewProvider.setOnLivingBodyCallback(new WeakDispatchTouchGet(this));
        touchViewProvider.dispatchTouchEvent(decorView, ev);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Holds the LivingBody weakly, so the provider's reference to the callback does not keep the
     * instance alive.
     */
    private class WeakDispatchTouchGet implements TouchViewProvider.OnLivingBodyCallback{

        private WeakReference<LivingBody> weakThis;

        public WeakDispatchTouchGet(LivingBody b) {
            this.weakThis = new WeakReference<>(b);
        }

        @Override
        public void onTouchGetDone(View view, boolean viewGet, float x, float y, int locationX, int locationY) {
            // Touches that hit no view leave all state unchanged.
            if (weakThis.get() == null || !viewGet) return;

            weakThis.get().currentTime = System.currentTimeMillis();
            if (weakThis.get().views == null) weakThis.get().views = new ArrayList<>();
            TouchView touchView = new TouchView(String.valueOf(view.getId()));
            touchView.setName(view.getClass().getName());
            touchView.setTouchTime(System.currentTimeMillis());
            touchView.setTouchX(x);
            touchView.setTouchY(y);
            touchView.setX(locationX);
            touchView.setY(locationY);
            touchView.setWidth(view.getWidth());
            touchView.setHeight(view.getHeight());
            // Keeps at most 10 entries. At size 10 the new touch is added (11) and the oldest is
            // removed, leaving 10.
            synchronized (views) {
                if (views.size() < 10) {
                    views.add(touchView);
                } else {
                    views.add(touchView);
                    views.remove(0);
                }
            }
            weakThis.get().touchView=touchView;

            //每次更新时抓取当前时刻的完整的陀螺仪，加速度values。
            try {
                // Takes a sensor snapshot at each recorded touch. Failures are logged and the
                // older lists are kept.
                gyros = GyroProvider.getInstance().getGyros();
                accelerations = AccelerationProvider.getInstance().getAccelerations();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the instance. It also locks the gyro and views lists while copying them, but
     * the acceleration list is copied without a lock.
     */
    private synchronized LifeValue dataToValue (List<Gyro> gyros, List<Acceleration> accelerations, List<TouchView> views){
        LifeValue lifeValue = new LifeValue();

        //屏幕的高宽
        int width = LayoutUtils.screenWidth(AppManager.shared().sharedContext());
        int height = LayoutUtils.screenHeight(AppManager.shared().sharedContext());
        ScreenValue screenValue = new ScreenValue();
        screenValue.w = width;
        screenValue.h = height;
        lifeValue.screen = screenValue;

        // A null list leaves the matching JSON field absent instead of empty.
        if (gyros !=null) {
            try {
                synchronized (gyros) {
                    List<GyroValue> gyroValues = new ArrayList<>();
                    for (Gyro gyro : gyros) {
                        gyroValues.add(toValue(gyro));
                    }
                    lifeValue.gyro = gyroValues;
                }
            } catch (Exception e){
                lifeValue.gyro = new ArrayList<>();
            }
        }

        if (accelerations!=null) {
            try {
                List<AccelerationValue> accelerationValues = new ArrayList<>();
                for (Acceleration acceleration : accelerations) {
                    accelerationValues.add(toValue(acceleration));
                }
                lifeValue.acceleration = accelerationValues;
            } catch (Exception e){
                lifeValue.acceleration = new ArrayList<>();
            }
        }

        if (views != null){
            try {
                synchronized (views) {
                    List<TouchValue> touchViews = new ArrayList<>();
                    for (TouchView view : views) {
                        touchViews.add(toValue(view));
                    }
                    lifeValue.touch = touchViews;
                }
            } catch (Exception e){
                lifeValue.touch = new ArrayList<>();
            }
        }

        return lifeValue;
    }

    private GyroValue toValue(Gyro gyro) {
        GyroValue gyroValue = new GyroValue();
        gyroValue.x = gyro.getX();
        gyroValue.y = gyro.getY();
        gyroValue.z = gyro.getZ();
        gyroValue.t = gyro.getCurrentTime();
        return gyroValue;
    }

    private AccelerationValue toValue(Acceleration acceleration) {
        AccelerationValue value = new AccelerationValue();
        value.x = acceleration.getX();
        value.y = acceleration.getY();
        value.z = acceleration.getZ();
        value.t = acceleration.getCurrentTime();
        return value;
    }

    private TouchValue toValue(TouchView touchView) {
        TouchValue value = new TouchValue();
        value.x = touchView.getTouchX();
        value.y = touchView.getTouchY();
        value.t = touchView.getTouchTime();
        value.n = touchView.getName();
        value.vx = touchView.getX();
        value.vy = touchView.getY();
        value.w = touchView.getWidth();
        value.h = touchView.getHeight();

        return value;
    }

    /**
     * Shape of the serialized JSON. Field names here become the JSON keys, so renaming one changes
     * the output format.
     */
    private class LifeValue {
        public List<GyroValue> gyro;
        public List<AccelerationValue> acceleration;
        public List<TouchValue> touch;
        public ScreenValue screen;
    }

    private class ScreenValue {
        public int w;
        public int h;
    }

    private class GyroValue {
        public float x;
        public float y;
        public float z;
        public long t;
    }

    private class AccelerationValue {
        public float x;
        public float y;
        public float z;
        public long t;
    }

    /**
     * x and y are touch coordinates, vx and vy the view's location, w and h its size, t the touch
     * time and n the view's class name.
     */
    private class TouchValue {
        public float x;
        public float y;
        public float w;
        public float h;
        public int vx;
        public int vy;
        public long t;
        public String n;
    }

    /**
     * A named message with an arbitrary payload. The name is fixed at construction, while obj
     * stays publicly writable.
     */
    public static class MessageEvent {
        public Object obj;
        private String name;
        public MessageEvent(String name, Object object) {
            this.name = name;
            this.obj = object;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Rebuilds an instance through the Parcel constructor. The result is a new object, not the
     * shared singleton.
     */
    public static final Creator<LivingBody> CREATOR = new Creator<LivingBody>() {
        @Override
        public LivingBody createFromParcel(Parcel in) {
            return new LivingBody(in);
        }

        @Override
        public LivingBody[] newArray(int size) {
            return new LivingBody[size];
        }
    };


}
