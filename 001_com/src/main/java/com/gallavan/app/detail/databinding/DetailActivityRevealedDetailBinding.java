/*
 * Binds the detail_activity_revealed_detail layout to nine typed child views plus its
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes it to bind.
 * bind resolves the children in a fixed order and builds the binding only when all nine exist.
 * Callers that already hold the inflated tree can call bind directly and skip inflation.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.blurview.ShapeBlurView;

public final class DetailActivityRevealedDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ConstraintLayout actionBar1;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ShapeBlurView blCountBackground;

  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivCountBackground;

  @NonNull
  public final GWDTextView tvCount;

  @NonNull
  public final ViewPager viewPager2;

  private DetailActivityRevealedDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ConstraintLayout actionBar1,
      @NonNull AppCompatImageView back, @NonNull ShapeBlurView blCountBackground,
      @NonNull ShapeBlurView blurview, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView ivCountBackground, @NonNull GWDTextView tvCount,
      @NonNull ViewPager viewPager2) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBar1 = actionBar1;
    this.back = back;
    this.blCountBackground = blCountBackground;
    this.blurview = blurview;
    this.contentLayout = contentLayout;
    this.ivCountBackground = ivCountBackground;
    this.tvCount = tvCount;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives the ConstraintLayout that bind was given, not a copy and not a parent container.
    return rootView;
  }

  @NonNull
  public static DetailActivityRevealedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityRevealedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning the layout's root, with layout params taken from
    // parent when parent is non-null. Attaching is done separately below, so passing
    // attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.detail_activity_revealed_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityRevealedDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    // The lookups run in this order: action_bar, action_bar1, back, bl_count_background, blurview,
    // content_layout, iv_count_background, tv_count, view_pager2. That order decides which id is
    // reported when several are absent.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.action_bar1;
      ConstraintLayout actionBar1 = ViewBindings.findChildViewById(rootView, id);
      if (actionBar1 == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bl_count_background;
      // Both ShapeBlurView fields are resolved separately by their own ids. Finding one says
      // nothing about the other.
      ShapeBlurView blCountBackground = ViewBindings.findChildViewById(rootView, id);
      if (blCountBackground == null) {
        break missingId;
      }

      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_count_background;
      AppCompatImageView ivCountBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCountBackground == null) {
        break missingId;
      }

      id = R.id.tv_count;
      GWDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // rootView is cast only here, after all nine children are found. If every child exists but
      // the root is another class, the failure is a ClassCastException rather than the
      // missing-view error.
      return new DetailActivityRevealedDetailBinding((ConstraintLayout) rootView, actionBar,
          actionBar1, back, blCountBackground, blurview, contentLayout, ivCountBackground, tvCount,
          viewPager2);
    }
    // id holds the view that caused the break. For example, if tv_count is absent, id is
    // R.id.tv_count, and the exception text ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
