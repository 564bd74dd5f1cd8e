/*
 * Builds a category filter bar inside a caller-supplied RelativeLayout. The bar has a fixed
 * unfiltered entry on the left, a horizontally scrolling row with one item per FilterItem, and a
 * button that opens a full-screen tag panel listing the same choices. Row items and panel tags
 * share one index scheme, 0 for the unfiltered entry and i+1 for data item i, so a single
 * selectedIndex keeps both in step and every click goes through onClick. The constructor builds
 * the fixed views, loadData fills the row once, the panel is built on first open, and selection
 * changes go to the delegate.
 */
package com.gallavan.app.View;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Model.FilterItem;
import com.gallavan.app.R;

import java.util.ArrayList;

public class ScrollFilterView implements View.OnClickListener {
	
	public static final int BACKGROUNDCOLOR = Color.parseColor("#EEEEEE");
	public static final int SELECTED_STATE_COLOR = Color.parseColor("#1790DD");
	public static final int FONTCOLOR = Color.parseColor("#6E6E6E");
	
	private Activity context;
	private LinearLayout scrollLinearLayout;
	private HorizontalScrollView scrollView;
	private RelativeLayout view;
	private boolean enabled = true;
	/**
	 * Sizes below start in dp and are converted to pixels once in the constructor.
	 */
	private int defaultItemWidth = 60;
	private int showMoreBtnWidth = 44;
	private int itemPadding = 10;
	private int bgGradientWidth = 20;
	private boolean dataLoaded = false;
	private int viewWidth;
	private float density;
	private int selectedIndex = 0;
	/**
	 * Set to 2 by showMoreView and to 1 by hideMoreView; onClick reads it to close the panel
	 * before changing the selection.
	 */
	private int selectedAction = 1;// 1: not-show more action, 2: show more action
	private ImageView showMoreBtn;
	private TextView moreTitleVIew;
	private ScrollFilterLinearLayout moreView;
	/**
	 * Index 0 is the fixed item from initDefaultItem; data item i sits at index i+1.
	 */
	private ArrayList<TextView> items = new ArrayList<TextView>();
	private ArrayList<FilterItem> data;
	/**
	 * Built in the same index order as items, but only when the panel is first shown, so it is
	 * indexed only while moreView is non-null.
	 */
	private ArrayList<TagLabel> tags = new ArrayList<TagLabel>();
	
	
	public ScrollFilterView(Activity context, RelativeLayout view) {
		this.context = context;
		this.view = view;
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.viewWidth = dm.widthPixels;
		this.defaultItemWidth = (int) (defaultItemWidth * dm.density);
		this.showMoreBtnWidth = (int) (showMoreBtnWidth * dm.density);
		// Compound assignment truncates to int: 10 dp at density 2.75 gives 27 px.
		this.itemPadding *= dm.density;
		this.bgGradientWidth *= dm.density;
		this.density = dm.density;
		
		// initDefaultItem must run first so its item takes index 0 in items.
		initDefaultItem();
		initShowMoreButton();
		initScrollView();
	}
	
	/**
	 * Only the first call with a non-empty list takes effect, since dataLoaded then stays true.
	 * Each item is tagged with its position plus one, so tag 1 maps back to data.get(0).
	 */
	public void loadData(ArrayList<FilterItem> data) {
		if (!dataLoaded && !data.isEmpty()) {
			this.data = data;
			dataLoaded = true;
			for (int i = 0; i < data.size(); i++) {
				TextView item = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				item.setGravity(Gravity.CENTER);
				item.setLayoutParams(params);
				item.setPadding(this.itemPadding, 0, this.itemPadding, 0);
				item.setText(data.get(i).getTitle());
				item.setTextSize(15);
				// ColorStateList uses the first matching entry, so the selected color must come
				// before the catch-all empty state.
				int[] colors = new int[] { SELECTED_STATE_COLOR, FONTCOLOR };
				int[][] states = new int[2][];
				states[0] = new int[] { android.R.attr.state_selected };
				states[1] = new int[] {};
				ColorStateList colorStateList = new ColorStateList(states, colors);
				item.setTextColor(colorStateList);
				item.setBackgroundColor(BACKGROUNDCOLOR);
				item.setTag(i+1);
				item.setOnClickListener(this);
				
				scrollLinearLayout.addView(item);
				items.add(item);
			}
		}
	}
	
