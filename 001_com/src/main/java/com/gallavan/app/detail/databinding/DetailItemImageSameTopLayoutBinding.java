/*
 * Binds the views of a section built on a ConstraintLayout: two RelativeLayouts, two guidelines, a
 * rounded image and a background drawee, a divider view, a sort row with its recycler view, and a
 * tab layout. Callers either inflate the layout through one of the two inflate overloads or pass
 * an existing view to bind. In both cases bind resolves all ten children before any holder exists,
 * so a caller never sees a partly filled binding. Any absent child aborts with a
 * NullPointerException that carries the resource name of that id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class DetailItemImageSameTopLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed through getRoot with its ConstraintLayout
   * type.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout changeImageLayout;

  public final RelativeLayout cropImageLayout;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn. It is still required here, so
   * removing it from the layout makes bind throw.
   */
  public final Guideline guideline;

  public final Guideline guidelineBg;

  public final RoundSimpleDraweeView image;

  public final SimpleDraweeView ivBg;

  public final View line;

  public final LinearLayout sortLayout;

  public final GWDRecyclerView sortRecyclerView;

  public final GWDTabLayout tabLayout;

  private DetailItemImageSameTopLayoutBinding(ConstraintLayout rootView,
      RelativeLayout changeImageLayout, RelativeLayout cropImageLayout, Guideline guideline,
      Guideline guidelineBg, RoundSimpleDraweeView image, SimpleDraweeView ivBg, View line,
      LinearLayout sortLayout, GWDRecyclerView sortRecyclerView, GWDTabLayout tabLayout) {
    this.rootView = rootView;
    this.changeImageLayout = changeImageLayout;
    this.cropImageLayout = cropImageLayout;
    this.guideline = guideline;
    this.guidelineBg = guidelineBg;
    this.image = image;
    this.ivBg = ivBg;
    this.line = line;
    this.sortLayout = sortLayout;
    this.sortRecyclerView = sortRecyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the top view gets no parent-derived layout params and stays unattached.
   */
  public static DetailItemImageSameTopLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailItemImageSameTopLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives correct layout params without adding the
    // view. addView then attaches it only on request.
    View root = inflater.inflate(R.layout.detail_item_image_same_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemImageSameTopLayoutBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Checks run in field order. For example, if change_image_layout and crop_image_layout are
    // found but guideline is not, id still holds R.id.guideline when the break fires. The message
    // then names guideline, not any later missing view.
    missingId: {
      id = R.id.change_image_layout;
      RelativeLayout changeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeImageLayout == null) {
        break missingId;
      }

      id = R.id.crop_image_layout;
      RelativeLayout cropImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropImageLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_bg;
      Guideline guidelineBg = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBg == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      SimpleDraweeView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_recycler_view;
      GWDRecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      GWDTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes the top view is a ConstraintLayout. Any other type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new DetailItemImageSameTopLayoutBinding((ConstraintLayout) rootView, changeImageLayout,
          cropImageLayout, guideline, guidelineBg, image, ivBg, line, sortLayout, sortRecyclerView,
          tabLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message can be read in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
