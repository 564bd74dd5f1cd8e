/*
 * Shows a QR code image fetched from the user service, with the state page showing loading, empty
 * or network-error while it arrives. After a storage permission check, the user can save the image
 * through BindViewModel. When the saved-path LiveData reports success, the activity logs an
 * analytics event. For a logged-in user with a pending WeChat task it then asks for confirmation
 * in a dialog before completing that task; otherwise it goes straight to requesting the WeChat
 * tasks. Tapping the error page retries the load.
 */
package com.gallavan.price.protection.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.LinkSearchResult;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.Analytics;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.NetworkUtils;
import com.gallavan.core.util.PermissionUtils;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.Toaster;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.model.BindViewModel;
import com.gallavan.price.protection.widget.ConfirmDialog;
import com.gallavan.router.user.IUserService;

import callback.CallbackHelper;
import image.ImageLoader;
import network.ErrorChecker;
import statusbar.StatusBarUtils;

import java.util.List;

@Route(path = "/persion/bind/wx/ui")
public class BindWXActivity extends CommonBaseMVPActivity {

    @BindView
    View appBar;
    @BindView
    ImageView wxImageView;
    @BindView
    StatePageView statePageView;

    private BindViewModel viewModel;
    private ConfirmDialog confirmDialog;

    /**
     * Does nothing without a network. Otherwise it asks the task service for WeChat-type tasks,
     * and once the callback fires it marks that task complete whatever list or exception comes
     * back.
     */
    private void startWechatTask() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (taskService != null) {
            taskService.requestTasks(getClass().getSimpleName(), LinkSearchResult.TaskType.UserWechat, null, null, null, new ITaskService.TaskCallback() {
                @Override
                public void onResult(List<LinkSearchResult> link_task_hots, int countDown, Exception e1) {
                    taskService.completeTask(LinkSearchResult.TaskType.UserWechat.getValue());
                }
            });
        }
    }

    /**
     * With no user service, the empty page is shown. A network exception shows the network-error
     * page and any other exception shows the empty page. On success the string is posted to the
     * view model, the state page is hidden and the string is loaded as the image source.
     */
    private void loadQrCode() {
        if (userService != null) {
            userService.requestWechatQrCode(new IUserService.LoginCallback() {
                @Override
                public void onResult(String s, Exception e) {
                    if (e != null) {
                        if (ErrorChecker.isNetworkError(e)) {
                            statePageView.setState(StatePageView.PageState.neterr);
                        } else {
                            statePageView.setState(StatePageView.PageState.empty);
                        }
                    } else {
                        viewModel.getQrCodeLiveData().postValue(s);
                        statePageView.hide();
                        ImageLoader.getInstance().load(wxImageView, s);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    CallbackHelper.onError(this, i, s);
                }
            });
        } else {
            statePageView.setState(StatePageView.PageState.empty);
        }
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @OnClick
    void onClickSave() {
        // The view is only saved when storage permission is granted. A refusal shows a toast
        // asking the user to allow read and write permission.
        PermissionUtils.Requester.getInstance().requestStorage(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean g) {
                if (g) {
                    viewModel.saveView(wxImageView);
                } else {
                    Toaster.make(BindWXActivity.this, 0, -1, "请允许读写权限").show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this activity, so it outlives configuration changes. It is
        // fetched before the observers below are registered on it.
        viewModel = new ViewModelProvider(this).get(BindViewModel.class);
        setContentView(R.layout.price_protection_activity_bind_wx);
        StatusBarUtils.setLightMode(this, true);

        // ButterKnife.bind must come after setContentView because it looks the views up in the
        // inflated layout. The annotated fields are null until it runs.
        ButterKnife.bind(this);
        wxImageView.setVisibility(View.VISIBLE);
        // The loading state stays until loadQrCode's callback switches it or hides the page.
        statePageView.setState(StatePageView.PageState.loading);
        statePageView.show();

        // Retry resets the page to loading before reloading, so the user sees progress instead of
        // the old error.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.setState(StatePageView.PageState.loading);
                loadQrCode();
            }
        });
        // Only with a translucent status bar is the app bar pushed down by the status bar height.
        if (isTranslucentStatusBar()) {
            applyTopInset(AppUtils.getStatusBarHeight());
        }
        viewModel.getBitmapLiveData().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                wxImageView.setImageBitmap(bitmap);
            }
        });
        viewModel.getSavedPathLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String path) {
                // A null or empty path means the save failed, so only a failure toast is shown.
                if (TextUtils.isEmpty(path)) {
                    Toaster.make(BindWXActivity.this, 0, -1, "保存失败").show();
                } else {
                    Analytics.get(BindWXActivity.this).logEvent("2300009");
                    // For a logged-in user whose pending tasks include the WeChat task, that task
                    // is completed only after the user confirms. The dialog is created once and
                    // reused, with its listener replaced each time.
                    if (isLoggedIn()) {
                        ITaskService router = (ITaskService) ARouter.getInstance().build("/task/service").navigation();
                        if (router != null && router.hasTask(LinkSearchResult.TaskType.UserWechat.getValue())) {
                            if (confirmDialog == null) {
                                confirmDialog = new ConfirmDialog(BindWXActivity.this);
                            }
                            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    router.completeTask(LinkSearchResult.TaskType.UserWechat.getValue());
                                    startWechatTask();
                                }
                            });
                            confirmDialog.show();
                            // Returning here keeps startWechatTask from running until the user
                            // confirms the dialog.
                            return;
                        }
                    }
                    // This is reached when the user is not logged in, the task service cannot be
                    // found, or there is no pending WeChat task.
                    startWechatTask();
                }
            }
        });
        // The first load runs last, after the observers and the retry listener are in place.
        loadQrCode();
    }

    @Override
    protected void applyTopInset(int safeTop) {
        super.applyTopInset(safeTop);
        ConstraintLayout.LayoutParams lps = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        lps.topMargin = safeTop;
        appBar.setLayoutParams(lps);
    }
}
