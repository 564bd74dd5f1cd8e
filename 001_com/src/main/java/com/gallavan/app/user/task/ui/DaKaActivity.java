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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.R;
import com.gallavan.app.user.task.adapter.ActivityAdapter;
import com.gallavan.app.user.task.adapter.TaskDateAdapter;
import com.gallavan.app.user.task.adapter.TaskItemListAdapter;
import com.gallavan.app.user.task.model.GWDActivity;
import com.gallavan.app.user.task.view.TaskDetailDialog;
import com.gallavan.app.user.task.view.TaskRewardDialog;
import com.gallavan.app.user.task.view.TaskView;
import com.gallavan.app.user.task.vm.TaskViewModel;
import com.gallavan.core.manager.LoginManager;
import com.gallavan.core.model.Banner;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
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
 * Screen with the sign-in day grid, points, reminder toggle, banners, activity entries and task
 * list. Several actions first require login and resume in onActivityResult by request code.
 */
@Route(path = "/task/daka/ui")
public class DaKaActivity extends CommonBaseMVPActivity implements TaskDetailDialog.DetailCallback,
        TaskView.TaskCallback, GWDBannerView.BannerCallback, TaskRewardDialog.RewardCallback,
        ActivityAdapter.ActivityListener, BottomTaskLoginView.LoginViewCallback {

    @BindView(R.id.app_bar)
    View mAppBar;
    @BindView(R.id.top_background)
    View mTopBackground;

    @BindView(R.id.banner)
    GWDBannerView bannerView;
    @BindView(R.id.recycle_date)
    GWDRecyclerView dateRecyclerView;
    @BindView(R.id.detail_info_layout)
    View mDetailInfoLayout;
    @BindView(R.id.total_count)
    TextView mTotalCount;
    @BindView(R.id.internal_detail)
    TextView mInternalDetail;
    @BindView(R.id.notify_layout)
    View notifyLayout;
    @BindView(R.id.recycle_activiy_item)
    GWDRecyclerView mActivityRecyclerView;
    @BindView(R.id.task_list)
    GWDRecyclerView mTaskList;
    @BindView(R.id.image_login)
    View login;
    @BindView(R.id.daka_submit)
    TextView tvDaKaSubmit;
    @BindView(R.id.sp_checkview)
    CheckView checkView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.bottom_task_login_view)
    BottomTaskLoginView mBottomTaskLoginView;

    private TaskViewModel taskViewModel;

    private TaskRewardDialog taskDialog;

    //签到列表
    private LinearSpacingItemDecoration decoration;

    /**
     * Set while the system notification settings are open. onNotifyPermissionChanged uses it to
     * switch the reminder on once permission is granted, then clears it.
     */
    private boolean pendingLogin;

    private TaskItemListAdapter taskAdapter;

    private TaskDateAdapter dateAdapter;

    private ActivityAdapter activityAdapter;

    private Task pendingTask;

    private Task pendingTarget;

    /**
     * Makes the next non-null notifyEnabled value send one tracking event, then clears itself.
     */
    private boolean pendingTrack;


    /**
     * LiveData delivers to these observers only once the activity is started. The adapters and
     * dialog created later in onCreate therefore exist before any callback runs.
     */
    private void observeViewModel(){
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        taskViewModel.getTasks().observe(this, new Observer<List<Task>>() {
            @Override
            public void onChanged(@Nullable List<Task> tasks) {
                refreshLists();
            }
        });
        taskViewModel.getSignDays().observe(this, new Observer<List<Task>>() {
            @Override
            public void onChanged(@Nullable List<Task> tasks) {
                // The loading page shown in onCreate and on retry is cleared only here, when sign
                // days arrive.
                statePageView.hideState();
                refreshLists();
            }
        });
        taskViewModel.getPoints().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Null points display as 0. When logged out, only the label is shown, without a
                // number.
                if (integer == null) {
                    integer = 0;
                }
                if (isLoggedIn()) {
                    mTotalCount.setText(String.format("当前积分：%d分", integer));
                }else {
                    mTotalCount.setText("当前积分");
                }
            }
        });
        taskViewModel.getSignedToday().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                // Null only restores clickability and leaves the previous look. true keeps the
                // button active with the "sign now" label. false shows the success label and
                // disables the button.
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
                // Every non-null progress opens the reward dialog and marks the notify button as
                // shown.
                if (progress == null) return;
                EventTracker.with(DaKaActivity.this).track("2600002");
                taskDialog.show();
                taskDialog.setPoints(progress.points);
                taskDialog.setIndex(progress.index);
                // Holds whether system notification permission is granted, not the login state.
                boolean login = LoginManager.getInstance().isNotifyEnabled(DaKaActivity.this);
                Boolean notifyEnabled = taskViewModel.getNotifyEnabled().getValue();
                boolean btnStats = taskService.shouldShowNotifyButton();
                // All three branches pass the same flag. The button is left untouched only when
                // permission is granted and the reminder is already on.
                if (login) {
                    if (notifyEnabled == null) {
                        taskDialog.setShowNotifyButton(btnStats);
                    }else if (!notifyEnabled){
                        taskDialog.setShowNotifyButton(btnStats);
                    }
                }else {
                    taskDialog.setShowNotifyButton(btnStats);
                }
                taskService.onNotifyButtonShown();
            }
        });
        taskViewModel.getNotifyEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean enabled) {
                if (enabled == null) {
                    return;
                }
                notifyLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
                checkView.setChecked(enabled);
                // Only toggles started from this screen are tracked: the switch click or a
                // permission grant after a settings trip.
                if ((pendingTrack)) {
                    EventTracker.with(DaKaActivity.this).track(enabled ? "2600003" : "2600004");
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
               activityAdapter.setActivities(gwdActivities);
               // Null and empty lists both hide the grid. The adapter receives the list first
               // either way.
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

    @Override
    public void onTasksChanged() {
        taskViewModel.loadTasks();
        taskViewModel.loadProfile();
    }

    @Override
    public void onOpenNotify() {
        // With permission granted, the reminder is enabled at once. Otherwise settings are opened
        // and onNotifyPermissionChanged finishes the job.
        if (LoginManager.getInstance().isNotifyEnabled(this)) {
            taskViewModel.setNotifyEnabled(true);
        }else {
            pendingLogin = true;
            LoginManager.getInstance().openNotifySetting(this);
        }
    }


    @Override
    public void onNotifyPermissionChanged(boolean enabled) {
        super.onNotifyPermissionChanged(enabled);
        // A revoked permission forces the switch off in both the view and the model. A grant acts
        // only if this screen started the settings trip.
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
        // Only successful login returns continue. Request 2 resumes the check-in and 4 the points
        // detail. Codes 1 and 3 just refresh the screen.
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

    @OnClick(R.id.daka_back_btn)
    void onClickBack() {
        if (interceptBack()) {
            return;
        }
        finish();
    }

    @OnClick(R.id.daka_submit)
    void onClickDaKa() {
        // Logged out: login with request 2, then onActivityResult calls this method again.
        if (!isLoggedIn()) {
            navigateAndTrack(2, null);
            return;
        }
        if (taskViewModel != null) {
            taskViewModel.loadRewardProgress();
        }
    }

    @OnClick(R.id.detail_info_layout)
    void onClickDetailInfo(){
        UrlRouterManager.getInstance().open(this, "https://www.shop-help.example/static_page/app_help/jifen.html");
    }

    @OnClick(R.id.internal_detail)
    void onClickInternalDetail() {
        if (!isLoggedIn()) {
            navigateAndTrack(4, null);
            return;
        }
        Postcard postcard = ARouter.getInstance().build("/task/integral/ui");
        Router.getInstance().navigate(this, postcard, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                EventTracker.with(DaKaActivity.this).track("2600005");
            }
        });
    }

    @OnClick(R.id.image_login)
    void onClickLogin() {
        navigateAndTrack(1, "2600013");

    }

    @OnClick(R.id.sp_checkbtn)
    void onClickNotify() {
        // Without permission, settings are opened and the toggle resumes in
        // onNotifyPermissionChanged.
        if (!LoginManager.getInstance().isNotifyEnabled(this)) {
            LoginManager.getInstance().openNotifySetting(this);
            pendingLogin = true;
            return;
        }
        if (taskViewModel != null) {
            pendingTrack = true;
            // When synced, the model value is flipped, with null treated as off so it becomes on.
            // Otherwise the switch's displayed state is flipped.
            if (taskService.isNotifySettingSynced()) {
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
        taskService.attach(this);
        setContentView(R.layout.user_activity_da_ka);
        ButterKnife.bind(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.a(true);
        immersionBar.g();

        applyTopMargin(DensityUtil.getStatusBarHeight());
        // The sum is applied as the width. For example, a 1080 px screen with qb_px_100 at 100 px
        // gives 1180.
        int height = DensityUtil.getScreenWidth(this) + getResources().getDimensionPixelSize(R.dimen.qb_px_100);
        ViewGroup.LayoutParams layoutParams = mTopBackground.getLayoutParams();
        layoutParams.width = height;
        mTopBackground.setLayoutParams(layoutParams);

        statePageView.setup();
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the profile. The loading page stays until the sign-days observer
                // hides it.
                statePageView.showState(StatePageView.PageState.loading);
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

        // Seven columns, one per day. TaskDateAdapter treats positions 2 and 6 as special cells.
        dateRecyclerView.setLayoutManager(new GridLayoutManager(dateRecyclerView.getContext(), 7));
        // Integer half of qb_px_3. For example, 3 px gives 1, and 5 px gives 2.
        int space = getResources().getDimensionPixelOffset(R.dimen.qb_px_3) / 2;
        decoration = new LinearSpacingItemDecoration(space, 0, false);
        dateRecyclerView.addItemDecoration(decoration);
        dateAdapter = new TaskDateAdapter();
        dateRecyclerView.setAdapter(dateAdapter);
        taskDialog = new TaskRewardDialog(this);
        taskDialog.setCallback(this);
        bannerView.setCallback(this);
        mActivityRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        activityAdapter = new ActivityAdapter();
        activityAdapter.setListener(this);
        mActivityRecyclerView.setAdapter(activityAdapter);
        mBottomTaskLoginView.setTag("DaKaUI");
        mBottomTaskLoginView.setText("登录账户，获取积分，购物实时抵扣");
        mBottomTaskLoginView.setNeedCheckTime(false);
        mBottomTaskLoginView.setCallback(this);
        // Runs after every adapter exists. refreshLists shows any cached values, and refreshViews
        // starts the loads.
        refreshLists();
        refreshViews();
        statePageView.showState(StatePageView.PageState.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state can change on other screens, so points text, task list and login-dependent
        // views are refreshed on every resume.
        if (!isLoggedIn()) {
            mTotalCount.setText("当前积分");
        }
        taskViewModel.loadTasks();
        mBottomTaskLoginView.refresh();
        notifyLayout.setVisibility(isLoggedIn() ? View.VISIBLE:View.GONE);
        login.setVisibility(!isLoggedIn() ? View.VISIBLE:View.GONE);

        mDetailInfoLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        mInternalDetail.setVisibility(!isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    private void refreshViews() {
        notifyLayout.setVisibility(isLoggedIn() ? View.VISIBLE:View.GONE);
        login.setVisibility(!isLoggedIn() ? View.VISIBLE:View.GONE);

        mDetailInfoLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        mInternalDetail.setVisibility(!isLoggedIn() ? View.GONE : View.VISIBLE);

        if (taskViewModel == null) {
            return;
        }
        taskViewModel.loadNotifySetting();
        taskViewModel.loadProfile();
        taskViewModel.loadBanners();
    }

    /**
     * Null tasks still reach the adapter and show as empty. Null days keep the dates already
     * shown.
     */
    private void refreshLists() {
        if (taskViewModel == null) {
            return;
        }
        List<Task> tasks = taskViewModel.getTasks().getValue();
        taskAdapter.setTasks(tasks);

        List<Task> days = taskViewModel.getSignDays().getValue();
        if (days != null) {
            dateAdapter.setDates(days);
        }
    }

    @Override
    public void onBottomLoginClick() {
        navigateAndTrack(1, "2600014");
    }

    @Override
    protected void applyTopMargin(int margin) {
        super.applyTopMargin(margin);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        params.topMargin = margin;
        mAppBar.setLayoutParams(params);
    }

    /**
     * The request code tells onActivityResult what to resume. The event is tracked only when
     * eventId is non-null and the login page is reached.
     */
    private void navigateAndTrack(int requestCode, final String eventId){
        Router.getInstance().navigateToLogin(this, requestCode, eventId, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (eventId != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("state", "跳转登录页面");
                    DaKaActivity.this.beforeTrack();
                    EventTracker.with(DaKaActivity.this).track(eventId, params);
                }
            }
        });
    }

    @Override
    public void onTaskClick(TaskView taskView, Task task, Task target) {
        // Taps without a target are ignored. When logged out, task and target are stored and login
        // opens with request 3.
        if (target == null) {
            return;
        }
        if (!isLoggedIn()) {
            pendingTask = task;
            pendingTarget = target;
            navigateAndTrack(3, null);
            return;
        }
        switch (target.getState()) {
            case Ing:
                // Claims the reward. On the result, the target is marked received, takes the
                // returned points, resets its progress and redraws its card.
                taskViewModel.claimTask(target.getId(), String.valueOf(target.getStage()), new TaskViewModel.IntCallback() {
                    @Override
                    public void onResult(int value) {
                        if (target.isOneTime()) {
                            EventTracker.with(DaKaActivity.this).track("2600008");
                        }else {
                            EventTracker.with(DaKaActivity.this).track("2600010");
                        }
                        target.setReceived(true);
                        target.setPoints(value);
                        target.setProgress(0);
                        taskView.updateTask(target);
                    }
                });
                break;
            case Normal:
                // Execution below falls through into default, which only breaks. A target without
                // a description starts at once; otherwise the detail dialog opens.
                if (target.isOneTime()) {
                    EventTracker.with(DaKaActivity.this).track("2600007");
                }else {
                    EventTracker.with(DaKaActivity.this).track("2600009");
                }
                if (TextUtils.isEmpty(target.getDescription())) {
                    onDoTask(target);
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
    public void onDoTask(Task task) {
        if (taskService != null) {
            taskService.doTask(this, task, null);
        }
    }

    @Override
    public void onRewardAnimationEnd(TaskView taskView, Task task, Task target) {
        // One-time tasks are removed from their card. Repeatable ones reload the task list and
        // profile instead.
        if (task.isOneTime()){
            taskView.removeTask(target,true);
        } else {
            taskViewModel.loadTasks();
            taskViewModel.loadProfile();
        }
    }

    @Override
    public void onBannerClick(Banner banner) {
        if (banner == null) {
            return;
        }
        String url = banner.url;
        // Banners without a URL open nothing and are not tracked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlRouterManager.getInstance().open(this, url);
        EventTracker.with(this).track("2600006");
    }

    @Override
    public void onActivityClick(GWDActivity act) {
        if (act == null) return;
        UrlRouterManager.getInstance().open(this, act.getUrl());
    }

    @Override
    public void onBannerSelected(int position) {
    }
}
