/*
 * Shows a floating toast at the top of an activity, built on XToast, that announces points earned
 * for a task and closes itself after 3.3 seconds. The constructor fills in the title and the
 * "积分+N" text and starts the close timer; show only displays the toast. A tap on the container
 * forwards to an optional Callback.
 */
package com.gallavan.app.user.task.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.hjq.xtoast.XToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 任务积分提示控件
 * */
@Deprecated
public class PointToast extends XToast {

    /**
     * Holds the auto-close timer subscription. The countdown starts when the object is
     * constructed, not when show is called.
     */
    private Disposable mCountDownDisposable;
    private Callback callback;

    /**
     * The point text is formatted with %d, so point 5 shows "积分+5" and -2 shows "积分+-2".
     */
    public PointToast(Activity activity, String title, int point) {
        super(activity);

        setContentView(R.layout.user_toast_point_layout);
        setGravity(Gravity.TOP);
        setAnimStyle(R.style.TopAnimStyle);
        ((TextView)findViewById(R.id.title)).setText(title);
        ((TextView)findViewById(R.id.point_value)).setText(String.format("积分+%d", point));

        // The tap passes a null Task, so Callback implementations must accept null. Nothing
        // happens on tap until setCallback has been called.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickGoTask(null);
                }
            }
        });

        if (this.mCountDownDisposable != null) {
            this.mCountDownDisposable.dispose();
        }
        // The timer runs on the io scheduler, but cancel is delivered on the main thread. An error
        // also cancels, so the toast closes in both cases.
        this.mCountDownDisposable = Observable.timer(3300, TimeUnit.MILLISECONDS).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                cancel();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                cancel();
            }
        });
    }

    public void show() {
        super.show();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickGoTask(Task task);
    }
}