	/**
	 * Scrolls so the selected item's center sits under the screen center, clamped to the content's
	 * ends. mWidth is the gap from the scroll view's left edge to the screen center, and mCenter
	 * is the gap from there to its right edge. Example at density 3 on a 1080 px screen: mWidth =
	 * 540 - 180 = 360, scroll width 768, mCenter = 408. An item at left 600 with width 120 gives
	 * mLeft 660; content width 2000 leaves 1340 to the right, so it scrolls to 660 - 360 = 300.
	 */
	private void scrollSelectedItemToCenter() {
		int mWidth = viewWidth / 2 - defaultItemWidth;
		int scrollViewSizeWidth = scrollView.getWidth();
		GallaVanLog.log("ScrollFilterView Size Width", scrollViewSizeWidth+"");
		int mCenter = scrollViewSizeWidth - mWidth;
		TextView item = items.get(selectedIndex);
		int itemX = item.getLeft();
		int itemWidth = item.getWidth();
		int mLeft = itemX + itemWidth / 2;
		int scrollViewContentSizeWidth = scrollLinearLayout.getWidth();
		int mContentRight =  scrollViewContentSizeWidth - mLeft;
		// Near the start the item cannot reach the center, so scroll to 0; with too little content
		// to its right, scroll to the end.
		if (mLeft < mWidth) {
			scrollView.smoothScrollTo(0,0);
		} else if (mContentRight < mCenter){
			scrollView.smoothScrollTo(scrollViewContentSizeWidth - scrollViewSizeWidth, 0);
		} else {
			scrollView.smoothScrollTo(mLeft - mWidth,0);
		}
	}
	
	private void initScrollView() {
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Margins keep the row between the fixed item and the expand button.
		params.rightMargin = showMoreBtnWidth;
		params.leftMargin = defaultItemWidth;
		scrollView.setLayoutParams(params);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setBackgroundColor(BACKGROUNDCOLOR);
		
		LinearLayout linearLayout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.scrollLinearLayout = linearLayout;
		scrollView.addView(linearLayout);
		
		this.scrollView = scrollView;
		this.view.addView(scrollView);
		
		// Edge overlays fade from opaque to translucent background color; they are added after the
		// scroll view so they draw over it.
		View leftView = new View(context);
		RelativeLayout.LayoutParams leftViewParams = new RelativeLayout.LayoutParams(bgGradientWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
		leftViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		leftViewParams.leftMargin = defaultItemWidth;
		leftView.setLayoutParams(leftViewParams);
		
		View rightView = new View(context);
		RelativeLayout.LayoutParams rightViewParams = new RelativeLayout.LayoutParams(bgGradientWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
		rightViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		rightViewParams.rightMargin = showMoreBtnWidth;
		rightView.setLayoutParams(rightViewParams);
		
		int[] colors = new int[] { Color.parseColor("#FFEEEEEE"), Color.parseColor("#33EEEEEE") };
		GradientDrawable leftGradient = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, colors);
		leftView.setBackgroundDrawable(leftGradient);
		GradientDrawable rightGradient = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, colors);
		rightView.setBackgroundDrawable(rightGradient);
		
		view.addView(leftView);
		view.addView(rightView);
	}

