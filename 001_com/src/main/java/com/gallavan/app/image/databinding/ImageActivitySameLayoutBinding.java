/*
 * Inflates the layout that lists similar pictures. It finds seven required children: the app bar
 * and its background view, a back button, a nested scroll view, a recycler view, a submit text and
 * a title. inflate inflates without attaching, optionally adds the root to the parent afterwards,
 * and hands it to bind. bind checks the children one by one in a fixed order and throws on the
 * first one that is absent.
 */
package com.gallavan.app.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.image.R;

public final class ImageActivitySameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final View appBarBackground;

  @NonNull
  public final ImageView back;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  /**
   * Arguments come in the same order bind finds the views, and every one is non-null by then.
   */
  private ImageActivitySameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull View appBarBackground, @NonNull ImageView back,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull TextView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBackground = appBarBackground;
    this.back = back;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageActivitySameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageActivitySameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind always receives the layout root. When
    // attachToParent is true, it is added to parent only afterwards.
    View root = inflater.inflate(R.layout.image_activity_same_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageActivitySameLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: app_bar, app_bar_background, back, nested_scroll_view,
    // recycler_view, submit, title. If, for example, back and title are both missing, the
    // exception names back, because id still holds it when the block is left.
    missingId: {
      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_background;
      // Bound as a plain View, so any view type with this id passes; only its presence is checked.
      View appBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (appBarBackground == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // findChildViewById looks below rootView rather than at rootView itself. A child nested
      // deeper than the root's direct children is still found.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type fails here instead
      // of at first use.
      return new ImageActivitySameLayoutBinding((ConstraintLayout) rootView, appBar,
          appBarBackground, back, nestedScrollView, recyclerView, submit, title);
    }
    // The id left from the failed lookup is turned into its resource name, so the exception shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
