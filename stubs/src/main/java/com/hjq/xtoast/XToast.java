/* Stand-in: XToast (com.hjq.xtoast, not served by any registry). A floating view added to the activity's (or,
 * from an Application, an overlay) window through WindowManager: content, gravity and offsets, dim, duration,
 * view clicks, show/cancel callbacks. The window takes the width and height of the content's layout params. */
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout decorView;
    private int duration;
    private boolean show;
    private OnToastListener listener;
    private final Runnable cancelRunnable = this::cancel;

    /**
     * Nothing here cancels the window when the activity is destroyed, unlike XToast, which watches
     * the activity's lifecycle and recycles the toast then.
     */
    public XToast(Activity activity) {
        this(activity, WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public XToast(Application application) {
        this(application, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
    }

    private XToast(Context context, int type) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.decorView = new FrameLayout(context);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public Context getContext() {
        return context;
    }

    public X setContentView(int layoutId) {
        return setContentView(LayoutInflater.from(context).inflate(layoutId, decorView, false));
    }

    public X setContentView(View view) {
        decorView.removeAllViews();
        // The window takes the size that the caller gave the content.
        ViewGroup.LayoutParams content = view.getLayoutParams();
        if (content != null) {
            params.width = content.width;
            params.height = content.height;
        }
        decorView.addView(view);
        update();
        return (X) this;
    }

    public X setDuration(int duration) {
        this.duration = duration;
        if (show && duration > 0) {
            decorView.removeCallbacks(cancelRunnable);
            decorView.postDelayed(cancelRunnable, duration);
        }
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        update();
        return (X) this;
    }

    public X setYOffset(int y) {
        params.y = y;
        update();
        return (X) this;
    }

    public X setAnimStyle(int id) {
        params.windowAnimations = id;
        update();
        return (X) this;
    }

    public X setBackgroundDimAmount(float amount) {
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = amount;
        update();
        return (X) this;
    }

    public X setOutsideTouchable(boolean touchable) {
        if (touchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        update();
        return (X) this;
    }

    public X clearWindowFlags(int flags) {
        params.flags &= ~flags;
        update();
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int viewId, final OnClickListener<V> listener) {
        findViewById(viewId).setOnClickListener(v -> listener.onClick(XToast.this, (V) v));
        return (X) this;
    }

    public X setOnToastListener(OnToastListener listener) {
        this.listener = listener;
        return (X) this;
    }

    public <V extends View> V findViewById(int id) {
        return (V) decorView.findViewById(id);
    }

    public boolean isShow() {
        return show;
    }

    public void show() {
        if (decorView.getChildCount() == 0) {
            throw new IllegalArgumentException("WindowParams and view cannot be empty");
        }
        if (show) {
            update();
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        windowManager.addView(decorView, params);
        show = true;
        if (duration > 0) {
            decorView.postDelayed(cancelRunnable, duration);
        }
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public void cancel() {
        if (!show) {
            return;
        }
        decorView.removeCallbacks(cancelRunnable);
        windowManager.removeViewImmediate(decorView);
        show = false;
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public void recycle() {
        cancel();
        listener = null;
    }

    private void update() {
        if (show) {
            windowManager.updateViewLayout(decorView, params);
        }
    }

    public interface OnToastListener {
        void onShow(XToast<?> toast);

        void onDismiss(XToast<?> toast);
    }

    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }
}
