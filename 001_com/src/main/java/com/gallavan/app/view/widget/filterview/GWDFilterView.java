/*
 * Builds a horizontal bar of filter headers that opens a shared, horizontally scrolling panel of
 * filter content views under it and reports choices to a Callback. setupFilterHeader must run
 * first, once the view is inside a RelativeLayout. It creates one header per item, adds the
 * FilterContainerView panel to that parent below this view, and can also create a dimming mask.
 * addContentView then pairs a content view with the header at the same index through a tag and a
 * keyPath, and reloadData fills each content view from the DataSource by that keyPath. Opening a
 * header scrolls the panel to index times screen width; every close path collapses the headers,
 * removes the mask window and notifies the Callback.
 */
package com.gallavan.app.view.widget.filterview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.List;

public class GWDFilterView extends LinearLayout implements FilterHeaderView.Callback, FilterContainerView.Callback, FilterContentView.Callback {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    // 筛选头部视图
    private List<FilterHeaderView> mHeaderViews;
    /**
     * Filled in the order addContentView is called; reloadData matches entries by keyPath, not by
     * list position.
     */
    private List<FilterContentView> mContentViews;
    /**
     * Stays null unless setupFilterHeader was asked for a mask; when shown it is a separate
     * window, not a child of this layout.
     */
    private View mMaskView;
    /**
     * Its visibility is the single record of whether the panel is open: GONE means closed.
     */
    private HorizontalScrollView mContainerScrollView;
    /**
     * Horizontal row inside the scroll view that holds the content views side by side.
     */
    private LinearLayout mContainerView;

    /**
     * All constructors only set the orientation; the lists and panel stay null until
     * setupFilterHeader runs.
     */
    public GWDFilterView(Context context) {
        super(context);
        setup();
    }

    public GWDFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GWDFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(21)
    public GWDFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    /**
     * The index must be a valid header index, because the keyPath is read from
     * mHeaderViews.get(index). The offset passed to each view is screen width times index, e.g.
     * 1080 px and index 2 give 2160, the same x that showContentView scrolls to.
     */
    public void addContentView(FilterContentView.Type type, int index) {
        FilterContentView contentView = null;
        switch (type) {
            case TwoTable: {
                TwoTableContentView it = new TwoTableContentView(getContext(), GWDUI.screenWidth(getContext()) * index);
                contentView = it;
                break;
            }

            case Collection: {
                CollectionContentView it = new CollectionContentView(getContext(), GWDUI.screenWidth(getContext()) * index, type.maxLines);
                contentView = it;
                break;
            }
            case FooterCollection: {
                FooterCollectionContentView it = new FooterCollectionContentView(getContext(), GWDUI.screenWidth(getContext()) * index, type.maxLines, type.label);
                contentView = it;
                break;
            }
            case TableCollection:{
                TableCollectionContentView it = new TableCollectionContentView(getContext(), GWDUI.screenWidth(getContext()) * index);
                contentView = it;
                break;
            }
            case StaticTable:{
                StaticTableContentView it = new StaticTableContentView(getContext(), GWDUI.screenWidth(getContext()) * index);
                contentView = it;
                break;
            }

            // Any other type leaves contentView null, so nothing is added for this index.
            default:
                break;
        }
        if (contentView != null) {
            contentView.setCallback(this);
            // The tag is the header index that the content view's callbacks are expected to report
            // back.
            contentView.setTag(index);
            contentView.setKeyPath(mHeaderViews.get(index).keyPath());
            mContainerView.addView(contentView);
            mContentViews.add(contentView);
        }
    }

    /**
     * Does nothing without a data source; each content view first gets its data and selected key
     * for its own keyPath, then redraws.
     */
    public void reloadData() {
        if (mDataSource != null) {
            for (int i = 0; i < mContentViews.size(); i ++) {
                FilterContentView contentView = mContentViews.get(i);
                FilterNetwork.FilterData data = mDataSource.dataOfFilter(contentView.keyPath());
                String selectedKey = mDataSource.selectedKeyOfFilter(contentView.keyPath());
                contentView.update(selectedKey, data);
                contentView.reloadData();
            }
        }
    }

    /// FilterContentView delegate
    public void filterDataDidChanged(int index, boolean empty) {
        // Out-of-range indexes are ignored. The open panel is closed and headers collapsed before
        // the header is enabled only when its data is non-empty.
        if (index >= 0 && index < mHeaderViews.size()) {
            if (isContentViewShow()) {
                hideContentView();
                for (FilterHeaderView headerView : mHeaderViews) {
                    if (headerView.mExpand) {
                        headerView.setExpand(false);
                    }
                }
            }
            mHeaderViews.get(index).setEnable(!empty);
        }
    }

    //// FilterContentView delegate
    public void filterImageNeedUpdate(
            int index,
            @DrawableRes int image,
            @DrawableRes int highlightedImage) {
        if (index >= 0 && index < mHeaderViews.size()) {
            FilterHeaderView headerView = mHeaderViews.get(index);
            // Only Default headers that really are DefaultFilterHeaderView take images; other
            // header kinds ignore the request.
            if (headerView.type() == FilterHeaderView.Type.Default && headerView instanceof DefaultFilterHeaderView) {
                DefaultFilterHeaderView defaultHeaderView = (DefaultFilterHeaderView) headerView;
                defaultHeaderView.setImage(image, highlightedImage);
            }
        }
    }

