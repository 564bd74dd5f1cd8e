package com.gallavan.app.user.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavan.app.enty.Task;
import com.wg.module_core.R;
import com.wg.module_core.databinding.DialogTaskViewBinding;

/**
 * Explains a task before it is started: its name and description, a submit that hands the task to
 * the callback, and a close.
 */
public class TaskDetailDialog extends Dialog {

    public interface Callback {
        void onClickTaskDetailSubmit(Task task);
    }

    private final DialogTaskViewBinding viewBinding;
    private Callback callback;
    private Task task;

    public TaskDetailDialog(Activity activity) {
        super(activity, R.style.gallavan_dialog_style);
        viewBinding = DialogTaskViewBinding.inflate(activity.getLayoutInflater(), new FrameLayout(activity), false);
        // The window takes the size that the layout gives the content, as the sign dialog's does.
        ViewGroup.LayoutParams size = viewBinding.getRoot().getLayoutParams();
        setContentView(viewBinding.getRoot(), size);
        getWindow().setLayout(size.width, size.height);
        viewBinding.submit.setText("去完成");
        viewBinding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewBinding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null && task != null) {
                    callback.onClickTaskDetailSubmit(task);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTask(Task task) {
        this.task = task;
        viewBinding.label.setText(task.getName());
        viewBinding.detailInfo.setText(task.getDesc());
    }
}
