/*
 * Shows one parent Task with its title, its description and a vertical list of rows, one per
 * subtask, and lets the host react through TaskCallback. setTask reads the subtask list, and
 * updateViews rebuilds every row from it. removeTask and updateTask find a row by the subtask
 * stored as its tag, then either drop it (optionally after a slide-out) or rebind it. Each row's
 * labels and colours follow the subtask's state, its repeat count and the parent's isNewBee flag.
 * A pending reward plays a one-shot float-and-fade before the host is told.
 */
package com.gallavan.app.user.task.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskView extends ConstraintLayout {

    private TextView titleView;
    private TextView descView;
    private LinearLayout taskListLayout;

    private Task task;
    private List<Task> tasks;
    /**
     * Rebuilt on every updateViews call, in the same order as tasks. Rows are matched back to
     * their subtasks through the tag.
     */
    private List<TaskItemView> taskItemViews;

    private TaskCallback callback;

    /**
     * onRewardAnimationEnd and onTaskClick receive both the parent task and the subtask.
     * onTasksChanged is called only after an animated removal.
     */
    public interface TaskCallback {
        void onRewardAnimationEnd(TaskView taskView, Task task, Task taskItem);

        void onTaskClick(TaskView taskView, Task task, Task taskItem);

        void onTasksChanged();
    }

    public TaskView(Context context) {
        this(context, null);
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setTask(Task task) {
        this.task = task;
        // Without a task there is no subtask list, so updateViews hides the whole view.
        this.tasks = task == null ? null : task.getSubs();
        updateViews();
    }

    public TaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view first, because the lookups below search its
        // children.
        inflate(context, R.layout.user_task_view_layout, this);
        titleView = findViewById(R.id.title);
        taskListLayout = findViewById(R.id.task_list);
        descView = findViewById(R.id.desc);
    }


    private void updateViews() {
        // Old rows are discarded rather than reused. Each call creates fresh item views, so any
        // row reference held from before becomes stale.
        taskListLayout.removeAllViews();
        taskItemViews = new ArrayList<>();

        if (tasks != null && !tasks.isEmpty()) {
            for (Task item : tasks) {
                TaskItemView taskItemView = new TaskItemView(getContext());
                taskItemView.bind(item);
                taskItemViews.add(taskItemView);
            }
        }

        titleView.setText(task == null ? null : task.getName());
        descView.setText(task == null ? null : task.getDesc());

        // With no subtasks the whole view is GONE, including the title and description.
        if (taskItemViews.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            for (TaskItemView taskItemView : taskItemViews) {
                taskListLayout.addView(taskItemView);
            }
        }
    }

    public void removeTask(final Task t, boolean animation) {
        TaskItemView itemView = findTaskItemView(t);
        if (itemView != null) {
            if (animation) {
                // Slides the row left by one parent width (x goes from 0 to -1, relative to the
                // parent) over 850 ms, speeding up as it goes.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                translateAnimation.setDuration(850);
                translateAnimation.setInterpolator(new AccelerateInterpolator());
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // remove returns false if updateViews ran during the animation and
                        // replaced the list, so the subtask is only dropped while this row is
                        // still current. The host is told in either case.
                        if (taskItemViews.remove(itemView)) {
                            tasks.remove(t);
                            updateViews();
                        }
                        if (callback != null) {
                            callback.onTasksChanged();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                itemView.startAnimation(translateAnimation);
            } else {
                // Without animation the row goes at once, and onTasksChanged is not called.
                taskItemViews.remove(itemView);
                tasks.remove(t);
                updateViews();
            }
        }
    }

    /**
     * Returns true at the first subtask in the Finished state, and false when there is no list or
     * the list is empty.
     */
    public boolean hasFinishedTask() {
        if (tasks == null) return false;
        boolean finishFound = false;

        for (Task task : tasks) {
            if (task.getCurrentType() == Task.State.Finished) {
                finishFound = true;
                break;
            }
        }
        return finishFound;
    }

    private TaskItemView findTaskItemView(Task t) {
        if (t == null) {
            return null;
        }

        // These guards also keep removeTask from reaching tasks.remove when there is no subtask
        // list.
        if (tasks == null) {
            return null;
        }

        if (tasks.isEmpty()) {
            return null;
        }

        TaskItemView found = null;
        for (TaskItemView taskItemView : taskItemViews) {
            // Rows carry their subtask as the tag set in bind, so the lookup relies on
            // Task.equals.
            if (t.equals(taskItemView.getTag())) {
                found = taskItemView;
                break;
            }
        }
        return found;
    }

    /**
     * Rebinds the matching row in place, and a subtask without a row is ignored. The reward
     * animation plays again if the passed task has its anim flag set.
     */
    public void updateTask(Task t) {
        TaskItemView itemView = findTaskItemView(t);
        if (itemView != null) {
            itemView.bind(t);
        }
    }

    /**
     * One row bound to one subtask. It is an inner class so that bind can read the parent task and
     * the callback.
     */
    private class TaskItemView extends ConstraintLayout {
        private View imageView;
        private TextView itemTitleView;
        private TextView descView;
        private TextView pointView;

        private TextView goView;

        public TaskItemView(Context context) {
            this(context, null);
        }

        public TaskItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TaskItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            inflate(context, R.layout.user_task_item_adapter_layout, this);
            this.goView = findViewById(R.id.tv_go);
            this.imageView = findViewById(R.id.image);
            this.itemTitleView = findViewById(R.id.title);
            this.descView = findViewById(R.id.desc);
            this.goView = findViewById(R.id.tv_go);
            this.pointView = findViewById(R.id.point);
        }

        public void bind(Task task) {
            if (task == null) return;

            // findTaskItemView matches rows on this tag.
            setTag(task);

            ImageUtil.shared().load((ImageView) imageView, task.getIcon());

            String title = task.getName();
            int countMax = task.getTimes();

            String titleString;
            // Repeatable subtasks show their progress. For example, the name "Read" with getAtimes
            // 1 and getTimes 3 gives "Read (1/3)". A count of 1 or less shows the name alone.
            if (countMax > 1) {
                titleString = String.format("%s (%d/%d)", title, task.getAtimes(), countMax);
            } else {
                titleString = title;
            }

            itemTitleView.setText(titleString);
            descView.setText(task.getDesc());

            //设置控制状态
            switch (task.getCurrentType()) {
                // The button's text, background and text colour follow the subtask state. Any
                // other state keeps whatever the row showed before.
                case Normal:
                    goView.setText("去完成");
                    goView.setBackgroundResource(R.drawable.user_task_need_do_background);
                    goView.setTextColor(Color.parseColor("#FF463D"));
                    break;
                case Ing:
                    goView.setText("领积分");
                    goView.setBackgroundResource(R.drawable.user_task_need_point_background);
                    goView.setTextColor(Color.WHITE);
                    break;
                case Finished:
                    goView.setText("已完成");
                    goView.setBackgroundResource(R.drawable.user_task_finished_background);
                    goView.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }

            // The parent's isNewBee flag chooses the format, not the subtask's. The parent is
            // non-null here because rows only exist for a task's subtask list. Every branch below
            // replaces the description set above.
            if (TaskView.this.task.isNewBee()) {
                descView.setText("+" + task.getPoint() + "积分");
                descView.setTextColor(Color.parseColor("#FF463D"));
            } else {
                //描述设置
                if (countMax > 1) {
                    // Example: a point value of 5 gives "5分" inside "单次奖励5分，重复不计算". indexOf finds
                    // it at index 4, so characters 4 to 6 get the span colour, and the rest takes
                    // the text colour set below.
                    String rewardString = task.getPoint() + "分";
                    String descString = String.format("单次奖励%s，重复不计算", rewardString);

                    SpannableString spannableString = new SpannableString(descString);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF463D"));
                    spannableString.setSpan(colorSpan, descString.indexOf(rewardString), descString.indexOf(rewardString)
                            + rewardString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    descView.setText(spannableString);
                    descView.setTextColor(Color.parseColor("#999A9D"));
                } else {
                    descView.setText(String.format("+%d积分", task.getPoint()));
                    descView.setTextColor(Color.parseColor("#FF463D"));
                }
            }


            //显示动画
            if (task.isAnim()) {
                // Shows "+N" only for a positive increment. Zero or a negative value leaves the
                // floating label empty, but the animation still plays.
                int increment = task.getCurrentPoint();
                if (increment > 0) {
                    pointView.setText("+" + increment);
                } else {
                    pointView.setText("");
                }

                // Floats the label up by half the parent's height while fading it out, both over
                // 1200 ms. AnimationSet(false) lets each animation keep its own interpolator.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.5f);
                translateAnimation.setDuration(1200);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                alphaAnimation.setDuration(1200);

                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(translateAnimation);
                animation.addAnimation(alphaAnimation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        pointView.setVisibility(View.VISIBLE);
                        // The animing flag is true only while this reward animation is running.
                        task.setAniming(true);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        task.setAniming(false);
                        pointView.setVisibility(View.GONE);
                        if (callback != null) {
                            // Reports the parent task and this subtask once the label has been
                            // hidden again.
                            callback.onRewardAnimationEnd(TaskView.this, TaskView.this.task, task);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Clearing anim before the animation starts means a later bind of the same subtask
                // does not replay the reward.
                task.setAnim(false);
                pointView.startAnimation(animation);
            }

            //点击事件
            goView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The listener is replaced on every bind, so a tap reports the subtask
                        // most recently bound to this row.
                        callback.onTaskClick(TaskView.this, TaskView.this.task, task);
                    }
                }
            });
        }
    }
}
