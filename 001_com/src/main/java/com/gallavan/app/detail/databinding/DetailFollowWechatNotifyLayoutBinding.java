/*
 * Binds detail_follow_wechat_notify_layout: a LinearLayout root holding a CheckView, a plain
 * TextView and a GWDTextView title. inflate creates the tree and passes it to bind, which checks
 * the three children in turn. bind builds the binding only when all are present and otherwise
 * throws with the first missing ID's name.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;

public final class DetailFollowWechatNotifyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckView cvWechatNotifyBind;

  @NonNull
  public final TextView wechatNotifyBind;

  @NonNull
  public final GWDTextView wechatNotifyTitle;

  private DetailFollowWechatNotifyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckView cvWechatNotifyBind, @NonNull TextView wechatNotifyBind,
      @NonNull GWDTextView wechatNotifyTitle) {
    this.rootView = rootView;
    this.cvWechatNotifyBind = cvWechatNotifyBind;
    this.wechatNotifyBind = wechatNotifyBind;
    this.wechatNotifyTitle = wechatNotifyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowWechatNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowWechatNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and the root still takes layout params from a
    // non-null parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.detail_follow_wechat_notify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowWechatNotifyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Three required lookups in field order. Each one records its ID in id first, so a break
    // leaves the missing view's ID behind for the message.
    missingId: {
      id = R.id.cv_wechat_notify_bind;
      CheckView cvWechatNotifyBind = ViewBindings.findChildViewById(rootView, id);
      if (cvWechatNotifyBind == null) {
        break missingId;
      }

      id = R.id.wechat_notify_bind;
      TextView wechatNotifyBind = ViewBindings.findChildViewById(rootView, id);
      if (wechatNotifyBind == null) {
        break missingId;
      }

      id = R.id.wechat_notify_title;
      GWDTextView wechatNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (wechatNotifyTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type makes this cast throw
      // ClassCastException after all three lookups succeed.
      return new DetailFollowWechatNotifyLayoutBinding((LinearLayout) rootView, cvWechatNotifyBind,
          wechatNotifyBind, wechatNotifyTitle);
    }
    // For example, with cv_wechat_notify_bind present and wechat_notify_bind absent, the message
    // names wechat_notify_bind, and wechat_notify_title is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
