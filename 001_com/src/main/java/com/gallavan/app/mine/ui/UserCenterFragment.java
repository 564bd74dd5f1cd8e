/*
 * Shows the personal-center screen: a header with the user's avatar and name, a settings icon, and
 * a menu list that a presenter fills. Login state is read from the inherited iUserService and
 * pushed into the data binding and the name label at several points: on resume, when the page
 * becomes visible, on user-state changes, and after a successful login result for request code
 * 10001. Menu taps are dispatched by MenuItem to other screens, an app-market page or the share
 * dialog, and the dialog's channel callback calls the inherited share helpers. onInitView must run
 * before onInitData, because the presenter and the bound recycler view are created there.
 */
package com.gallavan.app.mine.ui;

import android.app.Activity;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.R;
import com.gallavan.app.databinding.FragmentUserCenterLayoutBinding;
import com.gallavan.app.common.util.click.ClickGuard;
import com.gallavan.app.mine.adapter.MenuAdapter;
import com.gallavan.app.mine.contract.UserCenterContract;
import com.gallavan.app.mine.presenter.UserCenterPresenter;
import com.gallavan.app.mine.model.MenuItem;
import com.gallavan.app.mine.ui.person.PersonInfoActivity;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.GWDSchemeFragment;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.router.user.collect.ICollectService;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for UserCenterPresenter, the menu adapter's click listener and the share
 * dialog's callback.
 */
