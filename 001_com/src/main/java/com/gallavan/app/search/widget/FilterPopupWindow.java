package com.gallavan.app.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;

/**
 * The tip that points at the filter button of a search result page until the filter drawer has
 * been opened once; a tap on the tip goes to the listener's onReset, which opens the drawer.
 */
public class FilterPopupWindow extends PopupWindow {

    public interface FilterPopupListener {
        void onMarketSelected(FilterItem market);

        void onReset();
    }

    /**
     * The listener of the older result list: a tap on the tip opens the filter drawer; the filter
     * to scroll the drawer to is handed on.
     */
    public interface FilterListener {
        void onDrawerClick();

        void onScrollToItem(FilterItem selectedItem);
    }

    private FilterPopupListener listener;
    private FilterListener filterListener;

    public FilterPopupWindow(Context context) {
        super(context);
        TextView tip = new TextView(context);
        tip.setText("点这里筛选，结果更精准");
        tip.setTextSize(12);
        tip.setTextColor(Color.WHITE);
        int padding = LayoutUtils.dpToPx(context, 8);
        tip.setPadding(padding, padding, padding, padding);
        tip.setBackgroundColor(Color.parseColor("#CC31C3B2"));
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReset();
                }
                if (filterListener != null) {
                    filterListener.onDrawerClick();
                }
            }
        });
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(false);
    }

    public void setListener(FilterPopupListener listener) {
        this.listener = listener;
    }

    public void setListener(FilterListener listener) {
        this.filterListener = listener;
    }
}
