/*
 * Renders one row per Task from setDays, showing the task's name and an icon chosen from its state
 * and its position. Each row also has a left and a right view whose visibility depends on where
 * the row sits in the list. setDays replaces the list and redraws every row, and getItemCount and
 * bindView both read that same field.
 */
package com.gallavan.app.user.task.adapter;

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

public class PointDayAdapter extends RecyclerView.Adapter {
    private List<Task> mTasks;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_task_daka_day_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mTasks == null) {
            return 0;
        } else {
            return mTasks.size();
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {
        private View vLeft, vRight;
        private ImageView ivImage;
        private TextView tvTitle;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            vLeft = itemView.findViewById(R.id.left_view);
            vRight = itemView.findViewById(R.id.right_view);
            ivImage = itemView.findViewById(R.id.iv);
            tvTitle = itemView.findViewById(R.id.title);
        }

        public void bindView(int position) {
            Task task = mTasks.get(position);
            tvTitle.setText(task.getName());
            // The left view is hidden on the first row and the right view on the last. With a
            // single task, size 1 gives position 0 for both checks, so both views are hidden.
            vLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            vRight.setVisibility(position == mTasks.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Only the Normal and Finished states choose an icon here.
            Task.State state = task.getCurrentType();
            switch (state) {
                case Normal:
                    ivImage.setImageResource(R.drawable.user_day_normal);
                    // For a Normal task the default icon is replaced at positions 2 and 6, which
                    // are the third and seventh rows. Finished rows at those positions keep the
                    // finished icon.
                    if (position == 2) {
                        ivImage.setImageResource(R.drawable.user_day_three_icon);
                    } else if (position == 6) {
                        ivImage.setImageResource(R.drawable.user_day_seven_icon);
                    }
                    break;

                case Finished:
                    ivImage.setImageResource(R.drawable.user_day_finished);
                    break;
            }

        }
    }

    public void setDays(List<Task> days) {
        mTasks = days;
        notifyDataSetChanged();
    }
}