public class UserCenterFragment extends GWDSchemeFragment<FragmentUserCenterLayoutBinding>
        implements MenuAdapter.OnMenuClickListener, UserCenterContract.UserCenterView, GWDShareViewNew.Callback {


    /**
     * ButterKnife fills these fields in onInitView and sets them back to null on unbind, so
     * setPersonName checks personName before using it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRVMenu;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.person_app_setup)
    ImageView ivSetting;

    private MenuAdapter menuAdapter;
    private UserCenterPresenter presenter;
    private GWDShareViewNew shareDialog;
    /**
     * Stays null until onInitView binds the root view, which is why refreshLoginState and
     * onLoginStateReset return early on null.
     */
    private FragmentUserCenterLayoutBinding binding;

    private ICollectService collectService;

    public static UserCenterFragment newInstance() {
        UserCenterFragment userCenterFragment = new UserCenterFragment();
        return userCenterFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The collection service is looked up through the program's router and can be null. onActivityResult
        // checks it before syncing.
        collectService = GoRouter.getInstance().getService(ICollectService.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_layout;
    }

    @Override
    protected FragmentUserCenterLayoutBinding createViewBinding(ViewGroup container) {
        return DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: onInitView creates the presenter and binds mRVMenu, and onInitData
        // uses both.
        onInitView(view);
        onInitData();
    }

    /**
     * A null user service counts as logged out. When logged in, the avatar URL and login flag go
     * into the binding and the user's name into the label; otherwise the label shows the login
     * prompt string.
     */
    private void refreshLoginState(){
        if(binding == null){
            return;
        }

        if(iUserService != null && iUserService.hasLogin()){
            binding.setAvatarUrl(iUserService.userHeadImg());
            binding.setIsLogin(true);

            setPersonName(iUserService.userName());
        }else {
            setPersonName(getString(R.string.user_center_login_text));
            binding.setIsLogin(false);
        }
    }

    /**
     * Applies the logged-out state without asking the user service; the avatar URL set earlier is
     * left in the binding.
     */
    private void onLoginStateReset() {
        if(binding == null){
            return;
        }
        binding.setIsLogin(false);
        setPersonName(getString(R.string.user_center_login_text));
    }

    /**
     * Calls can arrive after the ButterKnife bindings were cleared, and clearing them nulls this
     * field.
     */
    private void setPersonName(String name){
        if(this.personName == null){
            return;
        }
        personName.setText(name);
    }

    private void onInitView(View rootView) {

        binding = DataBindingUtil.bind(rootView);
        ButterKnife.bind(this, rootView);

        presenter = new UserCenterPresenter();
        addPresenter(presenter);

        shareDialog = new GWDShareViewNew(getContext());
        shareDialog.setCallback(this);

        // Moves the settings icon below the status bar: status bar height plus a 10 dp offset
        // converted by LayoutUtils.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ivSetting.getLayoutParams();
        // Example: if dpToPx returns 30 and the status bar is 24 px tall, the top margin is 54 px.
        // The cast assumes the icon's parent is a ConstraintLayout and would throw
        // ClassCastException otherwise.
        layoutParams.topMargin = LayoutUtils.dpToPx(getActivity(), 10) + LayoutUtils.statusBarHeight(getActivity().getApplicationContext());
        ivSetting.setLayoutParams(layoutParams);

        // Tapping anywhere in the header goes through onClickPerson, the same handler the name
        // label uses.
        rootView.findViewById(R.id.person_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPerson(v);
            }
        });
    }

    private void onInitData() {

        mRVMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuAdapter = new MenuAdapter(getActivity());
        menuAdapter.setOnMenuClickListener(this);
        mRVMenu.setAdapter(menuAdapter);
        // The presenter delivers the result through showMenus, which needs menuAdapter to be set
        // first.
        presenter.loadMenus();

        // getView() is non-null here because onInitData runs from onViewCreated.
        getView().findViewById(R.id.menu_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPerson(v);
            }
        });
    }

    /**
     * Only a change to visible does any work. getActivity() is checked because the hint can be set
     * while the fragment is detached. Each time the page becomes visible, it re-applies light
     * status-bar text, refreshes the header and records a page-enter event.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(getActivity() == null){
                return;
            }
            ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
            refreshLoginState();
            onPageEnter();
        }
    }

    /**
     * A sign-in refreshes the header; a sign-out resets it.
     */
    @Override
    public void onUserStateChanged(boolean hasLogin) {
        super.onUserStateChanged(hasLogin);
        if (hasLogin) {
            refreshLoginState();
        } else {
            onLoginStateReset();
        }
    }

    /**
     * The presenter calls this with the loaded list, and the list replaces the adapter's items.
     */
    @Override
    public void showMenus(List<MenuItem> menus) {
        menuAdapter.setMenus(menus);
    }

    /**
     * Each handled MenuItem opens its own destination, and some also record a tracking event.
     * Items without a case fall to the empty default and do nothing.
     */
    @Override
    public void onMenuClick(MenuItem menu) {
        if(menu == null){
            return;
        }

        switch (menu) {
            case Integral: {
                Postcard postcard = ARouter.getInstance().build("/task/integral/ui");
                postcard.navigation(getActivity(), null);
                break;
            }

            case PriceProtection: {
                Postcard postcard = ARouter.getInstance().build("/price/protection/list");

                // The adapter update runs only when navigation reaches the price-protection list.
                postcard.navigation(getActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        menuAdapter.updateItem(MenuItem.PriceProtection, null);
                    }
                });

                break;
            }

            case History: {
                Postcard postcard = ARouter.getInstance().build("/history/product/list");
                // The history event is recorded only on arrival, unlike the help and feedback
                // events, which are sent right after startActivity.
                postcard.navigation(getActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        EventTracker.getInstance(getActivity()).onEvent("700010");
                    }
                });
                break;
            }

            case SETTING:
                PersonInfoActivity.startPersonInfoActivity(getActivity());
                break;
            case UseHelp:
                Intent useHelpIntent = new Intent(getContext(), UseHelpActivity.class);
                startActivity(useHelpIntent);

                EventTracker.getInstance(getActivity()).onEvent("700012");
                break;
            case Feedback:
                Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
                startActivity(feedbackIntent);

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

    /**
     * Opens this package's store listing through the market: scheme. If no app handles that
     * scheme, the ActivityNotFoundException is caught and only printed.
     */
    private void openAppMarket(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "market://details?id=" + getContext().getPackageName();
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }catch (android.content.ActivityNotFoundException ante){
            ante.printStackTrace();
        }
    }

    /**
     * Sends a page-enter tracking event whose only parameter is the page name.
     */
    private void onPageEnter() {
        Map<String, String> biParams = new HashMap<>();
        biParams.put("page", "个人中心");
        EventTracker.getInstance(getActivity()).onEvent("900005", biParams);
    }

    /**
     * Also called from the header and menu-layout listeners. Fast repeat clicks on the same view
     * id are dropped. A logged-in user goes to person info; otherwise login starts.
     */
    @OnClick(R.id.person_name)
    void onClickPerson(View view) {
        if (ClickGuard.isFastClick(view.getId())) {
            return;
        }
        if (userHasLogin()) {
            PersonInfoActivity.startPersonInfoActivity(getActivity());
        } else {
            // 10001: login request code, handled in onActivityResult
            RouterManager.shared().login(getActivity(), 10001, null);
        }
    }

    /**
     * Opens the app settings screen and drops fast repeat clicks on the same view id.
     */
    @OnClick(R.id.person_app_setup)
    void onClickSetup(View view) {
        if (ClickGuard.isFastClick(view.getId())) {
            return;
        }
        Intent intent2 = new Intent(getActivity(), AppSettingActivity.class);
        startActivity(intent2);
    }

    /**
     * Receives the channel chosen in the share dialog. WeChat and Moments share the same title,
     * subtitle, link and logo bitmap, and the channel value tells the helper which target to use.
     * A share event is recorded for every channel, including channels that have no case in the
     * switch.
     */
    @Override
    public void shareActionDidSelected(ShareModel.ShareAction channel) {
        switch (channel){
            case Weibo:
                shareToWeibo();
                break;
            case WeChat:
            case Moments:
                shareAppByWeChat(channel, getString(R.string.share_app_title), getString(R.string.share_app_subtitle), getString(R.string.share_app_url), BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo));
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
     * Refreshes login state and reloads the menus on every resume. The status-bar style is set
     * only when this fragment is visible and not hidden, so a hidden tab leaves the style alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
        presenter.loadMenus();
        if (getUserVisibleHint() && !isHidden()) {
            ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
        }
    }

    /**
     * The QQ share link is an app page URL built from this app's package name.
     */
    private void shareToQq(){
        shareByQQ(getString(R.string.share_app_title),
                "http://a.app.qq.com/o/simple.jsp?pkgname=" + getActivity().getPackageName(),
                getString(R.string.share_app_logo_url),
                getString(R.string.share_app_subtitle));
    }

    private void shareToWeibo(){
        shareByWeiBo(getString(R.string.shareAppToWeiboText));
    }

    /**
     * Only request 10001 with RESULT_OK is handled: the header is refreshed, and collections are
     * synced when the service was found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    refreshLoginState();
                    if(collectService != null){
                        collectService.syncCollects();
                    }
                }
                break;
        }
    }
}
