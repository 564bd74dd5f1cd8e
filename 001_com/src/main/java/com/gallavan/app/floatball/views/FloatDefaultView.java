/*
 * The collapsed floating ball: a movable window view that wraps one FloatBallView and drives two
 * timers. startRotate spins the ball, and a 5-second timer then stops the spin and calls
 * CallBack.onStopRotate. Attaching, moving and hideWithAnim start a 3-second timer that slides the
 * ball half off the nearer screen edge and dims it to half opacity. Each timer is kept in its own
 * Disposable field and disposed before it is replaced, so at most one of each kind is pending.
 * Both timers wait on the io scheduler and deliver on the main thread, where the view is touched;
 * clearAnimation and detachFromWindow cancel them.
 */
package com.gallavan.app.floatball.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.gallavan.core.util.GWDLoger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class FloatDefaultView extends MoveWindowView {
    private static final String TAG = "FloatDefaultView";

    public interface CallBack {
        // 旋转停止回调
        void onStopRotate();
    }

    private FloatBallView ballView;
    private CallBack callBack;
    // 停止旋转的延时任务
    private Disposable hideDisposable;
    /**
     * Pending 3-second timer that tucks the ball half off the edge; replaced on every attach, move
     * or hideWithAnim.
     */
    private Disposable hideHalf;

    public FloatDefaultView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // 添加球型图标
        ballView = new FloatBallView(getContext());
        // Both this view and the ball wrap their content, so this view's width is about the ball's
        // width; the half-tuck animation measures against it.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ballView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(ballView);
    }

    @Override
    protected View needMoveView() {
        return this;
    }

    public void startRotate() {
        if (ballView == null) {
            return;
        }
        // Alpha is set back to 1 because a finished tuck leaves the ball at 0.5.
        ballView.setAlpha(1f);
        ballView.startRotation();
        ballView.setAlpha(1f);
        hideDelay();
    }

    // 延时停止旋转
    private void hideDelay() {
        // Disposing the old timer first means repeated starts push the stop back to 5 seconds
        // after the latest call.
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }

        hideDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   // The stop and the callback happen only while the view is still
                                   // added, so a timer that fires after removal does nothing.
                                   if (isAdded()) {
                                       stopRotate();
                                       if (callBack != null) {
                                           callBack.onStopRotate();
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                );
    }

    // 设置事件回调
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    // 停止旋转
    public void stopRotate() {
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }

        if (ballView == null) {
            return;
        }
        ballView.setAlpha(1f);
        ballView.stopRotation();
    }

    @Override
    public boolean attachToWindow() {
        boolean result = super.attachToWindow();
        if (result) {
            GWDLoger.d(TAG, "attachToWindow: " + getWmParams().x);
            // Side 0 means the left half, 1 the right. Example: if maxMoveWidth() is 1000, x = 400
            // gives 0 (tuck left) and x = 600 gives 1 (tuck right).
            int side = getWmParams().x < (maxMoveWidth() / 2) ? 0 : 1;
            hideHalf(side);
            ballView.setAlpha(1f);
        }
        return result;
    }

    public void hideWithAnim() {
        // Same left/right choice as on attach, but taken from the end X of the last move instead
        // of the window x.
        int side = (getEndX() < (maxMoveWidth() / 2)) ? 0 : 1;
        hideHalf(side);
        // Cancelling the 5-second stop means onStopRotate is not delivered for the current spin.
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }
    }

    @Override
    protected void moving(int dx, int dy) {
        super.moving(dx, dy);
        // Every move cancels the ball's animation, shows it at full opacity and starts a new
        // 3-second tuck timer, so the ball tucks only 3 seconds after the last move.
        int side = dx < maxMoveWidth() / 2 ? 0 : 1;
        ballView.clearAnimation();
        ballView.setAlpha(1f);
        hideHalf(side);
    }

    private void hideHalf(int side) {
        if (hideHalf != null) {
            hideHalf.dispose();
        }

        // The timer hands the side to HideHalfConsumer, which builds and starts the slide once the
        // timer fires.
        hideHalf = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HideHalfConsumer(this, side), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Besides the view's own animation, this cancels the pending tuck and puts the ball back at
     * full opacity in its unshifted place.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (hideHalf != null) {
            hideHalf.dispose();
        }

        if (ballView == null) {
            return;
        }
        ballView.clearAnimation();
        ballView.setAlpha(1f);
    }

    @Override
    public boolean detachFromWindow() {
        boolean detachFromWindow = super.detachFromWindow();
        // Cleanup runs only when the base class reports that the detach happened: both timers are
        // cancelled and the spin is cleared.
        if (detachFromWindow) {
            if (hideHalf != null) {
                hideHalf.dispose();
            }
            ballView.stopRotation();
            if (hideDisposable != null) {
                hideDisposable.dispose();
            }
        }
        return detachFromWindow;
    }

    /**
     * Slides the ball half its parent's width toward the chosen side, then dims it. The view is
     * held through a WeakReference.
     */
    private class HideHalfConsumer implements Consumer<Long> {
        private int side;
        private WeakReference<FloatDefaultView> weakThis;

        public HideHalfConsumer(FloatDefaultView targetView, int side) {
            weakThis = new WeakReference<>(targetView);
            this.side = side;
        }

        @Override
        public void accept(Long aLong) throws Exception {
            TranslateAnimation anim;
            if (side == 0) {
                // X moves from 0 to minus half the parent width, so the left half of the ball
                // leaves the visible area; Y stays put.
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,
                        0.0f,
                        Animation.RELATIVE_TO_PARENT,
                        -(1f / 2f),
                        Animation.RELATIVE_TO_SELF,
                        0.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.0f
                );
            } else {
                // Mirror of the left case: X moves to plus half the parent width.
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,
                        0.0f,
                        Animation.RELATIVE_TO_PARENT,
                        1f / 2f,
                        Animation.RELATIVE_TO_SELF,
                        0.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.0f
                );
            }
            anim.setDuration(300);
            // Fill-after keeps the ball at the shifted position after the 300 ms slide instead of
            // snapping back.
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Half opacity marks the tucked state; startRotate, moving and clearAnimation
                    // set it back to 1.
                    weakThis.get().ballView.setAlpha(0.5f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            weakThis.get().ballView.startAnimation(anim);
        }
    }
}
