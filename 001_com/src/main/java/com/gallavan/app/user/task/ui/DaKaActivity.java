/*
 * Runs a check-in screen that shows a seven-column grid of sign days, a task list, banners, an
 * activity grid, a points total and a reminder toggle, all fed by TaskViewModel LiveData observed
 * in observeViewModel. onCreate binds the views, registers the observers, builds the adapters, and
 * shows a loading page that the sign-days observer hides. refreshViews loads the notify setting,
 * profile and banners, and onResume reloads the tasks. Actions that need a login route to the
 * login page with a request code, and onActivityResult replays the action for codes 2 and 4. The
 * pendingLogin and pendingTrack flags carry state across a trip to the system notification
 * settings and the next notify-enabled update.
 */
package com.gallavan.app.user.task.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.gallavan.app.user.task.adapter.ActivityAdapter;
import com.gallavan.app.user.task.adapter.TaskDateAdapter;
import com.gallavan.app.user.task.adapter.TaskItemListAdapter;
import com.gallavan.app.user.task.model.GWDActivity;
import com.gallavan.app.user.task.view.TaskDetailDialog;
import com.gallavan.app.user.task.view.SignedDialog;
import com.gallavan.app.user.task.view.TaskView;
import com.gallavan.app.user.task.vm.TaskViewModel;
import com.gallavan.core.model.Banner;
import com.gallavan.core.push.PushManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.BottomTaskLoginView;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is registered under this router path. It implements the dialog, adapter, banner and
 * bottom-login callbacks, so all of those report back here.
 */
