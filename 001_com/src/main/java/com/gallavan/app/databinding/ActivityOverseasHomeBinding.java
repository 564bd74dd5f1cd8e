/*
 * Collects typed references to the views of the activity_overseas_home layout: a ConstraintLayout
 * root and eighteen public view fields beneath it. These include an app bar with a back button, a
 * search area made of an edit text, clear icon, hint view and button, three separate
 * RecyclerViews, and a nested scroll view. inflate builds the tree and hands it to bind. bind
 * resolves every id in a fixed order and either returns a complete binding or throws, naming the
 * first id that was absent. Nothing is looked up lazily, so callers can use any field immediately
 * after construction.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDAppBarLayout;

/**
 * Instances come only from bind, since the constructor is private. Every field is final and
 * non-null once built, so the binding cannot point at a partial tree.
 */
public final class ActivityOverseasHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final GWDAppBarLayout appBarLayout;

  @NonNull
  public final ImageView back;

  /**
   * The three RecyclerView fields are distinct views found under different ids, so each list must
   * be wired to its own field.
   */
  @NonNull
  public final RecyclerView contryRecyclerView;

  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final View line;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout sampleLayout;

  @NonNull
  public final RecyclerView sampleRecyclerView;

  @NonNull
  public final View searchBackground;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final View searchHintView;

  /**
   * A nested ConstraintLayout found by id. It is a separate view from rootView, even though both
   * have the same type.
   */
  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final AppCompatTextView tvSearchBtn;

  @NonNull
  public final AppCompatTextView tvSelectedCountries;

  @NonNull
  public final View viewDark;

  private ActivityOverseasHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull GWDAppBarLayout appBarLayout,
      @NonNull ImageView back, @NonNull RecyclerView contryRecyclerView,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull ImageView ivClearText,
      @NonNull View line, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout sampleLayout,
      @NonNull RecyclerView sampleRecyclerView, @NonNull View searchBackground,
      @NonNull EditText searchEditText, @NonNull View searchHintView,
      @NonNull ConstraintLayout searchLayout, @NonNull AppCompatTextView tvSearchBtn,
      @NonNull AppCompatTextView tvSelectedCountries, @NonNull View viewDark) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.contryRecyclerView = contryRecyclerView;
    this.coordinatorlayout = coordinatorlayout;
    this.ivClearText = ivClearText;
    this.line = line;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.sampleLayout = sampleLayout;
    this.sampleRecyclerView = sampleRecyclerView;
    this.searchBackground = searchBackground;
    this.searchEditText = searchEditText;
    this.searchHintView = searchHintView;
    this.searchLayout = searchLayout;
    this.tvSearchBtn = tvSearchBtn;
    this.tvSelectedCountries = tvSelectedCountries;
    this.viewDark = viewDark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOverseasHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverseasHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only builds layout params from parent. The explicit addView
    // attaches the view and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_overseas_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverseasHomeBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so a break leaves it holding the id of the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the message names the earliest missing view. For
      // example, if back and search_edit_text are both absent, back is reported because it is
      // looked up third and search_edit_text thirteenth.
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      GWDAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contry_recycler_view;
      // findChildViewById searches the children of rootView and their descendants, so nesting
      // depth does not matter and any descendant with this id is accepted.
      RecyclerView contryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contryRecyclerView == null) {
        break missingId;
      }

      id = R.id.coordinatorlayout;
      CoordinatorLayout coordinatorlayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorlayout == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      ImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sample_layout;
      LinearLayout sampleLayout = ViewBindings.findChildViewById(rootView, id);
      if (sampleLayout == null) {
        break missingId;
      }

      id = R.id.sample_recycler_view;
      RecyclerView sampleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sampleRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_background;
      View searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      // The generic lookup assigns whatever view has this id. If that view is not an EditText,
      // ClassCastException is thrown here instead of the missing-id exception.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_hint_view;
      View searchHintView = ViewBindings.findChildViewById(rootView, id);
      if (searchHintView == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_search_btn;
      AppCompatTextView tvSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBtn == null) {
        break missingId;
      }

      id = R.id.tv_selected_countries;
      AppCompatTextView tvSelectedCountries = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCountries == null) {
        break missingId;
      }

      id = R.id.view_dark;
      View viewDark = ViewBindings.findChildViewById(rootView, id);
      if (viewDark == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityOverseasHomeBinding((ConstraintLayout) rootView, appBar, appBarLayout, back,
          contryRecyclerView, coordinatorlayout, ivClearText, line, nestedScrollView, recyclerView,
          sampleLayout, sampleRecyclerView, searchBackground, searchEditText, searchHintView,
          searchLayout, tvSearchBtn, tvSelectedCountries, viewDark);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry name, which is
    // appended to "Missing required view with ID: " before NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
