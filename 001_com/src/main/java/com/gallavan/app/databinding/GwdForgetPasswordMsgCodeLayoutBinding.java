package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.app.mine.widget.GWDMsgCodeView;

/**
 * 短信验证码
 */
public final class GwdForgetPasswordMsgCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final GWDMsgCodeView gwdMsgCodeView;

  @NonNull
  public final TextView nextBtn;

  private GwdForgetPasswordMsgCodeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull GWDMsgCodeView gwdMsgCodeView,
      @NonNull TextView nextBtn) {
    this.rootView = rootView;
    this.back = back;
    this.gwdMsgCodeView = gwdMsgCodeView;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwdForgetPasswordMsgCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwdForgetPasswordMsgCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the returned root is this layout. addView
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.gwd_forget_password_msg_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwdForgetPasswordMsgCodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it on the missing view for the
    // exception below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.gwd_msg_code_view;
      // This must be a GWDMsgCodeView in the layout; a different class throws ClassCastException
      // here.
      GWDMsgCodeView gwdMsgCodeView = ViewBindings.findChildViewById(rootView, id);
      if (gwdMsgCodeView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new GwdForgetPasswordMsgCodeLayoutBinding((LinearLayout) rootView, back,
          gwdMsgCodeView, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
