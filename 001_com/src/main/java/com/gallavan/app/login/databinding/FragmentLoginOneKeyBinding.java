/*
 * Binds the one-key login fragment layout, whose root must be a ConstraintLayout, and holds a
 * checked reference to its loading layout child. Callers either inflate, which builds the view
 * tree detached and adds it to the parent only on request, or bind an existing tree. Both routes
 * end in bind, which looks the child up by ID and throws when it is absent.
 */
package com.gallavan.app.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.login.R;
import com.gallavan.core.view.GWDLoadingLayout;

public final class FragmentLoginOneKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDLoadingLayout loadingLayout;

  private FragmentLoginOneKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDLoadingLayout loadingLayout) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginOneKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOneKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while refusing to attach lets the inflater build layout params from the
    // parent; the view is added explicitly below only when asked.
    View root = inflater.inflate(R.layout.fragment_login_one_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOneKeyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still holding the missing ID, so
    // the exception below can name it.
    missingId: {
      id = R.id.loading_layout;
      GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      return new FragmentLoginOneKeyBinding((ConstraintLayout) rootView, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
