/*
 * Wraps one inflated layout whose ConstraintLayout root holds 23 required child views and exposes
 * each one as a final public field. The child views are edit fields, text views, images, nested
 * ConstraintLayouts and plain Views. Control runs from either inflate overload to bind, which
 * resolves every id in a fixed order. bind calls the private constructor only when all ids are
 * found, so a caller never receives a partly filled binding. The instance stores nothing beyond
 * these view references and the root returned by getRoot.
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
import com.gallavan.core.view.GWDEditText;
import com.gallavan.core.view.GWDTextView;

public final class UserActivityLoginWithNetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * This image is separate from back and has its own id, so bind fails unless both images exist in
   * the layout.
   */
  @NonNull
  public final AppCompatImageView back1;

  /**
   * Typed as GWDEditText, so the view found under this id must be that class. A view of another
   * class with the same id fails in bind with ClassCastException rather than being reported as
   * missing.
   */
  @NonNull
  public final GWDEditText editMsgCode;

  @NonNull
  public final GWDEditText editPhoneNum;

  @NonNull
  public final AppCompatImageView imageOfDetail;

  @NonNull
  public final AppCompatImageView imageOfSearch;

  @NonNull
  public final AppCompatImageView ivPrivacyCb;

  @NonNull
  public final ConstraintLayout msgCodeLayout;

  @NonNull
  public final ConstraintLayout parentOfDetail;

  @NonNull
  public final ConstraintLayout parentOfSearch;

  @NonNull
  public final ConstraintLayout phoneNumCodeLayout;

  @NonNull
  public final ConstraintLayout phoneNumLayout;

  @NonNull
  public final ConstraintLayout searchActionBar;

  /**
   * Kept as a plain View, so callers get only View methods on it unless they cast it.
   */
  @NonNull
  public final View searchActionBarOfCamera;

  @NonNull
  public final GWDTextView tvErrorTip;

  @NonNull
  public final GWDTextView tvGetMsgCode;

  @NonNull
  public final GWDTextView tvLogin;

  @NonNull
  public final GWDTextView tvOtherLogin;

  @NonNull
  public final GWDTextView tvPhoneNumPrivacyText;

  @NonNull
  public final GWDTextView tvSearchWord;

  @NonNull
  public final GWDTextView tvWhy;

  /**
   * Like viewOfSearchBottom, this is held as a plain View and bind checks only that it is present,
   * not its class.
   */
  @NonNull
  public final View viewOfDetailBottom;

  @NonNull
  public final View viewOfSearchBottom;

  /**
   * Only bind calls this constructor. Many parameters share a type, such as the seven GWDTextViews
   * and seven ConstraintLayouts. If two of them were swapped in the call, it would still compile
   * but would silently attach views to the wrong fields, so the argument order in bind must match
   * this list.
   */
  private UserActivityLoginWithNetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView back1,
      @NonNull GWDEditText editMsgCode, @NonNull GWDEditText editPhoneNum,
      @NonNull AppCompatImageView imageOfDetail, @NonNull AppCompatImageView imageOfSearch,
      @NonNull AppCompatImageView ivPrivacyCb, @NonNull ConstraintLayout msgCodeLayout,
      @NonNull ConstraintLayout parentOfDetail, @NonNull ConstraintLayout parentOfSearch,
      @NonNull ConstraintLayout phoneNumCodeLayout, @NonNull ConstraintLayout phoneNumLayout,
      @NonNull ConstraintLayout searchActionBar, @NonNull View searchActionBarOfCamera,
      @NonNull GWDTextView tvErrorTip, @NonNull GWDTextView tvGetMsgCode, @NonNull GWDTextView tvLogin,
      @NonNull GWDTextView tvOtherLogin, @NonNull GWDTextView tvPhoneNumPrivacyText,
      @NonNull GWDTextView tvSearchWord, @NonNull GWDTextView tvWhy,
      @NonNull View viewOfDetailBottom, @NonNull View viewOfSearchBottom) {
    this.rootView = rootView;
    this.back = back;
    this.back1 = back1;
    this.editMsgCode = editMsgCode;
    this.editPhoneNum = editPhoneNum;
    this.imageOfDetail = imageOfDetail;
    this.imageOfSearch = imageOfSearch;
    this.ivPrivacyCb = ivPrivacyCb;
    this.msgCodeLayout = msgCodeLayout;
    this.parentOfDetail = parentOfDetail;
    this.parentOfSearch = parentOfSearch;
    this.phoneNumCodeLayout = phoneNumCodeLayout;
    this.phoneNumLayout = phoneNumLayout;
    this.searchActionBar = searchActionBar;
    this.searchActionBarOfCamera = searchActionBarOfCamera;
    this.tvErrorTip = tvErrorTip;
    this.tvGetMsgCode = tvGetMsgCode;
    this.tvLogin = tvLogin;
    this.tvOtherLogin = tvOtherLogin;
    this.tvPhoneNumPrivacyText = tvPhoneNumPrivacyText;
    this.tvSearchWord = tvSearchWord;
    this.tvWhy = tvWhy;
    this.viewOfDetailBottom = viewOfDetailBottom;
    this.viewOfSearchBottom = viewOfSearchBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The binding's root is not attached to any parent, so the caller is expected to install
   * getRoot() itself, for example as an activity's content view.
   */
  @NonNull
  public static UserActivityLoginWithNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityLoginWithNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. The parent, if given, only supplies layout
    // params, and attaching happens through addView below. When attachToParent is true, parent
    // must be non-null, or addView throws before bind runs.
    View root = inflater.inflate(R.layout.user_activity_login_with_net_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be the root of this layout, or another view under which all 23 ids can be
   * found. The lookup order decides which id is reported when several are missing. For example, if
   * both back1 and tv_why are absent, the message names back1, because it is checked second while
   * tv_why is checked twenty-first.
   */
  @NonNull
  public static UserActivityLoginWithNetLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back1;
      AppCompatImageView back1 = ViewBindings.findChildViewById(rootView, id);
      if (back1 == null) {
        break missingId;
      }

      // Edit-field lookups rely on an unchecked generic return. A wrong-class view under this id
      // causes a ClassCastException at this assignment instead of taking the missing-view branch.
      id = R.id.edit_msg_code;
      GWDEditText editMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (editMsgCode == null) {
        break missingId;
      }

      id = R.id.edit_phone_num;
      GWDEditText editPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNum == null) {
        break missingId;
      }

      id = R.id.image_of_detail;
      AppCompatImageView imageOfDetail = ViewBindings.findChildViewById(rootView, id);
      if (imageOfDetail == null) {
        break missingId;
      }

      id = R.id.image_of_search;
      AppCompatImageView imageOfSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageOfSearch == null) {
        break missingId;
      }

      id = R.id.iv_privacy_cb;
      AppCompatImageView ivPrivacyCb = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyCb == null) {
        break missingId;
      }

      id = R.id.msg_code_layout;
      ConstraintLayout msgCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgCodeLayout == null) {
        break missingId;
      }

      id = R.id.parent_of_detail;
      ConstraintLayout parentOfDetail = ViewBindings.findChildViewById(rootView, id);
      if (parentOfDetail == null) {
        break missingId;
      }

      id = R.id.parent_of_search;
      ConstraintLayout parentOfSearch = ViewBindings.findChildViewById(rootView, id);
      if (parentOfSearch == null) {
        break missingId;
      }

      id = R.id.phone_num_code_layout;
      ConstraintLayout phoneNumCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumCodeLayout == null) {
        break missingId;
      }

      id = R.id.phone_num_layout;
      ConstraintLayout phoneNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumLayout == null) {
        break missingId;
      }

      id = R.id.search_action_bar;
      ConstraintLayout searchActionBar = ViewBindings.findChildViewById(rootView, id);
      if (searchActionBar == null) {
        break missingId;
      }

      // Because the result is only a View, any view class carrying this id passes. Only its
      // presence matters here.
      id = R.id.search_action_bar_of_camera;
      View searchActionBarOfCamera = ViewBindings.findChildViewById(rootView, id);
      if (searchActionBarOfCamera == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      GWDTextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_get_msg_code;
      GWDTextView tvGetMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetMsgCode == null) {
        break missingId;
      }

      id = R.id.tv_login;
      GWDTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      GWDTextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone_num_privacy_text;
      GWDTextView tvPhoneNumPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumPrivacyText == null) {
        break missingId;
      }

      id = R.id.tv_search_word;
      GWDTextView tvSearchWord = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchWord == null) {
        break missingId;
      }

      id = R.id.tv_why;
      GWDTextView tvWhy = ViewBindings.findChildViewById(rootView, id);
      if (tvWhy == null) {
        break missingId;
      }

      id = R.id.view_of_detail_bottom;
      View viewOfDetailBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewOfDetailBottom == null) {
        break missingId;
      }

      id = R.id.view_of_search_bottom;
      View viewOfSearchBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewOfSearchBottom == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all 23 lookups have already succeeded.
      return new UserActivityLoginWithNetLayoutBinding((ConstraintLayout) rootView, back, back1,
          editMsgCode, editPhoneNum, imageOfDetail, imageOfSearch, ivPrivacyCb, msgCodeLayout,
          parentOfDetail, parentOfSearch, phoneNumCodeLayout, phoneNumLayout, searchActionBar,
          searchActionBarOfCamera, tvErrorTip, tvGetMsgCode, tvLogin, tvOtherLogin,
          tvPhoneNumPrivacyText, tvSearchWord, tvWhy, viewOfDetailBottom, viewOfSearchBottom);
    }
    // The id still holds the last value assigned before the break. For example, a missing tv_login
    // gives a message ending in ":id/tv_login".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
