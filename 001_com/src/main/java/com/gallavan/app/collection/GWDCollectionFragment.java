/*
 * Hosts the saved-products screen: two tabs, "all" and price drops, in a pager with a title strip,
 * a right-side drawer of categories that filter the current tab, an edit toggle and a search
 * overlay. Sign-in state decides what is shown. Signed out, the login panel replaces the drawer
 * layout and the pager has no pages; once signed in, whether through resume, visibility or a
 * sticky login event, the adapter is given the two product fragments built in the constructor.
 * Toolbar and drawer actions go to the fragment at the current pager position, which reports back
 * through ProductFragmentListener to update the edit label and drawer lock, or to tell
 * HomeActivity. HomeActivity can switch tabs by posting a CountChangeEvent.
 */
package com.gallavan.app.collection;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.collection.adapter.CategoryAdapter;
import com.gallavan.app.common.base.BaseTabFragment;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.app.common.widget.GWDViewPager;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.model.UserModel;
import com.gallavan.app.mine.ui.login.GWDFastLoginActivity;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GWDCollectionFragment extends BaseTabFragment implements CollectionSearchFragment.CancelListener, GWDCollectionProductFragment.ProductFragmentListener, CategoryAdapter.OnCategorySelectedListener {
  /**
   * The order is fixed: index 0 is "default" (all) and index 1 is "down". Pager positions, tab
   * titles, tracking values and the search tab all index this list.
   */
  private List<FilterItem> filterItems = new ArrayList<>();
  @BindView(R.id.search_layout)
  FrameLayout searchLayout;
  @BindView(R.id.magic_indicator)
  MagicIndicator magicIndicator;
  @BindView(R.id.view_pager)
  GWDViewPager viewPager;
  @BindView(R.id.drawerLayout)
  DrawerLayout drawerLayout;
  @BindView(R.id.right_layout)
  ConstraintLayout rightLayout;
  @BindView(R.id.login_layout)
  ConstraintLayout loginLayout;
  @BindView(R.id.filter_recyclerview)
  RecyclerView rightRV;
  @BindView(R.id.content_app_bar)
  View contentAppBar;
  @BindView(R.id.edit)
  TextView tvEdit;

  /**
   * Both fragments are built once in the constructor and reused at every sign-in; only the
   * adapter's list of them changes.
   */
  private GWDCollectionProductFragment allFragment;
  private GWDCollectionProductFragment downFragment;
  private CollectionPagerAdapter pagerAdapter;

  private CollectionSearchFragment searchFragment;

  private CategoryAdapter rightAdapter;

  public static GWDCollectionFragment newInstance() {
    return new GWDCollectionFragment();
  }

  /**
   * The tabs and their fragments exist before any view does, so they survive recreation of this
   * fragment's view.
   */
  public GWDCollectionFragment() {
    filterItems.add(new FilterItem("default", "全部"));
    filterItems.add(new FilterItem("down", "降价"));
    allFragment = GWDCollectionProductFragment.newInstance(filterItems.get(0));
    allFragment.setListener(this);
    downFragment = GWDCollectionProductFragment.newInstance(filterItems.get(1));
    downFragment.setListener(this);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    ButterKnife.bind(this, view);
    // On API 21 and later both the content app bar and the drawer list are moved down by the
    // status bar height.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      int statusBarHeight = LayoutUtils.statusBarHeight(getActivity().getApplicationContext());
      contentAppBar.setPadding(0, statusBarHeight, 0, 0);
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rightRV.getLayoutParams();
      layoutParams.topMargin = statusBarHeight;
      rightRV.setLayoutParams(layoutParams);
    }
    // The adapter is created only once, but its listener and layout manager are attached to each
    // new RecyclerView.
    if (rightAdapter == null) {
      rightAdapter = new CategoryAdapter(getActivity());
    }
    rightAdapter.setOnCategorySelectedListener(this);
    rightRV.setLayoutManager(new LinearLayoutManager(getActivity()));
    rightRV.setAdapter(rightAdapter);

    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rightLayout.getLayoutParams();
    // The drawer is the screen width less dpToPx(54): if that returns 162 on a 1080-px screen, the
    // drawer is 918 px wide.
    layoutParams.width = LayoutUtils.screenWidth(getActivity()) - LayoutUtils.dpToPx(getActivity(), 54);
    rightLayout.setLayoutParams(layoutParams);
  }

  @Override
  protected void onVisibilityChanged(boolean visibility) {
    super.onVisibilityChanged(visibility);
    if (visibility) {
      refreshLoginState();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.gwd_fragment_collection_layout;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sign-in state is rechecked on resume only when needsRefresh() reports true.
    if (needsRefresh()) {
      refreshLoginState();
    }
  }

  /**
   * Does nothing until the views are bound. When signed in it refills the pager each time; when
   * signed out it only switches the status bar to dark text and leaves the pager alone, because
   * clearing happens on the logout event.
   */
  private void refreshLoginState() {
    if (loginLayout == null) {
      return;
    }
    loginLayout.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
    drawerLayout.setVisibility(!isLoggedIn() ? View.GONE : View.VISIBLE);
    if (isLoggedIn()) {
      pagerAdapter.showProductFragments();
    } else {
      ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
  }

  /**
   * Whether a user is signed in, as the user service knows it.
   */
  private static boolean isLoggedIn() {
    IUserService userService = GoRouter.getInstance().getService(IUserService.class);
    // If no user service is registered, the user counts as signed out.
    return userService != null && userService.hasLogin();
  }

  /**
   * Being sticky, a login or logout event posted before this fragment subscribes is still
   * delivered. Removing it after handling means it is applied once and not replayed to later
   * subscribers; other actions are only removed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onUserStateChanged(UserModel.UserStateEvent event) {
    if (event == null) return;
    if (event.getAction() == null) return;
    if (event.getAction().equals(UserModel.UserStateEvent.UserStateAction.LOGIN)) {
      pagerAdapter.showProductFragments();
    } else if (event.getAction().equals(UserModel.UserStateEvent.UserStateAction.LOGOUT)) {
      pagerAdapter.clearFragments();
    }
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // drawerOpened follows the real drawer, so opening or closing it by swipe keeps toggleDrawer
    // in step.
    drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerOpened(View drawerView) {
        drawerOpened = true;
      }

      @Override
      public void onDrawerClosed(View drawerView) {
        drawerOpened = false;
      }

      @Override
      public void onDrawerStateChanged(int newState) {
      }

      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {
      }
    });
    // The adapter starts with no pages; showProductFragments must run before the pager shows
    // anything.
    pagerAdapter = new CollectionPagerAdapter(this);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        magicIndicator.onPageSelected(position);
        Map<String, String> params = new HashMap<>(2);
        switch (position) {
          case 0:
            params.put("position", "all");
            break;
          case 1:
            params.put("position", "down");
            break;
        }
        Tracker.with(getActivity()).event("1000006", params);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
      }
    });
    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return filterItems.size();
      }

      // A selected title is 20sp, bold and underlined by its line view; an unselected one is 15sp
      // and plain. Tapping a title moves the pager to that tab.
      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView clipPagerTitleView = new CommonPagerTitleView(context);
        clipPagerTitleView.setContentView(R.layout.collection_tab_layout);
        final TextView titleText = (TextView) clipPagerTitleView.findViewById(R.id.title);
        titleText.setText(filterItems.get(index).name);
        final View lineView = clipPagerTitleView.findViewById(R.id.line);
        clipPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
          @Override
          public void onSelected(int index, int totalCount) {
            titleText.setTextSize(20.0F);
            lineView.setVisibility(View.VISIBLE);
            titleText.getPaint().setFakeBoldText(true);
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            titleText.setTextSize(15.0F);
            lineView.setVisibility(View.GONE);
            titleText.getPaint().setFakeBoldText(false);
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
          }
        });
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            viewPager.setCurrentItem(index);
          }
        });
        return clipPagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        // No separate indicator is drawn; the line inside each title view marks the selection.
        return null;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
  }

  @OnClick(R.id.login)
  void onClickLogin() {
    GWDFastLoginActivity.start(getActivity());
  }

  /**
   * Each tap builds a new search fragment scoped to the current tab's FilterItem and adds it into
   * the search container; the field keeps only the latest one.
   */
  @OnClick(R.id.search)
  void onClickSearch() {
    searchLayout.setVisibility(View.VISIBLE);
    searchFragment = CollectionSearchFragment.newInstance(filterItems.get(viewPager.getCurrentItem()));
    searchFragment.setCancelListener(this);
    getChildFragmentManager().beginTransaction().add(R.id.search_layout, searchFragment).commit();
    Tracker.with(getActivity()).event("1000011");
  }

  @OnClick(R.id.sort_tv)
  void onClickSortTV() {
    toggleDrawer();
  }

  @OnClick(R.id.edit)
  void onClickEdit() {
    // toggleEditMode returns the new mode, and the label follows it: "取消" (cancel) while editing,
    // "编辑" (edit) otherwise.
    boolean edit = pagerAdapter.getFragment(viewPager.getCurrentItem()).toggleEditMode();
    tvEdit.setText(edit ? "取消" : "编辑");
    if (edit) {
      Tracker.with(getActivity()).event("1000009");
    }
  }

  @OnClick(R.id.kind_reset)
  void onClickReset() {
    // getFragment needs the pager to be filled; while signed out the list is empty and any index
    // throws IndexOutOfBoundsException.
    pagerAdapter.getFragment(viewPager.getCurrentItem()).resetFilter();
  }

  /**
   * Confirming only closes the drawer, because filters are already applied when a category is
   * selected.
   */
  @OnClick(R.id.kind_sure)
  void onClickKindeSure() {
    toggleDrawer();
  }

  /**
   * 标记抽屉状态
   */
  private boolean drawerOpened;

  /**
   * 打开侧滑
   */
  private void openDrawer() {
    if (drawerOpened) {
      return;
    }
    if (drawerLayout == null) {
      return;
    }
    // The flag is set before the drawer listener confirms, so a second toggle during the opening
    // animation closes the drawer instead of opening it again.
    drawerOpened = true;
    drawerLayout.openDrawer(Gravity.RIGHT);
    Map<String, String> params = new HashMap<>();
    switch (viewPager.getCurrentItem()) {
      case 0:
        params.put("position", "all");
        break;
      case 1:
        params.put("position", "down");
        break;
    }
    Tracker.with(getActivity()).event("1000007", params);
  }

  /**
   * 关闭侧滑
   */
  private void closeDrawer() {
    if (!drawerOpened) {
      return;
    }
    if (drawerLayout == null) {
      return;
    }
    // The drawer is closed only if the drawer view reports itself open; the listener clears the
    // flag as well.
    if (drawerLayout.isDrawerOpen(rightLayout)) {
      drawerLayout.closeDrawers();
      drawerOpened = false;
    }
  }

  /**
   * 切换侧滑
   */
  public void toggleDrawer() {
    if (drawerOpened) {
      closeDrawer();
    } else {
      openDrawer();
    }
  }

  /**
   * 取消搜索结果
   */
  @Override
  public void onCancel() {
    // Hides the container and removes the fragment, so the next search adds a new instance.
    searchLayout.setVisibility(View.GONE);
    if (searchFragment != null) {
      getChildFragmentManager().beginTransaction().remove(searchFragment).commit();
    }
  }

  @Override
  public void onCategoriesChanged(List<FilterItem> filterItems) {
    // A null or empty list locks the drawer closed and leaves the adapter's old categories in
    // place.
    if (filterItems == null || filterItems.isEmpty()) {
      setDrawerEnabled(false);
    } else {
      setDrawerEnabled(true);
      rightAdapter.setData(filterItems);
    }
  }

  @Override
  public void onEditModeChanged(boolean editMode) {
    tvEdit.setText(editMode ? "取消" : "编辑");
  }

  @Override
  public void onDeleteDone() {
    tvEdit.setText("编辑");
  }

  /**
   * Passed on only when the host is HomeActivity; under any other activity it is ignored.
   */
  @Override
  public void onEmptyState() {
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).onCollectionEmpty();
    }
  }

  private void setDrawerEnabled(boolean enabled) {
    if (drawerLayout == null) {
      return;
    }
    drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  @Override
  public void onCategorySelected(FilterItem parent, FilterItem child, boolean selected) {
    if (selected) {
      pagerAdapter.getFragment(viewPager.getCurrentItem()).setFilter(child);
      if (selected) {
        Tracker.with(getActivity()).event("1000008");
      }
    } else {
      pagerAdapter.getFragment(viewPager.getCurrentItem()).setFilter((FilterItem) null);
    }
  }

  @Override
  public boolean onBackPressed() {
    // Returns true, consuming the back press, only when the search overlay is shown; it then
    // closes the overlay the same way onCancel does. Before the views are bound it returns false.
    if (searchLayout == null) return false;
    if (searchLayout.isShown()) {
      searchLayout.setVisibility(View.GONE);
      if (searchFragment != null) {
        getChildFragmentManager().beginTransaction().remove(searchFragment).commit();
      }
      return true;
    }
    return searchLayout.isShown();
  }

  /**
   * Each change replaces the whole list and then calls notifyDataSetChanged, so the page count
   * moves between 0 and 2 in one step.
   */
  private class CollectionPagerAdapter extends FragmentPagerAdapter {

    public CollectionPagerAdapter(GWDCollectionFragment fragment) {
      super(fragment.getChildFragmentManager());
    }

    private List<GWDCollectionProductFragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    public void showProductFragments() {
      fragments = new ArrayList<>();
      fragments.add(allFragment);
      fragments.add(downFragment);
      notifyDataSetChanged();
    }

    public GWDCollectionProductFragment getFragment(int currentItem) {
      return fragments.get(currentItem);
    }

    public void clearFragments() {
      fragments = new ArrayList<>();
      notifyDataSetChanged();
    }
  }

  /**
   * 消息通知服务
   * 通知范围：HomeActivity
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCollectionCountChanged(CountChangeEvent event) {
    // Only events whose source equals "HomeActivity" are handled.
    if (event == null) return;
    if (event.source == null) return;
    if (!event.source.equals("HomeActivity")) {
      return;
    }
    if (event.tag == null) return;
    Map<String, Object> tabItem = event.extras;
    // A count of 0 selects the "all" tab, and any other count, such as 3, selects "down"; extras
    // must hold "count" as an Integer.
    if (event.tag.equals("_msg_collection_count_data_changed")) {
      if (tabItem == null || tabItem.isEmpty()) return;
      int productCount = (int) tabItem.get("count");
      if (viewPager == null) return;
      viewPager.setCurrentItem(productCount == 0 ? 0 : 1);
    } else if (event.tag.equals("_msg_collection_tab_data_changed")) {
      // Extras must hold a CollectionTab under "Tab"; Default selects tab 0 and Down selects tab
      // 1.
      HomeActivity.CollectionTab tab = (HomeActivity.CollectionTab) tabItem.get("Tab");
      switch (tab) {
        case Default:
          viewPager.setCurrentItem(0);
          break;
        case Down:
          viewPager.setCurrentItem(1);
          break;
      }
    }
  }

  /**
   * Carries a tag, extras and source for onCollectionCountChanged; payload is not read in this
   * class.
   */
  public static class CountChangeEvent {
    public Object source;
    public Object payload;
    public String tag;
    public Map<String, Object> extras;

    public CountChangeEvent(String tag, Object payload, Map<String, Object> extras, Object source) {
      this.tag = tag;
      this.payload = payload;
      this.extras = extras;
      this.source = source;
    }
  }
}
