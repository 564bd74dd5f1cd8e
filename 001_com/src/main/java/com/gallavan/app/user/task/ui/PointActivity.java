/*
 * Runs the points screen: a seven-column grid of sign-in days, a four-column grid of activity
 * icons, a banner, a task list and a two-column grid of point products, all filled from
 * PointViewModelNew LiveData. onCreate wires the adapters, registers one weak-reference observer
 * per LiveData and requests banners and products; onResume refreshes login state, tasks, settings
 * and point info on every return. Clicks lead to login, to dialogs or to view-model actions, and
 * the results come back through the observers rather than as return values. The fields
 * isClickNotify and isClickSystemNotifySetting are shared between the reminder click paths,
 * onNotifyIsOpen and the reminder observer, so the switch is turned on after a trip to the system
 * settings and an event is recorded only for a toggle the user started.
 */
package com.gallavan.app.user.task.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.databinding.UserActivityPointLayoutBinding;
import com.gallavan.app.user.task.adapter.ActivityAdapter;
import com.gallavan.app.user.task.adapter.PointDayAdapter;
import com.gallavan.app.user.task.adapter.RebateProductAdapter;
import com.gallavan.app.user.task.adapter.TaskAdapter;
import com.gallavan.app.user.task.model.GWDActivity;
import com.gallavan.app.user.task.view.ExchangeRebateDialog;
import com.gallavan.app.user.task.view.SignedDialog;
import com.gallavan.app.user.task.view.TaskDetailDialog;
import com.gallavan.app.user.task.view.TaskViewNew;
import com.gallavan.app.user.task.vm.PointViewModelNew;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.Banner;
import com.gallavan.core.push.PushManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every view is reached through getViewBinding(), which returns the binding built by
 * createViewBinding; the nested bindings (userPointDateLayout, userPointTasksLayout and so on)
 * each group one section of the screen.
 */
public class PointActivity extends BaseActivity<UserActivityPointLayoutBinding> {

    // Request Code
    private static final int REQUEST_CODE_TASK = 13101;
    /**
     * Passed to login by onClickTotalPoint; onActivityResult sees it with RESULT_OK and calls
     * onClickTotalPoint again, so a successful login continues on to the point detail screen.
     */
    private static final int POINT_INFO = 13102;
    private PointDayAdapter mDayAdapter;
    private ActivityAdapter mActivityAdapter;
    private TaskAdapter mTaskAdapter;
    private PointViewModelNew mPointViewModel;
    /**
     * Holds the most recent exchange dialog only so the exchange-result observer can cancel it;
     * each click on the limit text replaces it with a new dialog.
     */
    private ExchangeRebateDialog mExchangeRebateDialog;
    /**
     * Created once in onCreate and reused for every sign-point result, with new values set before
     * each show.
     */
    private SignedDialog mSignedDialog;
    private RebateProductAdapter mProductAdapter;
    /**
     * Screen y of appBarLayout1, measured lazily on the first scrollByDistance call and cached; 0
     * means not measured yet, so a bar sitting at y 0 is measured again on each call.
     */
    private int nestedScrollViewTop;
    /**
     * Set just before a user-started reminder toggle, so WeakOpenReminderSwitchObserver records an
     * open or close event for that one change and then clears it; toggles made while it is false
     * update the checkbox silently.
     */
    private boolean isClickNotify;
    /**
     * Set when the user is sent to the system notification settings; onNotifyIsOpen reads it to
     * turn the reminder on once notifications come back enabled.
     */
    private boolean isClickSystemNotifySetting;