@Route(path = "/task/daka/ui")
public class DaKaActivity extends CommonBaseMVPActivity implements TaskDetailDialog.Callback,
        TaskView.TaskCallback, GWDBannerView.Callback, SignedDialog.Callback,
        ActivityAdapter.Callback, BottomTaskLoginView.Callback {

    @BindView(R.id.appbar)
    View mAppBar;
    @BindView(R.id.top_background)
    View mTopBackground;

    @BindView(R.id.banner_view)
    GWDBannerView bannerView;
    @BindView(R.id.date_recycler_view)
    GWDRecyclerView dateRecyclerView;
    @BindView(R.id.point_detail_info_layout)
    View mDetailInfoLayout;
    @BindView(R.id.internal_count)
    TextView mTotalCount;
    @BindView(R.id.internal_detail)
    TextView mInternalDetail;
    @BindView(R.id.daka_notify_layout)
    View notifyLayout;
    @BindView(R.id.activity_recycler_view)
    GWDRecyclerView mActivityRecyclerView;
    @BindView(R.id.task_list)
    GWDRecyclerView mTaskList;
    @BindView(R.id.login)
    View login;
    @BindView(R.id.tv_daka)
    TextView tvDaKaSubmit;
    @BindView(R.id.checkView)
    CheckView checkView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.bottom_task_login_view)
    BottomTaskLoginView mBottomTaskLoginView;

    private TaskViewModel taskViewModel;

    /**
     * Created once in onCreate and reused for every reward-progress update.
     */
    private SignedDialog taskDialog;

    //签到列表
    private LinearSpacingItemDecoration decoration;

    /**
     * Set before sending the user to the system notification settings. onNotifyIsOpen reads it
     * when notifications come back enabled, then clears it.
     */
    private boolean pendingLogin;

    private TaskItemListAdapter taskAdapter;

    private TaskDateAdapter dateAdapter;

    private ActivityAdapter activityAdapter;

    /**
     * Together with pendingTarget, this records the task clicked while logged out, just before
     * routing to login with request code 3.
     */
    private Task pendingTask;

    private Task pendingTarget;

    /**
     * When true, the next non-null notify-enabled value is tracked as 2600003 (on) or 2600004
     * (off), and then the flag clears.
     */
    private boolean pendingTrack;


    private void observeViewModel(){
        // ViewModelProviders.of(this) scopes the view model to this activity, so its data outlives
        // a configuration change.
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        // LiveData delivers to lifecycle observers only once the activity is started, so the
        // adapters created later in onCreate exist before any of these callbacks run.
        taskViewModel.getTasks().observe(this, new Observer<List<Task>>() {
            @Override
            public void onChanged(@Nullable List<Task> tasks) {
                refreshLists();
            }
        });
        taskViewModel.getSignDays().observe(this, new Observer<List<Task>>() {
            @Override
            public void onChanged(@Nullable List<Task> tasks) {
                // The first arrival of sign days ends the loading page shown at the end of
                // onCreate.
                statePageView.hide();
                refreshLists();
            }
        });
        taskViewModel.getPoints().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A null total is treated as 0. A logged-out user sees the label without a number,
                // while a total of 120 shows "当前积分：120分".
                if (integer == null) {
                    integer = 0;
                }
                if (hasLogined()) {
                    mTotalCount.setText(String.format("当前积分：%d分", integer));
                }else {
                    mTotalCount.setText("当前积分");
                }
            }
        });
        taskViewModel.getSignedToday().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                // A null value leaves the styling as it is and only makes the button clickable.
                // True shows the active background and "立即签到" and keeps clicks on. False shows
                // "签到成功" and turns clicks off.
                if (checked == null) {
                    tvDaKaSubmit.setClickable(true);
                } else {
                    tvDaKaSubmit.setBackgroundResource(checked ? R.drawable.user_task_daka_submit_background : R.drawable.user_task_daka_submit_not_click_background);
                    tvDaKaSubmit.setTextColor(Color.parseColor(checked ? "#FF1919" : "#FFFFFF"));
                    tvDaKaSubmit.setClickable(checked);
                    tvDaKaSubmit.setText(checked ? "立即签到" : "签到成功");
                }
            }
        });
        taskViewModel.getRewardProgress().observe(this, new Observer<TaskViewModel.RewardProgress>() {
            @Override
            public void onChanged(@Nullable TaskViewModel.RewardProgress progress) {
                // The dialog is shown and then given the next points and the index.
                // setOpenReminder(!isNotifyDefault()) runs in every case except when system
                // notifications are allowed and notifyEnabled is true. For example, notifications
                // allowed, notifyEnabled false and isNotifyDefault true gives
                // setOpenReminder(false). clearDialogNotifyFirst runs in every case.
                if (progress == null) return;
                Tracker.with(DaKaActivity.this).track("2600002");
                taskDialog.show();
                taskDialog.setNextPoint(progress.points);
                taskDialog.setPoint(progress.index);
                boolean login = PushManager.shared().checkNotifySetting(DaKaActivity.this);
                Boolean notifyEnabled = taskViewModel.getNotifyEnabled().getValue();
                boolean btnStats = iTaskService.isNotifyDefault();
                if (login) {
                    if (notifyEnabled == null) {
                        taskDialog.setOpenReminder(!btnStats);
                    }else if (!notifyEnabled){
                        taskDialog.setOpenReminder(!btnStats);
                    }
                }else {
                    taskDialog.setOpenReminder(!btnStats);
                }
                iTaskService.clearDialogNotifyFirst();
            }
        });
        taskViewModel.getNotifyEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean enabled) {
                // A null value is ignored, so the toggle is not reset before the setting has
                // loaded. Otherwise the row's visibility is recomputed from the login state.
                if (enabled == null) {
                    return;
                }
                notifyLayout.setVisibility(hasLogined() ? View.VISIBLE : View.GONE);
                checkView.setChecked(enabled);
                if ((pendingTrack)) {
                    Tracker.with(DaKaActivity.this).track(enabled ? "2600003" : "2600004");
                    pendingTrack = false;
                }
            }
        });
        taskViewModel.getBanners().observe(this, new Observer<List<Banner>>() {
            @Override
            public void onChanged(@Nullable List<Banner> banners) {
                bannerView.setBanners(banners);
            }
        });
        taskViewModel.getActivities().observe(this, new Observer<List<GWDActivity>>() {
            @Override
            public void onChanged(@Nullable List<GWDActivity> gwdActivities) {
               // The adapter gets the list first. Both null and an empty list then hide the grid.
               activityAdapter.setActivities(gwdActivities);
               if (gwdActivities == null) {
                   mActivityRecyclerView.setVisibility(View.GONE);
               }else if (gwdActivities.isEmpty()) {
                   mActivityRecyclerView.setVisibility(View.GONE);
               } else {
                   mActivityRecyclerView.setVisibility(View.VISIBLE);
               }
            }
        });
    }

    /**
     * Any task change reloads both the task list and the profile, so the points total stays in
     * step.
     */
    @Override
    public void onTasksChanged() {
        taskViewModel.loadTasks();
        taskViewModel.loadProfile();
    }

    @Override
    public void onClickSignedOpenRemind() {
        // If system notifications are already allowed, the setting is enabled directly. Otherwise
        // the user goes to the system settings, and onNotifyIsOpen finishes the job when they
        // return.
        if (PushManager.shared().checkNotifySetting(this)) {
            taskViewModel.setNotifyEnabled(true);
        }else {
            pendingLogin = true;
            PushManager.shared().intoNotifySetting(this);
        }
    }


    @Override
    public void onNotifyIsOpen(boolean enabled) {
        super.onNotifyIsOpen(enabled);
        if (!enabled) {
            checkView.setChecked(false);
            if (taskViewModel != null) {
                taskViewModel.setNotifyEnabled(false);
            }
        }  else  if (pendingLogin) {
            pendingTrack = true;
            if (taskViewModel != null) {
                taskViewModel.setNotifyEnabled(true);
            }
            pendingLogin = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns change nothing. On RESULT_OK, the login-dependent views and
        // data refresh first, then code 2 resumes check-in and code 4 reopens the points detail.
        // Codes 1 and 3 only refresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        mBottomTaskLoginView.refresh();
        refreshViews();
        switch (requestCode) {
            case 2:
                onClickDaKa();
                break;
            case 4:
                onClickInternalDetail();
                break;
        }
    }

    @OnClick(R.id.back)
    void onClickBack() {
        // A fragment that handles back consumes the press, and the activity stays open.
        if (getCurrentFragment() != null && getCurrentFragment().goBack()) {
            return;
        }
        finish();
    }

    @OnClick(R.id.tv_daka)
    void onClickDaKa() {
        // A logged-out user goes to login with request code 2, which onActivityResult replays
        // here. A logged-in user asks for reward progress, and the RewardProgress observer then
        // shows the dialog.
        if (!hasLogined()) {
            navigateAndTrack(2, null);
            return;
        }
        if (taskViewModel != null) {
            taskViewModel.loadRewardProgress();
        }
    }

    @OnClick(R.id.detail_info)
    void onClickDetailInfo(){
        UrlRouterManager.getInstance().openUrl(this, "https://www.shop-help.example/static_page/app_help/jifen.html");
    }

    @OnClick(R.id.internal_detail)
    void onClickInternalDetail() {
        // Request code 4 brings the user back here after login. The arrival at the points page is
        // tracked as 2600005.
        if (!hasLogined()) {
            navigateAndTrack(4, null);
            return;
        }
        Card card = GoRouter.getInstance().build("/task/integral/ui");
        RouterManager.shared().startActivity(this, card, new ArrivalCallback() {
            @Override
            public void onArrival(Card card) {
                Tracker.with(DaKaActivity.this).track("2600005");
            }
        });
    }

    @OnClick(R.id.login)
    void onClickLogin() {
        // Request code 1 has no replay in onActivityResult, so a successful login only refreshes
        // the screen.
        navigateAndTrack(1, "2600013");

    }

    @OnClick(R.id.daka_notify_layout)
    void onClickNotify() {
        // With system notifications off, the user goes to the system settings, and enabling waits
        // for onNotifyIsOpen.
        if (!PushManager.shared().checkNotifySetting(this)) {
            PushManager.shared().intoNotifySetting(this);
            pendingLogin = true;
            return;
        }
        if (taskViewModel != null) {
            // Arms tracking for the update this click causes.
            pendingTrack = true;
            // In this branch the stored value is flipped, with null treated as off: null becomes
            // true, true becomes false and false becomes true. The other branch inverts what the
            // toggle shows instead.
            if (iTaskService.isNotifyDefault()) {
                Boolean notifyEnabled = taskViewModel.getNotifyEnabled().getValue();
                if (notifyEnabled == null) {
                    taskViewModel.setNotifyEnabled(true);
                }else if (notifyEnabled) {
                    taskViewModel.setNotifyEnabled(false);
                }else {
                    taskViewModel.setNotifyEnabled(true);
                }
            }else {
                taskViewModel.setNotifyEnabled(!checkView.isChecked());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_da_ka);
        ButterKnife.bind(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        // Offsets the app bar by the status bar height.
        applyTopMargin(LayoutUtils.statusBarHeight());
        // The value, which is the screen width plus the qb_px_100 dimension, is applied as the
        // background's width.
        int height = LayoutUtils.screenWidth(this) + getResources().getDimensionPixelSize(R.dimen.qb_px_100);
        ViewGroup.LayoutParams layoutParams = mTopBackground.getLayoutParams();
        layoutParams.width = height;
        mTopBackground.setLayoutParams(layoutParams);

        // Retrying from the error page shows the loading state again and reloads the profile.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                if (taskViewModel != null) {
                    taskViewModel.loadProfile();
                }
            }
        });
        observeViewModel();
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(1000);
        mTaskList.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new TaskItemListAdapter();
        taskAdapter.setCallback(this);
        mTaskList.setAdapter(taskAdapter);

        // Seven columns, one for each day tile. Indices 2 and 6 in TaskDateAdapter are the third
        // and seventh tiles.
        dateRecyclerView.setLayoutManager(new GridLayoutManager(dateRecyclerView.getContext(), 7));
        // Half of the qb_px_3 dimension is passed as the spacing.
        int space = getResources().getDimensionPixelOffset(R.dimen.qb_px_3) / 2;
        decoration = new LinearSpacingItemDecoration(space, 0, false);
        dateRecyclerView.addItemDecoration(decoration);
        dateAdapter = new TaskDateAdapter();
        dateRecyclerView.setAdapter(dateAdapter);
        taskDialog = new SignedDialog(this);
        taskDialog.setCallback(this);
        bannerView.setCallback(this);
        mActivityRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        activityAdapter = new ActivityAdapter();
        activityAdapter.setCallback(this);
        mActivityRecyclerView.setAdapter(activityAdapter);
        mBottomTaskLoginView.setTag("DaKaUI");
        mBottomTaskLoginView.setText("登录账户，获取积分，购物实时抵扣");
        mBottomTaskLoginView.setCallback(this);
        // Pulls whatever the view model already holds, then starts loading. The loading page stays
        // until the sign days arrive.
        refreshLists();
        refreshViews();
        statePageView.show(StatePageView.State.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLogined()) {
            mTotalCount.setText("当前积分");
        }
        // Tasks reload on every resume. The visibility toggles below match those in refreshViews,
        // but without the notify, profile and banner loads.
        taskViewModel.loadTasks();
        mBottomTaskLoginView.refresh();
        notifyLayout.setVisibility(hasLogined() ? View.VISIBLE:View.GONE);
        login.setVisibility(!hasLogined() ? View.VISIBLE:View.GONE);

        mDetailInfoLayout.setVisibility(hasLogined() ? View.VISIBLE : View.GONE);
        mInternalDetail.setVisibility(!hasLogined() ? View.GONE : View.VISIBLE);
    }

    private void refreshViews() {
        notifyLayout.setVisibility(hasLogined() ? View.VISIBLE:View.GONE);
        login.setVisibility(!hasLogined() ? View.VISIBLE:View.GONE);

        mDetailInfoLayout.setVisibility(hasLogined() ? View.VISIBLE : View.GONE);
        mInternalDetail.setVisibility(!hasLogined() ? View.GONE : View.VISIBLE);

        // Skips the data loads if the view model is not set yet. The visibility changes above
        // still apply.
        if (taskViewModel == null) {
            return;
        }
        taskViewModel.loadNotifySetting();
        taskViewModel.loadProfile();
        taskViewModel.loadBanners();
    }

    private void refreshLists() {
        if (taskViewModel == null) {
            return;
        }
        List<Task> tasks = taskViewModel.getTasks().getValue();
        // Null tasks are passed through, and the adapter shows no rows for them. Null sign days
        // are skipped, so the previous tiles stay.
        taskAdapter.setTasks(tasks);

        List<Task> days = taskViewModel.getSignDays().getValue();
        if (days != null) {
            dateAdapter.setDates(days);
        }
    }

    @Override
    public void onBottomState(int state) {
    }

    @Override
    public void onClickBottomLogin() {
        navigateAndTrack(1, "2600014");
    }

    protected void applyTopMargin(int margin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        params.topMargin = margin;
        mAppBar.setLayoutParams(params);
    }

    /**
     * Routes to login with the given request code. A null eventId skips tracking. Otherwise the
     * event is sent with a "state" parameter when the login page is reached.
     */
    private void navigateAndTrack(int requestCode, final String eventId){
        RouterManager.shared().login(this, requestCode, eventId, new ArrivalCallback() {
            @Override
            public void onArrival(Card card) {
                if (eventId != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("state", "跳转登录页面");
                    Tracker.with(DaKaActivity.this).event(eventId, params);
                }
            }
        });
    }

    @Override
    public void onTaskClick(TaskView taskView, Task task, Task target) {
        // A null target is ignored. When logged out, the click is stored and the user is routed to
        // login with code 3.
        if (target == null) {
            return;
        }
        if (!hasLogined()) {
            pendingTask = task;
            pendingTarget = target;
            navigateAndTrack(3, null);
            return;
        }
        switch (target.getCurrentType()) {
            case Ing:
                // Claims an Ing task. On the result, the task is marked to animate, takes the
                // returned value as its current point, has its progress reset to 0, and is pushed
                // back into the same TaskView.
                taskViewModel.claimTask(target.getId(), String.valueOf(target.getGtimes()), new TaskViewModel.IntCallback() {
                    @Override
                    public void onResult(int value) {
                        if (target.isNewBee()) {
                            Tracker.with(DaKaActivity.this).track("2600008");
                        }else {
                            Tracker.with(DaKaActivity.this).track("2600010");
                        }
                        target.setAnim(true);
                        target.setCurrentPoint(value);
                        target.setProgress(0);
                        taskView.updateTask(target);
                    }
                });
                break;
            case Normal:
                if (target.isNewBee()) {
                    Tracker.with(DaKaActivity.this).track("2600007");
                }else {
                    Tracker.with(DaKaActivity.this).track("2600009");
                }
                // A task with no description goes straight to its action. Otherwise a detail
                // dialog opens, and its submit comes back through onClickTaskDetailSubmit.
                if (TextUtils.isEmpty(target.getDesc())) {
                    onClickTaskDetailSubmit(target);
                    break;
                }
               TaskDetailDialog dialog = new TaskDetailDialog(this);
               dialog.setCallback(this);
               dialog.show();
               dialog.setTask(target);
            default:
                break;
        }
    }

    @Override
    public void onClickTaskDetailSubmit(Task task) {
        // Does nothing when iTaskService is null.
        if (iTaskService != null) {
            iTaskService.goItemTask(this, task, null);
        }
    }

    @Override
    public void onRewardAnimationEnd(TaskView taskView, Task task, Task target) {
        // A new-bee task's target is removed from its view, with true as the second argument.
        // Other tasks trigger a reload of the tasks and the profile instead. TaskItemListAdapter
        // has already dropped this event for views with a finished task.
        if (task.isNewBee()){
            taskView.removeTask(target,true);
        } else {
            taskViewModel.loadTasks();
            taskViewModel.loadProfile();
        }
    }

    @Override
    public void onClickItemBanner(Banner banner) {
        // A null banner or an empty url is ignored. Tracking happens only after a url is opened.
        if (banner == null) {
            return;
        }
        String url = banner.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlRouterManager.getInstance().openUrl(this, url);
        Tracker.with(this).track("2600006");
    }

    @Override
    public void onClickItemActivity(GWDActivity act) {
        // Only null is checked, and the activity's url is passed on as it is.
        if (act == null) return;
        UrlRouterManager.getInstance().openUrl(this, act.getUrl());
    }

    public void onBannerSelected(int position) {
    }

    /**
     * A navigation callback that only cares that the page was reached.
     */
    private abstract static class ArrivalCallback implements GoCallback {
        /**
         * Found, lost and interrupted routes are all no-ops, so a failed navigation passes
         * silently and subclasses implement only onArrival.
         */
        @Override
        public void onFound(Card card) {
        }

        @Override
        public void onLost(Card card) {
        }

        @Override
        public void onInterrupt(Card card, Throwable throwable) {
        }
    }
}
