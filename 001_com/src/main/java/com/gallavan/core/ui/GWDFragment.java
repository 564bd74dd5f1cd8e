/*
 * Base fragment that gets the user and task services from GoRouter when created. On every resume
 * it reads the source page, task id and task flag from a hosting GWDBaseActivity and passes the
 * current dark-mode state to updateNightMode. It can show a tap-guide overlay on a target view
 * after a short delay, keeping one guide layer and one pending timer per fragment. Permission
 * results, activity results and open notices are handed to the child returned by
 * getCurrentFragment, and user-state changes walk the whole child chain. Because
 * getCurrentFragment returns null here, all forwarding does nothing unless a subclass overrides
 * it.
 */
package com.gallavan.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gallavan.core.AppManager;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.view.guide.SmartGuide;
import com.gallavan.core.view.guide.clip.ViewRectClip;
import com.gallavan.core.view.guide.face.IntroPanel;
import com.gallavan.core.view.guide.layer.GuidView;
import com.gallavan.core.view.guide.layer.LayerCreator;
import com.gallavan.router.main.IMainService;
import com.gallavan.router.user.IUserService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class GWDFragment extends Fragment implements IStatusBarChange, IGWDUIConfig {

    /* ==============================================================
     *
     *                     Properties
     *
     * ==============================================================
     */

    // 当前类名
    protected String TAG = getClass().getName();

    // 登录、任务模块提供
    protected IUserService iUserService;
    /**
     * Null when the router has no ITaskService, so subclasses must check it before use.
     */
    protected ITaskService iTaskService;

    /**
     * The first three values are refreshed on each resume from the host activity. They keep their
     * last values, starting as null, null and false, when the host is not a GWDBaseActivity.
     */
    private String mFromPageIntent = null;  // 来源页面
    private String mTaskIdIntent = null;    // 任务 ID
    private boolean fromTask;
    /**
     * Last user state passed on by onUserStateChanged. It starts false, so a first call with false
     * is ignored.
     */
    private boolean isLogined;

    protected interface GuideCallback {
        void onClickClipPosition();

        default void onClickClipBlank() {
        }

        /**
         * Called once the guide layer is on screen.
         */
        default void onShown() {
        }
    }

    private LayerCreator layerCreator;
    private Disposable guideDisposable;

    /* ==============================================================
     *
     *                     Live Circle
     *
     * ==============================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the services are fetched, after super.onCreate.
        GoRouter.getInstance().inject(this);
        // 登录模块提供
        iUserService = GoRouter.getInstance().getService(IUserService.class);
        iTaskService = GoRouter.getInstance().getService(ITaskService.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a GWDBaseActivity host supplies these values. Any other host leaves the fields as
        // they were.
        if (getActivity() != null && getActivity().getIntent() != null) {
            if (getActivity() instanceof GWDBaseActivity) {
                GWDBaseActivity base = (GWDBaseActivity) getActivity();
                fromTask = base.isFromTask();
                mFromPageIntent = base.getFromPage();
                mTaskIdIntent = base.getGallaVanTaskId();
            }
        }

        // 更新夜间模式
        updateNightMode(DarkModeUtils.isDarkMode(getContext()));
    }

    /**
     * Hook that only logs here. onResume calls it every time with the current DarkModeUtils
     * result, so overrides must cope with repeated calls carrying the same value.
     */
    protected void updateNightMode(boolean isNight) {
        Log.d(TAG, ": - updateNightMode:" + isNight);
    }

    /* ==============================================================
     *
     *                     Function
     *
     * ==============================================================
     */

    public String getFromPageIntent() {
        return mFromPageIntent;
    }

    public String getTaskIdIntent() {
        return mTaskIdIntent;
    }

    public boolean isFromTask() {
        return fromTask;
    }


    /**
     * Disposing the previous timer first means that, of several quick calls, only the last one
     * shows a guide. The 500 ms timer waits on the io scheduler and the guide is then built on the
     * main thread. offsetX and offsetY shift the touch icon, and callback may be null.
     */
    protected void createGuide(View targetView, final int offsetX, final int offsetY, final GuideCallback callback) {
        if (guideDisposable != null) guideDisposable.dispose();
        guideDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   // Built once and reused by later calls. Each call replaces the
                                   // click listener and the clip and panel builders on the same
                                   // creator.
                                   if (layerCreator == null) {
                                       layerCreator = SmartGuide.newGuide(GWDFragment.this)
                                               .initBaseColor(Integer.MIN_VALUE)
                                               .newLayer();
                                   }
                                   layerCreator.setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                                       @Override
                                       public boolean emptyErrorClicked(SmartGuide guide) {
                                           Log.d(TAG, "emptyErrorClicked: ");
                                           if (callback != null) callback.onClickClipBlank();
                                           // Returns true after notifying callback of a tap
                                           // outside the highlighted area.
                                           return true;
                                       }

                                       @Override
                                       public void clipClicked(SmartGuide guide, GuidView view, String clipName) {
                                           // The guide is dismissed before the callback runs, so
                                           // the callback sees it already gone. Intro-panel taps
                                           // below are handled the same way.
                                           view.dismiss();
                                           if (callback != null) {
                                               callback.onClickClipPosition();
                                           }
                                       }

                                       @Override
                                       public void introClicked(SmartGuide guide, GuidView view, String introName) {
                                           view.dismiss();
                                           if (callback != null)
                                               callback.onClickClipPosition();
                                       }
                                   }).buildViewRectClip(new SmartGuide.ClipPositionBuilder<ViewRectClip>() {
                                       @Override
                                       public ViewRectClip buildTarget() {
                                           // Highlights whichever targetView was passed to this
                                           // createGuide call.
                                           return ViewRectClip.newClipPos().setDstView(targetView);
                                       }
                                   }).buildIntroPanel(new SmartGuide.IntroPanelBuilder() {
                                       @Override
                                       public IntroPanel buildFacePanel() {
                                           // The icon is a square whose side is the qb_px_45
                                           // dimension, aligned right and bottom, then moved left
                                           // and up by that side. Example: if the dimension
                                           // resolves to 90 px and the offsets are 20 and 10, the
                                           // panel offset is (-70, -80).
                                           return IntroPanel.newIntroPanel(GWDFragment.this.getContext())
                                                   .setIntroBmp(R.drawable.guide_touch_icon)
                                                   .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                                                   .setSize(getResources().getDimensionPixelSize(R.dimen.qb_px_45), getResources().getDimensionPixelSize(R.dimen.qb_px_45))
                                                   .setOffset(offsetX + -getResources().getDimensionPixelSize(R.dimen.qb_px_45), offsetY - getResources().getDimensionPixelSize(R.dimen.qb_px_45));
                                       }
                                   }).show();
                                   // Called only after show(), so onShown runs with the guide on
                                   // screen.
                                   if (callback != null) callback.onShown();
                                   // Stored under the concrete subclass's class name, so repeated
                                   // guides from the same fragment class reuse one key.
                                   AppManager.shared().putLayerCreator(GWDFragment.this.getClass().getName(), layerCreator);
                               }
                           }, new Consumer<Throwable>() {
                               // Errors from the timer chain are swallowed, so a failed guide
                               // shows nothing and reports nothing.
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }

                );
    }

    //**************************
    //      登录模块
    //**************************

    protected boolean userHasLogin() {
        // false when the user service could not be obtained.
        return iUserService == null ? false : iUserService.hasLogin();
    }

    /* ==============================================================
     *
     *                     Override Function
     *
     * ==============================================================
     */

    @Override
    public boolean interceptARouter() {
        // Default answers for IGWDUIConfig. Subclasses override them to opt in.
        return false;
    }

    @Override
    public boolean interceptClip() {
        return false;
    }

    @Override
    public void onNotifyIsOpen(boolean isOpen) {
        // Forwards only to the direct current child, which forwards in turn. This fragment
        // itself takes no other action.
        GWDFragment fragment = getCurrentFragment();
        // Only the direct child is told. That child forwards in turn through its own override.
        if (fragment != null) {
            fragment.onNotifyIsOpen(isOpen);
        }
    }


    public void onUserStateChanged(boolean hasLogin) {
        // Repeated notices with an unchanged state stop here, before any child is visited.
        if (isLogined == hasLogin) {
            return;
        }

        GWDFragment fragment = getCurrentFragment();
        // Walks the whole chain of current children, and each child also walks its own chain.
        // Deeper fragments are therefore reached twice, but their own isLogined check makes the
        // second visit return at once.
        while (fragment != null) {
            fragment.onUserStateChanged(hasLogin);
            fragment = fragment.getCurrentFragment();
        }

        // Updated only after the children are notified, so a re-entrant call during propagation
        // still sees the old state.
        isLogined = hasLogin;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the framework handling first, then hands the same result to the current child.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GWDFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void reloadNetData(String flag) {
        // Only this flag triggers a reload, and any other flag is ignored. requireActivity throws
        // when the fragment is detached, and that exception is caught and logged here.
        if ("ClipManagerNewClipText".equals(flag)) {
            IMainService iMainService = GoRouter.getInstance().getService(IMainService.class);
            if (iMainService != null) {
                try {
                    iMainService.restartRequestClipText(requireActivity());
                } catch (Exception e) {
                    Log.d(TAG, "reloadNetData: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a guide timer that is still pending, so the guide is not built for a destroyed
        // fragment.
        if (guideDisposable != null) guideDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GWDFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 获取当前 Fragment
    @Override
    public GWDFragment getCurrentFragment() {
        // Returning null makes every forwarding method in this class a no-op. Container fragments
        // override it to name their visible child.
        return null;
    }

    // 是否拦截返回
    public boolean goBack() {
        // Default answers false. Subclasses return true when they handle back navigation
        // themselves.
        return false;
    }

    // 再次点击 Tab
    public void onReClickTab() {
    }


    public boolean onBackPressed() {
        return false;
    }


    /**
     * A request from a fragment to its screen, posted on the event bus; key names it (for example
     * "msg_hide_fragment").
     */
    public static class FragmentMessage {
        /**
         * Public and mutable. Receivers compare it as a string.
         */
        public String key;

        public FragmentMessage(String key) {
            this.key = key;
        }
    }
}
