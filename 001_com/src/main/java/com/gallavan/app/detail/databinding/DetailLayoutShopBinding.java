/*
 * Binds the shop section layout, whose ConstraintLayout root holds a title, a shop name and a
 * shopLevelLayout container. Inside are three groups, left, center and right, each with a level
 * icon, a title text and a score text. Both inflate overloads end in bind, which looks up all
 * twelve children once and returns a binding only when every one is present; otherwise it throws
 * naming the first missing id. Callers read the views from the public final fields.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailLayoutShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The left, center and right groups share a shape of one ImageView and two TextViews each, so
   * code filling them can treat the three alike.
   */
  @NonNull
  public final ImageView centerLevelIcon;

  @NonNull
  public final TextView centerScoreText;

  @NonNull
  public final TextView centerTitleText;

  @NonNull
  public final ImageView leftLevelIcon;

  @NonNull
  public final TextView leftScoreText;

  @NonNull
  public final TextView leftTitleText;

  @NonNull
  public final ImageView rightLevelIcon;

  @NonNull
  public final TextView rightScoreText;

  @NonNull
  public final TextView rightTitleText;

  /**
   * Found by id like the others, so it is a descendant of rootView, not the root itself; the root
   * is reached only through getRoot.
   */
  @NonNull
  public final ConstraintLayout shopLevelLayout;

  /**
   * shopName and title are GWDTextView, while the score and title texts above are plain TextView.
   * A view of the wrong class under an id throws ClassCastException at its assignment in bind.
   */
  @NonNull
  public final GWDTextView shopName;

  @NonNull
  public final GWDTextView title;

  /**
   * Private; bind is the only caller and passes no nulls.
   */
  private DetailLayoutShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerLevelIcon, @NonNull TextView centerScoreText,
      @NonNull TextView centerTitleText, @NonNull ImageView leftLevelIcon,
      @NonNull TextView leftScoreText, @NonNull TextView leftTitleText,
      @NonNull ImageView rightLevelIcon, @NonNull TextView rightScoreText,
      @NonNull TextView rightTitleText, @NonNull ConstraintLayout shopLevelLayout,
      @NonNull GWDTextView shopName, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.centerLevelIcon = centerLevelIcon;
    this.centerScoreText = centerScoreText;
    this.centerTitleText = centerTitleText;
    this.leftLevelIcon = leftLevelIcon;
    this.leftScoreText = leftScoreText;
    this.leftTitleText = leftTitleText;
    this.rightLevelIcon = rightLevelIcon;
    this.rightScoreText = rightScoreText;
    this.rightTitleText = rightTitleText;
    this.shopLevelLayout = shopLevelLayout;
    this.shopName = shopName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.detail_layout_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutShopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Lookups run center, left, right, then shopLevelLayout, shopName and title. When several
      // ids are absent, the one reported is the earliest in this sequence.
      ImageView centerLevelIcon;
      id = R.id.center_level_icon;
      centerLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerLevelIcon == null) {
        break missingId;
      }

      TextView centerScoreText;
      id = R.id.center_score_text;
      centerScoreText = ViewBindings.findChildViewById(rootView, id);
      if (centerScoreText == null) {
        break missingId;
      }

      TextView centerTitleText;
      id = R.id.center_title_text;
      centerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleText == null) {
        break missingId;
      }

      ImageView leftLevelIcon;
      id = R.id.left_level_icon;
      leftLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftLevelIcon == null) {
        break missingId;
      }

      TextView leftScoreText;
      id = R.id.left_score_text;
      leftScoreText = ViewBindings.findChildViewById(rootView, id);
      if (leftScoreText == null) {
        break missingId;
      }

      TextView leftTitleText;
      id = R.id.left_title_text;
      leftTitleText = ViewBindings.findChildViewById(rootView, id);
      if (leftTitleText == null) {
        break missingId;
      }

      ImageView rightLevelIcon;
      id = R.id.right_level_icon;
      rightLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightLevelIcon == null) {
        break missingId;
      }

      TextView rightScoreText;
      id = R.id.right_score_text;
      rightScoreText = ViewBindings.findChildViewById(rootView, id);
      if (rightScoreText == null) {
        break missingId;
      }

      TextView rightTitleText;
      id = R.id.right_title_text;
      rightTitleText = ViewBindings.findChildViewById(rootView, id);
      if (rightTitleText == null) {
        break missingId;
      }

      ConstraintLayout shopLevelLayout;
      id = R.id.shop_level_layout;
      shopLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopLevelLayout == null) {
        break missingId;
      }

      GWDTextView shopName;
      id = R.id.shop_name;
      shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      GWDTextView title;
      id = R.id.title;
      title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast only after all twelve lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DetailLayoutShopBinding((ConstraintLayout) rootView, centerLevelIcon,
          centerScoreText, centerTitleText, leftLevelIcon, leftScoreText, leftTitleText,
          rightLevelIcon, rightScoreText, rightTitleText, shopLevelLayout, shopName, title);
    }
    // Example: with the three center views found but left_level_icon absent, id holds
    // R.id.left_level_icon and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
