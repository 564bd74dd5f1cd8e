/*
 * Implements an expandable list that can be pulled down from its top to reveal a tip header. If
 * the pull goes far enough, the list reports a return request through OnShouldReturnListener once
 * the header springs back. The header and a tappable footer are hidden by negative top padding and
 * shown by changing that padding. dispatchTouchEvent feeds moves to onMove, which tracks the pull
 * distance; on release a Scroller animates that distance back to zero, and computeScroll applies
 * each step to the header. Pulling works only after setPullReturnEnable(true) and while position 0
 * is visible.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.R;

public class CustomListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public static interface OnShouldReturnListener{
		public void onShouldReturn();
	}

	public static interface OnSizeBiggerListener{
		public void onSizeBigger();
	}

	/**
	 * Milliseconds the header takes to spring back after release.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Finger travel is divided by this, so the header moves about 1/1.7 as far as the finger, e.g.
	 * 34 px of drag adds 20 px.
	 */
	private static final float SCROLL_RATIO = 1.7f;

	/**
	 * Sizes in dp, converted to pixels once in initView; the int compound assignment truncates,
	 * e.g. at density 1.5 the header is 60 px and the pull limit 225 px.
	 */
	private int MAX_OVER_SCROLL_Y = 150;
	private int HEADER_VIEW_HEIGHT = 40;
	private int FOOTER_VIEW_HEIGHT = 60;
	private int SHOULD_RETURN_SPACE = 100;

	private boolean mPullReturnEnable = false;
	private boolean mPullDownAble = false;
	private boolean mPulling = false;
	private boolean mShouldReturn = false;

	private LinearLayout headerView;
	private LinearLayout footerView;
	private TextView tipText;
	private Scroller mScroller;
	/**
	 * Current pull distance in pixels, kept within 0..MAX_OVER_SCROLL_Y; reset on each ACTION_DOWN
	 * and used as the start of the spring-back animation.
	 */
	private int totalOffset;
	/**
	 * Y of the last handled touch event, so each move adds only the distance since the previous
	 * one.
	 */
	private float mLastY;

	private OnSizeBiggerListener mOSBL;
	private OnShouldReturnListener mOSRL;
	
	public CustomListView(Context context) {
		super(context);
		initView(context);
	}
	
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	//init header tip view and "return" footer view
	private void initView(Context context) {
		// Scales the dp constants by the display density; the context must be an Activity, or the
		// cast throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		MAX_OVER_SCROLL_Y *= dm.density;
		HEADER_VIEW_HEIGHT *= dm.density;
		FOOTER_VIEW_HEIGHT *= dm.density;
		SHOULD_RETURN_SPACE *= dm.density;

		// Decelerates the spring-back so the header slows as it closes.
		mScroller = new Scroller(context, new DecelerateInterpolator());

		// headerView
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView tip = new TextView(context);
		tip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HEADER_VIEW_HEIGHT));
		tip.setGravity(Gravity.CENTER);
		tip.setText(R.string.market_list_header_tip_default);
		tip.setTextSize(16);
		tipText = tip;
		header.addView(tip);
		headerView = header;
		// Starts with the header fully hidden: its top padding equals minus its height.
		setHeaderViewHeight(0);

		// footerView
		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView footerBtn = new TextView(context);
        footerBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                FOOTER_VIEW_HEIGHT));
        footerBtn.setBackgroundColor(Color.WHITE);
		footerBtn.setGravity(Gravity.CENTER);
		footerBtn.setText(R.string.market_list_header_tip_click_return);
		footerBtn.setTextSize(16);
        footerBtn.setTextColor(Color.BLACK);
        footerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mOSRL != null){
					mOSRL.onShouldReturn();
				}
			}
		});
		footer.addView(footerBtn);
		footerView = footer;
		// The footer starts hidden the same way; showFooterView and hideFooterView toggle it.
		hideFooterView();

		// add headerView and footerView
		this.addHeaderView(header);
		this.addFooterView(footer);

		//Set ListView OnScrollListener
		this.setOnScrollListener(this);

		//Hide scroll bar
		this.setVerticalScrollBarEnabled(false);
	}

	/**
	 * height is the visible part of the header: top padding becomes height - HEADER_VIEW_HEIGHT,
	 * so 0 hides it and HEADER_VIEW_HEIGHT shows the tip fully, with larger values adding space
	 * above. The update is skipped when that height is already set; setSelection(0) keeps the list
	 * at its top while the header changes.
	 */
	private void setHeaderViewHeight(int height){
		if(height != (headerView.getPaddingTop()+HEADER_VIEW_HEIGHT)) {
			headerView.setPadding(headerView.getPaddingLeft(), -HEADER_VIEW_HEIGHT+height,  headerView.getPaddingRight(), headerView.getPaddingBottom());
			headerView.invalidate();
			this.setSelection(0);
		}
	}

	public void showFooterView(){
		footerView.setPadding(footerView.getPaddingLeft(), 0, footerView.getPaddingRight(), footerView.getPaddingBottom());
		footerView.invalidate();
	}

	public void hideFooterView(){
		footerView.setPadding(footerView.getPaddingLeft(), -FOOTER_VIEW_HEIGHT, footerView.getPaddingRight(), footerView.getPaddingBottom());
		footerView.invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Shrinking jumps back to the top; growing fires the size listener once and then drops it,
		// so it must be set again for another call.
		if(h<oldh){
			this.setSelection(0);
		}
		if(mOSBL != null && h>oldh){
			mOSBL.onSizeBigger();
			mOSBL = null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pulling is allowed only while position 0, the header, is the first visible one.
		if(firstVisibleItem == 0) {
			mPullDownAble = true;
		}else{
			mPullDownAble = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With pull-to-return off, events go straight to the list; with it on, they are still
		// passed to the list after tracking.
		if(!mPullReturnEnable){
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			// A new gesture starts a new pull from zero.
			totalOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only a gesture that actually pulled the header animates it back.
			if(mPulling){
				mPulling = false;
				resetHeaderView();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void resetHeaderView(){
		if(totalOffset != 0){
			// Animates Y from totalOffset to 0; computeScroll then reads the current value as the
			// header height.
			mScroller.startScroll(0, totalOffset, 0, -totalOffset, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each animation step sets the header height and requests another frame until the
			// scroller finishes.
			setHeaderViewHeight(mScroller.getCurrY());
			postInvalidate();
			// The return request fires once, when the header has fully closed and the last pull
			// passed SHOULD_RETURN_SPACE; clearing mShouldReturn prevents a repeat.
			if(mOSRL != null && mShouldReturn && mScroller.getCurrY() == 0){
				GallaVanLog.log("CustomListView", "ShouldReturn Yes!!!");
				mShouldReturn = false;
				mOSRL.onShouldReturn();
			}
		}
		super.computeScroll();
	}

	private void onMove(MotionEvent ev){
		// Moves made while the top is not visible keep mLastY current, so a pull that begins later
		// does not jump by the distance already moved.
		if(!mPullDownAble){
			//pull down action disable
			mLastY = ev.getY();
		}else{
			if(!mPulling){
				//pull down action enable
				mPulling = true;
			}

			int offsetY = (int) ((ev.getY()-mLastY) / SCROLL_RATIO);
			totalOffset += offsetY;
			// Clamped so the header never grows past MAX_OVER_SCROLL_Y nor goes below fully
			// hidden.
			if(totalOffset > MAX_OVER_SCROLL_Y){
				totalOffset = MAX_OVER_SCROLL_Y;
			}else if(totalOffset < 0){
				totalOffset = 0;
			}
			GallaVanLog.log("CustomListView", "Total Offset Y::::"+totalOffset);

			// At or beyond SHOULD_RETURN_SPACE the tip switches to the return text and a return is
			// armed; dropping back below restores the default text and disarms it.
			if((!tipText.getText().toString().equals(R.string.market_list_header_tip_return)) && totalOffset >= SHOULD_RETURN_SPACE){
				tipText.setText(R.string.market_list_header_tip_return);
				mShouldReturn = true;
			}else if((!tipText.getText().toString().equals(R.string.market_list_header_tip_default)) && (totalOffset < SHOULD_RETURN_SPACE)){
				tipText.setText(R.string.market_list_header_tip_default);
				mShouldReturn = false;
			}

			setHeaderViewHeight(totalOffset);
			mLastY = ev.getY();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public boolean isPullReturnEnable() {
		return mPullReturnEnable;
	}

	public void setPullReturnEnable(boolean pullReturnEnable) {
		mPullReturnEnable = pullReturnEnable;
	}

	public void setOnSizeBiggerListener(OnSizeBiggerListener mOSBL) {
		this.mOSBL = mOSBL;
	}
	
	public void setOnShouldReturnListener(OnShouldReturnListener mOSRL){
		this.mOSRL = mOSRL;
	}
}
