/*
 * Renders one parent task with its sub-tasks as a vertical list of rows, each with an icon, a
 * title with progress, a point reward and an action button. setTask stores the parent and its
 * sub-task list, and reload rebuilds every row from that list, hiding the whole view when no
 * sub-tasks remain. Rows are found again through the Task stored as their tag. removeTask uses
 * this to slide a row out before dropping it from the list, and getPointWithAnim uses it to rebind
 * a row and play its floating point animation. Button taps and animation ends are reported through
 * the optional Callback.
 */
package com.gallavan.app.user.task.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务定制
 */
public class TaskViewNew extends ConstraintLayout {
    private Callback callback;

    /**
     * These are the sub-tasks currently shown. removeTask deletes entries directly from this list
     * object, which is the one getSubs returned.
     */
    private List<Task> subs;
    private Task parent;

    private TextView tvTitle;
    private LinearLayout taskLayout;
    /**
     * Holds the rows in the same order as subs. Every reload replaces it with a fresh list.
     */
    private List<ItemView> itemViews;
    private TextView mTVDesc;

    public TaskViewNew(@NonNull Context context) {
        this(context, null);
    }

    public TaskViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_task_view_layout_new, this);
        tvTitle = this.findViewById(R.id.title);
        taskLayout = this.findViewById(R.id.task_list);
        mTVDesc = this.findViewById(R.id.desc);
    }

    public void setTask(Task task) {
        parent = task;
        // A null task clears the title and description and hides the view, because reload then has
        // no sub-tasks.
        subs = task == null ? null : task.getSubs();
        reload();
    }

    private void reload() {
        // Rows are rebuilt from subs rather than updated in place. Each reload therefore makes new
        // ItemView objects, and older references to rows no longer appear in itemViews.
        taskLayout.removeAllViews();
        itemViews = new ArrayList<>();
        if (subs != null && !subs.isEmpty()) {
            for (Task sub : subs) {
                ItemView itemView  = new ItemView(getContext());
                itemView.bindView(sub);
                itemViews.add(itemView);
            }
        }

        tvTitle.setText(parent == null ? null : parent.getName());
        mTVDesc.setText(parent == null ? null : parent.getDesc());

        if (itemViews.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            for (ItemView itemView : itemViews) {
                taskLayout.addView(itemView);
            }
        }
    }

    /**
     * Matches with Task.equals against each row's tag set in bindView. A null task, or null or
     * empty subs, gives null.
     */
    private ItemView getItemViewByTag(Task task) {
        if (task == null || subs == null) return null;
        if (subs.isEmpty()) return null;

        for (ItemView itemView : itemViews) {
            if (task.equals(itemView.getTag())) {
                return itemView;
            }
        }

        return null;
    }

    public void removeTask(Task task, boolean anim) {
        ItemView itemView = getItemViewByTag(task);
        if (itemView != null) {
            if (anim) {
                // Slides the row left from offset 0 to -1.0 of its parent's width, accelerating
                // over 850 ms. The row stays in the list until the animation ends.
                TranslateAnimation anim1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
                anim1.setDuration(850);
                anim1.setInterpolator(new AccelerateInterpolator());
                anim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // remove returns false if a reload replaced itemViews during the slide, so
                        // subs changes only when this row is still current. The callback fires
                        // either way.
                        if (itemViews.remove(itemView)) {
                            subs.remove(task);
                            reload();
                        }

                        if (callback != null) {
                            callback.onItemTaskRemoveAnimFinished();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                itemView.startAnimation(anim1);
            } else {
                // The immediate path drops the row at once and does not call
                // onItemTaskRemoveAnimFinished.
                itemViews.remove(itemView);
                subs.remove(task);
                reload();
            }
        }
    }

    /**
     * Rebinds the matching row with the given task. This refreshes its texts and button, and plays
     * the point animation when task.isAnim() is true.
     */
    public void getPointWithAnim(Task task) {
        ItemView itemView = getItemViewByTag(task);
        if (itemView != null) {
            itemView.bindView(task);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * An inner class, so each row reaches the enclosing view's parent task and callback directly.
     */
    private class ItemView extends ConstraintLayout {

        private TextView tvGo;
        private View image;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvPoint;


        public ItemView(@NonNull Context context) {
            this(context, null);
        }

        public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflate(context, R.layout.user_task_item_adapter_layout_new, this);

            tvGo = this.findViewById(R.id.tv_go);
            image = this.findViewById(R.id.image);
            tvTitle = this.findViewById(R.id.title);
            tvDesc = this.findViewById(R.id.desc);
            tvGo = this.findViewById(R.id.tv_go);
            tvPoint = this.findViewById(R.id.point);
        }

        public void bindView(final Task task) {
            if (task == null) {
                return;
            }
            // getItemViewByTag compares against this tag, so rebinding with another task changes
            // which task finds this row.
            this.setTag(task);
            ImageUtil.shared().load((ImageView) image, task.getIcon());
            String title = task.getName();
            int times = task.getTimes();
            // Progress is appended only for repeatable tasks. Name "签到" with atimes 2 and times 5
            // gives "签到 (2/5)", while times of 1 or less leaves the name alone.
            if (times > 1) {
                title = title + String.format(" (%d/%d)", task.getAtimes(), times);
            }
            tvTitle.setText(title);
            tvDesc.setText(task.getDesc());


            // Types other than Normal, Ing and Finished leave the button as the layout or an
            // earlier bind set it.
            switch (task.getCurrentType()) {
                case Normal:
                    tvGo.setText("去完成");
                    tvGo.setBackgroundResource(R.drawable.user_task_need_go_background_new);
                    tvGo.setTextColor(Color.parseColor("#FF463D"));
                    break;
                case Ing:
                    tvGo.setText("领积分");
                    tvGo.setBackgroundResource(R.drawable.user_task_need_do_background_new);
                    tvGo.setTextColor(Color.WHITE);
                    break;
                case Finished:
                    tvGo.setText("已完成");
                    tvGo.setBackgroundResource(R.drawable.user_task_finished_background_new);
                    tvGo.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }

            // parent is not null here, because rows exist only after setTask received a non-null
            // task. Every branch below replaces the description set above with reward text.
            if (parent.isNewBee()) {
                tvDesc.setText("+" + task.getPoint() + "积分");
                tvDesc.setTextColor(Color.parseColor("#FF463D"));
            } else {
                if (times > 1) {
                    // For point 5 the text is "单次奖励5分，重复不计算". indexOf finds "5分" at index 4, so
                    // only indexes 4 to 6 are coloured.
                    String str = task.getPoint() + "分";
                    String desc = String.format("单次奖励%s，重复不计算", str);

                    SpannableString spannableString = new SpannableString(desc);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF463D"));
                    spannableString.setSpan(colorSpan, desc.indexOf(str), desc.indexOf(str) + str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvDesc.setText(spannableString);
                    tvDesc.setTextColor(Color.parseColor("#999A9D"));
                } else if ("10".equals(task.getId())) {
                    String str = String.format("%d", task.getPoint());
                    String desc = String.format("共奖励%s积分，重复不计算", str);

                    SpannableString spannableString = new SpannableString(desc);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF463D"));
                    spannableString.setSpan(colorSpan, desc.indexOf(str), desc.indexOf(str) + str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvDesc.setText(spannableString);
                    tvDesc.setTextColor(Color.parseColor("#999A9D"));
                } else {
                    tvDesc.setText(String.format("+%d积分", task.getPoint()));
                    tvDesc.setTextColor(Color.parseColor("#FF463D"));
                }
            }

            if (task.isAnim()) {
                int point = task.getCurrentPoint();
                // When currentPoint is zero or negative the label is empty, but the float still
                // plays.
                if (point > 0) {
                    tvPoint.setText("+" + point);
                } else {
                    tvPoint.setText("");
                }

                // Moves the label up by half its parent's height while fading it out. Both parts
                // run for 1200 ms together, and AnimationSet(false) lets each keep its own
                // interpolator.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.5f
                );
                animation.setDuration(1200);

                AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                animation1.setDuration(1200);

                AnimationSet set = new AnimationSet(false);
                set.addAnimation(animation);
                set.addAnimation(animation1);

                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tvPoint.setVisibility(VISIBLE);
                        // animing marks the task as mid-animation from start to end. The end
                        // listener clears it and hides the label again.
                        task.setAniming(true);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        task.setAniming(false);
                        tvPoint.setVisibility(GONE);

                        if (callback != null) {
                            callback.onItemTaskAnimFinished(TaskViewNew.this, parent, task);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Cleared before the animation starts, so a later bindView of the same task, such
                // as from reload, does not replay it.
                task.setAnim(false);
                tvPoint.startAnimation(set);
            }


            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Passes this section and its parent along with the sub-task, so one
                        // callback can serve several sections.
                        callback.onItemTaskClick(TaskViewNew.this, parent, task);
                    }
                }
            });
        }
    }


    /**
     * Hooks for the host. onItemTaskClick fires on a button tap, onItemTaskRemoveAnimFinished
     * after an animated removal, and onItemTaskAnimFinished after a point float ends.
     */
    public interface Callback{
        void onItemTaskClick(TaskViewNew view, Task parent, Task child);
        void onItemTaskRemoveAnimFinished();
        void onItemTaskAnimFinished(TaskViewNew view, Task parentTask, Task childTask);
    }
}
