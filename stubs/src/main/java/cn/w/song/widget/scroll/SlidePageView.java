/* Stand-in: SlidePageView (cn.w.song.widget.scroll, not served by any registry). Shows its children as
 * full-size pages side by side; a horizontal swipe moves to the next or previous page and tells the listener. */
package cn.w.song.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidePageView extends ViewGroup {
    private final int touchSlop;
    private OnPageViewChangedListener listener;
    private int currentPage;
    private float downX;
    private boolean dragging;

    public SlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageViewChangedListener(OnPageViewChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) Math.max(0, Math.min(currentPage * width - dx, (getChildCount() - 1) * width)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int page = currentPage;
                if (Math.abs(dx) > width / 4f) {
                    page = dx < 0 ? Math.min(currentPage + 1, getChildCount() - 1) : Math.max(currentPage - 1, 0);
                }
                showPage(page);
                return true;
            default:
                return true;
        }
    }

    private void showPage(int page) {
        boolean changed = page != currentPage;
        currentPage = page;
        scrollTo(page * getWidth(), 0);
        if (changed && listener != null) {
            listener.OnPageViewChanged(page, getChildAt(page));
        }
    }

    public interface OnPageViewChangedListener {
        void OnPageViewChanged(int currPagePosition, View currPageView);
    }
}
