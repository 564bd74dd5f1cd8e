/*
 * Runs a home screen that combines a rotating search hint bar, a horizontal shortcut row with a
 * two-dot indicator, a banner, a category tab strip with an expandable category grid, a paged
 * content area with pull-to-refresh, and a switch that starts or stops a floating-ball service.
 * onCreate builds the models and subscribes observers to an activity-scoped MainViewModel, a
 * fragment-scoped GWDHomeViewModel, a ZDMConfigViewModel and event buses. initView then binds
 * views and listeners, and it reads mainViewModel and gwdHomeModel, so it depends on onCreate
 * having run first. Several ZDMConfigViewModel values act as one-shot signals that their observers
 * reset to null after handling. onResume reloads data and schedules the delayed floating-ball
 * check on a Handler, and onDestroy clears the queues of both handlers.
 */
package com.gallavan.app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.AllCategoriesAdapter;
import com.gallavan.app.databinding.GwdFragmentHomeLayoutBinding;
import com.gallavan.app.floatball.FloatManager;
import com.gallavan.app.floatball.services.FloatBallService;
import com.gallavan.app.floatball.services.ServiceManager;
import com.gallavan.app.floatball.ui.UserHelpActivity;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.app.floatball.utils.PermissionModel;
import com.gallavan.app.home.adapter.HomeShortcutActionAdapter;
import com.gallavan.app.home.model.GWDHomeModel;
import com.gallavan.app.home.model.HomeModel;
import com.gallavan.app.home.vm.GWDHomeViewModel;
import com.gallavan.app.home.vm.MainViewModel;
import com.gallavan.app.home.vm.ZDMConfigViewModel;
import com.gallavan.app.home.widget.FloatBallFunctionDialog;
import com.gallavan.app.home.widget.LowestView;
import com.gallavan.app.overseas.OverseasHomeActivity;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.Banner;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.ActionCallback;
import com.gallavan.core.router.zdm.IZDMProvider;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.PermissionUtil;
import com.gallavan.core.util.ResourceUtil;
import com.gallavan.core.util.ScrollUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.BottomTaskLoginView;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.ClassicsHeader;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.VerticalTextview;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.gallavan.router.ball.IFloatBallProvider;
import com.gallavan.router.main.IMainService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * The fragment is itself the callback for banner loading from GWDHomeModel, pull-to-refresh,
 * shortcut taps, banner taps and the bottom login bar, so each of these components reports
 * straight back to methods of this class.
 */
