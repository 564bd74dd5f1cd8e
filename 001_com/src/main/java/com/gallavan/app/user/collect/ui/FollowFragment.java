/*
 * The followed-goods screen: a two-page pager (a GoodsFragment and an AddFollowFragment) driven by
 * a tab indicator, plus a search bar, a login prompt and a WeChat binding banner. State is shared
 * through an activity-scoped FollowViewModelNew. Its title mirrors the search text, its loading
 * state shows or hides the notify hint, and its enabled state drives the edit/done label and the
 * goods page's management mode. onCreate subscribes the observers, initView binds the views and
 * builds the pager, and onResume refreshes the login UI. Search actions push the keyword into the
 * current GoodsFragment and hide the keyboard.
 */
package com.gallavan.app.user.collect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.vm.FollowViewModelNew;
import com.gallavan.app.user.collect.widget.TabIndicatorAdapter;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDViewPager;
import com.gallavan.router.main.IMainService;
import com.gallavan.router.user.IUserService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/users/collection/fragment")
public class FollowFragment extends CommonBaseMVPFragment {
    @BindView(R.id.app_bar)
    View mAppBar;
    @BindView(R.id.notify_hint_view)
    View mNotifyHintView;
    @BindView(R.id.notify_wechat)
    View mNotifyWechat;
    @BindView(R.id.login_layout)
    View mLoginLayout;
    @BindView(R.id.edit_search)
    EditText mETSearch;
    @BindView(R.id.edit_clear)
    ImageView mIVEditClear;
    @BindView(R.id.search_layout)
    View mSearchLayout;
    @BindView(R.id.btn_search)
    TextView mTVBtnSearch;
    @BindView(R.id.search_hint_view)
    View mSearchHintView;
    @BindView(R.id.view_pager)
    GWDViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.iv_search)
    ImageView mIVSearch;
    @BindView(R.id.tv_edit)
    TextView mTVEdit;

    /**
     * tabAdapter and pagerAdapter are created in initView, and viewModel in onCreate.
     */
    private TabIndicatorAdapter tabAdapter;
    private FollowViewModelNew viewModel;
    private FollowPagerAdapter pagerAdapter;

    /**
     * Idle means the field is empty or still focused. It is false only when a keyword is typed and
     * focus has left, for example "abc" unfocused gives false and the button reads "取消".
     */
    private boolean isSearchIdle() {
        if (TextUtils.isEmpty(mETSearch.getText().toString())) {
            return true;
        }
        return mETSearch.isFocused();
    }

    /**
     * Logged out, or no user service: the login layout shows and the banner hides. Logged in: the
     * login layout hides and the service is asked about the WeChat bind, and the banner shows
     * unless isBind is 1. Views are null-checked because this runs from onResume, onActivityResult
     * and a callback that may arrive later.
     */
    private void refreshLoginState() {
        IUserService loginService = GoRouter.getInstance().getService(IUserService.class);
        if (loginService == null || !loginService.hasLogin()) {
            if (mLoginLayout != null) {
                mLoginLayout.setVisibility(View.VISIBLE);
            }
            if (mNotifyWechat != null) {
                mNotifyWechat.setVisibility(View.GONE);
            }
        } else {
            if (mLoginLayout != null) {
                mLoginLayout.setVisibility(View.GONE);
            }
            IUserService userService = GoRouter.getInstance().getService(IUserService.class);
            if (userService != null) {
                userService.checkWxPublicBind(new IUserService.OnConfigCallBack() {
                    @Override
                    public void onHasWxBind(int isBind, String error) {
                        if (mNotifyWechat != null) {
                            mNotifyWechat.setVisibility(isBind == 1 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void marginTopHeight(int size) {
        super.marginTopHeight(size);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        layoutParams.topMargin = size;
        mAppBar.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onBackPressed() {
        // While the search overlay is showing, back closes it and consumes the event instead of
        // leaving the screen.
        if (mSearchHintView.getVisibility() == View.VISIBLE) {
            onClickHintView();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_follow_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();

        // Any result other than OK is ignored. Request code 1001 is the one onClickLogin passes to
        // the login route.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1001) { //登录完成
            refreshLoginState();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to the activity means any fragment in the same activity that asks for
        // FollowViewModelNew gets this very instance.
        FollowViewModelNew vm = new ViewModelProvider(requireActivity()).get(FollowViewModelNew.class);
        vm.getTitle().observe(this, new SearchTextObserver(this));
        vm.getLoadingState().observe(this, new NotifyObserver(this));
        // A null value counts as false, so the label falls back to "编辑".
        vm.getEnabledState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mTVEdit.setText(aBoolean != null && aBoolean ? "完成" : "编辑");
            }
        });
        viewModel = vm;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ButterKnife.bind(this, rootView);

        // Swiping is turned off, so the page changes only through the indicator or setCurrentItem.
        mViewPager.setScrollable(false);
        // The child fragment manager makes both pages children of this fragment.
        pagerAdapter = new FollowPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the goods page resets it to its first page and brings back the edit
                // label and search icon.
                if (position == 0) {
                    Fragment fragment = pagerAdapter.getItem(position);
                    if (fragment != null && fragment instanceof GoodsFragment) {
                        ((GoodsFragment) fragment).selectFirstPage();
                    }
                    mTVEdit.setVisibility(View.VISIBLE);
                    mIVSearch.setVisibility(View.VISIBLE);
                }

                // Any page change hides the notify hint.
                viewModel.getLoadingState().setValue(false);


                // The helper page has no search. The text is cleared and the search bar, search
                // icon and edit label are all hidden.
                if (position == 1) {
                    mTVEdit.setVisibility(View.GONE);
                    mETSearch.setText(null);
                    mSearchLayout.setVisibility(View.GONE);
                    mIVSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // load indicator
        CommonNavigator navigator = new CommonNavigator(getActivity());
        // Tabs are not stretched to share the width evenly.
        navigator.setAdjustMode(false);
        tabAdapter = new TabIndicatorAdapter();
        tabAdapter.setViewPager(mViewPager);
        navigator.setAdapter(tabAdapter);
        mMagicIndicator.setNavigator(navigator);
        // Keeps the indicator's selection and scroll in step with the pager.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @OnClick
    void onClickTVEdit() {
        // Only the goods page has a management mode. The stored flag is read (null counts as
        // false) and flipped; for example, true becomes setManagementMode(false) with the label
        // back to "编辑".
        viewModel.getLoadingState().setValue(false);
        GWDFragment fragment = getCurrentFragment();
        if (fragment instanceof GoodsFragment) {
            Boolean isEnabled = viewModel.getEnabledState().getValue();
            boolean enable = isEnabled != null && isEnabled;
            ((GoodsFragment) fragment).setManagementMode(!enable);
            viewModel.getEnabledState().setValue(!enable);
        }
    }

    @OnEditorAction
    boolean onEditorActionSearch(EditText v, int actionId) {
        // Only the keyboard's search action is handled. It closes the overlay, trims the text and
        // applies it to the current goods page. Returning false lets the editor go on with its own
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClickHintView();
            String query = mETSearch.getText().toString().trim();
            Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof GoodsFragment) {
                ((GoodsFragment) fragment).applySearchKeyword(query);
            }
            KeyboardUtil.hideSoftInput(getActivity());
        }
        return false;
    }

    @OnFocusChange
    void onNewPasswordFocusChanged(View view, boolean focus) {
        // The view and focus arguments are not used; the label comes from isSearchIdle alone.
        mTVBtnSearch.setText(isSearchIdle() ? "搜索" : "取消");
    }

    @OnTextChanged
    void onSearchTextChanged(Editable editable) {
        // The raw, untrimmed text goes into the shared title. The clear icon shows only while
        // there is text.
        String searchText = mETSearch.getText().toString();
        viewModel.getTitle().setValue(searchText);

        mIVEditClear.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
        mTVBtnSearch.setText(isSearchIdle() ? "搜索" : "取消");
    }

    @OnClick
    void onClickLogin() {
        RouterManager.shared().login(getActivity(), 1001, null);
    }

    @OnClick
    void onClickGuanZhu() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService != null) {
            userService.intoBindWxQr(getContext(), null);
        }
    }

    @OnClick
    void onClickEditClear() {
        // Clearing the text first makes the following onClickSearchBtn see an idle field, so it
        // applies an empty keyword and does not call back here.
        mETSearch.setText(null);
        onClickSearchBtn();
    }

    @OnClick
    void onClickSearchBtn() {
        // Idleness is captured before onClickHintView and the clearing, because both of them can
        // change the field.
        boolean isSearchIdle = isSearchIdle();
        onClickHintView();
        // A non-idle click acts as cancel. It goes through onClickEditClear, whose nested call
        // sees empty text, so the recursion stops after one level.
        if (!isSearchIdle) {
            onClickEditClear();
            mETSearch.setText(null);
        }
        String query = mETSearch.getText().toString();
        mETSearch.clearFocus();
        // The search bar stays open only while a query is applied, and otherwise the search icon
        // comes back.
        mSearchLayout.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        mIVSearch.setVisibility(TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
        Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null && fragment instanceof GoodsFragment) {
            ((GoodsFragment) fragment).applySearchKeyword(query);
        }
        KeyboardUtil.hideSoftInput(getActivity());
    }

    @OnClick
    void onClickNotifyHintView() {
        viewModel.getLoadingState().setValue(false);
    }

    @OnClick
    void onClickHintView() {
        // The search bar collapses only when the field is empty, so an applied keyword stays
        // visible. The overlay always hides, and the main service is told to close all categories.
        if (TextUtils.isEmpty(mETSearch.getText().toString())) {
            mSearchLayout.setVisibility(View.GONE);
            mIVSearch.setVisibility(View.VISIBLE);
        }
        mSearchHintView.setVisibility(View.GONE);
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.toggleAllCategories(false);
        }
        KeyboardUtil.hideSoftInput(getContext());
    }

    @OnClick
    void onClickLoginLayout() {

    }

    @OnClick
    void onClickNotifyClose() {
        mNotifyWechat.setVisibility(View.GONE);
    }

    @OnClick
    void onClickSearchIcon() {
        viewModel.getLoadingState().setValue(false);
        // Search works on the goods page, so the pager jumps there with no animation before the
        // bar opens.
        mViewPager.setCurrentItem(0, false);

        mSearchLayout.setVisibility(View.VISIBLE);
        mIVSearch.setVisibility(View.GONE);
        mSearchHintView.setVisibility(View.VISIBLE);
        Tracker.with(getActivity()).event("1000011");
        // The overlay, keyboard and the main service's category panel open together.
        // onClickHintView undoes all three.
        KeyboardUtil.showKeyboard(mETSearch);
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.toggleAllCategories(true);
        }
    }

    @Override
    public GWDFragment getCurrentFragment() {
        // Returns null before initView has set things up, or when the current page is not a
        // GWDFragment.
        if (mViewPager == null) {
            return null;
        }
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment == null) {
            return null;
        }
        if (fragment instanceof GWDFragment) {
            return (GWDFragment) fragment;
        }
        return null;
    }

    private class SearchTextObserver implements Observer<String> {

        private WeakReference<FollowFragment> fragmentRef;

        public SearchTextObserver(FollowFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(String searchText) {
            if (fragmentRef.get() == null) {
                return;
            }

        }
    }

    /**
     * Holds the fragment weakly and does nothing once it is gone. A null value is ignored, and
     * true or false shows or hides the notify hint.
     */
    private class NotifyObserver implements Observer<Boolean> {

        private WeakReference<FollowFragment> fragmentRef;

        public NotifyObserver(FollowFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean show) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (show == null) {
                return;
            }
            fragmentRef.get().mNotifyHintView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Both pages are created once in the constructor. instantiateItem records the instances the
     * pager actually uses, including restored ones, so getItem and casts elsewhere reach the live pages.
     */
    private class FollowPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public FollowPagerAdapter(@NonNull FragmentManager fm) {
            // Only the current page reaches the resumed state, so the page that is not showing
            // gets no onResume.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            initFragments();
        }

        public void initFragments() {
            fragments = new ArrayList<>();
            GoodsFragment fragment = new GoodsFragment();
            fragments.add(fragment);
            AddFollowFragment addFollowFragment = new AddFollowFragment();
            fragments.add(addFollowFragment);
        }

        @Override
        public int getCount() {
            // Always 2 once the constructor has run.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            if (fragments == null) {
                return null;
            }
            // An out-of-range position gives null, which is why callers null-check and type-check
            // the result.
            if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The returned item may be a fragment restored by the manager rather than the one
            // built in initFragments. Storing it keeps getItem pointing at the attached page.
            Object item = super.instantiateItem(container, position);
            if (fragments != null && position < fragments.size() && item instanceof Fragment) {
                fragments.set(position, (Fragment) item);
            }
            return item;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as changed, so notifyDataSetChanged rebuilds all pages
            // instead of reusing them.
            return POSITION_NONE;
        }
    }
}