    /// FilterContentView delegate
    public void filterHeaderNeedSync(int index, String value, String name) {
        if (index >= 0 && index < mHeaderViews.size()) {
            // An empty value clears the title instead of showing the name, e.g. value "" with name
            // "All" gives "". A null value would throw.
            String title = value.isEmpty() ? "" : name;
            mHeaderViews.get(index).setTitle(title);
        }
    }

    //// FilterContentView delegate
    public void filterDidSelected(int index, String value, String name) {
        GWDLog.i(TAG, "content view index: " + index + " selected value: " + value + " name: " + name);
        if (index >= 0 && index < mHeaderViews.size()) {
            // The panel closes first, then the title updates, then the Callback gets the header's
            // keyPath as key with the raw value.
            if (isContentViewShow()) {
                for (FilterHeaderView headerView : mHeaderViews) {
                    if (headerView.mExpand) {
                        headerView.setExpand(false);
                    }
                }
                hideContentView();
            }

            String title = value.isEmpty() ? "" : name;
            mHeaderViews.get(index).setTitle(title);


            String key = mHeaderViews.get(index).keyPath();

            if (mCallback != null) {
                mCallback.filterViewParamsDidChanged(key, value);
            }
        }
    }

    /**
     * Closes the panel only; unlike the three-argument overload it changes no title and calls no
     * Callback.
     */
    public void filterDidSelected(int index) {
        if (index >= 0 && index < mHeaderViews.size()) {
            if (isContentViewShow()) {
                for (FilterHeaderView headerView : mHeaderViews) {
                    if (headerView.mExpand) {
                        headerView.setExpand(false);
                    }
                }
                hideContentView();
            }
        }
    }

    /// FilterHeaderView callback
    public void filterHeaderViewDidClicked(FilterHeaderView headerView) {
        // A selected non-Default header treats a tap as clearing: it reports an empty value, so
        // its title goes blank and the Callback receives its key with "". Otherwise the tap
        // toggles: tapping the expanded header closes it, and tapping header 2 while header 1 is
        // open collapses all, expands 2 and scrolls the open panel to page 2.
        if (headerView.type() != FilterHeaderView.Type.Default && headerView.mSelected) {
            // The tag is the Integer index set in setupFilterHeader.
            filterDidSelected((int)headerView.getTag(), "", "");
        } else {
            if (headerView.isExpand()) {
                headerView.setExpand(false);
                hideContentView();
            } else {
                for (int i = 0; i < mHeaderViews.size(); i ++) {
                    FilterHeaderView header = mHeaderViews.get(i);
                    if (header.isExpand()) {
                        header.setExpand(false);
                    }
                }

                headerView.setExpand(true);
                showContentView((int) headerView.getTag());
            }
        }
    }

    /**
     * Reached from the mask's ACTION_UP; closes the panel exactly like hideContentViewIfNeed.
     */
    public void maskViewDidHidden() {
        for (int i = 0; i < mHeaderViews.size(); i ++) {
            FilterHeaderView header = mHeaderViews.get(i);
            if (header.isExpand()) {
                header.setExpand(false);
            }
        }
        hideContentView();
    }

    @Override
    public void filterContainerViewDidHidden() {
        for (int i = 0; i < mHeaderViews.size(); i ++) {
            FilterHeaderView header = mHeaderViews.get(i);
            if (header.isExpand()) {
                header.setExpand(false);
            }
        }

        hideMaskView();
        if (mCallback != null) {
            mCallback.gwdFilterViewContentDidShown(false);
        }
    }

    // 设置筛选头部
    public void setupFilterHeader(@NonNull List<FilterNetwork.FilterItem> headers, FilterHeaderView.Type type, boolean needMaskView) {
        // An empty list builds nothing and leaves the lists null, so later calls that use them
        // would throw.
        int count = headers.size();
        FilterHeaderView headerView;
        if (count > 0) {
            mHeaderViews = new ArrayList<>(count);
            mContentViews = new ArrayList<>(count);
            // Integer division, e.g. 1080 / 4 = 270 px per header, passed to each header; the
            // weight of 1 below also splits the row evenly.
            int width = GWDUI.screenWidth(getContext()) / count;

            for (int i = 0; i < count; i ++) {
                if (type == FilterHeaderView.Type.Default) {
                    headerView = new DefaultFilterHeaderView(getContext(), width, headers.get(i).name, headers.get(i).keyPath);
                } else {
                    // With four or more headers every non-Default header is built as
                    // MiniCancellable, because type is reassigned before the first one is created.
                    if (count >= 4) {
                        type = FilterHeaderView.Type.MiniCancellable;
                    }
                    headerView = new CancellableFilterHeaderView(getContext(), type, width, headers.get(i).name, headers.get(i).keyPath);
                }

                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                headerView.setLayoutParams(params);
                headerView.setCallback(this);
                // The tag i is the index later used to pick the content page and to call back.
                headerView.setTag(i);
                addView(headerView);

                mHeaderViews.add(headerView);
            }

            // Needs this view to be attached already, since setupContentView casts getParent() to
            // RelativeLayout and adds the panel there.
            setupContentView();
            if (needMaskView) {
                setupMaskView();
            }
        }
    }


