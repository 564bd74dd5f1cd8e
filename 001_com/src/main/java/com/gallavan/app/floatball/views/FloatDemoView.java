/*
 * A full-screen floating window showing a demo card: a FloatBallView with a panel holding a
 * heading, a product title, a link and a copy button, filled from a JSON config value.
 * attachToWindow reads that config through hasDemo; if none is found it hides at once, otherwise
 * it places the card at the window's x/y through moving, which also flips the panel to the left or
 * right of the ball. hide switches FloatManager to the DEFAULT state, posts that change on the
 * event bus, turns off the demo flag and detaches. It runs on a background tap, on a click that
 * resolves to a FloatBallView, or 3 seconds after a "msg_demo_need_hide_delay" bus event.
 */
package com.gallavan.app.floatball.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.gallavan.app.R;
import com.gallavan.app.floatball.FloatManager;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.UMengUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LifecycleOwner so it can observe LiveEventBus messages without an Activity or
 * Fragment.
 */
public class FloatDemoView extends MoveWindowView implements LifecycleOwner {
    private static final String TAG = "FloatDemoView";

    public interface OnDemoCallback {
        /**
         * 点击链接回调
         *
         * @param url 商品链接
         */
        void onClickDemoUrl(String url);
    }

    /**
     * Parsed form of the FloatBallDemoUrl config: the JSON keys "dp_id", "key" (stored as url) and
     * "title".
     */
    private static class DemoUrl {
        public String dp_id;
        public String  title;
        public String url;

