/*
 * Wraps the view tree of R.layout.user_activity_update_password in an object with one typed,
 * non-null field for each of eight child views plus the root. Both inflate overloads build the
 * tree and hand its root to bind. bind looks up each child by id and calls the private constructor
 * only after every lookup has succeeded. A binding therefore either exists with all fields set, or
 * bind throws and no binding is created.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserActivityUpdatePasswordBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GWDTextView getCode;

  @NonNull
  public final EditText msgCode;

  @NonNull
  public final EditText newPsd;

  @NonNull
  public final GWDTextView phoneNum;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final EditText sureNewPsd;

  /**
   * Private so that the only way to get an instance is through bind, after all eight views have
   * been found.
   */
  private UserActivityUpdatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back, @NonNull GWDTextView getCode,
      @NonNull EditText msgCode, @NonNull EditText newPsd, @NonNull GWDTextView phoneNum,
      @NonNull GWDTextView submit, @NonNull EditText sureNewPsd) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.getCode = getCode;
    this.msgCode = msgCode;
    this.newPsd = newPsd;
    this.phoneNum = phoneNum;
    this.submit = submit;
    this.sureNewPsd = sureNewPsd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater ignores the layout_ attributes on the layout's root, and
   * the view is left unattached for the caller to place.
   */
  @NonNull
  public static UserActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, whatever attachToParent says, makes inflate return the layout's own root
    // rather than parent, and bind needs that root. Attaching is done by hand just below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    // Lookups run in field order. If back were the first view missing, the block would exit at the
    // second check with id equal to R.id.back, and the error would name that id even if later
    // views were missing too.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.get_code;
      GWDTextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.msg_code;
      EditText msgCode = ViewBindings.findChildViewById(rootView, id);
      if (msgCode == null) {
        break missingId;
      }

      id = R.id.new_psd;
      EditText newPsd = ViewBindings.findChildViewById(rootView, id);
      if (newPsd == null) {
        break missingId;
      }

      id = R.id.phone_num;
      GWDTextView phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.sure_new_psd;
      EditText sureNewPsd = ViewBindings.findChildViewById(rootView, id);
      if (sureNewPsd == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new UserActivityUpdatePasswordBinding((ConstraintLayout) rootView, appBar, back,
          getCode, msgCode, newPsd, phoneNum, submit, sureNewPsd);
    }
    // Reached only through a break, so id holds the missing view's id. getResourceName turns it
    // into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
