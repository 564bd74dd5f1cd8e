/*
 * Decides whether a sync tip should be shown and reports a public-account binding check,
 * publishing both as Boolean LiveData for observers. A small key-value store keeps whether the tip
 * was dismissed. refreshSyncTip combines that stored flag with login and membership state, and
 * dismissSyncTip writes the flag and then recomputes. Results go out with postValue, so the
 * methods can be called off the main thread.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.MemberManager;
import com.gallavan.router.user.IUserService;

public class FollowConfigViewModel extends AndroidViewModel {

    private SyncTipStore syncTipStore = new SyncTipStore();

    public FollowConfigViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Key-value store named follow_config holding one boolean, syncCarTipShow, which reads as true
     * until dismissTip writes false.
     */
    protected final class SyncTipStore extends KeyValueService {

        @Override
        protected String spName() {
            return "follow_config";
        }

        public void dismissTip() {
            encode("syncCarTipShow", false);
        }

        public boolean shouldShowTip() {
            return this.decodeBoolean("syncCarTipShow", true);
        }
    }

    /**
     * Posts the stored flag only when the user service is found and the user is both logged in and
     * a member; every other case posts false, so a dismissed tip and a non-member both hide it.
     */
    public void refreshSyncTip() {
        boolean showTip = syncTipStore.shouldShowTip();
        IUserService service = GoRouter.getInstance().getService(IUserService.class);
        if (service != null) {
            if (!service.hasLogin()) {
                this.getShowTipLiveData().postValue(false);
            } else if (MemberManager.getInstance().isMember()) {
                this.getShowTipLiveData().postValue(showTip);
            } else {
                this.getShowTipLiveData().postValue(false);
            }
        } else {
            this.getShowTipLiveData().postValue(false);
        }
    }

    public void checkLoginStatus() {
        IUserService service = GoRouter.getInstance().getService(IUserService.class);
        if (service != null) {
            // The result arrives asynchronously: errorCode 1 posts false to the sync result and
            // any other code posts true. Nothing is posted when the user service is not found.
            service.checkWxPublicBind(new IUserService.OnConfigCallBack() {
                @Override
                public void onHasWxBind(int errorCode, String errorMessage) {
                    if (errorCode == 1) {
                        getSyncResultLiveData().postValue(false);
                    } else {
                        getSyncResultLiveData().postValue(true);
                    }
                }

                @Override
                public void onWxQrCode(String msg, Exception e) {
                    // Delegates to the interface's default handling of the QR code callback.
                    IUserService.OnConfigCallBack.super.onWxQrCode(msg, e);
                }
            });
        }
    }

    /**
     * The write must come first because refreshSyncTip reads the store, so for a logged-in member
     * the refresh then posts false.
     */
    public void dismissSyncTip() {
        syncTipStore.dismissTip();
        this.refreshSyncTip();
    }

    private MutableLiveData<Boolean> loginStatusLiveData;

    public MutableLiveData<Boolean> getLoginStatusLiveData() {
        if (loginStatusLiveData == null) {
            loginStatusLiveData = new MutableLiveData<>();
        }
        return loginStatusLiveData;
    }


    private MutableLiveData<Boolean> tipClosedLiveData;

    public MutableLiveData<Boolean> getTipClosedLiveData() {
        if (tipClosedLiveData == null) {
            tipClosedLiveData = new MutableLiveData<>();
        }
        return tipClosedLiveData;
    }

    /**
     * Written only by refreshSyncTip; true means the tip should be shown.
     */
    private MutableLiveData<Boolean> showTipLiveData;

    public MutableLiveData<Boolean> getShowTipLiveData() {
        if (showTipLiveData == null) {
            showTipLiveData = new MutableLiveData<>();
        }
        return showTipLiveData;
    }

    private MutableLiveData<Boolean> syncResultLiveData;

    public MutableLiveData<Boolean> getSyncResultLiveData() {
        if (syncResultLiveData == null) {
            syncResultLiveData = new MutableLiveData<>();
        }
        return syncResultLiveData;
    }
}
