/*
 * Binds the detail_adapter_url_empty layout: a ConstraintLayout root with a tip text, an icon, an
 * inner ConstraintLayout and a switch text. inflate inflates the layout and passes the root to
 * bind. bind finds the four children in a set order and returns a binding only if all are present,
 * or throws a NullPointerException naming the missing id.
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

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterUrlEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView emptyTip;

  @NonNull
  public final AppCompatImageView ivEmptyIcon;

  /**
   * A child view found by its own id, not the root; both share the ConstraintLayout class, so do
   * not mix them up.
   */
  @NonNull
  public final ConstraintLayout statePageView;

  @NonNull
  public final GWDTextView tvSameImageSwitch;

  private DetailAdapterUrlEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView emptyTip, @NonNull AppCompatImageView ivEmptyIcon,
      @NonNull ConstraintLayout statePageView, @NonNull GWDTextView tvSameImageSwitch) {
    this.rootView = rootView;
    this.emptyTip = emptyTip;
    this.ivEmptyIcon = ivEmptyIcon;
    this.statePageView = statePageView;
    this.tvSameImageSwitch = tvSameImageSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterUrlEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterUrlEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_url_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterUrlEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any null lookup the break carries id out of the block, so the exception reports the view
    // that was actually missing, checking empty_tip first and tv_same_image_switch last.
    missingId: {
      id = R.id.empty_tip;
      GWDTextView emptyTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyTip == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      AppCompatImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      ConstraintLayout statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tv_same_image_switch;
      GWDTextView tvSameImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSameImageSwitch == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind only works on a root whose class is
      // ConstraintLayout.
      return new DetailAdapterUrlEmptyBinding((ConstraintLayout) rootView, emptyTip, ivEmptyIcon,
          statePageView, tvSameImageSwitch);
    }
    // Runs only after a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