@Deprecated
public class GWDHomeFragment extends CommonBaseMVPFragment<GwdFragmentHomeLayoutBinding> implements
    GWDHomeModel.CallBack, OnRefreshListener,
    HomeShortcutActionAdapter.CategoryClickListener,
    GWDBannerView.Callback,
    BottomTaskLoginView.Callback {

    /**
     * Horizontal shortcut row. Its scroll position decides which of the two dots in
     * mMagicIndicator is selected.
     */
    @BindView(R.id.top_recycler_view)
    RecyclerView topRecyclerView;
    @BindView(R.id.copy_url_layout)
    View copyUrlLayout;
    /**
     * Entry to the floating-ball feature. startFloatBallIfNeeded and the delayed runnable in
     * onResume show or hide it from gwdHomeModel.isAfterAndroidP.
     */
    @BindView(R.id.fl_floatingBallParent)
    View floatBallParentLayout;
    @BindView(R.id.header)
    ClassicsHeader classicsHeader;
    @BindView(R.id.search_bar_bg)
    View searchBarBg;
    @BindView(R.id.gwd_banner_view)
    GWDBannerView gwdBannerView;
    @BindView(R.id.ic_scan_code) ImageView ivScanCode;
    @BindView(R.id.ic_camera)
    ImageView ivCamera;

    @BindView(R.id.apbar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.tab) GWDTabLayout mTabLayout;
    /**
     * Paged content fed by homePagerAdapter. Its current item is the index handed to
     * zdmProvider.refresh in onRefresh.
     */
    @BindView(R.id.view_pager2) ViewPager mViewPager2;
    /**
     * Floating-ball switch. requestFloatBallPermission flips it, and FloatBallCheckListener starts
     * or stops FloatBallService on each change.
     */
    @BindView(R.id.view_check)
    CheckView checkView;
    @BindView(R.id.top_bg) View topBg;
    @BindView(R.id.top_bar) View topBar;
    /**
     * Rotating search hints. The first entry is always the fixed default hint, and
     * onClickSearchBar treats index 0 as "no keyword".
     */
    @BindView(R.id.vertical_tv) VerticalTextview mVerticalTextView;
    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.bottom_task_view) BottomTaskLoginView mBottomTaskLoginView;
    @BindView(R.id.bottom_task_login_hint_view) View mBottomTaskLoginHintView;
    @BindView(R.id.lowest_view) LowestView mLowestView;
    /**
     * Grid of all categories that opens beneath the tab strip. Its selection is kept in step with
     * mTabLayout through TabLayoutCallback.
     */
    @BindView(R.id.expand_category_view) ExpandCategoryView mExpandCategoryView;
    @BindView(R.id.state_view)
    StatePageView statePageView;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.ll_floating_click_layout) View floatClickLayout;
    @BindView(R.id.top_image) AppCompatImageView ivTopImage;

    private GWDHomeViewModel homeViewModel;
    /**
     * Comes from ViewModelProvider(getActivity()), so its live data is shared with the host
     * activity and any other fragment of that activity.
     */
    private MainViewModel mainViewModel;
    /**
     * Fragment-scoped. Its enabled and visible live data are one-shot triggers that the observers
     * post back to null after acting on them.
     */
    private ZDMConfigViewModel zdmConfigViewModel;

    private GWDHomeModel gwdHomeModel;
    /**
     * Decides whether the new-function dialog must be shown before the floating ball can be
     * toggled, and stores the user's answer to it.
     */
    private HomeModel functionDialogModel;
    private HomeShortcutActionAdapter shortcutAdapter;
    /**
     * Looked up through the router in onCreate. It can be null, which is why most callers check it
     * first.
     */
    private IZDMProvider zdmProvider;
    /**
     * Last page index reported by onPageSelected. It starts at 0, so a selection event for page 0
     * is ignored until another page has been chosen.
     */
    private int selectedPosition = 0;
    /**
     * Set by RefreshStateHandler from smartRefreshLayout.isRefreshing, passed once to
     * zdmProvider.refresh, then reset to false at the end of onRefresh.
     */
    private boolean isAutoRefresh; // 是否是自动刷新
    private PermissionModel permissionHelper;
    private FloatBallFunctionDialog floatBallDialog;
    private AllCategoriesAdapter categoriesAdapter;
    private HomePagerAdapter homePagerAdapter;
    /**
     * initView subscribes with the fragment itself as lifecycle owner, so that subscription
     * outlives a recreated view. This flag stops a second observer being added when the view is
     * rebuilt.
     */
    private boolean navigatorStatusObserved;

    @Override
    protected int getLayoutId() {
        return R.layout.gwd_fragment_home_layout;
    }

    /**
     * Wires every view once per view creation. Both data binding and ButterKnife bind the same
     * root, so the injected fields are usable from here on.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        dataBinding = DataBindingUtil.bind(rootView);
        ButterKnife.bind(this, rootView);

        if (!navigatorStatusObserved) {
        navigatorStatusObserved = true;
        // When the navigator reports disabled, the tab strip's category grid is also closed.
        // setAppBarDraggable inverts the flag, so "enabled" means the app bar cannot be dragged.
        LiveEventBus.get("_msg_app_navigetor_status_changed", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean enabled) {
                        setAppBarDraggable(enabled);
                        if (!enabled && mTabLayout != null) {
                            mTabLayout.setExpand(false);
                        }
                    }
                });
        }

        // Each hint slides in over 350 ms and stays for 3000 ms before the next one.
        // SearchHintObserver later replaces this one-item list with the full hint list.
        mVerticalTextView.setAnimTime(350);
        mVerticalTextView.setTextStillTime(3000);
        List<VerticalTextview.Data> dataList = new ArrayList<VerticalTextview.Data>();
        dataList.add(new VerticalTextview.Data("输入关键词、全网比价"));
        int textSize = getResources().getDimensionPixelSize(R.dimen.home_search_hint_text_size);
        int textColor = ContextCompat.getColor(getContext(), com.gallavan.app.home.R.color.home_search_bar_text_color);
        mVerticalTextView.setText(textSize, 0, textColor);
        mVerticalTextView.setDatas(dataList);
        // A tap on any hint goes to onClickSearchBar, which reads the hint shown at that moment.
        mVerticalTextView.setOnItemClickListener(new SearchBarClickListener(this));

        // Pads the top bar by the status bar height on API 21 and later, so its content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topBar.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
        }

        // The callback is set before bindViewPager, so selection and expand events from the first
        // bind already reach TabLayoutCallback.
        mTabLayout.setCallback(new TabLayoutCallback(this));
        mTabLayout.bindViewPager(this.mViewPager2);

        // Starts with the app bar filling the screen and not scrolling. RefreshRequestObserver or
        // AppBarCollapseObserver turn scrolling on later.
        setAppBarScrollEnabled(false);

        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText(getString(R.string.search_not_result_tip));
        statePageView.getEmptyPage().text2.setText(getString(R.string.search_not_result_suggest));

        // Retrying from the error page shows the loading state again and asks the provider to load
        // the categories.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);

                if (zdmProvider != null) {
                    zdmProvider.loadCategories(true, true, new ZdmDataCallback(GWDHomeFragment.this));
                }
            }
        });

        // The page shows loading until the categories arrive. initListeners sets the same state
        // again.
        statePageView.show(StatePageView.State.loading);

        categoriesAdapter = new AllCategoriesAdapter();
        mExpandCategoryView.setCallback(new ExpandCategoryCallback(this));
        mExpandCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabLayout.setExpand(false);
            }
        });

        // Rows of the full category list only show the name. A tap selects the same index in the
        // tab strip and closes the grid.
        categoriesAdapter.setCategoryListener(new AllCategoriesAdapter.OnCategoryListener() {
            @Override
            public void onCategoryBound(int position, View view, FilterItem filterItem, boolean selected) {
                TextView title = view.findViewById(R.id.title);
                title.setText(filterItem.name);
            }

            @Override
            public void onCategoryClicked(FilterItem filterItem, int position) {
                if (mTabLayout != null) {
                    mTabLayout.selectByIndex(position);
                    mTabLayout.setExpand(false);
                }
            }
        });

        mBottomTaskLoginView.setCallback(this);
        // Observed with the view lifecycle, so it detaches with the view. A null value counts as
        // logged out and hides the bar.
        mainViewModel.getTaskLoginLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoggedIn) {
                if (isLoggedIn == null) {
                    isLoggedIn = false;
                }
                if (isLoggedIn) {
                    mBottomTaskLoginView.check();
                } else {
                    mBottomTaskLoginView.hide();
                }
            }
        });

        // Uses the child fragment manager, so the pages are owned by this fragment and are
        // destroyed with it.
        homePagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        mViewPager2.setAdapter(homePagerAdapter);

        mLowestView.setCallback(new LowestClickListener());

        // 绑定顶部导航栏
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // setAdjustMode(false) keeps the two dots at their own width instead of stretching them
        // across the indicator.
        commonNavigator.setAdjustMode(false);
        // The adapter is kept across view recreations. Only the navigator is rebuilt each time.
        if (indicatorAdapter == null) {
            indicatorAdapter = new CategoryIndicatorAdapter();
        }
        commonNavigator.setAdapter(indicatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        mMagicIndicator.onPageSelected(0);

        // Stops the horizontal row from passing its scrolls to the enclosing CoordinatorLayout.
        topRecyclerView.setNestedScrollingEnabled(false);
        topRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Dot 1 is selected only while the last shortcut is completely visible. For
                    // example, with 8 shortcuts, a last fully visible position of 7 selects dot 1
                    // and anything lower selects dot 0.
                    int position = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    if (position == itemCount - 1) {
                        mMagicIndicator.onPageSelected(1);
                    } else {
                        mMagicIndicator.onPageSelected(0);
                    }
                }
            }
        });

        initTopCategories();
        // y is the fraction of the app bar still showing. With a range of 300 and an offset of
        // -150, y is (300 - 150) / 300 = 0.5. With a range of 0, 0f / 0 is NaN, the y < 1 test
        // fails and the expanded branch runs.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float y = (totalScrollRange - Math.abs(verticalOffset * 1.0f)) / totalScrollRange;

                // The shared flag records the last value sent by notifyHomeScrollTop. Comparing
                // against it means a notification is posted only when the state changes, not on
                // every offset.
                Boolean isShowFloatBall = mainViewModel.getHomeScorlledTopLiveData().getValue();
                boolean showFloatBall = false;

                if (isShowFloatBall != null && isShowFloatBall) {
                    showFloatBall = true;
                }

                if (y < 1) {
                    // Marked as scrolled on every partly collapsed offset. This listener never
                    // sets it back to false.
                    mainViewModel.setAppBarScrolled(true);
                    if (showFloatBall) {
                        notifyHomeScrollTop(false);
                    }
                } else {
                    if (!showFloatBall) {
                        notifyHomeScrollTop(true);
                    }
                }
            }
        });
        initListeners();
    }

    /**
     * Second half of view setup. It attaches click and page listeners and decides at once whether
     * the floating-ball entry is shown.
     */
    private void initListeners() {

        smartRefreshLayout.setOnRefreshListener(this);
        statePageView.show(StatePageView.State.loading);
        startFloatBallIfNeeded();
        gwdBannerView.setCallback(this);
        gwdBannerView.setRound(getResources().getDimensionPixelSize(R.dimen.home_banner_radius));

        // 扫一扫按钮
        ivScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新主页状态
                setNavigatorExpand( false);
                PermissionUtil.Companion.getShared().requestPermissionOfCamera(requireActivity(), new PermissionUtil.OnPermissionCallback() {
                    @Override
                    public void onPermissionGetDone(boolean isAllGranted) {
                        if (isAllGranted) {
                            // 选择扫码类型（扫码
                            RouterManager.shared().startActivity(getActivity(), GoRouter.getInstance().build("/camera/ui").withInt("type", 0), null);
                        } else {
                            GWDToast.make(getActivity(), 0, -1, getString(com.wg.module_core.R.string.gallavan_capture_permission_tips)).show();
                        }
                    }
                });
            }
        });
        // 拍照按钮
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新主页状态
                setNavigatorExpand(false);
                PermissionUtil.Companion.getShared().requestPermissionOfCamera(requireActivity(), new PermissionUtil.OnPermissionCallback() {
                    @Override
                    public void onPermissionGetDone(boolean isAllGranted) {
                        if (isAllGranted) {
                            // 选择拍照类型（拍照
                            RouterManager.shared().startActivity(getActivity(), GoRouter.getInstance().build("/camera/ui").withInt("type", 1), new ActionCallback() {
                                @Override
                                public void onOpened() {
                                    Tracker.with(getContext()).event("3100009");
                                }
                            });
                        } else {
                            GWDToast.make(getActivity(), 0, -1, getString(com.wg.module_core.R.string.gallavan_camera_permission_tips)).show();
                        }
                    }
                });
            }
        });

        // A tap on the floating-ball area outside the switch opens the help screen instead of
        // toggling.
        floatBallParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNavigatorExpand(false);
                Intent intent = new Intent(getActivity(), UserHelpActivity.class);
                startActivity(intent);
            }
        });

        // A click and a change are handled separately. A click runs toggleFloatBall, which flips
        // the switch only when permission is held. The change listener then starts or stops the
        // service.
        checkView.setOnCheckedChangedListener(new FloatBallCheckListener(this));
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFloatBall();
            }
        });

        floatClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFloatBall();
            }
        });

        // On a new page, the grid and the app bar collapse and the category name at that index is
        // tracked. The name stays null when the provider has no categories.
        mViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (selectedPosition == position) {
                    return;
                }

                selectedPosition = position;
                setNavigatorExpand(false);
                appBarLayout.setExpanded(false, true);
                String name = null;
                List<FilterItem> dataList = zdmProvider.getCategories();

                if (dataList != null && !dataList.isEmpty()) {
                    name = dataList.get(position).name;
                }

                Tracker.with(getActivity()).put("position", name).event("100007");
                Tracker.with(getContext()).put("position", "值得买").event("900006");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mBottomTaskLoginHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabLayout.setExpand(false);
            }
        });
    }

    /**
     * Created lazily in initView and reused afterwards.
     */
    private CategoryIndicatorAdapter indicatorAdapter;  // category tabIcon 适配器

    /**
     * The new-function dialog takes priority. While functionDialogModel wants it shown, the dialog
     * opens and nothing is toggled. Confirming it comes back here through FloatBallDialogCallback.
     * Without overlay permission the request is started and the switch stays as it was.
     */
    private void toggleFloatBall() {
        setNavigatorExpand(false);

        if (functionDialogModel.showNewFunctionNew()) {
            mainViewModel.setShowFloatFunctionDialog(true);
            showFloatBallDialog();
            return;
        } else {
            mainViewModel.setShowFloatFunctionDialog(false);
        }

        if (requestFloatBallPermission()) {
            // Read after requestFloatBallPermission has flipped the switch, so it is the new
            // state. Only a switch that has just been turned on asks the provider to open the
            // ball.
            if (checkView.isChecked()) {
                IFloatBallProvider provider = GoRouter.getInstance().getService(IFloatBallProvider.class);
                if (provider != null) {
                    provider.manualOpenFloatBall(true);
                }
            }
            mainViewModel.setShowFloatFunctionDialog(false);
            notifyHomeScrollTop(true);
            showFloatBallNew();
        }
    }

    /**
     * Records the value "show" under ShowFloatBallNew in ConfigManager.
     */
    private void showFloatBallNew() {
        String modifier = "show";
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowFloatBallNew, modifier);
    }

    /**
     * Returns false after starting a permission request, logging it and starting the host
     * activity's timer. FloatBallCheckHandler later cancels that timer. Only with permission
     * already held does it flip the switch and return true.
     */
    private boolean requestFloatBallPermission() {
        if (!permissionHelper.checkPermission(getActivity())) {
            Log.d(TAG, "start float ball get product price function need permission");
            if (permissionHelper != null) {
                permissionHelper.applyPermission(getActivity());
            }
            Tracker.with(getActivity()).event("1600001");

            if (getActivity() instanceof HomeActivityNew) {
                ((HomeActivityNew) getActivity()).startFloatBallTimer();
            }
            return false;
        }
        checkView.setChecked(!checkView.isChecked());
        return true;
    }


    public static GWDHomeFragment newInstance() {
        return new GWDHomeFragment();
    }

    /**
     * The dialog is created once and reused. Its callback is replaced on every show.
     */
    private void showFloatBallDialog() {
        if (floatBallDialog == null) {
            floatBallDialog = new FloatBallFunctionDialog(getContext());
        }

        floatBallDialog.setCallBack(new FloatBallDialogCallback());
        floatBallDialog.show();
    }

    /**
     * Opens the check-in screen and clears its "new" tag on the shortcut. onActivityResult also
     * reaches this method.
     */
    private void openDakaTask() {
        RouterManager.shared().startActivity(getActivity(), "/task/daka/ui", null);
        // 移除任务new
        if (gwdHomeModel != null) {
            gwdHomeModel.removeTodayPointNewTag();
        }
    }

    /**
     * Refreshes only the visible page of the provider, and only when the pager has pages. The home
     * tabs are always reloaded. Resetting isAutoRefresh means a later manual pull reports false,
     * unless RefreshStateHandler records a refresh in progress first.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        GWDLoger.d(TAG, "onRefresh: 是否是自动刷新：" + isAutoRefresh);
        if (homePagerAdapter.getCount() > 0 && zdmProvider != null) {
            int position = mViewPager2.getCurrentItem();
            zdmProvider.refresh(position, isAutoRefresh);
        }

        if (homeViewModel != null) {
            homeViewModel.loadHomeTabs();
        }
        isAutoRefresh = false;
    }

    @Override
    public void onClickBottomLogin() {
        // Opens login and passes 1 as an argument. onActivityResult treats request codes 1 and
        // 1002 alike.
        RouterManager.shared().login(getActivity(), 1, "2600012", new ActionCallback() {
            @Override
            public void onOpened() {
                Tracker.with(getContext()).put("state", "跳转登录页面").event("2600012");
            }
        });
    }

    @Override
    public void onClickItemBanner(Banner banner) {
        setNavigatorExpand(false);
        // A banner without a URL only closes the grid and is otherwise ignored.
        if (TextUtils.isEmpty(banner.url)) {
            return;
        }
        Tracker.with(getActivity()).event("1700001");
        UrlRouterManager.getInstance().openUrl(getActivity(), banner.url);
    }

    /**
     * Each shortcut opens its own screen, and some also clear a "new" tag in gwdHomeModel. The
     * final notifyDataSetChanged redraws the row so cleared tags disappear. Shortcut types not
     * listed only close the grid and redraw.
     */
    @Override
    public void onCategoryClick(GWDHomeModel.TopCategory category) {
        setNavigatorExpand(false);
        switch (category) {
            case DaKa:
                openDakaTask();
                break;
            case HaiTao:
                Tracker.with(getContext()).event("3200001");
                Intent intent = new Intent(getContext(), OverseasHomeActivity.class);
                startActivity(intent);
                break;
            case ImageSame:
                Card postcard = GoRouter.getInstance().build("/image/same/home");
                RouterManager.shared().startActivity(getActivity(), postcard, new ActionCallback() {
                    @Override
                    public void onOpened() {
                        if (gwdHomeModel != null) {
                            gwdHomeModel.removeImageSameNewTag();
                        }
                    }
                });
                break;
            case TAO_COUPON:
                Tracker.with(getActivity()).event("200007");
                Tracker.with(getActivity()).event("1100001");
                if (shortcutAdapter != null) {
                    // Redraws position 1 of the row before opening the coupon screen.
                    shortcutAdapter.notifyItemChanged(1);
                }
                RouterManager.shared().startActivity(getActivity(), GoRouter.getInstance().build("/coupon/home"), null);
                break;
            case COPYURL:
                Tracker.with(getActivity()).event("400001");
                RouterManager.shared().startActivity(getActivity(),
                    GoRouter.getInstance().build("/gwd/config/copyUrl"),
                    null);
                break;
            case HISTORY_LOWEST:
                Tracker.with(getContext()).event("1900001");
                RouterManager.shared().startActivity(getContext(), GoRouter.getInstance().build("/lowest/ui"), null);
                gwdHomeModel.removeHistoryLowestNewTag();
                break;
        }
        if (shortcutAdapter != null) {
            shortcutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tab index 1 means "loading" both for the config view model and for the provider. Any other
     * index means not loading. postValue lets this run off the main thread.
     */
    @Override
    public void onBottomState(int tabIndex) {
        if (zdmConfigViewModel != null)
            zdmConfigViewModel.getLoadingLiveData().postValue(tabIndex == 1);

        if (zdmProvider != null) {
            zdmProvider.setLoading(tabIndex == 1);
        }
    }

    /**
     * Passed to zdmProvider.loadCategories from the error-page retry and from onResume.
     */
    private class ZdmDataCallback implements IZDMProvider.Callback {

        public ZdmDataCallback(GWDHomeFragment homeFragment1) {
            new WeakReference<>(homeFragment1);
        }
    }

    /**
     * Takes a snapshot of whether a refresh is in progress into isAutoRefresh for the next
     * onRefresh call. AppBarExpandObserver sends it a message 500 ms after expanding the app bar.
     * Created on the thread that builds the fragment, so it uses that thread's looper.
     */
    private class RefreshStateHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (smartRefreshLayout != null) {
                isAutoRefresh = smartRefreshLayout.isRefreshing();
            }
        }
    }

    private Handler refreshStateHandler = new RefreshStateHandler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK opens the check-in task.
        if (requestCode == 1002 ||
            requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                openDakaTask();
            }
        }
    }

    /**
     * Handles message 1023, which onResume sends about two seconds after resuming. Without overlay
     * permission the switch is turned off. With permission and a stored state other than 2, such
     * as the default 0, the switch is turned on and the provider hides its demo after a delay. In
     * every case the host activity's timer is cancelled.
     */
    private class FloatBallCheckHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1023) {
                if (!permissionHelper.checkPermission(getActivity())) {
                    checkView.setChecked(false);
                } else {
                    int hasReadFloatBall = FloatConfigManager
                        .share()
                        .getInt(FloatConfigManager.Config.USER_INITIATIVE_FLOAT_BALL_CHECK_VIEW_STATE, 0);
                    //这里是没接触过的状态置start 和2s后消失效果
                    if (hasReadFloatBall != 2) {
                        checkView.setChecked(true, false);
                        // The provider is not null-checked here.
                        GoRouter.getInstance().getService(IFloatBallProvider.class).hideDemoDelay();
                    }
                }
                if (getActivity() instanceof HomeActivityNew) {
                    if (getActivity() != null) {
                        ((HomeActivityNew) getActivity()).cancelFloatBallTimer();
                    }
                }
            }
        }
    }

    private Handler floatBallCheckHandler = new FloatBallCheckHandler();

    /**
     * A sticky event, so a banner change posted before this subscriber existed is still delivered.
     * After handling, the event is removed so it is not delivered again. An empty or null banner
     * list returns before the removal, so that event stays sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBannerDidChanged(Banner.MessageEvent event) {
        if (event == null) return;
        if ("msg_banners_did_changed".equals(event.name)) {
            List<Banner> banners = (List<Banner>) event.obj;
            if (banners == null || banners.isEmpty()) return;
            if (gwdBannerView != null) {
                gwdBannerView.setBanners(banners);
            }
            // The list is also passed to gwdHomeModel.reloadBanners, in addition to the banner
            // view.
            gwdHomeModel.reloadBanners(banners);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onBannersGetDone(List<Banner> banners) {
        if (gwdBannerView != null) {
            gwdBannerView.setBanners(banners);
        }
    }

    @OnClick(R.id.copy_url_layout)
    void onClickCopyUrlTip() {
        setNavigatorExpand(false);
        Tracker.with(getActivity()).event("400024");
        RouterManager.shared().startActivity(getActivity(),
            GoRouter.getInstance().build("/gwd/config/copyUrl"),
            null);
    }

    /**
     * Index 0 is the fixed default hint, so no keyword is sent. For example, with hints ["a", "b"]
     * the list is [default, a, b], and tapping while item 2 shows searches for "b".
     */
    @OnClick(R.id.search_bar_bg)
    void onClickSearchBar() {
        setNavigatorExpand(false);
        int index = mVerticalTextView.getCurrentItem();

        SearchParam.Builder searchParamBuilder = new SearchParam.Builder();
        String word = null;

        if (index != 0) {
            word = mVerticalTextView.getItemText(index);
        }
        SearchParam searchParam = searchParamBuilder.setWord(word).build();
        RouterManager.shared().searchHome(getActivity(), searchParam, null);
    }

    /**
     * Models and observers are set up here with the fragment as lifecycle owner, so they survive
     * view recreation. initView reads mainViewModel and gwdHomeModel, so it relies on this having
     * run. The null checks keep existing instances if onCreate runs again on the same object.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        zdmProvider = GoRouter.getInstance().getService(IZDMProvider.class);
        functionDialogModel = new HomeModel();
        permissionHelper = new PermissionModel();
        if (gwdHomeModel == null) {
            gwdHomeModel = new GWDHomeModel();
        }
        gwdHomeModel.setCallBack(this);
        if (homeViewModel == null) {
            homeViewModel = new ViewModelProvider(this)
                .get(GWDHomeViewModel.class);
        }
        homeViewModel.getDataLiveData().observe(this, new LowestProductsObserver(this));
        zdmConfigViewModel = new ViewModelProvider(this).get(ZDMConfigViewModel.class);
        zdmConfigViewModel.getEnabledLiveData().observe(this, new RefreshRequestObserver(this));
        zdmConfigViewModel.getVisibleLiveData().observe(this, new AppBarRefreshObserver(this));
        mainViewModel.getZdmToPositionLiveData().observe(this, new AppBarExpandObserver(this));
        mainViewModel.getOpenFloatBallLiveData().observe(this, new FloatBallTriggerObserver(this));
        mainViewModel.getReloadGifLiveData().observe(this, new ShortcutStateObserver(this));
        mainViewModel.getSearchHintsLiveData().observe(this, new SearchHintObserver(this));
        // A true value from this bus event turns on app bar scrolling and collapses the app bar.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:FromTaskKey", Boolean.class).observe(this, new AppBarCollapseObserver(this));
    }

    /**
     * A null result clears the products of the lowest-price view instead of keeping stale ones.
     */
    private class LowestProductsObserver implements Observer<GWDHomeViewModel.TabResult> {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public LowestProductsObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public void onChanged(GWDHomeViewModel.TabResult tabResult) {
            if (this.fragmentRef.get() == null) return;
            fragmentRef.get().mLowestView.setProducts(tabResult == null ? null : tabResult.getProducts());
        }
    }


    /**
     * Any non-null value starts a refresh at once through autoRefresh(0), which ends in onRefresh.
     * It then closes the grid and makes the app bar scrollable. Posting null afterwards keeps the
     * same value from being handled again, because null is ignored above.
     */
    private class RefreshRequestObserver implements Observer<Boolean> {

        private WeakReference<GWDHomeFragment> fragmentRef;

        public RefreshRequestObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean enabled) {
            if (this.fragmentRef.get() == null) return;
            if (enabled == null) return;
            if (fragmentRef.get().smartRefreshLayout == null) return;

            fragmentRef.get().smartRefreshLayout.autoRefresh(0);
            fragmentRef.get().setNavigatorExpand(false);
            fragmentRef.get().setAppBarScrollEnabled(true);
            fragmentRef.get().zdmConfigViewModel.getEnabledLiveData().postValue(null);
        }
    }

    /**
     * Rebuilds the whole hint list with the default hint first, so hint indexes start at 1.
     * Restarting the auto-scroll applies the new list.
     */
    private class SearchHintObserver implements Observer<List<String>> {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public SearchHintObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public void onChanged(List<String> hints) {
            if (fragmentRef.get() == null) return;

            List<VerticalTextview.Data> dataList = new ArrayList<>();
            dataList.add(new VerticalTextview.Data("输入关键词、全网比价"));

            if ((hints != null) && !hints.isEmpty()) {
                for (String hint : hints) {
                    dataList.add(new VerticalTextview.Data(hint));
                }
            }

            fragmentRef.get().mVerticalTextView.setDatas(dataList);
            fragmentRef.get().mVerticalTextView.startAutoScroll();
        }
    }

    /**
     * Shows the shortcut icons for true and hides them for false. onLoadGifMessageEvent is where
     * these values are posted.
     */
    private class ShortcutStateObserver implements Observer<Boolean> {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public ShortcutStateObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public void onChanged(Boolean enabled) {
            if (fragmentRef.get() == null)
                return;

            if (enabled == null)
                return;

            if (fragmentRef.get().shortcutAdapter != null) {
                if (!enabled) {
                    fragmentRef.get().shortcutAdapter.hideIcons();
                } else {
                    fragmentRef.get().shortcutAdapter.showIcons();
                }
            }
        }
    }


    /**
     * Any non-null value expands the app bar with animation, then the value is reset to null so it
     * fires only once.
     */
    private class AppBarRefreshObserver implements Observer<Boolean> {

        private WeakReference<GWDHomeFragment> fragmentRef;

        public AppBarRefreshObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean enabled) {
            if (this.fragmentRef.get() == null) return;
            if (enabled == null) return;

            fragmentRef.get().appBarLayout.setExpanded(true, true);
            fragmentRef.get().zdmConfigViewModel.getVisibleLiveData().postValue(null);
        }
    }

    /**
     * Scrolling is turned on before collapsing, because with scroll flags 0 the app bar has no
     * range to collapse through. The collapse is not animated.
     */
    private class AppBarCollapseObserver implements Observer<Boolean> {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public AppBarCollapseObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            if (this.fragmentRef.get() == null) return;
            if (aBoolean != null && aBoolean) {
                fragmentRef.get().setAppBarScrollEnabled(true);
                fragmentRef.get().appBarLayout.setExpanded(false, false);
            }
        }
    }

    /**
     * A negative or null id is ignored. Otherwise the app bar expands without animation, and 500
     * ms later RefreshStateHandler records whether a refresh is running.
     */
    private class AppBarExpandObserver implements Observer<Integer> {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public AppBarExpandObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Integer id) {
            if (fragmentRef.get() == null) return;
            if (id == null) return;
            if (id < 0) return;
            if (fragmentRef.get().appBarLayout == null) return;
            fragmentRef.get().appBarLayout.setExpanded(true, false);
            fragmentRef.get().refreshStateHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * A true trigger goes through the switch's own click path, which is toggleFloatBall, with its
     * dialog and permission steps. If the ball is already showing, a toast is shown instead.
     */
    private class FloatBallTriggerObserver implements Observer<Boolean> {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public FloatBallTriggerObserver(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean trigger) {
            if (fragmentRef.get() == null) return;
            if (trigger == null) return;
            if (fragmentRef.get().checkView == null) return;

            if (trigger) {
                if (!FloatManager.getInstance(fragmentRef.get().getActivity()).hasShow()) {
                    fragmentRef.get().checkView.performClick();
                } else {
                    GWDToast.make(fragmentRef.get().getActivity(), 0, -1, "您已开启悬浮球功能").show();
                }
            }
        }
    }

    /**
     * Always two dots, one per half of the shortcut row. getIndicator returns null, so the
     * selection is shown only by swapping each title's normal and selected icons.
     */
    private class CategoryIndicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            CommonPagerTitleView titleView = new CommonPagerTitleView(context);
            titleView.setContentView(R.layout.home_shortcut_indicator_layout);
            View normalIcon = titleView.findViewById(R.id.shortcut_indicator_normal);
            View selectedIcon = titleView.findViewById(R.id.shortcut_indicator_selected);
            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    normalIcon.setVisibility(View.GONE);
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    selectedIcon.setVisibility(View.GONE);
                    normalIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dot 0 scrolls the row back to position 0, and dot 1 scrolls it to position
                    // 4.
                    if (position == 0) {
                        ScrollUtils.scrollToPosition(context, 0, topRecyclerView.getLayoutManager());
                    } else {
                        ScrollUtils.scrollToPosition(context, 4, topRecyclerView.getLayoutManager());
                    }
                }
            });
            return titleView;
        }
    }

    /**
     * createItemView gives each cell the id R.id.title, which is how bindView finds the text
     * again. The selected cell gets the accent color and the selected background.
     */
    private class ExpandCategoryCallback implements ExpandCategoryView.Callback {

        private WeakReference<GWDHomeFragment> fragmentRef;

        ExpandCategoryCallback(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public View createItemView() {
            // fragmentRef is dereferenced here without the null check used in onClickItemCategory.
            GWDTextView name = new GWDTextView(fragmentRef.get().getContext());
            name.setId(R.id.title);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    fragmentRef.get().getResources().getDimensionPixelSize(R.dimen.home_expand_category_item_height));
            name.setGravity(Gravity.CENTER);
            name.setLayoutParams(param);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    fragmentRef.get().getResources().getDimensionPixelSize(R.dimen.home_search_hint_text_size));
            return name;
        }

        @Override
        public void bindView(int position, FilterItem category, boolean isSelected, View view) {
            TextView title = view.findViewById(R.id.title);
            title.setText(category.name);
            title.setTextColor(Color.parseColor(isSelected ? "#31C3B2" : "#3D4147"));
            title.setBackgroundResource(isSelected ? com.gallavan.app.coupon.R.drawable.coupon_9p9_category_item_select_bg : com.gallavan.app.coupon.R.drawable.coupon_9p9_category_item_normal_bg);
        }

        @Override
        public void onClickItemCategory(FilterItem category, int position) {
            if (fragmentRef.get() == null)
                return;

            fragmentRef.get().mTabLayout.selectByIndex(position);
        }
    }

    /**
     * Keeps the tab strip, the full category list and the expandable grid in step, and forwards
     * the expand state to the app bar and the main service.
     */
    private class TabLayoutCallback implements GWDTabLayout.Callback {

        private WeakReference<GWDHomeFragment> fragmentRef;

        public TabLayoutCallback(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<GWDHomeFragment>(fragment);
        }

        public void onSelectIndex(int index, FilterItem item) {
            if (this.fragmentRef.get() == null) return;
            fragmentRef.get().categoriesAdapter.selectPosition(index);
            fragmentRef.get().mExpandCategoryView.selectIndex(index);
        }

        public void onToggleExpand(boolean expand) {
            if (this.fragmentRef.get() == null) return;
            // The hint view is visible only while the grid is open. Tapping it closes the grid
            // again.
            fragmentRef.get().mBottomTaskLoginHintView.setVisibility(expand ? View.VISIBLE : View.GONE);
            if (expand) {
                fragmentRef.get().appBarLayout.setExpanded(false);
            }
            fragmentRef.get().mExpandCategoryView.toggleExpaned(expand);
            fragmentRef.get().setNavigatorExpand(expand);
        }

        public void onBindTabLayout(RecyclerView.ViewHolder viewHolder, FilterItem item, int index, boolean selected) {
            if (this.fragmentRef.get() == null) return;

            TextView title = viewHolder.itemView.findViewById(R.id.title);
            title.setText(item.name);

            // Dark mode uses the user-module tab selector colors, and light mode uses the core
            // main and 111111 colors. Selection is applied through setSelected, and the underline
            // shows only on the selected tab.
            if (DarkModeUtils.isDarkMode(fragmentRef.get().getContext())) {
                title.setTextColor(ResourceUtil.getSelectorColor(fragmentRef.get().getContext(), com.gallavan.app.user.R.color.user_point_tab_item_text_selected_color, com.gallavan.app.user.R.color.user_point_tab_item_text_default_color));
            } else {
                title.setTextColor(ResourceUtil.getSelectorColor(fragmentRef.get().getContext(), com.wg.module_core.R.color.colorMain, com.wg.module_core.R.color.color_111111));
            }

            title.setSelected(selected);
            viewHolder.itemView.findViewById(R.id.line).setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The tapped position is ignored. onClickSearchBar reads the current item itself.
     */
    private class SearchBarClickListener implements VerticalTextview.OnItemClickListener {
        private WeakReference<GWDHomeFragment> fragmentRef;

        public SearchBarClickListener(GWDHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(int position) {
            if (fragmentRef.get() == null) return;
            fragmentRef.get().onClickSearchBar();
        }
    }

    private class LowestClickListener implements LowestView.OnMoreClickListener {
        @Override
        public void onContainerClick() {
            Tracker.with(getContext()).event("1900010");
            Card postcard = GoRouter.getInstance().build("/lowest/ui");
            RouterManager.shared().startActivity(getContext(), postcard, null);
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     * getCount is what onRefresh and onResume check before refreshing pages or loading categories.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public HomePagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                return null;
            } else if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }
    }

    /**
     * Starts FloatBallService when checked and stops it, with a tracking event, when unchecked.
     * Changes are ignored once the activity is gone or finishing.
     */
    private class FloatBallCheckListener implements CheckView.OnCheckedChangedListener {

        WeakReference<GWDHomeFragment> fragmentRef;

        FloatBallCheckListener(GWDHomeFragment homeFragment) {
            fragmentRef = new WeakReference<GWDHomeFragment>(homeFragment);
        }

        @Override
        public void OnCheckedChanged(boolean check) {
            if (fragmentRef.get() == null) return;
            setNavigatorExpand(false);
            if (fragmentRef.get().getActivity() == null) return;
            if (fragmentRef.get().getActivity().isFinishing()) return;
            if (check) {
                ServiceManager.getInstance().startService(getActivity(), new Intent(getActivity(), FloatBallService.class));
            } else {
                Tracker.with(getActivity()).event("1600003");
                ServiceManager.getInstance().stopService(getActivity(), new Intent(getActivity(), FloatBallService.class));
            }
        }
    }

    private class FloatBallDialogCallback implements FloatBallFunctionDialog.Callback {

        /**
         * Either way the dialog flag is cleared. Declining adds to an ignore count and reports the
         * page as at the top. Confirming marks the dialog as shown and runs toggleFloatBall again.
         */
        @Override
        public void onResult(boolean confirm) {
            mainViewModel.setShowFloatFunctionDialog(false);
            if (!confirm) {
                notifyHomeScrollTop(true);
                functionDialogModel.putIgnoreFloatBallFunctionDialogCount();
            } else {
                functionDialogModel.setNewFunctionDialogShowed();
                toggleFloatBall();
            }
        }
    }

    /**
     * Categories are requested only while the pager is empty, but the home tabs are reloaded on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mVerticalTextView.startAutoScroll();

        if (homePagerAdapter != null && homePagerAdapter.getCount() <= 0) {
            if (zdmProvider != null) {
                zdmProvider.loadCategories(true, true, new ZdmDataCallback(this));
            }
        }

        if (homeViewModel != null) {
            homeViewModel.loadHomeTabs();
        }

        // Posted on floatBallCheckHandler, so the removals in onDestroy cancel it. Every view is
        // still null-checked.
        floatBallCheckHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A missing model is handled like isAfterAndroidP: the entry is hidden and the
                // switch is turned off. Otherwise the entry is shown, the permission check is
                // queued one more second later, and the switch is turned on without the second
                // flag if the ball is already showing.
                if (gwdHomeModel == null || gwdHomeModel.isAfterAndroidP()) {
                    if (floatBallParentLayout != null) {
                        floatBallParentLayout.setVisibility(View.GONE);
                    }
                    if (checkView != null) {
                        checkView.setChecked(false);
                    }
                } else {
                    if (floatBallParentLayout != null) {
                        floatBallParentLayout.setVisibility(View.VISIBLE);
                    }
                    if (floatBallCheckHandler != null) {
                        floatBallCheckHandler.sendEmptyMessageDelayed(1023, 1000);
                    }

                    if (FloatManager.getInstance(getActivity()).hasShow()) {
                        if (checkView != null) {
                            checkView.setChecked(true, false);
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * A matching code posts true to the reload live data, and any other code posts false, which
     * ShortcutStateObserver turns into showing or hiding icons. The sticky event is always removed
     * afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadGifMessageEvent(MainViewModel.Event event) {
        if (event == null) return;
        if ("com.gallavan.app.home.MainViewModel:NeedReLoadGif".equals(event.getCode())) {
            if (mainViewModel != null) {
                mainViewModel.getReloadGifLiveData().postValue(true);
            }
        } else {
            if (mainViewModel != null) {
                mainViewModel.getReloadGifLiveData().postValue(false);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Stops the hint rotation while hidden, and onResume starts it again. The grid is closed so it
     * is not open on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        mVerticalTextView.stopAutoScroll();
        setNavigatorExpand(false);
    }

    /**
     * Clearing both handler queues drops the pending permission-check runnable, message 1023 and
     * the delayed refresh snapshot, so none of them runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatBallDialog != null) {
            floatBallDialog.dismiss();
        }

        if (refreshStateHandler != null) {
            refreshStateHandler.removeCallbacksAndMessages(null);
        }

        if (floatBallCheckHandler != null) {
            floatBallCheckHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // The switch is cleared before the view hierarchy is torn down.
        if (checkView != null) {
            checkView.clear();
        }
        super.onDestroyView();
    }

    /**
     * A missing model or an isAfterAndroidP result stops the service and hides the entry.
     * Otherwise the entry is shown, but the service is not started here.
     */
    private void startFloatBallIfNeeded() {
        if (gwdHomeModel == null) {
            Intent intent = new Intent(getActivity(), FloatBallService.class);
            ServiceManager.getInstance().stopService(getActivity(), intent);
            floatBallParentLayout.setVisibility(View.GONE);
        } else if (gwdHomeModel.isAfterAndroidP()) {
            Intent intent = new Intent(getActivity(), FloatBallService.class);
            ServiceManager.getInstance().stopService(getActivity(), intent);
            floatBallParentLayout.setVisibility(View.GONE);
        } else {
            floatBallParentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the main service's all-categories state and the tab strip's expand state the same.
     * Most taps on the page call this with false to close the grid.
     */
    private void setNavigatorExpand(boolean enabled){
        IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
        mainService.toggleAllCategories(enabled);
        if (mTabLayout != null) {
            mTabLayout.setExpand(enabled);
        }
    }

    /**
     * The flag is inverted. Passing true blocks dragging of the app bar and turns off nested
     * scrolling in the grid. Passing false allows both. A new drag callback replaces the old one
     * on every call.
     */
    private void setAppBarDraggable(boolean enabled) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return !enabled;
                }
            });
        }
        mExpandCategoryView.setRecyclerViewNestedScrollingEnabled(!enabled);
    }

    /**
     * Enabled means WRAP_CONTENT height, with the first child scrolling and exiting until
     * collapsed. Disabled means MATCH_PARENT height and no scroll flags, so the app bar fills the
     * screen and stays put.
     */
    public void setAppBarScrollEnabled(boolean enabled) {
        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();

        lp.height = enabled ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        appBarLayout.setLayoutParams(lp);

        View v = appBarLayout.getChildAt(0);
        if (v != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) v.getLayoutParams();
            if (!enabled) {
                params.setScrollFlags(0);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            }
            v.setLayoutParams(params);
        }
    }

    private void initTopCategories() {
        // The layout manager is replaced on every call. The adapter and its categories are created
        // only the first time; the adapter is attached on every call.
        List<GWDHomeModel.TopCategory> topCategoryList = gwdHomeModel.getTopCategories();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        topRecyclerView.setLayoutManager(linearLayoutManager);

        if (shortcutAdapter == null) {
            // The fragment is the click listener, so shortcut taps arrive in onCategoryClick.
            shortcutAdapter = new HomeShortcutActionAdapter();
            shortcutAdapter.setOnCategoryClickListener(this);
            shortcutAdapter.setCategories(topCategoryList);
        }
        topRecyclerView.setAdapter(shortcutAdapter);
    }

    /**
     * 通知首页是否滚动到顶部
     */
    private void notifyHomeScrollTop(boolean isShow) {
        // Posts the state to every LiveEventBus subscriber, then stores it in the shared flag that
        // the offset listener compares against. setValue must run on the main thread.
        LiveEventBus
                .get("com.gallavan.core.eventbus.EventCode:HOME_SCROLL_TOP", Boolean.class)
                .post(isShow);

        mainViewModel.getHomeScorlledTopLiveData().setValue(isShow);
    }

    @Override
    protected void updateNightMode(boolean enabled) {
        if(enabled){
            mTabLayout.setBackgroundResource(com.wg.module_core.R.color.act_background);
        }else {
            mTabLayout.setBackgroundResource(com.wg.module_core.R.color.act_background);
        }
    }

    /**
     * Back is consumed while the grid is open: the grid closes and app bar dragging is allowed
     * again. Otherwise back goes to the base class.
     */
    @Override
    public boolean onBackPressed() {
        if (mTabLayout.isExpand()){
            setNavigatorExpand(false);
            setAppBarDraggable(false );
            return true;
        }
        return super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZDMDataOfIndex(IZDMProvider.IndexDataEvent event) {
    }
}
