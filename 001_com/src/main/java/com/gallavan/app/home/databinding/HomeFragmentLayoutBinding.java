/*
 * Binds a ConstraintLayout-rooted screen layout to twenty-eight typed child fields. Among them are
 * an AppBarLayout, a CoordinatorLayout, a ViewPager, two RecyclerViews, a SmartRefreshLayout, five
 * AppCompatImageViews, two ConstraintLayouts, several custom views, and five plain View fields.
 * Callers inflate it through either inflate method or give an existing view to bind. bind looks
 * each child up by id in a fixed order and throws on the first absent one, so a returned instance
 * has every field non-null. Nothing here configures or changes the views it finds.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.home.R;
import com.gallavan.app.home.widget.GoodReputationLayout;
import com.gallavan.core.view.BottomTaskLoginView;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.VerticalTextview;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HomeFragmentLayoutBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. Unlike the child fields it is private and reached
   * only through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final GWDBannerView bannerView;

  /**
   * Typed only as View, so callers get no widget-specific API from it. The same holds for
   * tabTopDivider and the three background View fields.
   */
  @NonNull
  public final View bottomTaskBlankView;

  @NonNull
  public final BottomTaskLoginView bottomTaskLoginView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout copyUrlTip;

  @NonNull
  public final ExpandCategoryView expandCategoryView;

  /**
   * The only field whose type comes from the home module's own widget package. The other custom
   * types come from the shared core view packages.
   */
  @NonNull
  public final GoodReputationLayout goodReputationLayout;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final AppCompatImageView ivGallavanLabel;

  @NonNull
  public final AppCompatImageView ivScanCode;

  @NonNull
  public final AppCompatImageView ivSignIn;

  @NonNull
  public final RecyclerView redPacketRecyclerView;

  /**
   * From the scwang smart refresh library, the one widget type here from outside the platform,
   * AndroidX, Material and the app's own packages.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTabLayout tabLayout;

  @NonNull
  public final View tabTopDivider;

  @NonNull
  public final AppCompatImageView topImage;

  @NonNull
  public final RecyclerView topRecyclerView;

  @NonNull
  public final GWDTextView tvSearch;

  /**
   * Named as it stands, matching the id tv_updata_time that bind looks up.
   */
  @NonNull
  public final GWDTextView tvUpdataTime;

  @NonNull
  public final ConstraintLayout updateDataLayout;

  @NonNull
  public final VerticalTextview verticalTextView;

  @NonNull
  public final View verticalTextViewBackground;

  @NonNull
  public final View viewAppBarScrollBackground;

  /**
   * The androidx ViewPager rather than ViewPager2, so callers drive it with a PagerAdapter.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewSearchBarBackground;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameters follow the field order.
   */
  private HomeFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppBarLayout appBarLayout,
      @NonNull GWDBannerView bannerView, @NonNull View bottomTaskBlankView,
      @NonNull BottomTaskLoginView bottomTaskLoginView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout copyUrlTip,
      @NonNull ExpandCategoryView expandCategoryView,
      @NonNull GoodReputationLayout goodReputationLayout, @NonNull AppCompatImageView ivCamera,
      @NonNull AppCompatImageView ivGallavanLabel, @NonNull AppCompatImageView ivScanCode,
      @NonNull AppCompatImageView ivSignIn, @NonNull RecyclerView redPacketRecyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTabLayout tabLayout, @NonNull View tabTopDivider,
      @NonNull AppCompatImageView topImage, @NonNull RecyclerView topRecyclerView,
      @NonNull GWDTextView tvSearch, @NonNull GWDTextView tvUpdataTime,
      @NonNull ConstraintLayout updateDataLayout, @NonNull VerticalTextview verticalTextView,
      @NonNull View verticalTextViewBackground, @NonNull View viewAppBarScrollBackground,
      @NonNull ViewPager viewPager, @NonNull View viewSearchBarBackground) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appBarLayout = appBarLayout;
    this.bannerView = bannerView;
    this.bottomTaskBlankView = bottomTaskBlankView;
    this.bottomTaskLoginView = bottomTaskLoginView;
    this.coordinatorLayout = coordinatorLayout;
    this.copyUrlTip = copyUrlTip;
    this.expandCategoryView = expandCategoryView;
    this.goodReputationLayout = goodReputationLayout;
    this.ivCamera = ivCamera;
    this.ivGallavanLabel = ivGallavanLabel;
    this.ivScanCode = ivScanCode;
    this.ivSignIn = ivSignIn;
    this.redPacketRecyclerView = redPacketRecyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tabLayout = tabLayout;
    this.tabTopDivider = tabTopDivider;
    this.topImage = topImage;
    this.topRecyclerView = topRecyclerView;
    this.tvSearch = tvSearch;
    this.tvUpdataTime = tvUpdataTime;
    this.updateDataLayout = updateDataLayout;
    this.verticalTextView = verticalTextView;
    this.verticalTextViewBackground = verticalTextViewBackground;
    this.viewAppBarScrollBackground = viewAppBarScrollBackground;
    this.viewPager = viewPager;
    this.viewSearchBarBackground = viewSearchBarBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML are not turned into layout params, and
    // nothing is attached. A caller that adds the root to a container later must supply params or
    // accept defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root, not the parent, because bind
    // must receive the root. Passing parent still yields fitting layout params.
    View root = inflater.inflate(R.layout.home_fragment_layout, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one shared exit to the error path. A full pass
    // returns from inside the block, so the throw after it runs only on a miss.
    missingId: {
      // Lookups run in the order written and stop at the first miss. If both action_bar and
      // view_pager were absent, the message would name only action_bar.
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_view;
      GWDBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bottom_task_blank_view;
      View bottomTaskBlankView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTaskBlankView == null) {
        break missingId;
      }

      id = R.id.bottom_task_login_view;
      BottomTaskLoginView bottomTaskLoginView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTaskLoginView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.copy_url_tip;
      LinearLayout copyUrlTip = ViewBindings.findChildViewById(rootView, id);
      if (copyUrlTip == null) {
        break missingId;
      }

      id = R.id.expand_category_view;
      ExpandCategoryView expandCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (expandCategoryView == null) {
        break missingId;
      }

      id = R.id.good_reputation_layout;
      GoodReputationLayout goodReputationLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodReputationLayout == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_gallavan_label;
      AppCompatImageView ivGallavanLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivGallavanLabel == null) {
        break missingId;
      }

      id = R.id.iv_scan_code;
      AppCompatImageView ivScanCode = ViewBindings.findChildViewById(rootView, id);
      if (ivScanCode == null) {
        break missingId;
      }

      id = R.id.iv_sign_in;
      AppCompatImageView ivSignIn = ViewBindings.findChildViewById(rootView, id);
      if (ivSignIn == null) {
        break missingId;
      }

      id = R.id.red_packet_recycler_view;
      RecyclerView redPacketRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (redPacketRecyclerView == null) {
        break missingId;
      }

      // This id is spelled smartRefreshLayout in camel case, unlike the snake_case ids around it.
      // Layout XML must use that exact name, and a miss reports it in that form.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      GWDTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_top_divider;
      View tabTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabTopDivider == null) {
        break missingId;
      }

      id = R.id.top_image;
      AppCompatImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.top_recycler_view;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_search;
      GWDTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_updata_time;
      GWDTextView tvUpdataTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdataTime == null) {
        break missingId;
      }

      id = R.id.update_data_layout;
      ConstraintLayout updateDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateDataLayout == null) {
        break missingId;
      }

      id = R.id.vertical_text_view;
      // The type is spelled VerticalTextview while the field is verticalTextView; both are used as
      // they stand.
      VerticalTextview verticalTextView = ViewBindings.findChildViewById(rootView, id);
      if (verticalTextView == null) {
        break missingId;
      }

      id = R.id.vertical_text_view_background;
      View verticalTextViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (verticalTextViewBackground == null) {
        break missingId;
      }

      id = R.id.view_app_bar_scroll_background;
      View viewAppBarScrollBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBarScrollBackground == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_search_bar_background;
      View viewSearchBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBarBackground == null) {
        break missingId;
      }

      // The root cast runs only after all twenty-eight children are found. A layout whose root is
      // not a ConstraintLayout fails here with ClassCastException instead of the missing-view
      // message.
      return new HomeFragmentLayoutBinding((ConstraintLayout) rootView, actionBar, appBarLayout,
          bannerView, bottomTaskBlankView, bottomTaskLoginView, coordinatorLayout, copyUrlTip,
          expandCategoryView, goodReputationLayout, ivCamera, ivGallavanLabel, ivScanCode, ivSignIn,
          redPacketRecyclerView, smartRefreshLayout, statePageView, tabLayout, tabTopDivider,
          topImage, topRecyclerView, tvSearch, tvUpdataTime, updateDataLayout, verticalTextView,
          verticalTextViewBackground, viewAppBarScrollBackground, viewPager, viewSearchBarBackground);
    }
    // id holds the last value assigned before the break, which is the missing child. For example,
    // if only the search text view is absent, it holds R.id.tv_search, and getResourceName puts
    // that id's full name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
