/*
 * Runs a full-screen, first-run style walkthrough that is placed directly in the WindowManager
 * instead of inside an activity layout. A ViewPager pages through the images in NEW_FEATURE_LIST.
 * Page changes fade a bottom "open" button in on the last page and out on every other page. The
 * skip button, the open button, or a leftward fling on the last page all lead to hide(), which
 * notifies the listener and then fades the whole view out before removing its window. The pager's
 * touch listener feeds every event to a gesture detector without consuming it, so the pager's own
 * swipe paging keeps working alongside the fling check.
 */
package com.gallavan.app.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class GWDNewFeatureView extends RelativeLayout implements
        GestureDetector.OnGestureListener,
        ViewPager.OnPageChangeListener {

    private final static String TAG = GWDNewFeatureView.class.getSimpleName();
    /**
     * Page image resources. The length of this array sets the adapter's page count, and length - 1
     * is the "last page" tested in onPageSelected and onFling, so adding an entry moves that point
     * automatically.
     */
    private final static int[] NEW_FEATURE_LIST = {R.mipmap.new_feature_1, R.mipmap.new_feature_2};
    private ViewPager mViewPager;
    private ImageView mOpenBtn;
    private NewFeaturesPageAdapter mAdapter;
    private GestureDetectorCompat mDetector;
    private OnHiddenListener mHiddenListener;
    /**
     * The open-button fade currently running. It is replaced on each animatedOpenBtn call, so only
     * one animator drives the button's alpha at a time.
     */
    private ValueAnimator mAnimator;
    /**
     * Set by the first hide() call and cleared by show(), so one instance can be shown and
     * dismissed more than once.
     */
    private boolean mHiding;

    public GWDNewFeatureView(Context context) {
        super(context);
        setup();
    }

    /**
     * The listener is notified before the fade starts, not when the view is removed. Only the
     * first call after show starts the 600 ms fade and notifies the listener; later calls do nothing.
     */
    private void hide() {
        if(mHiding) return;
        mHiding = true;
        if(mHiddenListener != null)mHiddenListener.onHidden();
        ValueAnimator animator = ValueAnimator.ofFloat(1,0);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                setAlpha(x);
                // ofFloat(1,0) ends on exactly 0, so the window is removed on the final frame.
                // removeViewImmediate throws IllegalArgumentException if the view is not attached,
                // for example if show() never succeeded, and that case is only logged.
                if (x <= 0) {
                    try{
                        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        windowManager.removeViewImmediate(GWDNewFeatureView.this);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        animator.start();
    }

    public void show() {
        // Clearing the guard here is what lets a later hide() run again after the view is
        // re-shown.
        mHiding = false;
        // The window is not focusable, so key events go to the window beneath it. It is laid out
        // over the full screen, including the status bar area.
        int option = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip it.
        if(Build.VERSION.SDK_INT >= 19) {
            option |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                option,
                PixelFormat.TRANSPARENT
        );

        // BadTokenException is thrown when the window manager rejects the add, for example when
        // the context's window token is no longer valid. In that case the view is simply not
        // shown.
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, lp);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showOpenBtn() {
        // This is null until the adapter has instantiated the last page, and the button then keeps
        // its previous margin. The button is aligned to the parent bottom, so the margin counts up
        // from the bottom edge. For example, if getTop() is 200 px and 31 dp converts to 93 px,
        // bottomMargin becomes 293 px.
        final ImageView lastImageView = mAdapter.getLastImageView();
        if(lastImageView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOpenBtn.getLayoutParams();
            params.bottomMargin = lastImageView.getTop() + GWDUI.dpToPx(getContext(),31);
            mOpenBtn.setLayoutParams(params);
        }
        animatedOpenBtn(1);
        mOpenBtn.setClickable(true);
    }

    private void hideOpenBtn() {
        animatedOpenBtn(0);
        mOpenBtn.setClickable(false);
    }

    private void animatedOpenBtn(float alpha) {
        // end() snaps the previous fade to its target value before it is cancelled and stripped of
        // listeners. The new fade therefore starts from that old target rather than from a
        // midpoint. For example, leaving the last page mid fade-in jumps the button to 1 and then
        // fades it from 1 to 0.
        if(mAnimator != null) {
            mAnimator.end();
            mAnimator.cancel();
            mAnimator.removeAllUpdateListeners();
        }
        ValueAnimator openBtnAlpha = ValueAnimator.ofFloat(mOpenBtn.getAlpha(), alpha);
        openBtnAlpha.setDuration(500);
        openBtnAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        openBtnAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                mOpenBtn.setAlpha(x);
            }
        });
        openBtnAlpha.start();
        mAnimator = openBtnAlpha;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // With two images the last index is 1: page 1 shows the open button and page 0 hides it.
        // The initial page needs no call here because setup() already starts the button at alpha 0
        // and unclickable.
        if (position == NEW_FEATURE_LIST.length - 1) {
            showOpenBtn();
        } else {
            hideOpenBtn();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setup() {
        // Children are added in z-order: the pager first, then the skip and open buttons on top,
        // so the buttons receive taps over the pager.
        setBackgroundColor(Color.WHITE);

        NewFeaturesPageAdapter adapter = new NewFeaturesPageAdapter(getContext());
        mAdapter = adapter;

        ViewPager viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams veiwPagerLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(veiwPagerLP);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager);
        mViewPager = viewPager;

        TextView skipBtn = new TextView(getContext());
        RelativeLayout.LayoutParams skipLP = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(getContext(), 55),
                GWDUI.dpToPx(getContext(), 27)
        );
        skipLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        skipLP.setMargins(0,GWDUI.dpToPx(getContext(), 35),GWDUI.dpToPx(getContext(), 33),0);
        skipBtn.setLayoutParams(skipLP);
        skipBtn.setBackgroundResource(R.drawable.btn_skip);
        skipBtn.setTextSize(15);
        skipBtn.setTextColor(Color.parseColor("#AAAAAA"));
        skipBtn.setGravity(Gravity.CENTER);
        skipBtn.setText(R.string.skip);
        addView(skipBtn);
        skipBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        ImageView openBtn = new ImageView(getContext());
        RelativeLayout.LayoutParams openLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        openLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        openLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        openBtn.setLayoutParams(openLP);
        openBtn.setImageResource(R.mipmap.feature_open);
        // The open button starts invisible and unclickable, so it cannot be tapped on earlier
        // pages before onPageSelected reveals it.
        openBtn.setAlpha(0f);
        addView(openBtn);
        openBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        openBtn.setClickable(false);
        mOpenBtn = openBtn;

        // This view is its own gesture listener; onFling is the only callback that acts.
        mDetector = new GestureDetectorCompat(getContext(), this);
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the ViewPager still performs its
                // own swipe paging after the detector has seen the event.
                return false;
            }
        });
    }

    public class NewFeaturesPageAdapter extends PagerAdapter {

        private Context mContext;
        private ImageView mLastImageView;

        public NewFeaturesPageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_new_features, container, false);

            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            imageView.setImageResource(NEW_FEATURE_LIST[position]);

            container.addView(v);
            // Only the first ImageView built for the last position is kept. showOpenBtn positions
            // the button against its getTop().
            if(mLastImageView == null && position == getCount() - 1) {
                mLastImageView = imageView;
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return NEW_FEATURE_LIST.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches a page with its view.
            return view == object;
        }

        public ImageView getLastImageView() {
            return mLastImageView;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative velocityX means the finger moved left, toward a next page. On the last page
        // there is no next page, so the fling dismisses the walkthrough instead. Returning false
        // consumes nothing.
        if(mViewPager.getCurrentItem() == NEW_FEATURE_LIST.length - 1 && velocityX < 0) {
            hide();
        }
        return false;
    }

    /**
     * The listener is called at the start of hide(), before the fade runs.
     */
    public void setOnHiddenListener(OnHiddenListener listener) {
        mHiddenListener = listener;
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
