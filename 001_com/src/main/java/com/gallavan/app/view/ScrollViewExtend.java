/*
 * A ScrollView that yields mostly-horizontal drags to its children and, once getView has found its
 * child, reports where the scroll offset stands relative to a tab height. Scrolls and touch moves
 * post delayed checks to a handler. On finger lift a check repeats every 200 ms until the position
 * stops changing, so flings are followed to rest. Each check calls onDismissTab while scrollY is
 * below the tab height and onShowTab otherwise.
 */
package com.gallavan.app.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.gallavan.app.GallaVanLog;

public class ScrollViewExtend extends ScrollView {
	private View view;
	private float xDistance, yDistance, xLast, yLast;
	private Handler handler;
	private OnScrollListener onScrollListener;
	private int tabHeight = 0;
	private int lastY = 0;
	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Accumulates absolute x and y travel since ACTION_DOWN; once horizontal travel exceeds
	 * vertical, it declines to intercept so a child keeps the horizontal drag.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (xDistance > yDistance) {
				return false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}
	
	/**
	 * Each scroll queues a check after 100 ms; view is non-null only after getView has run init,
	 * so handler exists here.
	 */
	@Override  
    public void scrollTo(int x, int y) {
		if (view != null && onScrollListener != null) {
			handler.sendMessageDelayed(handler.obtainMessage(1), 100);
		}
        super.scrollTo(x, y);  
    }

	OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (ScrollViewExtend.this.view != null && onScrollListener != null) {
					GallaVanLog.log("handler_up", "handler_up");
					handler.sendMessageDelayed(handler.obtainMessage(2), 200);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (ScrollViewExtend.this.view != null && onScrollListener != null) {
					handler.sendMessageDelayed(handler.obtainMessage(1), 200);
				}
				break;
			}
			// Returning false leaves the touch to ScrollView's own handling.
			return false;

		}
	};
	
	@SuppressLint("HandlerLeak")
	private void init(){
		this.setOnTouchListener(onTouchListener);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1:
					if (ScrollViewExtend.this.getScrollY() < tabHeight) {
						if (onScrollListener != null) {
							onScrollListener.onDismissTab();
						}
					} else {
						if (onScrollListener != null) {
							onScrollListener.onShowTab();
						}
					}
					break;
				case 2:
					if (ScrollViewExtend.this.getScrollY() < tabHeight) {
						if (onScrollListener != null) {
							onScrollListener.onDismissTab();
						}
					} else {
						if (onScrollListener != null) {
							onScrollListener.onShowTab();
						}
					}
					// Keeps polling every 200 ms until two checks see the same scrollY: e.g. 500
					// then 650 re-posts, while 650 then 650 stops.
					if (lastY == ScrollViewExtend.this.getScrollY()) {
						GallaVanLog.log("stop","stop");
					} else {
						GallaVanLog.log("handler_up", "handler_up");
						handler.sendMessageDelayed(handler.obtainMessage(2), 200);
					}
					lastY = ScrollViewExtend.this.getScrollY();
					break;
				}
			}
		};
	}

	/**
	 * Must be called after the child is attached; with no child nothing is installed and no
	 * callbacks fire.
	 */
	public void getView() {
		view = this.getChildAt(0);
		if (view != null) {
			init();
		}
	}
	
	public interface OnScrollListener{
		public void onScroll();
		public void onShowTab();
		public void onDismissTab();
		public void onTop();
		public void onBottom();
	}
	
	public void setTabHeight(int tabHeight){
		this.tabHeight = tabHeight;
	}
	
	public void setOnScollViewListener(OnScrollListener listener){
		this.onScrollListener = listener;
	}
}
