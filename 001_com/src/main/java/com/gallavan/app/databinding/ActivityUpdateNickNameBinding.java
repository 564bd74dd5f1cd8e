/*
 * Wraps the activity_update_nick_name layout by inflating it or accepting a view tree that already
 * exists, then looks up eight child views by ID and keeps them in final fields alongside the
 * LinearLayout root. inflate builds the tree and hands it to bind, which does every lookup. The
 * private constructor is reached only after all eight lookups succeed, so every field is non-null
 * once an instance exists.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class ActivityUpdateNickNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appbar;

  @NonNull
  public final GWDTextView back;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final View editBackground;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final EditText nickName;

  /**
   * This is not rootView: it is the ConstraintLayout found by R.id.root inside the tree, while
   * getRoot() returns the outer LinearLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final GWDTextView sure;

  private ActivityUpdateNickNameBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appbar, @NonNull GWDTextView back, @NonNull ImageView clearBtn,
      @NonNull View editBackground, @NonNull TextView errorTip, @NonNull EditText nickName,
      @NonNull ConstraintLayout root, @NonNull GWDTextView sure) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.clearBtn = clearBtn;
    this.editBackground = editBackground;
    this.errorTip = errorTip;
    this.nickName = nickName;
    this.root = root;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the view returned is the layout's own root and
    // not parent; a given parent still supplies layout params. If attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_nick_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateNickNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed; if
      // appbar is found but back is absent, the message names the back ID and no later view is
      // searched.
      id = R.id.appbar;
      RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      GWDTextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.edit_background;
      View editBackground = ViewBindings.findChildViewById(rootView, id);
      if (editBackground == null) {
        break missingId;
      }

      id = R.id.error_tip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.nick_name;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sure;
      GWDTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityUpdateNickNameBinding((LinearLayout) rootView, appbar, back, clearBtn,
          editBackground, errorTip, nickName, root, sure);
    }
    // Only a break reaches this line, because the block otherwise ends at its return.
    // getResourceName turns the int ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
