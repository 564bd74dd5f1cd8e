/*
 * Cycles through a list of texts in a TextSwitcher with upward slide animations. The switcher's
 * two TextViews come from makeView and take the current size, padding and colour fields;
 * setText(int,int,int) also updates any already made. setDatas shows the first text without
 * animation, and startAutoScroll posts the next runnable on the main looper, which advances
 * currentItem and reposts itself until stopAutoScroll or detaching from the window removes it.
 * currentItem is shared by the runnable, the click listener and getCurrentItem.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line hint that scrolls its texts upwards in turn: each stays textStillTime ms, then the
 * next slides in over animTime ms.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** One text to show. */
    public static class Data {
        private final String text;

        public Data(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Data> datas = new ArrayList<>();
    /**
     * In pixels, since the views apply it with COMPLEX_UNIT_PX.
     */
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF999999;
    private long textStillTime = 3000;
    private long animTime = 300;
    private int currentItem;
    /**
     * Keeps startAutoScroll from posting the runnable twice, which would switch texts twice as
     * often.
     */
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one text nothing changes, but the runnable still reposts, so texts set
            // later start cycling without another start call.
            if (datas.size() > 1) {
                // Wraps around: with three texts, index 2 goes back to 0.
                currentItem = (currentItem + 1) % datas.size();
                setText(datas.get(currentItem).getText());
            }
            // The interval covers the slide as well as the pause: with the defaults a new text
            // arrives every 3000 + 300 = 3300 ms.
            handler.postDelayed(this, textStillTime + animTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        applyAnimations();
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        // Style fields are read when each view is made; later changes reach existing views through
        // setText(int,int,int).
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return textView;
    }

    /** Size in pixels, horizontal padding in pixels, colour, for both text views. */
    public void setText(int textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Every child is a TextView because makeView is the factory that creates them.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setTextStillTime(long time) {
        // Takes effect from the next repost; a switch already posted keeps its old delay.
        this.textStillTime = time;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        // The durations are fixed inside the Animation objects, so both must be rebuilt.
        applyAnimations();
    }

    /** Replaces the texts and shows the first at once. */
    public void setDatas(List<Data> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // Resets the index so the click listener and the runnable restart from the first text.
        currentItem = 0;
        // setCurrentText shows the text without the slide; null clears the view when the list is
        // empty.
        setCurrentText(datas.isEmpty() ? null : datas.get(0).getText());
    }

    /** Told which text was showing when the view is tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads currentItem at tap time, so the position is that of the text showing then.
                listener.onItemClick(currentItem);
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The text at index, or null when there is none. */
    public String getItemText(int index) {
        return index >= 0 && index < datas.size() ? datas.get(index).getText() : null;
    }

    public void startAutoScroll() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        // The first switch comes after textStillTime alone; later ones also wait for the
        // animation.
        handler.postDelayed(next, textStillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the runnable so the handler does not keep posting for a view no longer on screen.
        stopAutoScroll();
    }

    private void applyAnimations() {
        // The new text slides from one own height below into place while the old one slides from
        // place to one height above, so the texts move upwards.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
