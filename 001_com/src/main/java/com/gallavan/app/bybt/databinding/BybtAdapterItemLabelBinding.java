/*
 * Binds the bybt_adapter_item_label layout: a ConstraintLayout root whose only required child is
 * the tv_title GWDTextView. inflate builds the tree detached, optionally adds it to the parent and
 * calls bind to resolve the child.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;

public final class BybtAdapterItemLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private BybtAdapterItemLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BybtAdapterItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BybtAdapterItemLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView separately means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bybt_adapter_item_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BybtAdapterItemLabelBinding bind(@NonNull View rootView) {
    // id holds the id being searched so that, after a break, the exception can name it, for
    // example the tv_title resource name when the title is absent.
    int id;
    missingId: {
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only once tv_title has been found, so a missing child is reported before
      // a wrong root type.
      return new BybtAdapterItemLabelBinding((ConstraintLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
