/*
 * Shows a fixed-width, focusable popup menu whose rows come from a RecyclerView adapter. Its
 * height is computed from the item count passed to the constructor, and tapped row positions are
 * reported through OnItemListener.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.gallavan.app.R;
import com.gallavan.app.adapter.OverMenuAdapter;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.core.view.decorations.SimpleDividerItemDecoration;

public class GWDPopupMenu extends PopupWindow {

    private RecyclerView mListView;

    public GWDPopupMenu(Context context, int itemCount) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_menu, null, false);
        setContentView(contentView);

        setWidth(GWDUI.dpToPx(context, 130));
        // The height is 13 dp of padding plus 40 dp per row. For example, 3 items give 13 + 120 =
        // 133 dp. It should match the adapter's real row count.
        setHeight(GWDUI.dpToPx(context, 13 + 40 * itemCount));

        // The background drawable, together with the focusable and outside-touchable settings,
        // lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        mListView = (RecyclerView) contentView.findViewById(R.id.list);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.addItemDecoration(new SimpleDividerItemDecoration(context));
    }

    public void setAdapter(OverMenuAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Each call adds another item-touch listener to the list, so calling this twice reports every
     * tap twice. A null listener makes taps do nothing.
     */
    public void setOnMenuItenClickListener(final OnItemListener listener) {
        mListView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mListView) {
            @Override
            public void onItemClick(View view, int position, int type, MotionEvent event) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemListener {
        void onItemClick(int position);
    }
}
