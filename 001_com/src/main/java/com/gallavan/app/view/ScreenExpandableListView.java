/*
 * Pins the header of the group at the top of the list by showing a copy of that group's view in an
 * overlay inside the parent FrameLayout. As the next group's header reaches the overlay, the
 * overlay is pushed up. The list registers itself as its own scroll listener. The public
 * setOnScrollListener only stores an outside listener, and both scroll callbacks forward to it
 * after their own work. The fields indicatorGroupId, indicatorGroupHeight, FixGroupView and
 * indicatorGroup carry state from one scroll call to the next. The adapter must be a
 * ScreenExpandableListAdapter, because it is cast to that type to hide the pinned group.
 */
package com.gallavan.app.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.GallaVanLog;

public class ScreenExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	private FrameLayout parentLayout = null;
	private LinearLayout indicatorGroup;
	private boolean isFixGroup = true;
	private View FixGroupView = null;
	private ExpandableListAdapter mAdapter;
	private AbsListView.OnScrollListener mOnScrollListener = null;
	private int indicatorGroupId = -1;
	private int indicatorGroupHeight = 0;
	private Context mContext;

	public ScreenExpandableListView(Context paramContext) {
		super(paramContext);
		mContext = paramContext;
		// Every constructor turns isFixGroup on, so onScroll pins the header when the parent is a
		// FrameLayout.
		isFixGroup = true;
		// This goes through super because the overridden setOnScrollListener would store this as
		// the outside listener, and onScroll would then call itself without end.
		super.setOnScrollListener(this);
	}

	public ScreenExpandableListView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		mContext = paramContext;
		isFixGroup = true;
		super.setOnScrollListener(this);
	}

	public ScreenExpandableListView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		mContext = paramContext;
		isFixGroup = true;
		super.setOnScrollListener(this);
	}

	@Override
	protected void dispatchDraw(Canvas paramCanvas) {
		// Only logs around the normal drawing; the overlay is a separate view in the parent.
		Log.i("jgx", "dispatchDraw Start");
		super.dispatchDraw(paramCanvas);
		Log.i("jgx", "dispatchDraw end");
	}

	/**
	 * 把当前第一个可见组作为指示项，在父FrameLayout上浮动显示该组的头部；
	 * 下一组滑到浮动层位置时，浮动层随之上移。
	 */
	@Override
	public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		GallaVanLog.log("firstVisibleItem-visibleItemCount", firstVisibleItem
				+ "-" + visibleItemCount);
		if (this.isFixGroup) {
			// 只有父布局是FrameLayout时才能叠加浮动层
			boolean isAdd = getParent() instanceof FrameLayout;
			mAdapter = getExpandableListAdapter();
			if (isAdd) {
				parentLayout = (FrameLayout) getParent();
				// The cast holds because this listener is registered only on this list.
				ScreenExpandableListView localRefreshGridView = (ScreenExpandableListView) paramAbsListView;

				if (indicatorGroup == null) {
					indicatorGroup = new LinearLayout(mContext);
					indicatorGroup.setLayoutParams(new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				}
				// 把当前界面上的第一个可见项作为指示项
				int npos = paramAbsListView.pointToPosition(0, 0);
				if (npos != AdapterView.INVALID_POSITION) {
					// Converts the flat row index into a packed group/child position.
					long pos = localRefreshGridView.getExpandableListPosition(npos);
					int childPos = getPackedPositionChild(pos);
					int groupPos = getPackedPositionGroup(pos);
					// An invalid child position means the top row is a group header.
					if (childPos == AdapterView.INVALID_POSITION) {
						/*
						 * 只有当第一个可见项是组头View时，重新记录指示View的高度
						 */
						View groupView = localRefreshGridView
								.getChildAt(npos
										- localRefreshGridView
												.getFirstVisiblePosition());
						indicatorGroupHeight = groupView.getHeight();
					}
					// 未初始化
					if (indicatorGroupHeight == 0) {
						return;
					}
					// 滑动的指示View发生变化时.
					if (groupPos != indicatorGroupId && mAdapter != null) {
						// 重新生成浮动层上的组View
						FixGroupView = mAdapter.getGroupView(groupPos, false, null,
								indicatorGroup);
						indicatorGroupId = groupPos;
						((ScreenExpandableListAdapter) mAdapter)
								.hideGroup(indicatorGroupId);
						((ScreenExpandableListAdapter) mAdapter)
								.notifyDataSetChanged();
					}
				}
				// Stays -1 until a group header has first been captured.
				if (indicatorGroupId == -1)
					return;

				int showHeight = indicatorGroupHeight;
				// Probes the row just under the overlay's bottom edge to see whether the next
				// group has arrived.
				int nEndPos = paramAbsListView.pointToPosition(0, indicatorGroupHeight);
				if (nEndPos != AdapterView.INVALID_POSITION) {
					long pos2 = localRefreshGridView.getExpandableListPosition(nEndPos);
					int groupPos = getPackedPositionGroup(pos2);
					// 下一组已经滑到指示View的底部时，需要计算出实际的显示高度
					if (groupPos != indicatorGroupId) {
						View viewNext = localRefreshGridView.getChildAt(nEndPos
								- localRefreshGridView.getFirstVisiblePosition());
						// Example: a header height of 60 with the next header's top at 40 gives a
						// topMargin of -(60-40) = -20, so the overlay slides up 20 pixels.
						showHeight = viewNext.getTop();
					}
				}

				// 当前的指示项View还没有添加时，加入此View
				if (FixGroupView.getParent() == null) {
					indicatorGroup.removeAllViews();
					indicatorGroup.addView(FixGroupView);
					Log.i("iphone", "indicatorGroup add View");
				}

				ViewGroup.LayoutParams vlparams = indicatorGroup.getLayoutParams();
				if (vlparams != null
						&& vlparams instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vlparams;
					// 按下一组的顶部位置把浮动层上移
					layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
					Log.i("iphone", " top margin:" + layoutParams.topMargin);
					indicatorGroup.setLayoutParams(layoutParams);
					indicatorGroup.requestLayout();
				} else if (vlparams != null) {
					Log.i("iphone", " layout class:" + vlparams.getClass().toString());
				} else {
					Log.i("iphone", " layout class is null");
				}
				// Added once; a FrameLayout draws later children on top, so the overlay covers the
				// list.
				if (indicatorGroup.getParent() == null) {
					parentLayout.addView(indicatorGroup);
					Log.i("iphone", " add indicatorGroup to Parent");
				}
			}
		}

		// Runs even when pinning is skipped, so the outside listener always sees the scroll.
		if (this.mOnScrollListener != null) {
			this.mOnScrollListener.onScroll(paramAbsListView,
					firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {

		if (this.mOnScrollListener != null) {
			this.mOnScrollListener.onScrollStateChanged(paramAbsListView,
					paramInt);
		}
	}

	/**
	 * 只保存外部设置的滚动监听，由本类在滚动时转发给它
	 *
	 * @see android.widget.AbsListView#setOnScrollListener(android.widget.AbsListView.OnScrollListener)
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener) {
		this.mOnScrollListener = paramOnScrollListener;
	}

	@Override
	public void setAdapter(ExpandableListAdapter paramExpandableListAdapter) {
		// Plain delegation; the pinning logic reads the adapter again on each scroll.
		super.setAdapter(paramExpandableListAdapter);
	}

}
