/*
 * Shows one Dialog at a time on the top activity and queues the rest in order. show displays a
 * dialog at once only when nothing is current and a top activity exists; otherwise the dialog
 * waits at the tail. When a dialog goes away, its owner calls showNextIfNeed, which clears current
 * and shows the head of the queue. The manager is its own lifecycle owner, kept in RESUMED so its
 * event observer stays active. When the top activity changes, it puts the current dialog back at
 * the front of the queue and hides it.
 */
package com.gallavan.core;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.gallavan.core.view.Dialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理类
 * 在将要显示又不满足显示要求的时候会自动加入一个队列中，直到满足显示要求为止，这个时候就会自动唤起。
 */
public class DialogManager implements LifecycleOwner {

    private static DialogManager manager;

    private Dialog current;
    private List<Dialog> queue;

    private LifecycleRegistry mLifecycleRegistry;

    public static DialogManager shared() {
        if (manager == null) {
            manager = new DialogManager();
        }
        return manager;
    }

    private DialogManager() {
        this.queue = new ArrayList<>(5);
        mLifecycleRegistry = new LifecycleRegistry(this);
        // Moving to RESUMED makes the LiveEventBus observer active. Nothing here moves the state
        // to DESTROYED, so the subscription lasts as long as the singleton.
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry)getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
            ((LifecycleRegistry)getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        }

        LiveEventBus.get("_event_top_activity_changed").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (current == null) return;
                // Re-queued at index 0 so it is shown again before the dialogs that were already
                // waiting.
                queue.add(0, current);
                current.hide();
            }
        });
    }

    /**
     * 显示弹窗，
     * @param dialog    将要显示的弹窗
     */
    public void show(Dialog dialog) {
        Activity activity = AppManager.shared().getTopActivity();
        if (current == null && activity != null) {
            current = dialog;
            dialog.show(activity);
        } else {
            queue.add(dialog);
        }
    }

    /**
     * 当前一个弹窗是否正在显示
     * @return  true：正在显示
     */
    public boolean isShow() {
        if (current == null) {
            return false;
        }

        return current.isShow();
    }

    /**
     * 尝试显示下一个队列中的弹窗
     * @param dialog   当前需要消失的弹窗
     */
    public void showNextIfNeed(Dialog dialog) {
        // current is cleared only when the finished dialog is the current one. If another dialog
        // is still current, show() sends the removed head back to the tail.
        if (this.current == dialog) {
            this.current = null;
        }

        if (queue.isEmpty()) return;
        Dialog currentDialog = queue.remove(0);
        show(currentDialog);
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