    /**
     * Inflates the binding that the base class keeps and hands out through getViewBinding().
     */
    @Override
    public UserActivityPointLayoutBinding createViewBinding() {
        return UserActivityPointLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        params.topMargin = height;
        getViewBinding().appBar.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back layout shows only when the intent extra fromPage equals "detail_product"; the
        // literal is the receiver of equals, so a missing extra (null) just hides it.
        if ("detail_product".equals(getIntent().getStringExtra("fromPage"))) {
            getViewBinding().comeBackLayout.setVisibility(View.VISIBLE);
        } else {
            getViewBinding().comeBackLayout.setVisibility(View.GONE);
        }
        StatusBarUtil.isDarkFont(this, false);
        // Seven columns, so each row of day entries from the days LiveData lines up as one week.
        getViewBinding().userPointDateLayout.dateRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        mDayAdapter = new PointDayAdapter();
        getViewBinding().userPointDateLayout.dateRecyclerView.setAdapter(mDayAdapter);

        getViewBinding().userLayoutBannerLayout.appRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mActivityAdapter = new ActivityAdapter();
        mActivityAdapter.setCallback(new WeakActivityItemCallback(this));
        getViewBinding().userLayoutBannerLayout.appRecyclerView.setAdapter(mActivityAdapter);

        getViewBinding().userPointTasksLayout.taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical gap of the qb_px_8 dimension between task cards.
        getViewBinding().userPointTasksLayout.taskRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), true));
        mTaskAdapter = new TaskAdapter();
        mTaskAdapter.setCallback(new WeakTaskViewCallback(this));
        getViewBinding().userPointTasksLayout.taskRecyclerView.setAdapter(mTaskAdapter);

        // point product
        getViewBinding().productRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Two equal columns with the qb_px_12 dimension as spacing, matching the span count of the
        // grid manager above.
        getViewBinding().productRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), true));
        mProductAdapter = new RebateProductAdapter();
        mProductAdapter.setCallback(new WeakRebateProductAdapterCallback(this));
        getViewBinding().productRecyclerView.setAdapter(mProductAdapter);

        getViewBinding().userLayoutBannerLayout.bannerView.setRound(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));
        getViewBinding().userLayoutBannerLayout.bannerView.setCallback(new WeakBannerCallback(this));

        // The view model is scoped to this activity, and each observer below is bound to this
        // activity's lifecycle, so it fires only while the screen is started and is removed on
        // destroy.
        mPointViewModel = new ViewModelProvider(this).get(PointViewModelNew.class);
        mPointViewModel.getPersonLoginLiveData().observe(this, new WeakLoginStateObserver(this));
        mPointViewModel.getDaysLiveData().observe(this, new WeakDaysOberver(this));
        mPointViewModel.getTotalCountLiveData().observe(this, new WeakTotalPointObserver(this));
        mPointViewModel.getExPackPointExceptionLiveData().observe(this, new WeakExPackPointExceptionObserver(this));
        mPointViewModel.getSignStateLiveData().observe(this, new WeakSignStateObserver(this));
        mPointViewModel.getClickSignAndSuccessedLiveData().observe(this, new WeakClickSignAndSuccessedObserver(this));
        mPointViewModel.getSignExceptionLiveData().observe(this, new WeakSignExceptionObserver(this));
        mPointViewModel.getSignPointLiveData().observe(this, new WeakSignPointObserver(this));
        mPointViewModel.getActivitiesLiveData().observe(this, new WeakActivitiesObserver(this));
        mPointViewModel.getBannersLiveData().observe(this, new WeakBannerObserver(this));
        mPointViewModel.getTaskListLiveData().observe(this, new WeakTaskListObserver(this));
        mPointViewModel.getOpenReminderSwitchLiveData().observe(this, new WeakOpenReminderSwitchObserver(this));
        mPointViewModel.getPointProductsLiveData().observe(this, new WeakPointProductsListObserver(this));

        // Hides or shows the product header and list once, from config; the products observer
        // checks the same flag again before filling the list.
        updatePointProductVisibility();

        getViewBinding().appBarLayout1.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Runs on every offset change, and the app bar reports its offset on every layout. With
                // no products, the blank view takes the full content height. Once products are
                // present, it collapses to 0. Its params are set only when that height changes: each
                // set asks for a new layout, which would report the offset again.
                int statusHeight = getViewBinding().content.getHeight();
                CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) getViewBinding().blankView.getLayoutParams();
                // Example: content is 800 px high and the adapter is empty, so the blank view gets
                // 800; after a product batch arrives, the next offset report sets it to 0.
                int height = mProductAdapter != null && mProductAdapter.getItemCount() > 0 ? 0 : statusHeight;
                if (params.height != height) {
                    params.height = height;
                    getViewBinding().blankView.setLayoutParams(params);
                }
            }
        });

        // Both alphas switch between 0 and 1 with no fade: the bar background turns opaque as soon
        // as the bar moves at all, and the top image is hidden once the bar has moved more than
        // the qb_px_72 dimension. Example with that dimension at 72 px: offset -10 gives
        // background 1 and image 1, while offset -100 gives background 1 and image 0.
        getViewBinding().appBarLayout1.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float scale = Math.abs(verticalOffset) > 0 ? 1f : 0;
                getViewBinding().appBarBackground.setAlpha(scale);
                int offset = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_72);
                float imageScale = Math.abs(verticalOffset) > offset ? 0 : 1f;
                getViewBinding().ivTopImage.setAlpha(imageScale);
            }
        });

        // Banners load once per activity creation, while tasks, settings and point info reload on
        // every onResume.
        if (mPointViewModel != null) {
            mPointViewModel.requestBanners();
        }

        // The first product load passes false; the change button passes true for a new batch. No
        // request is made while config hides the section.
        if (!needHidePointProduct()) {
            if (mPointViewModel != null) {
                mPointViewModel.requestPointProducts(false);
            }
        }

        // The dialog's callback holds the activity weakly, like every other callback and observer
        // here.
        this.mSignedDialog = new SignedDialog(this);
        this.mSignedDialog.setCallback(new WeakSignDialogCallback(this));

        // Each listener below only forwards to a private handler, so the click logic can be read
        // in one place.
        getViewBinding().userPointDetailLayout.tvLimitExPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickExPackLimit();
            }
        });

        getViewBinding().changed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChanged();
            }
        });

        getViewBinding().tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomLogin();
            }
        });

        getViewBinding().ivBottomLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomLayoutClose();
            }
        });

        getViewBinding().userPointDetailLayout.pointDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTotalPoint();
            }
        });

        getViewBinding().userPointDateLayout.cvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickReminder();
            }
        });

        getViewBinding().userPointDetailLayout.tvPointLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogin();
            }
        });

        getViewBinding().userPointDateLayout.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSign();
            }
        });

        getViewBinding().rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPointRule();
            }
        });

        // Back just closes this screen; the layout is visible only when the screen was opened from
        // the product detail page.
        getViewBinding().comeBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Called on first start and on every return, for example after login or after a task done
        // on another screen, so login state, tasks, settings and points are refetched each time.
        super.onResume();

        if (mPointViewModel != null) {
            mPointViewModel.checkLoginState();
        }

        if (mPointViewModel != null) {
            mPointViewModel.requestTasks();
        }

        if (mPointViewModel != null) {
            mPointViewModel.requestSetting();
        }

        if (mPointViewModel != null) {
            mPointViewModel.requestPointInfo();
        }

        // Both bottom views follow hasLogined(), which brings the login bar back on each resume
        // even after onClickBottomLayoutClose hid it.
        getViewBinding().bottomLoginDivider.setVisibility(hasLogined() ? View.GONE : View.VISIBLE);
        getViewBinding().bottomLoginLayout.setVisibility(!hasLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNotifyIsOpen(boolean open) {
        super.onNotifyIsOpen(open);
        if (!open) {
            if (mPointViewModel != null) {
                Boolean isOpen = mPointViewModel.getOpenReminderSwitchLiveData().getValue();
                if (isOpen != null && isOpen) {
                    mPointViewModel.toggleReminderSwitch();
                }
            }
        } else if (isClickSystemNotifySetting) {
            isClickNotify = true;
            Boolean isOpen = mPointViewModel.getOpenReminderSwitchLiveData().getValue();
            // isOpen now means "needs turning on": true when the value is null or false. Example:
            // a stored false gives true, so the switch is toggled and the settings flag is
            // cleared; a stored true leaves the flag set.
            isOpen = (isOpen == null) || (isOpen != null && !isOpen);
            if (isOpen) {
                if (mPointViewModel != null) {
                    mPointViewModel.toggleReminderSwitch();
                }
                isClickSystemNotifySetting = false;
            }
        }
    }

    /**
     * Picks a dialog level from the total points: null or 0 gives 0, 1 to 9 gives 1, and anything
     * else gives 2, which includes 10 or more and also negative totals. Example: 5 gives 1, 10
     * gives 2, -3 gives 2. The starting -1 is always overwritten.
     */
    private void onClickExPackLimit() {
        int count = -1;
        Integer totalCount = mPointViewModel.getTotalCountLiveData().getValue();
        if (totalCount == null || totalCount == 0) {
            count = 0;
        } else if (totalCount > 0 && totalCount < 10) {
            count = 1;
        } else {
            count = 2;
        }

        // A new dialog is built on each click, and its confirm or go-to-task action comes back
        // through WeakExchangedRebateCallback.
        mExchangeRebateDialog = new ExchangeRebateDialog(this, count);
        mExchangeRebateDialog.setCallback(new WeakExchangedRebateCallback(PointActivity.this));
        mExchangeRebateDialog.show();
    }

    /**
     * Reads the task section's screen y and lets scrollByDistance collapse the app bar until the
     * tasks reach the cached top of the bar.
     */
    private void goTaskLayoutTop() {
        if (getViewBinding().userPointTasksLayout.taskListLayout == null) {
            return;
        }

        int[] locations = new int[2];
        getViewBinding().userPointTasksLayout.taskListLayout.getLocationOnScreen(locations);
        scrollByDistance(locations[1]);
    }

    /**
     * Turns a screen y into a distance from the app bar's cached top and feeds it to the bar's
     * CoordinatorLayout behavior as a pre-scroll. Example: bar top 100 and task list at 900 give
     * dy 800, and the behavior collapses the bar by as much of that as it can; distance 0 gives
     * -100, which scrolls back toward expanded.
     */
    public void scrollByDistance(int distance) {
        if (nestedScrollViewTop == 0) {
            int[] locations = new int[2];
            getViewBinding().appBarLayout1.getLocationOnScreen(locations);
            nestedScrollViewTop = locations[1];
        }

        // Let the AppBarLayout's behavior consume the distance as a nested pre-scroll
        int dy = distance - nestedScrollViewTop;

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getViewBinding().appBarLayout1.getLayoutParams();
        CoordinatorLayout.Behavior appBarLayoutBehavior = params.getBehavior();
        if (appBarLayoutBehavior != null) {
            // TYPE_NON_TOUCH marks it as a programmatic scroll; the consumed array is thrown away,
            // so any distance the behavior cannot take is dropped.
            appBarLayoutBehavior.onNestedPreScroll(getViewBinding().coordinatorlayout, getViewBinding().appBarLayout1, getViewBinding().topContentLayout, 0, dy, new int[]{0, 0}, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    /**
     * Asks for a refreshed product batch (true), and only while config does not hide the product
     * section.
     */
    private void onClickChanged() {
        if (!needHidePointProduct()) {
            if (mPointViewModel != null) {
                mPointViewModel.requestPointProducts(true);
            }
        }
    }

    /**
     * Reads the config flag on every call, so a config change is seen the next time products are
     * requested or delivered.
     */
    private boolean needHidePointProduct() {
        boolean needHide = ConfigManager.shared().needHWHide();
        return needHide;
    }

    /**
     * Header and list share one visibility so the section never shows a header with no list or a
     * list with no header.
     */
    private void updatePointProductVisibility() {
        int visibility = needHidePointProduct() ? View.GONE : View.VISIBLE;
        getViewBinding().pointProductHeader.setVisibility(visibility);
        getViewBinding().pointProductLayout.setVisibility(visibility);
    }

    /**
     * Request code 0 means onActivityResult does nothing afterwards; the event code is recorded by
     * login.
     */
    private void onClickBottomLogin() {
        login(0, "2600014");
    }

    /**
     * Hides the login bar only until the next onResume, which shows it again while logged out.
     */
    private void onClickBottomLayoutClose() {
        getViewBinding().bottomLoginDivider.setVisibility(View.GONE);
        getViewBinding().bottomLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Logged out: log in with POINT_INFO so onActivityResult calls this again after success.
     * Logged in: route to "/task/integral/ui" and record the event.
     */
    private void onClickTotalPoint() {
        if (!hasLogined()) {
            login(POINT_INFO, null);
            return;
        }

        Card card = GoRouter.getInstance().build("/task/integral/ui");
        RouterManager.shared().startActivity(PointActivity.this, card, null);
        UMengUtil.getInstance(this).commit("2600005");
    }

    /**
     * Checks in this order: system notification permission, then login, then the toggle. Without
     * permission the user is sent to the system settings with the flag set, and onNotifyIsOpen
     * finishes the job on return.
     */
    private void onClickReminder() {
        if (!PushManager.shared().checkNotifySetting(this)) {
            PushManager.shared().intoNotifySetting(this);
            isClickSystemNotifySetting = true;
            return;
        }

        if (mPointViewModel != null) {
            if (!hasLogined()) {
                login(0, null);
                return;
            }
            // Set before the toggle so the reminder observer records this change as the user's.
            isClickNotify = true;
            ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
            if (service != null && service.isNotifyDefault()) {
                mPointViewModel.toggleReminderSwitch();
            } else {
                mPointViewModel.toggleReminderSwitch();
            }
        }
    }

    private void onClickLogin() {
        login(0, "2600013");
    }

    /**
     * Requires login; the outcome of signToday comes back through the sign-state, click-success,
     * sign-exception and sign-point observers. The sign-click event is sent even when the view
     * model is null.
     */
    private void onClickSign() {
        if (!hasLogined()) {
            login(0, null);
            return;
        }
        if (mPointViewModel != null) {
            mPointViewModel.signToday();
        }
        UMengCodePush.pushEvent(this, Event.SIGN_CLICK_SIGN);
    }

    /**
     * Opens the fixed rules page through UrlRouterManager.
     */
    private void onClickPointRule() {
        UrlRouterManager.getInstance().openUrl(this, "https://app.shop-points.example/static_page/app_help/jifen.html");
    }

    /**
     * Starts login with the given request code; a non-null event code is also recorded with a
     * "state" parameter, and a null one records nothing.
     */
    private void login(int requestCode, String event) {
        RouterManager.shared().login(this, requestCode, event, null);
        if (event != null) {
            UMengUtil.getInstance(getContext()).param("state", "跳转登录页面").commit(event);
        }
    }

    /**
     * Handles taps on task items. A null child is ignored; while logged out, a tap starts login
     * with REQUEST_CODE_TASK, and the next onResume reloads tasks. An Ing child claims its points,
     * a Normal child opens its task, and other states do nothing.
     */
    private class WeakTaskViewCallback implements TaskViewNew.Callback {

        private WeakReference<PointActivity> weakReference;

        public WeakTaskViewCallback(PointActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onItemTaskClick(TaskViewNew tvn, Task task, Task child) {
            if (weakReference.get() == null) return;
            if (child == null) return;

            if (!hasLogined()) {
                login(REQUEST_CODE_TASK, null);
                return;
            }

            switch (child.getCurrentType()) {
                case Ing: {
                    if (weakReference.get().mPointViewModel != null) {
                        // Claims points for the child by id and gtimes (sent as a string); the
                        // callback runs only when the claim succeeds.
                        weakReference.get().mPointViewModel.goPoint(child.getId(), String.valueOf(child.getGtimes()), new PointViewModelNew.OnGetPointCallback() {
                            @Override
                            public void onGetPointGetDone(int points) {
                                if (child.isNewBee()) {
                                    UMengUtil.getInstance(weakReference.get()).commit("2600008");
                                    UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_GO_POINT_OF_NEW);
                                } else {
                                    UMengUtil.getInstance(weakReference.get()).commit("2600010");
                                    UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_GO_POINT_OF_NORMAL);
                                }

                                // Marks the child for animation with the awarded points and resets
                                // gtimes to 0 before the view plays the gain; when it ends,
                                // onItemTaskAnimFinished is called.
                                child.setAnim(true);
                                child.setCurrentPoint(points);
                                child.setGtimes(0);
                                tvn.getPointWithAnim(child);
                            }
                        });
                    }
                }
                break;
                case Normal: {
                    if (child.isNewBee()) {
                        UMengUtil.getInstance(weakReference.get()).commit("2600007");
                        UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_GO_FINISH_OF_NEW);
                    } else {
                        UMengUtil.getInstance(weakReference.get()).commit("2600009");
                        UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_GO_FINISH_OF_NORMAL);
                    }

                    // A task with no description skips the detail dialog and goes straight to the
                    // submit action, the same one the dialog's button leads to.
                    if (TextUtils.isEmpty(child.getDesc())) {
                        WeakTaskDetailDialogCallback callback = new WeakTaskDetailDialogCallback(weakReference.get());
                        callback.onClickTaskDetailSubmit(child);
                        return;
                    }

                    // The dialog's submit calls
                    // WeakTaskDetailDialogCallback.onClickTaskDetailSubmit with the task given in
                    // setTask.
                    TaskDetailDialog dialog = new TaskDetailDialog(weakReference.get());
                    dialog.setCallback(new WeakTaskDetailDialogCallback(weakReference.get()));
                    dialog.show();
                    dialog.setTask(child);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onItemTaskRemoveAnimFinished() {
            if (weakReference.get() == null) return;
            if (weakReference.get().mPointViewModel != null) {
                weakReference.get().mPointViewModel.requestTasks();
                weakReference.get().mPointViewModel.requestPointInfo();
            }
        }

        @Override
        public void onItemTaskAnimFinished(TaskViewNew tvn, Task task, Task child) {
            if (weakReference.get() == null) return;
            if (task.isNewBee()) {
                tvn.removeTask(child, true);
            } else {
                if (weakReference.get().mPointViewModel != null) {
                    weakReference.get().mPointViewModel.requestTasks();
                    weakReference.get().mPointViewModel.requestPointInfo();
                }
            }
        }
    }

    /**
     * Passes the list straight to the adapter; null and empty lists are left to
     * ActivityAdapter.setActivities.
     */
    private class WeakActivitiesObserver extends CommonBaseMVPActivity.WeakObserver<List<GWDActivity>, PointActivity> {

        public WeakActivitiesObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<GWDActivity> activities) {
            if (weakReference.get() == null) return;
            weakReference.get().mActivityAdapter.setActivities(activities);
        }
    }

    /**
     * Hands the banners to the view and hides it when the list is null or empty.
     */
    private class WeakBannerObserver extends CommonBaseMVPActivity.WeakObserver<List<Banner>, PointActivity> {

        public WeakBannerObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<Banner> banners) {
            if (weakReference.get() == null) return;
            weakReference.get().getViewBinding().userLayoutBannerLayout.bannerView.setBanners(banners);
            weakReference.get().getViewBinding().userLayoutBannerLayout.bannerView.setVisibility(banners != null && !banners.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the adapter and hides the whole task section when the list is null or empty.
     */
    private class WeakTaskListObserver extends CommonBaseMVPActivity.WeakObserver<List<Task>, PointActivity> {

        public WeakTaskListObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<Task> tasks) {
            if (weakReference.get() == null) return;
            weakReference.get().mTaskAdapter.setTasks(tasks);
            weakReference.get().getViewBinding().userPointTasksLayout.taskListLayout.setVisibility(tasks != null && !tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the day grid and counts every entry in the Finished state, wherever it sits in the
     * list, skipping null entries. Example: 7 days with 3 finished shows the label with 3; none
     * finished hides the label.
     */
    private class WeakDaysOberver extends CommonBaseMVPActivity.WeakObserver<List<Task>, PointActivity> {

        public WeakDaysOberver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<Task> tasks) {
            if (weakReference.get() == null) return;
            weakReference.get().mDayAdapter.setDays(tasks);

            int dakaDays = 0;
            if (tasks != null && !tasks.isEmpty()) {
                for (Task task : tasks) {
                    if (task == null) continue;
                    if (task.getCurrentType() == Task.State.Finished) {
                        dakaDays++;
                    }
                }
            }

            if (dakaDays > 0) {
                weakReference.get().getViewBinding().userPointDateLayout.tvDakaDays.setVisibility(View.VISIBLE);
                weakReference.get().getViewBinding().userPointDateLayout.tvDakaDays.setText(String.format("已连续签到%d天", dakaDays));
            } else {
                weakReference.get().getViewBinding().userPointDateLayout.tvDakaDays.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null value leaves the views as they are; otherwise the login prompt and the points block
     * switch in opposite ways.
     */
    private class WeakLoginStateObserver extends CommonBaseMVPActivity.WeakObserver<Boolean, PointActivity> {

        public WeakLoginStateObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean hasLogin) {
            if (weakReference.get() == null) return;
            if (hasLogin == null) return;
            weakReference.get().getViewBinding().userPointDetailLayout.tvPointLogin.setVisibility(hasLogin ? View.GONE : View.VISIBLE);
            weakReference.get().getViewBinding().userPointDetailLayout.pointLayout.setVisibility(hasLogin ? View.VISIBLE : View.GONE);
            // tvDakaDays is hidden here when logged out. Otherwise WeakDaysOberver decides its
            // visibility.
            if (!hasLogin) weakReference.get().getViewBinding().userPointDateLayout.tvDakaDays.setVisibility(View.GONE);
        }
    }

    /**
     * A null total keeps the last shown number.
     */
    private class WeakTotalPointObserver extends CommonBaseMVPActivity.WeakObserver<Integer, PointActivity> {

        public WeakTotalPointObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Integer totalPoint) {
            if (weakReference.get() == null) return;
            if (totalPoint == null) return;
            weakReference.get().getViewBinding().userPointDetailLayout.pointCount.setText(String.valueOf(totalPoint));
        }
    }

    /**
     * Serves as the result channel for exchanges: a CodeException whose isSuccessed is true means
     * success. The dialog is cancelled first, even for null. Each non-null value shows a toast and
     * then posts null to both exchange LiveData, so the same result is not delivered again on a
     * later observe; that null comes back here, only cancels the dialog and returns.
     */
    private class WeakExPackPointExceptionObserver extends CommonBaseMVPActivity.WeakObserver<Exception, PointActivity> {

        public WeakExPackPointExceptionObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Exception e) {
            if (weakReference.get() == null) return;
            if (weakReference.get().mExchangeRebateDialog != null) {
                weakReference.get().mExchangeRebateDialog.cancel();
            }
            if (e == null) return;
            // Code exceptions show the server message or, on success, the success text and a point
            // refresh; any other exception gets the generic failure toast.
            if (ExceptionManager.isCode(e)) {
                if ((e instanceof CodeException) && ((CodeException) e).isSuccessed()) {
                    GWDToast.make(weakReference.get(), 0, -1, "积分兑换成功").show();
                    if (weakReference.get().mPointViewModel != null) {
                        weakReference.get().mPointViewModel.requestPointInfo();
                        weakReference.get().mPointViewModel.getExPackPointLiveData().postValue(null);
                        weakReference.get().mPointViewModel.getExPackPointExceptionLiveData().postValue(null);
                    }
                } else {
                    GWDToast.make(weakReference.get(), 0, -1, e.getMessage()).show();
                    if (weakReference.get().mPointViewModel != null) {
                        weakReference.get().mPointViewModel.getExPackPointLiveData().postValue(null);
                    }

                    if (weakReference.get().mPointViewModel != null) {
                        weakReference.get().mPointViewModel.getExPackPointExceptionLiveData().postValue(null);
                    }
                }
            } else {
                GWDToast.make(weakReference.get(), 0, -1, "兑换失败，请稍后重试~").show();
                if (weakReference.get().mPointViewModel != null) {
                    weakReference.get().mPointViewModel.getExPackPointLiveData().postValue(null);
                }

                if (weakReference.get().mPointViewModel != null) {
                    weakReference.get().mPointViewModel.getExPackPointExceptionLiveData().postValue(null);
                }
            }
        }
    }

    /**
     * Confirming in the exchange dialog starts exPack, and the go-task action scrolls the task
     * list to the top of the bar.
     */
    private class WeakExchangedRebateCallback implements ExchangeRebateDialog.Callback {
        private WeakReference<PointActivity> weakReference;

        public WeakExchangedRebateCallback(PointActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickExchangedRebate() {
            if (weakReference.get() == null) return;
            if (weakReference.get().mPointViewModel == null) return;
            weakReference.get().mPointViewModel.exPack();
        }

        @Override
        public void onGoTask() {
            if (weakReference.get() == null) return;
            weakReference.get().goTaskLayoutTop();
        }
    }

    /**
     * A null status leaves the button as it is; a signed status dims the text to white with alpha
     * 0xA6 (166 of 255), and unsigned shows plain white.
     */
    private class WeakSignStateObserver extends CommonBaseMVPActivity.WeakObserver<Boolean, PointActivity> {

        public WeakSignStateObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean signStatus) {
            if (weakReference.get() == null) return;
            if (signStatus == null) return;

            weakReference.get().getViewBinding().userPointDateLayout.tvSign.setText(signStatus ? "签到成功" : "立即签到");
            weakReference.get().getViewBinding().userPointDateLayout.tvSign.setTextColor(signStatus ? Color.parseColor("#A6FFFFFF") : Color.WHITE);

        }
    }

    /**
     * Records the sign-success event once, then clears the value with setValue(null) at once; the
     * null that follows returns early, so observing again does not record the event twice.
     */
    private class WeakClickSignAndSuccessedObserver extends CommonBaseMVPActivity.WeakObserver<Boolean, PointActivity> {

        public WeakClickSignAndSuccessedObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean success) {
            if (weakReference.get() == null) return;
            if (success == null) return;
            UMengUtil.getInstance(weakReference.get()).commit("2600002");
            weakReference.get().mPointViewModel.getClickSignAndSuccessedLiveData().setValue(null);
        }
    }

    /**
     * A CodeException shows its own message; any other error shows the generic sign failure text.
     * The value is then cleared so the same toast is not shown again.
     */
    private class WeakSignExceptionObserver extends CommonBaseMVPActivity.WeakObserver<Exception, PointActivity> {

        public WeakSignExceptionObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Exception e) {
            if (weakReference.get() == null) return;
            if (e == null) return;
            if (e instanceof CodeException) {
                GWDToast.make(weakReference.get(), 0, -1, e.getMessage()).show();
            } else {
                GWDToast.make(weakReference.get(), 0, -1, "签到失败，请稍后重试~").show();
            }
            weakReference.get().mPointViewModel.getSignExceptionLiveData().postValue(null);
        }
    }

    /**
     * Shows the signed dialog with the points earned, the next day's points and the reminder
     * state, then clears the value so the dialog is not shown again on a later observe.
     */
    private class WeakSignPointObserver extends CommonBaseMVPActivity.WeakObserver<PointViewModelNew.SignPoint, PointActivity> {
        public WeakSignPointObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(PointViewModelNew.SignPoint signPoint) {
            if (weakReference.get() == null) return;
            if (signPoint == null) return;
            weakReference.get().mSignedDialog.setPoint(signPoint.getPoint()).setNextPoint(signPoint.getNextPoint()).setOpenReminder(signPoint.isOpenReminder()).show();
            weakReference.get().mPointViewModel.getSignPointLiveData().postValue(null);
        }
    }

    /**
     * Uses the same permission check as onClickReminder, but with no login check and without
     * setting isClickNotify, so a toggle made here records no event unless onNotifyIsOpen sets the
     * flag after a settings trip.
     */
    private class WeakSignDialogCallback implements SignedDialog.Callback {
        private WeakReference<PointActivity> weakReference;

        public WeakSignDialogCallback(PointActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickSignedOpenRemind() {
            if (weakReference.get() == null) return;
            if (!PushManager.shared().checkNotifySetting(weakReference.get())) {
                isClickSystemNotifySetting = true;
                PushManager.shared().intoNotifySetting(weakReference.get());
                return;
            }

            if (weakReference.get().mPointViewModel != null) {
                weakReference.get().mPointViewModel.toggleReminderSwitch();
            }
        }
    }

    /**
     * Updates the switch for every non-null value; an open or close event is recorded only when
     * isClickNotify is set, and the flag is then cleared so later updates stay silent. Example:
     * open true with the flag set records the open code and push event.
     */
    private class WeakOpenReminderSwitchObserver extends CommonBaseMVPActivity.WeakObserver<Boolean, PointActivity> {

        public WeakOpenReminderSwitchObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Boolean open) {
            if (weakReference.get() == null) return;
            if (open == null) return;
            weakReference.get().getViewBinding().userPointDateLayout.cvRemind.setChecked(open);
            if (isClickNotify) {
                UMengUtil.getInstance(weakReference.get()).commit(open ? "2600003" : "2600004");
                if (open) {
                    UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_TOGGLE_NOTIFY_OPEN);
                } else {
                    UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_TOGGLE_NOTIFY_CLOSE);
                }
                isClickNotify = false;
            }
        }
    }

    /**
     * Hands the task to the ITaskService found through GoRouter; when no service is registered,
     * the tap does nothing.
     */
    private class WeakTaskDetailDialogCallback implements TaskDetailDialog.Callback {
        private WeakReference<PointActivity> weakReference;

        public WeakTaskDetailDialogCallback(PointActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickTaskDetailSubmit(Task task) {
            if (weakReference.get() == null) return;
            ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
            if (service != null) {
                service.goItemTask(weakReference.get(), task, null);
            }
        }
    }

    /**
     * Ignores a null banner or an empty url; events are recorded only after the url is opened.
     */
    private class WeakBannerCallback implements GWDBannerView.Callback {
        private WeakReference<PointActivity> weakReference;

        public WeakBannerCallback(PointActivity weakReference) {
            this.weakReference = new WeakReference<>(weakReference);
        }

        @Override
        public void onClickItemBanner(Banner banner) {
            if (this.weakReference.get() == null) return;
            if (banner == null) return;
            String url = banner.url;
            if (TextUtils.isEmpty(url)) return;
            UrlRouterManager.getInstance().openUrl(this.weakReference.get(), url);
            UMengUtil.getInstance(weakReference.get()).commit("2600006");
            UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_BANNER);
        }
    }

    /**
     * Opens the activity's url and records the site-icon event; only a null activity is ignored.
     */
    private class WeakActivityItemCallback implements ActivityAdapter.Callback {

        private WeakReference<PointActivity> weakReference;

        public WeakActivityItemCallback(PointActivity pointActivity) {
            this.weakReference = new WeakReference<>(pointActivity);
        }

        @Override
        public void onClickItemActivity(GWDActivity activity) {
            if (weakReference.get() == null) return;
            if (activity == null) return;
            UrlRouterManager.getInstance().openUrl(weakReference.get(), activity.getUrl());
            UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_SITE_ICON);
        }
    }

    /**
     * Opens product detail with REBATE_PRODUCT as the request code; when it returns RESULT_OK,
     * onActivityResult expands the app bar and scrolls back to the top.
     */
    private class WeakRebateProductAdapterCallback implements RebateProductAdapter.Callback {
        private WeakReference<PointActivity> weakReference;

        public WeakRebateProductAdapterCallback(PointActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickItemPointProduct(Product product) {
            if (weakReference.get() == null) return;
            UMengUtil.getInstance(weakReference.get().getContext()).commit("2600019");
            DetailParam param = new DetailParam.Builder()
                    .setProduct(product)
                    .build();
            RouterManager.shared().pointProductDetail(weakReference.get(), param, PointViewModelNew.REBATE_PRODUCT, null);
            UMengCodePush.pushEvent(weakReference.get(), Event.SIGN_CLICK_LIST_PRODUCT_ITEM);
        }
    }

    /**
     * Skips delivery while config hides the section; otherwise it scrolls the content to the top
     * before swapping in the new products, so a new batch is shown from its first row.
     */
    private class WeakPointProductsListObserver extends CommonBaseMVPActivity.WeakObserver<List<QWProduct>, PointActivity> {
        public WeakPointProductsListObserver(PointActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<QWProduct> products) {
            if (weakReference.get() == null) return;
            if (weakReference.get().needHidePointProduct()) return;

            weakReference.get().getViewBinding().nestedScrollView.scrollTo(0, 0);
            weakReference.get().mProductAdapter.setProducts(products);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == POINT_INFO) {
            if (resultCode == RESULT_OK) {
                onClickTotalPoint();
            }
        } else if (requestCode == PointViewModelNew.REBATE_PRODUCT) {
            if (resultCode == RESULT_OK) {
                getViewBinding().appBarLayout1.setExpanded(true);
                scrollByDistance(0);
            }
        }
    }
}
