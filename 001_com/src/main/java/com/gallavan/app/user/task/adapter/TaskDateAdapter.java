/*
 * Shows a row of Task entries as day tiles in a RecyclerView, with one DateViewHolder inflated for
 * each item. setDates replaces the list and rebinds every item. Each bind reads the task at its
 * position from that shared list, then sets the tile's background, title colour and icon according
 * to the task's current type. Positions 2 and 6 keep their own icons whatever the type is.
 */
package com.gallavan.app.user.task.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;

import java.util.List;

public class TaskDateAdapter extends RecyclerView.Adapter {
    /**
     * The list is held by reference. A null list counts as zero items in getItemCount.
     */
    private List<Task> dates;

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // onCreateViewHolder only ever creates DateViewHolder instances, and this check guards the
        // cast.
        if (holder instanceof DateViewHolder){
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.bind(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_task_daka_date_item_layout, viewGroup, false));
    }

    /**
     * Triggers a full rebind of the visible items. The adapter does no diffing between the old and
     * new lists.
     */
    public void setDates(List<Task> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private View container;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.container);
        }
        protected void bind(int i) {
            Task date = dates.get(i);
            // A null entry returns before anything is set, so the tile keeps the views from its
            // previous binding.
            if (date == null) {
                return;
            }
            // The third and seventh tiles get their special icons here. The Normal and Finished
            // branches below skip their own icon change at these indices, so the special icon
            // stays. For example, i = 6 with type Finished gets the success background, the red
            // title and the seven-day icon.
            if (i == 2) {
                icon.setImageResource(R.drawable.jinbi_three_day_icon);
            } else if (i == 6) {
                icon.setImageResource(R.drawable.jinbi_seven_day_icon);
            }
            switch (date.getCurrentType()) {
                case Normal:
                    container.setBackgroundResource(R.drawable.user_daka_date_no_background);
                    title.setTextColor(Color.parseColor("#999999"));
                    if(!(i == 2 || i == 6)) {
                        icon.setImageResource(R.drawable.jinbi_normal_icon);
                    }
                    break;
                case Finished:
                    container.setBackgroundResource(R.drawable.user_daka_date_sucess_background);
                    title.setTextColor(Color.parseColor("#FF463D"));
                    if(!(i == 2 || i == 6)) {
                        icon.setImageResource(R.drawable.jinbi_success_icon);
                    }
                    break;
                // Ing and any other type change no styling. Only the title text below is set, so
                // the holder keeps whatever background, colour and icon it had last.
                case Ing:
                default:
                    break;
            }
            // The title is set for every non-null entry, whatever its type.
            title.setText(date.getName());
        }
    }
}
