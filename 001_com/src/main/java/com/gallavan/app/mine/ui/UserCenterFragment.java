package com.gallavan.app.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.R;
import com.gallavan.app.databinding.UserCenterBinding;
import com.gallavan.app.common.util.click.ClickUtil;
import com.gallavan.app.mine.adapter.MenuAdapter;
import com.gallavan.app.mine.contract.UserCenterContract;
import com.gallavan.app.mine.presenter.UserCenterPresenter;
import com.gallavan.app.mine.model.MenuItem;
import com.gallavan.app.mine.ui.person.PersonInfoActivity;
import com.gallavan.core.model.share.ShareChannel;
import com.gallavan.core.router.Router;
import com.gallavan.core.ui.ActivityNavigator;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.ShareDialog;
import com.gallavan.router.user.IUserService;
import com.gallavan.router.user.collect.ICollectService;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab fragment showing the user's name and avatar and a menu list. It keeps the header in step
 * with the login state: on resume, on becoming visible, on a login state change and after a login
 * result.
 */
public class UserCenterFragment extends BaseFragment<UserCenterBinding>
        implements MenuAdapter.OnMenuClickListener, UserCenterContract.UserCenterView, ShareDialog.Listener {


    @BindView(R.id.recycler_view)
    RecyclerView mRVMenu;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.person_app_setup)
    ImageView ivSetting;

    private MenuAdapter menuAdapter;
    private UserCenterPresenter presenter;
    private ShareDialog shareDialog;

    private ICollectService collectService;

    /**
     * No arguments are set, so the fragment keeps no state across recreation beyond what it
     * reloads.
     */
    public static UserCenterFragment newInstance() {
        UserCenterFragment userCenterFragment = new UserCenterFragment();
        return userCenterFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The collection service is looked up by router path and can be null. onActivityResult
        // checks it before syncing.
        collectService = (ICollectService) ARouter.getInstance().build("/users/collection/service").navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_layout;
    }

    /**
     * Returns quietly until the view is bound. Being logged out shows the login prompt text in
     * place of the nickname.
     */
    private void refreshLoginState(){
        if(binding == null){
            return;
        }

        if(userService != null && userService.isLogin()){
            binding.setAvatarUrl(userService.getAvatarUrl());
            binding.setLoggedIn(true);

            setPersonName(userService.getNickName());
        }else {
            setPersonName(getString(R.string.user_center_login_text));
            binding.setLoggedIn(false);
        }
    }

    /**
     * The avatar URL is left as it was; only the logged-in flag and the name change.
     */
    @Override
    protected void onLoginStateReset() {
        super.onLoginStateReset();
        if(binding == null){
            return;
        }
        binding.setLoggedIn(false);
        setPersonName(getString(R.string.user_center_login_text));
    }

    /**
     * personName is null before ButterKnife binds and after unbind, so late callbacks must come
     * through here.
     */
    private void setPersonName(String name){
        if(this.personName == null){
            return;
        }
        personName.setText(name);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        binding = DataBindingUtil.bind(rootView);
        ButterKnife.bind(this, rootView);

        presenter = new UserCenterPresenter();
        attachPresenter(presenter);

        shareDialog = new ShareDialog(getContext());
        shareDialog.setListener(this);

        // Moves the settings icon below the status bar: status bar height plus a 10 dp offset
        // converted by DensityUtil.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ivSetting.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(getActivity(), 10) + DensityUtil.getStatusBarHeight(getActivity().getApplicationContext());
        ivSetting.setLayoutParams(layoutParams);

        binding.titleBar.init();
        // The header layout, the menu layout and the name text all lead to onClickPerson, so they
        // share its login check and fast-click guard.
        binding.personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPerson(v);
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();

        // presenter is created in onInitView, so this relies on onInitView running first.
        mRVMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuAdapter = new MenuAdapter(getActivity());
        menuAdapter.setOnMenuClickListener(this);
        mRVMenu.setAdapter(menuAdapter);
        presenter.loadMenus();

        binding.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPerson(v);
            }
        });
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if(isVisibleToUser){
            if(getActivity() == null){
                return;
            }
            // This runs on every visible change, not only the first.
            ImmersionBar.with(getActivity()).a(false).a();
            refreshLoginState();
            // The listener is only added if the user is already logged in when the page becomes
            // visible. Its key is the class's simple name, so every instance registers under the
            // same key.
            if(userService != null && userService.isLogin()){
                String userKey = getClass().getSimpleName();
                userService.addStateListener(userKey, new IUserService.StateListener() {
                    @Override
                    public void onStateChanged(int state, String module) {
                        // Only state 1 triggers a refresh; every other state is ignored here.
                        if(state != 1){
                            return;
                        }
                        refreshLoginState();
                    }
                });
            }
        }
    }

    @Override
    public void showMenus(List<MenuItem> menus) {
        menuAdapter.setMenus(menus);
    }

    @Override
    public void onMenuClick(MenuItem menu) {
        if(menu == null){
            return;
        }

        switch (menu) {
            case Integral: {
                Postcard postcard = ARouter.getInstance().build("/task/integral/ui");
                Router.getInstance().navigate(getActivity(), postcard, null);
                break;
            }

            case PriceProtection: {
                Postcard postcard = ARouter.getInstance().build("/price/protection/list");

                // The PriceProtection item is updated with null only after the list page actually
                // opens, not when navigation fails.
                Router.getInstance().navigate(getActivity(), postcard, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        menuAdapter.updateItem(MenuItem.PriceProtection, null);
                    }
                });

                break;
            }

            case History: {
                Postcard postcard = ARouter.getInstance().build("/history/product/list");
                // For History the event is logged on arrival. The plain activity starts below log
                // right after starting, whether or not they open.
                Router.getInstance().navigate(getActivity(), postcard, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        EventTracker.getInstance(getActivity()).onEvent("700010");
                    }
                });
                break;
            }

            case SETTING:
                PersonInfoActivity.start(getActivity());
                break;
            case UseHelp:
                Intent useHelpIntent = new Intent(getContext(), UseHelpActivity.class);
                ActivityNavigator.start(getActivity(), useHelpIntent);

                EventTracker.getInstance(getActivity()).onEvent("700012");
                break;
            case Feedback:
                Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
                ActivityNavigator.start(getActivity(), feedbackIntent);

                EventTracker.getInstance(getActivity()).onEvent("700013");
                break;
            case Comment:
                openAppMarket();
                EventTracker.getInstance(getActivity()).onEvent("700014");
                break;
            case ShareApp:
                shareDialog.show();

                EventTracker.getInstance(getActivity()).onEvent("700015");
                break;
            default:
        }
    }

    private void openAppMarket(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "market://details?id=" + getContext().getPackageName();
            intent.setData(Uri.parse(url));
            ActivityNavigator.start(getActivity(), intent);
        }catch (android.content.ActivityNotFoundException ante){
            ante.printStackTrace();
        }
    }

    @Override
    protected void onPageEnter() {
        super.onPageEnter();
        Map<String, String> biParams = new HashMap<>();
        biParams.put("page", "个人中心");
        EventTracker.getInstance(getActivity()).onEvent("900005");
    }

    /**
     * The fast-click guard is keyed by view id. Login goes through request code 10001, which
     * onActivityResult watches for.
     */
    @OnClick(R.id.person_name)
    void onClickPerson(View view) {
        if (ClickUtil.isFastClick(view.getId())) {
            return;
        }
        if (isLoggedIn()) {
            PersonInfoActivity.start(getActivity());
        } else {
            // 10001: login request code, handled in onActivityResult
            Router.getInstance().navigate(getActivity(), 10001, null);
        }
    }

    @OnClick(R.id.person_app_setup)
    void onClickSetup(View view) {
        if (ClickUtil.isFastClick(view.getId())) {
            return;
        }
        Intent intent2 = new Intent(getActivity(), AppSettingActivity.class);
        ActivityNavigator.start(getActivity(), intent2);
    }

    /**
     * The event is logged for every channel, including ones the switch does not handle. It uses
     * the same id as onPageEnter, with type and channel attached.
     */
    @Override
    public void onShareChannel(ShareChannel channel) {
        switch (channel){
            case Weibo:
                shareToWeibo();
                break;
            // WeChat and Moments share one payload: the app URL, title, subtitle and a logo bitmap
            // decoded on each share.
            case WeChat:
            case Moments:
                share(channel, getString(R.string.share_app_url), getString(R.string.share_app_title), getString(R.string.share_app_subtitle), BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo));
                break;
            case QQ:
                shareToQq();
                break;
        }

        Map<String, String> shareEvent = new HashMap<>();
        shareEvent.put("type", "app");
        shareEvent.put("channel", channel.name());
        EventTracker.getInstance(getActivity()).onEvent("900005", shareEvent);
    }

    /**
     * Menus reload and the header refreshes on every resume, so changes made in pages opened from
     * here show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
        presenter.loadMenus();
        if (needsStatusBarReset()) {
            ImmersionBar.with(getActivity()).a(false).a();
        }
    }

    private void shareToQq(){
        share(getString(R.string.share_app_title),
                "http://a.app.qq.com/o/simple.jsp?pkgname=" + getActivity().getPackageName(),
                getString(R.string.share_app_logo_url),
                getString(R.string.share_app_subtitle));
    }

    private void shareToWeibo(){
        share(getString(R.string.shareAppToWeiboText));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 10001 login result refreshes the header and syncs collections. A
        // cancelled login changes nothing.
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    refreshLoginState();
                    if(collectService != null){
                        collectService.syncCollect();
                    }
                }
                break;
        }
    }
}
