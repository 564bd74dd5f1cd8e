/*
 * Binds the detail_adapter_same_of_qw_tab layout, a ConstraintLayout root with three required
 * views: a plain View under tag_posi, a title text view and a PlaceholderView background. The
 * inflate methods create the tree and hand it to bind. bind resolves the three IDs in order and
 * throws on the first missing one.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PlaceholderView;

public final class DetailAdapterSameOfQwTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind checks only that some view carries the tag_posi ID, whatever
   * its class.
   */
  @NonNull
  public final View tagPosi;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final PlaceholderView viewBg;

  /**
   * Reached only from bind, once all three views are non-null.
   */
  private DetailAdapterSameOfQwTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tagPosi, @NonNull GWDTextView tvTitle, @NonNull PlaceholderView viewBg) {
    this.rootView = rootView;
    this.tagPosi = tagPosi;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes give no LayoutParams until the root
   * is added to a container.
   */
  @NonNull
  public static DetailAdapterSameOfQwTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSameOfQwTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root. A null parent together with attachToParent
    // true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.detail_adapter_same_of_qw_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSameOfQwTabBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // If tag_posi and tv_title resolve but view_bg does not, id ends at R.id.view_bg and the
      // message names view_bg.
      id = R.id.tag_posi;
      View tagPosi = ViewBindings.findChildViewById(rootView, id);
      if (tagPosi == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      PlaceholderView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new DetailAdapterSameOfQwTabBinding((ConstraintLayout) rootView, tagPosi, tvTitle,
          viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
