/*
 * Shows one TaskViewNew per Task in a RecyclerView. setTasks swaps the list and redraws every row.
 * On each bind the row's view gets its task and a new TaskViewNew.Callback. That callback forwards
 * click, remove-animation and animation-finished events to the adapter's own callback. The
 * adapter's callback is read when an event fires, so a null callback quietly drops the event and
 * one set later still receives it.
 */
package com.gallavan.app.user.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.gallavan.app.user.task.view.TaskViewNew;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {
    private List<Task> mTasks;
    /**
     * Optional; null means row events go nowhere.
     */
    private TaskViewNew.Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_task_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.bindView(position);
        }
    }

    /**
     * Keeps the given list reference and redraws all rows; null empties the list.
     */
    public void setTasks(List<Task> tasks) {
        this.mTasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindView is never called before setTasks.
        return mTasks == null ? 0 : mTasks.size();
    }

    private class TaskViewHolder extends RecyclerView.ViewHolder {
        private TaskViewNew taskView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            taskView = itemView.findViewById(R.id.task_view);
        }

        public void bindView(int position) {
            // The position comes from RecyclerView and stays within getItemCount, so the lookup is
            // in range.
            Task task = mTasks.get(position);
            taskView.setTask(task);
            // A new callback is made on every bind, replacing the one a recycled view held before.
            taskView.setCallback(new TaskViewNew.Callback() {
                @Override
                public void onItemTaskClick(TaskViewNew taskView, Task task, Task subTask) {
                    if(callback != null) callback.onItemTaskClick(taskView, task, subTask);
                }

                @Override
                public void onItemTaskRemoveAnimFinished() {
                    if(callback != null) callback.onItemTaskRemoveAnimFinished();
                }

                @Override
                public void onItemTaskAnimFinished(TaskViewNew taskView, Task task, Task subTask) {
                    if(callback != null) callback.onItemTaskAnimFinished(taskView, task, subTask);
                }
            });
        }
    }

    public void setCallback(TaskViewNew.Callback callback) {
        this.callback = callback;
    }
}
