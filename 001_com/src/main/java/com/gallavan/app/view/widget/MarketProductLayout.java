/*
 * Shows a titled, vertically scrolling list of product sections. The list's height follows its
 * content, up to a cap of the screen height minus 128dp. setData fills the adapter and then
 * resizes the list. A section tap changes the adapter selection and resizes again, while an item
 * tap hands the product to the callback. Vertical scrolling starts disabled and is switched on
 * from outside through setRecyclerViewScrollable; the scroll listener switches it off again once
 * the list is scrolled back to its first item, and reports this through the callback.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.adapter.MarketProductAdapter;
import com.gallavan.app.network.QWMarketProductNetwork;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.GWDLinearLayoutManager;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;

import java.util.List;
import java.util.Map;

public class MarketProductLayout extends RelativeLayout {

    private RecyclerView mRecyclerView;
    private MarketProductAdapter mAdapter;
    private GWDLinearLayoutManager mLinearLayoutManager;

    /**
     * Set once in init, in pixels; the list is never made taller than this.
     */
    private int mRecyclerViewMaxHeight = 0;
    /**
     * True while the list is capped at mRecyclerViewMaxHeight, which means its content is at least
     * as tall as the cap. It starts false, so the first capped update fires the callback and an
     * uncapped one does not.
     */
    private boolean mHeightCompletely = false;

    public interface Callback {
        void onRecyclerViewHeightChange(boolean complete);
        void onProductClick(QWMarketProductNetwork.Product product);
        void onRecyclerViewUnscrollable();
    }
    private Callback mCallback;

    public MarketProductLayout(Context context) {
        super(context);
        init();
    }

    public boolean isHeightCompletely() {
        return mHeightCompletely;
    }
    /**
     * Delegates to the layout manager, which init creates with vertical scrolling off.
     */
    public void setRecyclerViewScrollable(boolean scrollable) {
        mLinearLayoutManager.setVerticalScrollable(scrollable);
    }

    /**
     * Top edge of the list relative to this layout, below the title and its 15dp margin.
     */
    public int getRecyclerViewTop() {
        return mRecyclerView.getTop();
    }

    /**
     * Both collections go straight to the adapter. The height is recomputed afterwards because the
     * content size depends on the new data.
     */
    public void setData(List<QWMarketProductNetwork.Product> sections,
                        Map<String, List<QWMarketProductNetwork.Product>> products) {
        mAdapter.setData(sections, products);
        updateRecyclerViewHeight();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Sizes the list to the adapter's content height, capped at the maximum. With a maximum of
     * 1000px, content of 600px gives a height of 600 and complete false, while content of 1400px
     * gives 1000 and complete true. The callback and the adapter footer are only touched when
     * complete flips, so repeated calls with the same outcome only set the height.
     */
    private void updateRecyclerViewHeight() {
        int recyclerViewHeight = mAdapter.getContentSizeHeight();
        boolean complete;
        if (recyclerViewHeight < mRecyclerViewMaxHeight) {
            mRecyclerView.getLayoutParams().height = recyclerViewHeight;
            complete = false;
        } else {
            mRecyclerView.getLayoutParams().height = mRecyclerViewMaxHeight;
            complete = true;
        }

        if (complete != mHeightCompletely) {
            if (mCallback != null) mCallback.onRecyclerViewHeightChange(complete);
            mAdapter.setFooterEnable(complete);
        }
        mHeightCompletely = complete;
    }

    private void init() {
        // Screen height minus 128dp, both in pixels, is the cap used by updateRecyclerViewHeight.
        mRecyclerViewMaxHeight = GWDUI.screenHeight(getContext()) - GWDUI.dpToPx(getContext(), 128);

        View topLine = new View(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1
        );
        topLine.setLayoutParams(lp);
        topLine.setBackgroundColor(Color.parseColor("#EDEDED"));
        addView(topLine);

        TextView titleTV = new TextView(getContext());
        titleTV.setId(R.id.market_product_layout_title);
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.topMargin = GWDUI.dpToPx(getContext(), 12);
        titleTV.setLayoutParams(lp);
        titleTV.setTextSize(16);
        titleTV.setTextColor(Color.parseColor("#5A5A5A"));
        titleTV.setText(R.string.market_product);
        addView(titleTV);

        mAdapter = new MarketProductAdapter(getContext());
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Height starts at 0 and is set from the content by updateRecyclerViewHeight.
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        );
        lp.addRule(RelativeLayout.BELOW, titleTV.getId());
        lp.topMargin = GWDUI.dpToPx(getContext(), 15);
        recyclerView.setLayoutParams(lp);
        final int padding = GWDUI.dpToPx(getContext(), 20);
        recyclerView.setPadding(padding, 0, padding, 0);
        GWDLinearLayoutManager llm = new GWDLinearLayoutManager(getContext());
        llm.setVerticalScrollable(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView);
        mRecyclerView = recyclerView;
        mLinearLayoutManager = llm;

        recyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(recyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {

                // A section tap changes the selection, which can change the content height, so the
                // list is resized right after.
                if (viewType == MarketProductAdapter.ViewType.Section.ordinal()) {
                    mAdapter.setSelection(position);
                    updateRecyclerViewHeight();
                } else if (viewType == MarketProductAdapter.ViewType.Item.ordinal()) {
                    QWMarketProductNetwork.Product product = mAdapter.getProduct(position);
                    if (mCallback != null) mCallback.onProductClick(product);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GWDLog.i("MarketProductLayout", "onScrolled dy: " + dy);
                // A negative dy means the content moved back toward its start. Once item 0 is
                // fully visible, the list stops scrolling itself and notifies the callback.
                if (dy < 0 && (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
                    // 取消滚动
                    setRecyclerViewScrollable(false);
                    if (mCallback != null) mCallback.onRecyclerViewUnscrollable();
                }
            }
        });
    }
}