        /**
         * Returns null when the config is null or empty, when it is not valid JSON, or when any of
         * the three keys is missing, because getString throws JSONException in that case. Example:
         * {"dp_id":"1","key":"abc","title":"t"} gives url "abc" and title "t".
         */
        public static DemoUrl toDemo() {
            String url = ConfigManager.shared().valueOfConfig(ConfigManager.Config.FloatBallDemoUrl);
            GWDLoger.d(TAG, "AppWebConfigNetwork DEMO URL = " + url);
            if (url == null || url.equals("")) return null;
            try {
                JSONObject jsonObject = new JSONObject(url);
                DemoUrl demo = new DemoUrl();
                demo.dp_id = jsonObject.getString("dp_id");
                demo.url = jsonObject.getString("key");
                demo.title = jsonObject.getString("title");
                return demo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Card layout: the content panel is added first and the ball second, so the ball draws over
     * the panel's corner. Both are positioned by constraints against the ball's id, which
     * changedParams swaps between a left and a right arrangement.
     */
    private class DemoRootView extends ConstraintLayout {
        private LinearLayout contentLayout;
        private FloatBallView ballView;
        private TextView btn;
        private TextView tvTitle, tvUrl;
        /**
         * Link handed to OnDemoCallback when the copy button is tapped; set by hasDemo.
         */
        private String demoUrl;

        public void setDemoUrl(String url) {
            demoUrl = url;
        }

        public DemoRootView(Context context) {
            super(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundResource(R.drawable.ball_demo_background);
            // The panel is constrained to the ball's id before the ball exists; the ball gets that
            // id a few lines below, and the constraints are resolved at layout time.
            content.setLayoutParams(contentParamsOnLeft());
            addView(content);
            addClild(content, context);
            contentLayout = content;

            FloatBallView ballView = new FloatBallView(context);
            ballView.setId(R.id.float_ball_view);
            ballView.setLayoutParams(ballParamsOnLeft());
            addView(ballView);
            this.ballView = ballView;
        }

        /**
         * Adds four rows to the panel in order: a fixed heading, the title view, the link view and
         * the copy button. Text sizes are given in pixels from dimension resources, and a text
         * color of -1 is opaque white.
         */
        private void addClild(LinearLayout content, Context context) {
            TextView textView1 = new TextView(context);
            textView1.setText("复制链接  自动比价");

            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14));
            textView1.setTextColor(-1);
            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l1.topMargin = LayoutUtils.dpToPx(context, 17.5f);
            l1.gravity = Gravity.CENTER_HORIZONTAL;
            textView1.setLayoutParams(l1);
            content.addView(textView1);

            TextView titleText = new TextView(context);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
            titleText.setTextColor(-1);
            LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l2.topMargin = LayoutUtils.dpToPx(context, 12.5f);
            l2.leftMargin = LayoutUtils.dpToPx(context, 34f);
            l2.rightMargin = LayoutUtils.dpToPx(context, 34F);
            titleText.setLayoutParams(l2);
            content.addView(titleText);
            tvTitle = titleText;

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
            textView.setTextColor(-1);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.topMargin = LayoutUtils.dpToPx(context, 12f);
            l.leftMargin = LayoutUtils.dpToPx(context, 34f);
            l.rightMargin = LayoutUtils.dpToPx(context, 34F);
            textView.setLayoutParams(l);
            content.addView(textView);
            tvUrl = textView;

            TextView btn = new TextView(context);
            btn.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 32f));
            ll.topMargin = LayoutUtils.dpToPx(context, 25f);
            ll.bottomMargin = LayoutUtils.dpToPx(context, 20f);
            ll.gravity = Gravity.CENTER_HORIZONTAL;
            btn.setLayoutParams(ll);
            btn.setText("复制体验");
            btn.setPadding(LayoutUtils.dpToPx(context, 15f), 0, LayoutUtils.dpToPx(context, 15f), 0);
            btn.setTextColor(Color.parseColor("#32E7D2"));
            btn.setBackgroundResource(R.drawable.ball_demo_normal_btn_background);
            btn.setCompoundDrawablePadding(LayoutUtils.dpToPx(context, 5f));
            btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.float_ball_demo_link_icon), null, null, null);
            content.addView(btn);
            this.btn = btn;
            // The button always switches to its copied look; the analytics event, the callback
            // with demoUrl and clearing the demo flag happen only when a callback is set.
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn.setText("已复制");
                    btn.setTextColor(Color.WHITE);
                    btn.setBackgroundResource(R.drawable.ball_demo_checked_btn_background);
                    Drawable icon = getResources().getDrawable(R.mipmap.float_ball_copy_demo_url_success_icon);
                    btn.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    if (callback != null) {
                        UMengUtil.getInstance(v.getContext()).commit("1600006");
                        callback.onClickDemoUrl(demoUrl);
                        FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_FLOAT_BALL_DEMO_URL, false);
                    }
                }
            });
        }

        /**
         * Left arrangement: the panel starts at the ball's start edge, 20 dp in and 3 dp down, so
         * it extends to the right of the ball.
         */
        private ConstraintLayout.LayoutParams contentParamsOnLeft() {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.startToStart = R.id.float_ball_view;
            lp.topToTop = R.id.float_ball_view;
            lp.leftMargin = LayoutUtils.dpToPx(getContext(), 20);
            lp.topMargin = LayoutUtils.dpToPx(getContext(), 3);
            return lp;
        }

        /**
         * Right arrangement: the panel ends at the ball's end edge with a 20 dp margin, so it
         * extends to the left of the ball.
         */
        private ConstraintLayout.LayoutParams contentParamsOnRight() {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.endToEnd = R.id.float_ball_view;
            lp.topToTop = R.id.float_ball_view;
            lp.rightMargin = LayoutUtils.dpToPx(getContext(), 20);
            lp.topMargin = LayoutUtils.dpToPx(getContext(), 3);
            return lp;
        }

        private ConstraintLayout.LayoutParams ballParamsOnLeft() {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            return lp;
        }

        private ConstraintLayout.LayoutParams ballParamsOnRight() {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            return lp;
        }

        /**
         * State 1 uses the right arrangement; 0 and any other value use the left one.
         * requestLayout applies the new constraints.
         */
        public void changedParams(int state) {
            switch (state) {
                case 0:
                    contentLayout.setLayoutParams(contentParamsOnLeft());
                    ballView.setLayoutParams(ballParamsOnLeft());
                    break;
                case 1:
                    contentLayout.setLayoutParams(contentParamsOnRight());
                    ballView.setLayoutParams(ballParamsOnRight());
                    break;
                default:
                    contentLayout.setLayoutParams(contentParamsOnLeft());
                    ballView.setLayoutParams(ballParamsOnLeft());
            }
            requestLayout();
        }
    }

    /**
     * Lifecycle handed to LiveEventBus observers; the constructor moves it to STARTED.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private DemoRootView demoRootView;
    private OnDemoCallback callback;
    // 隐藏延时任务
    private Disposable hide;

    public FloatDemoView(@NonNull Context context) {
        super(context);
        // The state is stepped through CREATED to STARTED, because LiveData-based observers bound
        // to this owner receive events only from STARTED on.
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        }
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 is the MATCH_PARENT value, so the window itself fills the screen and the card moves
        // inside it.
        getWmParams().width = -1;
        getWmParams().height = -1;
        // Each message restarts the 3-second hide timer.
        LiveEventBus.get("msg_demo_need_hide_delay", Long.class).observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                GWDLoger.d(TAG, "-----------------------------------------------" + "需要关闭");
                hideDelay();
            }
        });
    }

    @Override
    protected void initView() {
        DemoRootView rootView = new DemoRootView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        addView(rootView);
        demoRootView = rootView;
        // A tap that reaches this full-screen view outside its children closes the demo.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // A click reported by the base class hides the demo only when getViewByPosition finds a
        // FloatBallView under the clicked view.
        setOnClickViewListener(new MoveView.OnClickViewListener() {
            @Override
            public void onClickView(View clickView, float x, float y) {
                FloatBallView ballView = getViewByPosition(clickView, (int) x, (int) y);
                if (ballView == null) return;
                hide();
            }
        });
    }

    /**
     * If the view is a FloatBallView it is returned at once; otherwise its children are searched
     * depth-first from the last child to the first, and the first FloatBallView found is returned,
     * or null if there is none.
     */
    private FloatBallView getViewByPosition(View view, int x, int y) {
        if (view == null) {
            return null;
        }
        int[] leftTop = {0, 0};
        // 获取控件在窗口中的位置，返回左上角坐标
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        boolean isFloatBall = view instanceof FloatBallView;
        if (isFloatBall) {
            return (FloatBallView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup ll = (ViewGroup) view;
            int count = ll.getChildCount();
            if (count > 0) {
                for (int i = count - 1; i >= 0; i--) {
                    View child = ll.getChildAt(i);
                    FloatBallView ballView = getViewByPosition(child, x, y);
                    if (ballView == null) {
                        continue;
                    }
                    if (ballView instanceof FloatBallView) {
                        return ballView;
                    }
                }
            }
            if (left < x && top < y && right > x && bottom > y && isFloatBall) {
                return (FloatBallView) view;
            }
        } else {
            if (left < x && top < y && right > x && bottom > y && isFloatBall) {
                return (FloatBallView) view;
            }
        }
        return null;
    }

    /**
     * Dragging moves the card inside the full-screen window, not the window itself.
     */
    @Override
    protected View needMoveView() {
        return demoRootView;
    }

    /**
     * Largest left offset that keeps the whole card on screen. Example: screen width 1080 and card
     * width 700 give 380.
     */
    @Override
    protected int maxMoveWidth() {
        int[] size = LayoutUtils.measureView(needMoveView());
        return LayoutUtils.screenWidth(getContext()) - size[0];
    }

    public void setCallback(OnDemoCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts the copy button back to the look addClild gives it, undoing the copied state set by its
     * click handler.
     */
    public void reset() {
        Drawable icon = getResources().getDrawable(R.mipmap.float_ball_demo_link_icon);
        demoRootView.btn.setText("复制体验");
        demoRootView.btn.setTextColor(Color.parseColor("#32E7D2"));
        demoRootView.btn.setBackgroundResource(R.drawable.ball_demo_normal_btn_background);
        demoRootView.btn.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    protected void moving(int dx, int dy) {
        super.moving(dx, dy);
        int max = maxMoveWidth();
        // Clamps the left offset so the card cannot run past the right edge; with max 380, dx =
        // 500 becomes 380. The top offset is not clamped.
        int newDX = dx > max ? max : dx;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) needMoveView().getLayoutParams();
        lp.leftMargin = newDX;
        lp.topMargin = dy;
        needMoveView().setLayoutParams(lp);

        int size = LayoutUtils.measureView(needMoveView())[0];
        // Picks the panel side from the card's position: with screenWidth 1080 and card width 700
        // the threshold is 190, so an end X of 250 uses the right arrangement (panel to the left
        // of the ball).
        if (getEndX() > (screenWidth - size) / 2) {
            demoRootView.changedParams(1);
        } else {
            demoRootView.changedParams(0);
        }
    }

    // 延时隐藏
    private void hideDelay() {
        // Disposing first means only the latest bus message counts, so the card hides 3 seconds
        // after the last one.
        if (hide != null) {
            hide.dispose();
        }

        hide = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        hide();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void hide() {
        // The state switch and clearing the demo flag run only while the view is added, but
        // detachFromWindow is called either way.
        if (isAdded()) {
            GWDLoger.d(TAG, "hide: FloatBallService: demo需要展示");
            FloatManager.getInstance(getContext()).show(FloatManager.State.DEFAULT);
            LiveEventBus.get("msg_state_did_changed").post(FloatManager.State.DEFAULT);

            FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_FLOAT_BALL_DEMO_URL, false);
        }
        detachFromWindow();
    }

    @Override
    public boolean detachFromWindow() {
        boolean detachFromWindow = super.detachFromWindow();
        if (detachFromWindow) {
            // The hide timer is cancelled only when the base class reports a real detach.
            if (hide != null) {
                hide.dispose();
            }
        }
        return detachFromWindow;
    }

    @Override
    public boolean attachToWindow() {
        boolean result = super.attachToWindow();
        if (result) {
            // With no demo config the view hides again right after attaching and reports false,
            // even though the base attach succeeded.
            if (!hasDemo()) {
                hide();
                return false;
            }
            // Runs moving with the window's stored x/y so the card's margins and panel side match
            // that position.
            int newDX = getWmParams().x;
            moving(newDX, getWmParams().y);
        }
        return result;
    }

    /**
     * Fills the title and link views and stores the link for the copy button; returns false when
     * DemoUrl.toDemo gives null. For one specific link the configured title is replaced by a fixed
     * one.
     */
    private boolean hasDemo() {
        DemoUrl demoUrl = DemoUrl.toDemo();
        if (demoUrl != null) {
            String title = demoUrl.title;
            if (demoUrl.url.equals("https://item.jd.com/1293744.html")){
                title = "西门子610升 变频对开门冰箱";
            }
            demoRootView.tvTitle.setText("体验示例：" + title);
            demoRootView.tvUrl.setText(demoUrl.url);
            demoRootView.setDemoUrl(demoUrl.url);
            return true;
        }
        return false;
    }
}
