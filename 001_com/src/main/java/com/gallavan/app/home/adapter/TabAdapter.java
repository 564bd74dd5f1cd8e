/*
 * Builds the session tabs in code and binds each from a LimitedTimeData. setData replaces the
 * sessions and setSelected moves the highlight; both redraw every tab, so the previously selected
 * tab loses its bold style. All tabs share one fixed width, which getItemWidth reports to callers.
 */
package com.gallavan.app.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.home.model.LimitedTimeData;
import com.gallavan.core.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The session tabs of the limited-time sale: each shows its start time (HH:mm of the show time)
 * and its state (ended, on now, coming); the selected tab is bold. A tap reports its position.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final List<LimitedTimeData> data = new ArrayList<>();
    /**
     * 75dp converted to pixels once, at construction.
     */
    private final int itemWidth;
    private OnTabClickListener listener;
    /**
     * Starts at 0 and is not checked against the data size; a value outside it leaves no tab bold.
     */
    private int selected;

    public TabAdapter(Context context, RecyclerView recyclerView) {
        itemWidth = LayoutUtils.dpToPx(context, 75);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<LimitedTimeData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // Fixed width and full height, so every tab is the same size whatever its text.
        item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final TabHolder holder, int position) {
        LimitedTimeData tab = data.get(position);
        String time = tab.getShowTime() == null ? "" : tab.getShowTime();
        // Takes characters 11 to 15, which for text shaped like yyyy-MM-dd HH:mm:ss is HH:mm. Text
        // under 16 characters is shown whole, and a null show time shows nothing.
        holder.time.setText(time.length() >= 16 ? time.substring(11, 16) : time);
        // A missing state is treated as on now.
        LimitedTimeData.State state = tab.getState() == null ? LimitedTimeData.State.ING : tab.getState();
        // ED reads 已开抢, ING reads 抢购中, and anything else reads 即将开始.
        holder.state.setText(state == LimitedTimeData.State.ED ? "已开抢" : state == LimitedTimeData.State.ING ? "抢购中" : "即将开始");
        boolean isSelected = position == selected;
        // A null typeface with a style keeps the default font family. Both styles are set on every
        // bind because holders are recycled.
        holder.time.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        holder.state.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and taps at NO_POSITION are dropped.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onTabClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Two white labels stacked in the vertical item, the time at 16sp above the state at 11sp,
     * built without a layout file.
     */
    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView state;

        TabHolder(LinearLayout item) {
            super(item);
            time = new TextView(item.getContext());
            time.setTextSize(16);
            time.setTextColor(0xFFFFFFFF);
            state = new TextView(item.getContext());
            state.setTextSize(11);
            state.setTextColor(0xFFFFFFFF);
            item.addView(time);
            item.addView(state);
        }
    }
}
