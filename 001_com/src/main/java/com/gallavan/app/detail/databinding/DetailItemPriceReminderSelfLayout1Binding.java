/*
 * Binds one inflated price-reminder item layout to typed public fields, so callers can reach its
 * views without looking them up by id. Both inflate overloads build the view tree from the layout
 * resource and pass it to bind. Bind looks up each required child in a fixed order, fails on the
 * first one that is absent, and only then builds the holder, whose fields are all final.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailItemPriceReminderSelfLayout1Binding implements ViewBinding {
  /**
   * The top-level ConstraintLayout, returned by getRoot. It is a different object from the public
   * field root, which bind finds by its own id among the descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final EditText priceEd;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final GWDTextView sym;

  private DetailItemPriceReminderSelfLayout1Binding(@NonNull ConstraintLayout rootView,
      @NonNull View container, @NonNull EditText priceEd, @NonNull ConstraintLayout root,
      @NonNull GWDTextView sym) {
    this.rootView = rootView;
    this.container = container;
    this.priceEd = priceEd;
    this.root = root;
    this.sym = sym;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemPriceReminderSelfLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the new root gets no layout params from a container, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemPriceReminderSelfLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, and
    // the parent only supplies layout params. Attaching is then done by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_price_reminder_self_layout1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemPriceReminderSelfLayout1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.price_ed;
      EditText priceEd = ViewBindings.findChildViewById(rootView, id);
      if (priceEd == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sym;
      GWDTextView sym = ViewBindings.findChildViewById(rootView, id);
      if (sym == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new DetailItemPriceReminderSelfLayout1Binding((ConstraintLayout) rootView, container,
          priceEd, root, sym);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // container is found but price_ed is not, the message names price_ed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
