/*
 * Connects a GWDHomeFragment to its home-page layout using Butter Knife's Utils lookups. The
 * constructor fills about two dozen fields: pager, state page, app bar, banner, refresh layout and
 * header, tab views, indicator, task views and image views. It makes two views clickable, the
 * search bar background and the copy-link tip. Fields are set in declaration order during
 * construction, so the fragment should read them only after this constructor has returned.
 */
package com.gallavan.app.home.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.gallavan.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.home.widget.LowestView;
import com.gallavan.core.view.BottomTaskLoginView;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.ClassicsHeader;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.VerticalTextview;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GWDHomeFragment_ViewBinding implements Unbinder {
  /**
   * Butter Knife's Utils throws IllegalStateException, quoting the description string, when an id
   * is missing from the layout or the view has a different type. Every id used here must therefore
   * exist in the inflated layout.
   */
  @UiThread
  public GWDHomeFragment_ViewBinding(final GWDHomeFragment target, View source) {
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'mViewPager2'", ViewPager.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'statePageView'", StatePageView.class);
    target.topBar = Utils.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    View view;
    // Unlike the typed lookups, this view is stored exactly as returned, with no cast. It then
    // also becomes the click source.
    view = Utils.findRequiredView(source, R.id.search_bar_bg, "field 'searchBarBg' and method 'onClickSearchBar'");
    target.searchBarBg = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive in quick succession. A
    // double tap therefore does not run onClickSearchBar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchBar();
      }
    });
    target.topRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_recycler_view, "field 'topRecyclerView'", RecyclerView.class);
    target.gwdBannerView = Utils.findRequiredViewAsType(source, R.id.gwd_banner_view, "field 'gwdBannerView'", GWDBannerView.class);
    target.floatBallParentLayout = Utils.findRequiredView(source, R.id.fl_floatingBallParent, "field 'floatBallParentLayout'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.apbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.topBg = Utils.findRequiredView(source, R.id.top_bg, "field 'topBg'");
    target.ivScanCode = Utils.findRequiredViewAsType(source, R.id.ic_scan_code, "field 'ivScanCode'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ic_camera, "field 'ivCamera'", ImageView.class);
    target.checkView = Utils.findRequiredViewAsType(source, R.id.view_check, "field 'checkView'", CheckView.class);
    target.floatClickLayout = Utils.findRequiredView(source, R.id.ll_floating_click_layout, "field 'floatClickLayout'");
    // The refresh layout and its header are looked up separately. The header is a child view the
    // fragment uses directly.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'classicsHeader'", ClassicsHeader.class);
    // copy_url_layout follows the same pattern as the search bar: it is stored uncast and its
    // debounced clicks go to onClickCopyUrlTip.
    view = Utils.findRequiredView(source, R.id.copy_url_layout, "field 'copyUrlLayout' and method 'onClickCopyUrlTip'");
    target.copyUrlLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyUrlTip();
      }
    });
    // The bottom task view and its login hint are bound as two separate fields, and only the first
    // one is typed.
    target.mBottomTaskLoginView = Utils.findRequiredViewAsType(source, R.id.bottom_task_view, "field 'mBottomTaskLoginView'", BottomTaskLoginView.class);
    target.mBottomTaskLoginHintView = Utils.findRequiredView(source, R.id.bottom_task_login_hint_view, "field 'mBottomTaskLoginHintView'");
    target.mLowestView = Utils.findRequiredViewAsType(source, R.id.lowest_view, "field 'mLowestView'", LowestView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", GWDTabLayout.class);
    target.mVerticalTextView = Utils.findRequiredViewAsType(source, R.id.vertical_tv, "field 'mVerticalTextView'", VerticalTextview.class);
    target.mExpandCategoryView = Utils.findRequiredViewAsType(source, R.id.expand_category_view, "field 'mExpandCategoryView'", ExpandCategoryView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    // top_image is typed as AppCompatImageView. If the layout used a plain ImageView, the cast
    // check would throw.
    target.ivTopImage = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'ivTopImage'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
  }
}