    /**
     * removeViewImmediate throws IllegalArgumentException when the mask is not attached; catching
     * it lets the several close paths call this repeatedly.
     */
    private void hideMaskView() {
        if (mMaskView != null) {
            try {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeViewImmediate(mMaskView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only on the GONE to VISIBLE change of the panel, so the mask window is added once per
     * opening.
     */
    private void showMaskView() {
        if (mMaskView != null) {
            // A 48 dp tall, non-focusable, translucent window pinned to the bottom of the screen.
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    GWDUI.dpToPx(getContext(), 48.0f),
                    WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            windowParams.gravity = Gravity.BOTTOM;

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.addView(mMaskView, windowParams);
        }
    }

    private void setupMaskView() {
        View maskView = new View(getContext());
        // Alpha 76 of 255 is about 30 percent black, the same tint as the panel background.
        maskView.setBackgroundColor(Color.argb(76, 0, 0, 0));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch is consumed by returning true, but only the finger lifting closes
                // the panel.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        maskViewDidHidden();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mMaskView = maskView;
    }

    /**
     * Requires setupFilterHeader to have run, since the panel is created there.
     */
    public boolean isContentViewShow() {
        return mContainerScrollView.getVisibility() == View.VISIBLE;
    }

    public void showContentView(final int index) {
        // The mask and the shown callback fire only when the panel goes from closed to open, not
        // when switching between headers.
        if (mContainerScrollView.getVisibility() == View.GONE) {
            mContainerScrollView.setVisibility(VISIBLE);
            showMaskView();
            if (mCallback != null) {
                mCallback.gwdFilterViewContentDidShown(true);
            }
        }
        GWDLog.i(TAG, "show content view index: " + index);

        // Posted so the scroll runs after the pending layout of a just-shown panel; e.g. index 1
        // on a 1080 px screen scrolls to x 1080.
        mContainerScrollView.post(new Runnable() {
            @Override
            public void run() {
                mContainerScrollView.scrollTo(GWDUI.screenWidth(getContext()) * index, 0);
            }
        });
    }

    public void hideContentViewIfNeed() {
        for (int i = 0; i < mHeaderViews.size(); i ++) {
            if (mHeaderViews.get(i).isExpand()) {
                mHeaderViews.get(i).setExpand(false);
            }
        }
        hideContentView();
    }

    /**
     * Notifies the Callback on every call, even when the panel was already hidden.
     */
    public void hideContentView() {
        mContainerScrollView.setVisibility(GONE);
        hideMaskView();
        if (mCallback != null) {
            mCallback.gwdFilterViewContentDidShown(false);
        }
    }

    // 设置筛选内容
    private void setupContentView() {
        FilterContainerView containerScrollView = new FilterContainerView(getContext());
        // Starts hidden and uses the same 30 percent dim as the mask.
        containerScrollView.setVisibility(GONE);
        containerScrollView.setBackgroundColor(Color.argb(76, 0, 0, 0));
        containerScrollView.setCallback(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the panel under this view inside the parent RelativeLayout, filling the rest of
        // it.
        params.addRule(RelativeLayout.BELOW, getId());
        containerScrollView.setLayoutParams(params);

        RelativeLayout parentView = (RelativeLayout) getParent();
        parentView.addView(containerScrollView);

        mContainerScrollView = containerScrollView;


        LinearLayout containerView = new LinearLayout(getContext());
        // WRAP_CONTENT width lets the row grow wider than the screen so the panel can scroll
        // sideways.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(lp);
        containerView.setOrientation(HORIZONTAL);
        mContainerScrollView.addView(containerView);

        mContainerView = containerView;
    }

    private void setup() {
        setOrientation(HORIZONTAL);
    }

    /*
    * 筛选数据源
     */
    public interface DataSource {
        /*
        * keyPath: filter元素对应的keyPath
         */
        FilterNetwork.FilterData dataOfFilter(String keyPath);
        /**
         * Returns the currently chosen key for the filter with this keyPath; reloadData passes it
         * to update together with the data.
         */
        String selectedKeyOfFilter(String keyPath);
    }
    /**
     * Optional; without it reloadData does nothing.
     */
    private DataSource mDataSource;
    public void setDataSource(DataSource dataSource) { mDataSource = dataSource; }


    /*
    * 回调
     */
    public interface Callback {
        void gwdFilterViewContentDidShown(boolean isShown);
        void filterViewParamsDidChanged(String key, String param);
    }

    /**
     * Optional; every use is null-checked, so events are dropped when unset.
     */
    private Callback mCallback;
    public void setCallback(Callback callback) { mCallback = callback; }
}
