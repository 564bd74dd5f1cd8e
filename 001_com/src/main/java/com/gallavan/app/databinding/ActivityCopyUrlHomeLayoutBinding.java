/*
 * Binds the views of the activity_copy_url_home_layout resource to typed fields so callers can
 * reach each widget without their own lookups. Either inflate overload turns the resource into a
 * view tree and passes its root to bind. bind looks up each of the 31 required child ids in a
 * fixed order and hands them all to the private constructor. Construction is all or nothing: if
 * any id is absent, bind throws before an instance exists, so every public field of a returned
 * binding holds a non-null view. The root must also be a ConstraintLayout, since bind casts it to
 * that type.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.VerticalTextview;

public final class ActivityCopyUrlHomeLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from the view bind found under the
   * matching id, so it never changes and is never null on a constructed binding.
   */
  @NonNull
  public final ImageView appBack;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final View appBarBlankView;

  @NonNull
  public final RelativeLayout appBarContentLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout appBarScrollLayout;

  @NonNull
  public final GWDTextView clearText;

  @NonNull
  public final ConstraintLayout demoLayout;

  @NonNull
  public final GWDTextView demoText;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final ImageView ivHow;

  @NonNull
  public final ImageView ivQipaoLight;

  @NonNull
  public final ImageView ivQipaoNight;

  @NonNull
  public final ImageView ivTopImage;

  /**
   * Unlike the other image fields this is an AppCompatImageView, so the view under
   * iv_top_image_dark must be that class or a subclass, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivTopImageDark;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final ConstraintLayout sampleLayout;

  @NonNull
  public final RecyclerView sampleRecyclerView;

  /**
   * Typed as AppCompatTextView, so the view under sample_title must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView sampleTitle;

  /**
   * Declared as plain View, as are appBarBlankView and viewTopBackground, so bind accepts any view
   * class under this id, and callers get only View methods without a cast.
   */
  @NonNull
  public final View scrollView;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final RelativeLayout tabLayout1;

  @NonNull
  public final RelativeLayout tabLayout2;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvTab1;

  @NonNull
  public final GWDTextView tvTab2;

  @NonNull
  public final VerticalTextview verticalTextView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewTopBackground;

  /**
   * Private, so bind is the only path to an instance. The argument order must match the call in
   * bind exactly: many neighbours share a type, such as the ImageView run ivHow, ivQipaoLight,
   * ivQipaoNight, ivTopImage, and a swap would compile but bind the wrong widget.
   */
  private ActivityCopyUrlHomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appBack, @NonNull ConstraintLayout appBar,
      @NonNull View appBarBlankView, @NonNull RelativeLayout appBarContentLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout appBarScrollLayout,
      @NonNull GWDTextView clearText, @NonNull ConstraintLayout demoLayout,
      @NonNull GWDTextView demoText, @NonNull EditText edSearch, @NonNull ImageView ivHow,
      @NonNull ImageView ivQipaoLight, @NonNull ImageView ivQipaoNight,
      @NonNull ImageView ivTopImage, @NonNull AppCompatImageView ivTopImageDark,
      @NonNull LinearLayout labelLayout, @NonNull ConstraintLayout sampleLayout,
      @NonNull RecyclerView sampleRecyclerView, @NonNull AppCompatTextView sampleTitle,
      @NonNull View scrollView, @NonNull GWDTextView submit, @NonNull LinearLayout tabLayout,
      @NonNull RelativeLayout tabLayout1, @NonNull RelativeLayout tabLayout2, @NonNull ImageView tip,
      @NonNull GWDTextView title, @NonNull GWDTextView tvTab1, @NonNull GWDTextView tvTab2,
      @NonNull VerticalTextview verticalTextView, @NonNull ViewPager viewPager,
      @NonNull View viewTopBackground) {
    this.rootView = rootView;
    this.appBack = appBack;
    this.appBar = appBar;
    this.appBarBlankView = appBarBlankView;
    this.appBarContentLayout = appBarContentLayout;
    this.appBarLayout = appBarLayout;
    this.appBarScrollLayout = appBarScrollLayout;
    this.clearText = clearText;
    this.demoLayout = demoLayout;
    this.demoText = demoText;
    this.edSearch = edSearch;
    this.ivHow = ivHow;
    this.ivQipaoLight = ivQipaoLight;
    this.ivQipaoNight = ivQipaoNight;
    this.ivTopImage = ivTopImage;
    this.ivTopImageDark = ivTopImageDark;
    this.labelLayout = labelLayout;
    this.sampleLayout = sampleLayout;
    this.sampleRecyclerView = sampleRecyclerView;
    this.sampleTitle = sampleTitle;
    this.scrollView = scrollView;
    this.submit = submit;
    this.tabLayout = tabLayout;
    this.tabLayout1 = tabLayout1;
    this.tabLayout2 = tabLayout2;
    this.tip = tip;
    this.title = title;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.verticalTextView = verticalTextView;
    this.viewPager = viewPager;
    this.viewTopBackground = viewTopBackground;
  }

  /**
   * Returns the same object bind received, so whether it has a parent depends on how the tree was
   * made, not on this binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityCopyUrlHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, which lets the inflater build the root's layout
   * params from parent, and attaches by hand only when asked. Passing attachToParent true with a
   * null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityCopyUrlHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than parent, which bind needs
    // because it searches under that root and casts it.
    View root = inflater.inflate(R.layout.activity_copy_url_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout, such as one from the inflate overloads.
   * Each lookup searches the root's descendants for one id, and the first absent id aborts the
   * whole bind.
   */
  @NonNull
  public static ActivityCopyUrlHomeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The labelled block lets every failed lookup jump straight to the error code below, and
    // reaching the return inside means all 31 lookups succeeded. For example, if tip is absent,
    // the 24 earlier lookups pass, id is R.id.tip when the break runs, and the message names that
    // resource.
    missingId: {
      // id is assigned before each lookup rather than after, so when a break fires it still holds
      // the view that was just not found.
      id = R.id.app_back;
      // findChildViewById returns null when nothing under the root has this id. Its result is cast
      // to the declared type, so a view of an unrelated class under this id throws
      // ClassCastException instead of taking the missing-view path.
      ImageView appBack = ViewBindings.findChildViewById(rootView, id);
      if (appBack == null) {
        break missingId;
      }

      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_blank_view;
      View appBarBlankView = ViewBindings.findChildViewById(rootView, id);
      if (appBarBlankView == null) {
        break missingId;
      }

      id = R.id.app_bar_content_layout;
      RelativeLayout appBarContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarContentLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_scroll_layout;
      LinearLayout appBarScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarScrollLayout == null) {
        break missingId;
      }

      id = R.id.clear_text;
      GWDTextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.demo_layout;
      ConstraintLayout demoLayout = ViewBindings.findChildViewById(rootView, id);
      if (demoLayout == null) {
        break missingId;
      }

      id = R.id.demo_text;
      GWDTextView demoText = ViewBindings.findChildViewById(rootView, id);
      if (demoText == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_how;
      ImageView ivHow = ViewBindings.findChildViewById(rootView, id);
      if (ivHow == null) {
        break missingId;
      }

      id = R.id.iv_qipao_light;
      ImageView ivQipaoLight = ViewBindings.findChildViewById(rootView, id);
      if (ivQipaoLight == null) {
        break missingId;
      }

      id = R.id.iv_qipao_night;
      ImageView ivQipaoNight = ViewBindings.findChildViewById(rootView, id);
      if (ivQipaoNight == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      ImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.iv_top_image_dark;
      AppCompatImageView ivTopImageDark = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImageDark == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.sample_layout;
      ConstraintLayout sampleLayout = ViewBindings.findChildViewById(rootView, id);
      if (sampleLayout == null) {
        break missingId;
      }

      id = R.id.sample_recycler_view;
      RecyclerView sampleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sampleRecyclerView == null) {
        break missingId;
      }

      id = R.id.sample_title;
      AppCompatTextView sampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (sampleTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_1;
      RelativeLayout tabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout1 == null) {
        break missingId;
      }

      id = R.id.tab_layout_2;
      RelativeLayout tabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout2 == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_tab_1;
      GWDTextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = R.id.tv_tab_2;
      GWDTextView tvTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = R.id.vertical_text_view;
      VerticalTextview verticalTextView = ViewBindings.findChildViewById(rootView, id);
      if (verticalTextView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_top_background;
      View viewTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBackground == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a tree whose root is
      // another class fails with ClassCastException rather than the missing-view error.
      return new ActivityCopyUrlHomeLayoutBinding((ConstraintLayout) rootView, appBack, appBar,
          appBarBlankView, appBarContentLayout, appBarLayout, appBarScrollLayout, clearText,
          demoLayout, demoText, edSearch, ivHow, ivQipaoLight, ivQipaoNight, ivTopImage,
          ivTopImageDark, labelLayout, sampleLayout, sampleRecyclerView, sampleTitle, scrollView,
          submit, tabLayout, tabLayout1, tabLayout2, tip, title, tvTab1, tvTab2, verticalTextView,
          viewPager, viewTopBackground);
    }
    // getResourceName turns the numeric id into its full package, type and entry name through the
    // root view's resources, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract: callers either get a
    // fully populated binding or an exception naming the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
