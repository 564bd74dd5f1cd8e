/*
 * Binds a list of Task objects to TaskView rows and relays each row's events to one adapter-level
 * TaskView.TaskCallback. On each bind, the row's TaskView gets its task and a new forwarding
 * callback. That callback looks up the adapter's callback only when an event fires, so setCallback
 * works before or after binding. Reward-animation-end events are dropped when the reporting
 * TaskView already has a finished task.
 */
package com.gallavan.app.user.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.gallavan.app.user.task.view.TaskView;

import java.util.List;

public class TaskItemListAdapter extends RecyclerView.Adapter {
    private List<Task> tasks;

    /**
     * This may be null. Each forwarding method checks it at event time and does nothing when it is
     * absent.
     */
    private TaskView.TaskCallback callback;

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder){
            TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
            taskViewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_task_item_new_list_layout, parent, false));
    }

    /**
     * The list is stored by reference, and null shows no rows. All rows are rebound with no
     * diffing.
     */
    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void setCallback(TaskView.TaskCallback callback) {
        this.callback = callback;
    }

    private class TaskViewHolder extends RecyclerView.ViewHolder {
        private TaskView taskView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            taskView = itemView.findViewById(R.id.task_view);
        }

        /**
         * Each bind installs a new anonymous callback, replacing the one set during any earlier
         * binding of this recycled holder. The forwarded arguments come from the TaskView event,
         * not from the position bound here.
         */
        public void bind(int position) {
            Task task = tasks.get(position);
            taskView.setTask(task);
            taskView.setCallback(new TaskView.TaskCallback() {
                @Override
                public void onTasksChanged() {
                    if (callback != null) {
                        callback.onTasksChanged();
                    }
                }
                @Override
                public void onRewardAnimationEnd(TaskView taskView, Task task, Task target) {
                    // The TaskView is the one passed in by the event. When it reports a finished
                    // task, the outer callback is never told the animation ended.
                    if (taskView.hasFinishedTask()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onRewardAnimationEnd(taskView, task, target);
                    }
                }

                @Override
                public void onTaskClick(TaskView taskView, Task task, Task target) {
                    if (callback != null) {
                        callback.onTaskClick(taskView, task, target);
                    }
                }
            });

        }
    }
}
