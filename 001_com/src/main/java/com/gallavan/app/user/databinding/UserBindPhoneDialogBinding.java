/*
 * Wraps R.layout.user_bind_phone_dialog in an object that holds its ConstraintLayout root and one
 * child, submit. inflate builds the tree and passes the root to bind, which finds submit by id or
 * throws, so an instance never has a null field.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserBindPhoneDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView submit;

  private UserBindPhoneDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView submit) {
    this.rootView = rootView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBindPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBindPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call passes false so that it returns the dialog layout's root, not parent. When
    // attachToParent is true, the view is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_bind_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBindPhoneDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.submit;
      // If submit is absent, the break leaves id set to R.id.submit for the error message.
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new UserBindPhoneDialogBinding((ConstraintLayout) rootView, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
