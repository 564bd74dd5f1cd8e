/*
 * Binds the re-ask dialog layout so callers reach its cancel and submit actions, its description
 * text and its divider through typed fields. Both inflate overloads end in bind, which builds the
 * holder only when all four required views exist under the root; otherwise it throws and names the
 * first missing id.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

/**
 * 二次询问弹窗
 */
public final class DialogReAskLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView cancelAction;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final View line1;

  @NonNull
  public final GWDTextView submit;

  private DialogReAskLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView cancelAction, @NonNull GWDTextView desc, @NonNull View line1,
      @NonNull GWDTextView submit) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.desc = desc;
    this.line1 = line1;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReAskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to resolve against, so
    // whoever adds the root later must supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReAskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself, which bind
    // needs. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_re_ask_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReAskLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.cancel_action;
      GWDTextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new DialogReAskLayoutBinding((ConstraintLayout) rootView, cancelAction, desc, line1,
          submit);
    }
    // Checks run in field order, so only the first absent view is reported. For example, with desc
    // and submit both missing, the message ends in "<package>:id/desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
