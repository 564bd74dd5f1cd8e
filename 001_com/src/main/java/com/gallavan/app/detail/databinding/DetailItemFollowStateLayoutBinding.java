/*
 * Turns the detail_item_follow_state_layout resource into a holder whose final fields point at the
 * root LinearLayout and nineteen required child views, so callers can reach them without looking
 * up ids themselves. Either inflate overload builds the view tree and passes it to bind, and bind
 * can also be called on its own for a tree inflated elsewhere. Bind resolves every id and calls
 * the private constructor only when all of them are found, so an instance never holds a null
 * field. The holder keeps no other state and never searches the tree again after construction.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailItemFollowStateLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its LinearLayout type depends on the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bindWxLayout;

  /**
   * The four CheckBox fields are handed out as they are: the binding attaches no listeners and
   * keeps no checked state, so reading or toggling them is left to callers.
   */
  @NonNull
  public final CheckBox cbToggleBindWx;

  @NonNull
  public final CheckBox cbToggleLongNotify;

  @NonNull
  public final CheckBox cbToggleMoreNotify;

  @NonNull
  public final CheckBox cbToggleMultipiece;

  /**
   * Found under R.id.iv_edit_remark, the same constant DetailItemFollowStateLayoutNew1Binding
   * uses, because both read the one R class of this package.
   */
  @NonNull
  public final AppCompatImageView ivEditRemark;

  @NonNull
  public final ConstraintLayout longNotifyLayout;

  @NonNull
  public final ConstraintLayout moreNotifyLayout;

  @NonNull
  public final ConstraintLayout multipieceLayout;

  @NonNull
  public final GWDTextView tvBindWxLabel;

  @NonNull
  public final GWDTextView tvLogDesc;

  @NonNull
  public final GWDTextView tvLogLabel;

  @NonNull
  public final GWDTextView tvLongNotifyLabel;

  @NonNull
  public final GWDTextView tvMoreNotifyLabel;

  @NonNull
  public final GWDTextView tvMultipieceLabel;

  @NonNull
  public final GWDTextView tvRemarkPlaceholder;

  @NonNull
  public final GWDTextView tvRemarkText;

  @NonNull
  public final GWDTextView tvRemarkTitle;

  /**
   * Held as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View viewNoteBackground;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor stores the references without checking them again.
   */
  private DetailItemFollowStateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bindWxLayout, @NonNull CheckBox cbToggleBindWx,
      @NonNull CheckBox cbToggleLongNotify, @NonNull CheckBox cbToggleMoreNotify,
      @NonNull CheckBox cbToggleMultipiece, @NonNull AppCompatImageView ivEditRemark,
      @NonNull ConstraintLayout longNotifyLayout, @NonNull ConstraintLayout moreNotifyLayout,
      @NonNull ConstraintLayout multipieceLayout, @NonNull GWDTextView tvBindWxLabel,
      @NonNull GWDTextView tvLogDesc, @NonNull GWDTextView tvLogLabel,
      @NonNull GWDTextView tvLongNotifyLabel, @NonNull GWDTextView tvMoreNotifyLabel,
      @NonNull GWDTextView tvMultipieceLabel, @NonNull GWDTextView tvRemarkPlaceholder,
      @NonNull GWDTextView tvRemarkText, @NonNull GWDTextView tvRemarkTitle,
      @NonNull View viewNoteBackground) {
    this.rootView = rootView;
    this.bindWxLayout = bindWxLayout;
    this.cbToggleBindWx = cbToggleBindWx;
    this.cbToggleLongNotify = cbToggleLongNotify;
    this.cbToggleMoreNotify = cbToggleMoreNotify;
    this.cbToggleMultipiece = cbToggleMultipiece;
    this.ivEditRemark = ivEditRemark;
    this.longNotifyLayout = longNotifyLayout;
    this.moreNotifyLayout = moreNotifyLayout;
    this.multipieceLayout = multipieceLayout;
    this.tvBindWxLabel = tvBindWxLabel;
    this.tvLogDesc = tvLogDesc;
    this.tvLogLabel = tvLogLabel;
    this.tvLongNotifyLabel = tvLongNotifyLabel;
    this.tvMoreNotifyLabel = tvMoreNotifyLabel;
    this.tvMultipieceLabel = tvMultipieceLabel;
    this.tvRemarkPlaceholder = tvRemarkPlaceholder;
    this.tvRemarkText = tvRemarkText;
    this.tvRemarkTitle = tvRemarkTitle;
    this.viewNoteBackground = viewNoteBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout instance on every call.
    return rootView;
  }

  @NonNull
  public static DetailItemFollowStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // layout_ attributes are dropped until the root is added somewhere that supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemFollowStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params. Attaching
    // is done by hand below, so bind always receives the inflated root rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.detail_item_follow_state_layout, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemFollowStateLayoutBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view so that its id can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // error path with id still set to the id being searched.
    missingId: {
      id = R.id.bind_wx_layout;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent. The result is assigned to the field's declared type with no check, so a view of
      // another class under this id fails with ClassCastException.
      ConstraintLayout bindWxLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindWxLayout == null) {
        break missingId;
      }

      id = R.id.cb_toggle_bind_wx;
      CheckBox cbToggleBindWx = ViewBindings.findChildViewById(rootView, id);
      if (cbToggleBindWx == null) {
        break missingId;
      }

      id = R.id.cb_toggle_long_notify;
      CheckBox cbToggleLongNotify = ViewBindings.findChildViewById(rootView, id);
      if (cbToggleLongNotify == null) {
        break missingId;
      }

      id = R.id.cb_toggle_more_notify;
      CheckBox cbToggleMoreNotify = ViewBindings.findChildViewById(rootView, id);
      if (cbToggleMoreNotify == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id name, so when several views are missing only the
      // earliest in that order is reported.
      id = R.id.cb_toggle_multipiece;
      CheckBox cbToggleMultipiece = ViewBindings.findChildViewById(rootView, id);
      if (cbToggleMultipiece == null) {
        break missingId;
      }

      id = R.id.iv_edit_remark;
      AppCompatImageView ivEditRemark = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRemark == null) {
        break missingId;
      }

      id = R.id.long_notify_layout;
      ConstraintLayout longNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (longNotifyLayout == null) {
        break missingId;
      }

      id = R.id.more_notify_layout;
      ConstraintLayout moreNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreNotifyLayout == null) {
        break missingId;
      }

      id = R.id.multipiece_layout;
      ConstraintLayout multipieceLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipieceLayout == null) {
        break missingId;
      }

      id = R.id.tv_bind_wx_label;
      GWDTextView tvBindWxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBindWxLabel == null) {
        break missingId;
      }

      id = R.id.tv_log_desc;
      GWDTextView tvLogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLogDesc == null) {
        break missingId;
      }

      id = R.id.tv_log_label;
      GWDTextView tvLogLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLogLabel == null) {
        break missingId;
      }

      id = R.id.tv_long_notify_label;
      GWDTextView tvLongNotifyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLongNotifyLabel == null) {
        break missingId;
      }

      id = R.id.tv_more_notify_label;
      GWDTextView tvMoreNotifyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNotifyLabel == null) {
        break missingId;
      }

      id = R.id.tv_multipiece_label;
      GWDTextView tvMultipieceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipieceLabel == null) {
        break missingId;
      }

      id = R.id.tv_remark_placeholder;
      GWDTextView tvRemarkPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_remark_text;
      GWDTextView tvRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkText == null) {
        break missingId;
      }

      id = R.id.tv_remark_title;
      GWDTextView tvRemarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkTitle == null) {
        break missingId;
      }

      id = R.id.view_note_background;
      View viewNoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteBackground == null) {
        break missingId;
      }

      // Bind requires the root to be a LinearLayout; any other root throws ClassCastException
      // here, after all child lookups have succeeded.
      return new DetailItemFollowStateLayoutBinding((LinearLayout) rootView, bindWxLayout,
          cbToggleBindWx, cbToggleLongNotify, cbToggleMoreNotify, cbToggleMultipiece,
          ivEditRemark, longNotifyLayout, moreNotifyLayout, multipieceLayout, tvBindWxLabel,
          tvLogDesc, tvLogLabel, tvLongNotifyLabel, tvMoreNotifyLabel, tvMultipieceLabel,
          tvRemarkPlaceholder, tvRemarkText, tvRemarkTitle, viewNoteBackground);
    }
    // Reached only through a break. Example: if bind_wx_layout is found but cb_toggle_bind_wx is
    // not, id still equals R.id.cb_toggle_bind_wx, and the message ends with its full name in
    // package:id/cb_toggle_bind_wx form. This String can share the label's name because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