	/**
	 * The button's selected state is the panel's open flag.
	 */
	private void initShowMoreButton() {
		ImageView item = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.showMoreBtnWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		item.setLayoutParams(params);
		item.setImageResource(R.drawable.show_more_close);
		item.setScaleType(ImageView.ScaleType.CENTER);
		item.setBackgroundColor(BACKGROUNDCOLOR);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeShowMoreBtnState();
			}
		});
		
		this.showMoreBtn = item;
		view.addView(item);
	}
	
	/**
	 * Does nothing while disabled or before data is loaded, since the panel is built from data.
	 */
	protected void changeShowMoreBtnState() {
		if (!isEnabled() || !this.dataLoaded) {return;}
		if (this.showMoreBtn.isSelected()) {
			this.showMoreBtn.setSelected(false);
			this.showMoreBtn.setImageResource(R.drawable.show_more_close);
			hideMoreView();
		} else {
			this.showMoreBtn.setSelected(true);
			this.showMoreBtn.setImageResource(R.drawable.show_more_open);
			showMoreView();
		}
	}

	/**
	 * The first call builds the panel: a title bar covering the fixed item and the row but not the
	 * button, and a layer added to the activity. That layer holds the unfiltered tag, a divider, a
	 * vertical list of one tag per data item labeled with title and sum, and a dimmed filler.
	 * Later calls only unhide these views.
	 */
	public void showMoreView() {
		if (moreTitleVIew == null) {
			moreTitleVIew = new TextView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.rightMargin = showMoreBtnWidth;
			moreTitleVIew.setLayoutParams(params);
			moreTitleVIew.setBackgroundColor(BACKGROUNDCOLOR);
			moreTitleVIew.setPadding(20, 0, 0, 0);
			moreTitleVIew.setTextColor(Color.BLACK);
			moreTitleVIew.setTextSize(16);
			moreTitleVIew.setGravity(Gravity.CENTER_VERTICAL);
			moreTitleVIew.setText("选择商品分类");
			view.addView(moreTitleVIew);
			
			ScrollFilterLinearLayout layout = new ScrollFilterLinearLayout(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.topMargin = (int) Math.ceil(88*this.density);
			layout.setOrientation(LinearLayout.VERTICAL);
			TagLabelListView tagLabelListView = new TagLabelListView(context);
			// Tags use this as their listener with the row's index scheme, so onClick serves both.
			TagLabel tag = tagLabelListView.addTagLabel(context, this, "全部", 0);
			tags.add(tag);
			layout.addView(tagLabelListView);
			
			View view = new View(context);
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(viewParams);
			view.setBackgroundColor(BACKGROUNDCOLOR);
			layout.addView(view);
			
			ScrollView scrollView = new ScrollView(context);
			LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(sLayoutParams);
			scrollView.setVerticalScrollBarEnabled(false);
			TagLabelListView tagLabelListViewMore = new TagLabelListView(context);
			for (int i = 0; i < data.size(); ++i) {
				FilterItem item = data.get(i);
				TagLabel tagItem = tagLabelListViewMore.addTagLabel(context, this, item.getTitle() + "(" + item.getSum() + ")", i + 1);
				tags.add(tagItem);
			}
			scrollView.addView(tagLabelListViewMore);
			layout.addView(scrollView);
			
			View more = new View(context);
			LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			more.setLayoutParams(moreParams);
			more.setBackgroundColor(Color.parseColor("#80000000"));
			layout.addView(more);
			
			moreView = layout;
			context.addContentView(layout, layoutParams);
			// Syncs the new panel with a selection made before it existed.
			tags.get(selectedIndex).setSelected(true);
		} else {
			moreTitleVIew.setVisibility(View.VISIBLE);
		}
		
		moreView.setVisibility(View.VISIBLE);
		
		selectedAction = 2;
	}
	
	/**
	 * Hides rather than removes, so showMoreView can reuse the views; expects them to have been
	 * built already.
	 */
	public void hideMoreView() {
		moreTitleVIew.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
		
		selectedAction = 1;
	}

	/**
	 * Pinned left outside the scroll view and selected from the start to match selectedIndex 0.
	 */
	private void initDefaultItem() {
		TextView item = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.defaultItemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		item.setGravity(Gravity.CENTER);
		item.setLayoutParams(params);
		item.setText("全部");
		item.setTextSize(15);
		int[] colors = new int[] { SELECTED_STATE_COLOR, FONTCOLOR };
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_selected };
		states[1] = new int[] {};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		item.setTextColor(colorStateList);
		item.setBackgroundColor(BACKGROUNDCOLOR);
		item.setSelected(true);
		item.setTag(0);
		item.setOnClickListener(this);

		items.add(item);
		view.addView(item);
	}

	/**
	 * Re-clicking the current index does nothing. Otherwise an open panel closes first, the
	 * selection moves, and the delegate gets (false, null) for index 0 or (true, data.get(index -
	 * 1)), e.g. tag 3 reports data.get(2).
	 */
	@Override
	public void onClick(View v) {
		
		if (!isEnabled()) { return; }
		
		GallaVanLog.log("Scroll Filter View Item Tag", v.getTag()+"");
		int index = (Integer) v.getTag();
		if (index == selectedIndex) { return; }
		if (selectedAction == 2) {// show more action
			changeShowMoreBtnState();
		}
		
		setSelectedIndex(index);
		
		if (this.delegate != null) {
			if (index == 0) {
				this.delegate.onScrollFilterViewSelected(false, null);
			} else {
				this.delegate.onScrollFilterViewSelected(true, data.get(index-1));
			}
		}
	}
	
	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * The index must be within items. Moves the selection in the row and, once it exists, in the
	 * panel.
	 */
	public void setSelectedIndex(int selectedIndex) {
		items.get(this.selectedIndex).setSelected(false);
		if (moreView != null) {
			tags.get(this.selectedIndex).setSelected(false);
		}
		this.selectedIndex = selectedIndex;
		items.get(this.selectedIndex).setSelected(true);
		if (moreView != null) {
			tags.get(this.selectedIndex).setSelected(true);
		}
		// Index 0 lives outside the scroll view, so only positive indices scroll.
		if (this.selectedIndex > 0) {
			scrollSelectedItemToCenter();
		}
	}

	/**
	 * show is false only for the unfiltered choice, where item is null.
	 */
	public interface ScrollFilterViewDelegate {
		public void onScrollFilterViewSelected(boolean show, FilterItem item);
	}
	private ScrollFilterViewDelegate delegate;

	public ScrollFilterViewDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(ScrollFilterViewDelegate delegate) {
		this.delegate = delegate;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
