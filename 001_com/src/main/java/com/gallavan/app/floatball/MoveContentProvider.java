/*
 * Keeps the latest X and Y move offsets in memory and writes each one to a private
 * SharedPreferences file a second after it is set. Each setter call cancels that axis's pending
 * write, so a burst of updates ends in a single commit of the last value. getDefaultMoveX and
 * getDefaultMoveY read the stored value and fall back to the in-memory one when nothing is saved.
 * One instance is shared through double-checked lazy creation.
 */
package com.gallavan.app.floatball;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MoveContentProvider {
    private static final String TAG = "MoveContentProvider";
    /**
     * Created lazily; the context from the first getInstance call opens the preferences, and
     * contexts passed later are ignored.
     */
    private static MoveContentProvider contentProvider;
    private SharedPreferences preferences;
    private final String SP_NAME = "_BALL_POS";
    private final String MOVE_Y_KEY = "MOVE_Y";
    private final String MOVE_X_KEY = "MOVE_X";
    /**
     * In-memory offsets, zero until a setter runs; they are not loaded from preferences at
     * creation.
     */
    private int moveX;
    private int moveY;
    private Disposable moveXDisposable;
    private Disposable moveYDisposable;


    private MoveContentProvider(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static MoveContentProvider getInstance(Context context) {
        if (contentProvider == null) {
            synchronized (MoveContentProvider.class) {
                if (contentProvider == null) {
                    contentProvider = new MoveContentProvider(context);
                }
            }
        }
        return contentProvider;
    }


    public int getMoveX() {
        return moveX;
    }

    public void setMoveX(int moveX) {
        this.moveX = moveX;
        saveX(moveX);
    }

    public int getMoveY() {
        return moveY;
    }

    public void setMoveY(int moveY) {
        this.moveY = moveY;
        saveY(moveY);
    }

    /**
     * The stored Y takes precedence; before any write commits, it returns moveY, for example 0 on
     * a fresh install.
     */
    public int getDefaultMoveY() {
        return preferences.getInt(MOVE_Y_KEY,this.moveY);
    }

    public int getDefaultMoveX() {
        return preferences.getInt(MOVE_X_KEY,this.moveX);
    }


    /**
     * Debounce: setMoveY(100) followed by setMoveY(120) 300 ms later cancels the first timer, and
     * 120 is committed about 1000 ms after the second call.
     */
    private void saveY(final int moveY) {
        if (moveYDisposable != null) {
            moveYDisposable.dispose();
        }
        moveYDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(MOVE_Y_KEY, moveY);
                        // commit writes synchronously, here on the main thread where observeOn
                        // delivers the timer.
                        editor.commit();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Same debounce as saveY, but public, so callers can persist an X without changing moveX in
     * memory.
     */
    public void saveX(final int moveX) {
        if (moveXDisposable != null) {
            moveXDisposable.dispose();
        }
        moveXDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(MOVE_X_KEY, moveX);
                        editor.commit();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
