/*
 * Binds the bottom area of the login screen: a license checkbox with its text, and a container
 * holding another login view. inflate creates the view tree, and bind resolves the four children
 * by id in the order cb_license, other_login_layout, other_login_view_new, tv_license, stopping at
 * the first one absent. Callers use the public fields after a successful bind; a failed bind
 * throws rather than returning.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.widget.OtherLoginView;
import com.gallavan.core.view.GWDTextView;

public final class UserLoginBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLicense;

  @NonNull
  public final LinearLayout otherLoginLayout;

  @NonNull
  public final OtherLoginView otherLoginViewNew;

  @NonNull
  public final GWDTextView tvLicense;

  private UserLoginBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbLicense, @NonNull LinearLayout otherLoginLayout,
      @NonNull OtherLoginView otherLoginViewNew, @NonNull GWDTextView tvLicense) {
    this.rootView = rootView;
    this.cbLicense = cbLicense;
    this.otherLoginLayout = otherLoginLayout;
    this.otherLoginViewNew = otherLoginViewNew;
    this.tvLicense = tvLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent layout params; a caller adding it to a container
    // supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_login_bottom_layout, parent, false);
    // attachToParent true needs a non-null parent; parent.addView attaches the root after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginBottomLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.cb_license;
      // findChildViewById searches beneath rootView for a view with this id and returns null when
      // none matches, which sends control out of the block.
      CheckBox cbLicense = ViewBindings.findChildViewById(rootView, id);
      if (cbLicense == null) {
        break missingId;
      }

      id = R.id.other_login_layout;
      LinearLayout otherLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginLayout == null) {
        break missingId;
      }

      id = R.id.other_login_view_new;
      OtherLoginView otherLoginViewNew = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginViewNew == null) {
        break missingId;
      }

      id = R.id.tv_license;
      GWDTextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new UserLoginBottomLayoutBinding((LinearLayout) rootView, cbLicense, otherLoginLayout,
          otherLoginViewNew, tvLicense);
    }
    // id names the first lookup that failed, e.g. R.id.other_login_layout when the checkbox was
    // found but that container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
