/*
 * Holds typed references to the views of the user_collect_copy_url_layout resource so callers can
 * reach them without their own id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds seven child views by id, casts the root to ConstraintLayout and hands
 * everything to the private constructor. If any id is absent, bind throws a NullPointerException
 * that names it, so a binding object exists only when every view was found.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class UserCollectCopyUrlLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvAddFollow;

  @NonNull
  public final GWDTextView tvQueryPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View vContent;

  /**
   * Only bind calls this private constructor, and only after every argument has passed its null
   * check.
   */
  private UserCollectCopyUrlLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivClose,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView tvAddFollow,
      @NonNull GWDTextView tvQueryPrice, @NonNull GWDTextView tvTitle, @NonNull View vContent) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.tvAddFollow = tvAddFollow;
    this.tvQueryPrice = tvQueryPrice;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCollectCopyUrlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no layout params from a container;
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCollectCopyUrlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and inflate
    // returns the layout's own root rather than the parent; that root is what bind needs.
    View root = inflater.inflate(R.layout.user_collect_copy_url_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because this call is made on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCollectCopyUrlLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so when a lookup returns null and breaks out of
    // this labeled block, the code after it reports exactly that id. Lookups run in declaration
    // order: if iv_close and tv_title are both absent, only iv_close is named.
    missingId: {
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_add_follow;
      GWDTextView tvAddFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFollow == null) {
        break missingId;
      }

      id = R.id.tv_query_price;
      GWDTextView tvQueryPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_content;
      View vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new UserCollectCopyUrlLayoutBinding((ConstraintLayout) rootView, ivBackground, ivClose,
          ivImage, tvAddFollow, tvQueryPrice, tvTitle, vContent);
    }
    // Converts the numeric id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
