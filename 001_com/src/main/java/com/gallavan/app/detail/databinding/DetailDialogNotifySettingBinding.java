/*
 * Binds the detail_dialog_notify_setting layout. It exposes thirty required child views (layouts,
 * CheckBoxes, edit fields, a RecyclerView, a scroll view, a refresh layout, a Guideline and text
 * views) plus the ConstraintLayout root. inflate creates the view tree and hands its root to bind.
 * bind resolves each id in a fixed sequence and throws on the first one it cannot find, so the
 * constructor runs only with a complete set. The fields are final and public, so callers share the
 * same view references for the binding's lifetime. The binding does not touch view state such as
 * text or checked flags.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailDialogNotifySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container views such as this one are looked up like any other child; views nested inside them
   * are still found by bind, because the search covers all descendants.
   */
  @NonNull
  public final ConstraintLayout bindWxLayout;

  @NonNull
  public final View blankView;

  @NonNull
  public final View bottomView;

  /**
   * All three CheckBoxes are required: a layout variant that drops any of them makes bind throw
   * instead of returning a partial binding.
   */
  @NonNull
  public final CheckBox cbMultipleToggle;

  @NonNull
  public final CheckBox cbToggleLongNotify;

  @NonNull
  public final CheckBox cbToggleMoreNotify;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * One of two AppCompatEditText fields in this binding; the other is tvRemarkText.
   */
  @NonNull
  public final AppCompatEditText edThresholdPrice;

  /**
   * A ConstraintLayout Guideline is itself a View, so it is stored and looked up like the visible
   * children and must carry the guideline id in the layout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView ivDialogClose;

  @NonNull
  public final AppCompatImageView ivEditRemark;

  @NonNull
  public final AppCompatImageView ivThresholdEdit;

  /**
   * A plain RecyclerView, unlike the MaxHeightRecyclerView used in the more-revealeds binding;
   * code that casts it to that type would fail.
   */
  @NonNull
  public final RecyclerView logRecyclerView;

  @NonNull
  public final ConstraintLayout multipieceLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout notifyLogLayout;

  /**
   * Its id is written in camelCase (smartRefreshLayout), unlike the snake_case ids around it, so
   * the layout attribute must match that exact spelling.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final GWDTextView tvBindWxLabel;

  @NonNull
  public final GWDTextView tvLogLabel;

  @NonNull
  public final GWDTextView tvLongNotifyLabel;

  @NonNull
  public final GWDTextView tvMoreNotifyLabel;

  @NonNull
  public final GWDTextView tvMultipleLabel;

  @NonNull
  public final GWDTextView tvRemarkPlaceholder;

  /**
   * Typed as AppCompatEditText despite the tv prefix, so it accepts input; bind looks it up with
   * this type, and the layout element with this id must be compatible with it.
   */
  @NonNull
  public final AppCompatEditText tvRemarkText;

  @NonNull
  public final GWDTextView tvRemarkTitle;

  @NonNull
  public final GWDTextView tvSubmit;

  @NonNull
  public final GWDTextView tvThresholdLabel;

  @NonNull
  public final GWDTextView tvThresholdSym;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View viewNoteBackground;

  /**
   * Thirty-one positional arguments, many of the same type; the order here must match the call in
   * bind, because swapping two GWDTextView or CheckBox arguments compiles silently and points
   * fields at the wrong views.
   */
  private DetailDialogNotifySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bindWxLayout, @NonNull View blankView, @NonNull View bottomView,
      @NonNull CheckBox cbMultipleToggle, @NonNull CheckBox cbToggleLongNotify,
      @NonNull CheckBox cbToggleMoreNotify, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatEditText edThresholdPrice, @NonNull Guideline guideline,
      @NonNull AppCompatImageView ivDialogClose, @NonNull AppCompatImageView ivEditRemark,
      @NonNull AppCompatImageView ivThresholdEdit, @NonNull RecyclerView logRecyclerView,
      @NonNull ConstraintLayout multipieceLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout notifyLogLayout, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull GWDTextView tvBindWxLabel, @NonNull GWDTextView tvLogLabel,
      @NonNull GWDTextView tvLongNotifyLabel, @NonNull GWDTextView tvMoreNotifyLabel,
      @NonNull GWDTextView tvMultipleLabel, @NonNull GWDTextView tvRemarkPlaceholder,
      @NonNull AppCompatEditText tvRemarkText, @NonNull GWDTextView tvRemarkTitle,
      @NonNull GWDTextView tvSubmit, @NonNull GWDTextView tvThresholdLabel,
      @NonNull GWDTextView tvThresholdSym, @NonNull GWDTextView tvTitle,
      @NonNull View viewNoteBackground) {
    this.rootView = rootView;
    this.bindWxLayout = bindWxLayout;
    this.blankView = blankView;
    this.bottomView = bottomView;
    this.cbMultipleToggle = cbMultipleToggle;
    this.cbToggleLongNotify = cbToggleLongNotify;
    this.cbToggleMoreNotify = cbToggleMoreNotify;
    this.contentLayout = contentLayout;
    this.edThresholdPrice = edThresholdPrice;
    this.guideline = guideline;
    this.ivDialogClose = ivDialogClose;
    this.ivEditRemark = ivEditRemark;
    this.ivThresholdEdit = ivThresholdEdit;
    this.logRecyclerView = logRecyclerView;
    this.multipieceLayout = multipieceLayout;
    this.nestedScrollView = nestedScrollView;
    this.notifyLogLayout = notifyLogLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvBindWxLabel = tvBindWxLabel;
    this.tvLogLabel = tvLogLabel;
    this.tvLongNotifyLabel = tvLongNotifyLabel;
    this.tvMoreNotifyLabel = tvMoreNotifyLabel;
    this.tvMultipleLabel = tvMultipleLabel;
    this.tvRemarkPlaceholder = tvRemarkPlaceholder;
    this.tvRemarkText = tvRemarkText;
    this.tvRemarkTitle = tvRemarkTitle;
    this.tvSubmit = tvSubmit;
    this.tvThresholdLabel = tvThresholdLabel;
    this.tvThresholdSym = tvThresholdSym;
    this.tvTitle = tvTitle;
    this.viewNoteBackground = viewNoteBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogNotifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogNotifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends LayoutParams during inflation but is attached separately, so the value
    // handed to bind is always the layout root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_dialog_notify_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogNotifySettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    // The thirty lookups run in the order listed, which follows the ids' alphabetical order. Only
    // the first failure is reported: a layout missing both guideline (ninth) and tv_title
    // (twenty-ninth) produces a message naming guideline.
    missingId: {
      id = R.id.bind_wx_layout;
      // Returns null both when no descendant has this id and when rootView is not a ViewGroup;
      // either case ends in the exception below.
      ConstraintLayout bindWxLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindWxLayout == null) {
        break missingId;
      }

      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cb_multiple_toggle;
      CheckBox cbMultipleToggle = ViewBindings.findChildViewById(rootView, id);
      if (cbMultipleToggle == null) {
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

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ed_threshold_price;
      AppCompatEditText edThresholdPrice = ViewBindings.findChildViewById(rootView, id);
      if (edThresholdPrice == null) {
        break missingId;
      }

      // Each failed check leaves id holding the value just assigned, which is what the code after
      // the block reads to name the missing view.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      AppCompatImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_edit_remark;
      AppCompatImageView ivEditRemark = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRemark == null) {
        break missingId;
      }

      id = R.id.iv_threshold_edit;
      AppCompatImageView ivThresholdEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivThresholdEdit == null) {
        break missingId;
      }

      id = R.id.log_recycler_view;
      RecyclerView logRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (logRecyclerView == null) {
        break missingId;
      }

      id = R.id.multipiece_layout;
      ConstraintLayout multipieceLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipieceLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.notify_log_layout;
      ConstraintLayout notifyLogLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLogLayout == null) {
        break missingId;
      }

      // The lookup uses the camelCase resource name, so renaming it to snake_case in the layout
      // alone would make bind throw here.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_bind_wx_label;
      GWDTextView tvBindWxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBindWxLabel == null) {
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

      id = R.id.tv_multiple_label;
      GWDTextView tvMultipleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipleLabel == null) {
        break missingId;
      }

      id = R.id.tv_remark_placeholder;
      GWDTextView tvRemarkPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkPlaceholder == null) {
        break missingId;
      }

      // The generic lookup returns the view as AppCompatEditText; if the layout declared a
      // different widget type under this id, the assignment would fail with ClassCastException
      // rather than the missing-view exception.
      id = R.id.tv_remark_text;
      AppCompatEditText tvRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkText == null) {
        break missingId;
      }

      id = R.id.tv_remark_title;
      GWDTextView tvRemarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkTitle == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      GWDTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_threshold_label;
      GWDTextView tvThresholdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvThresholdLabel == null) {
        break missingId;
      }

      id = R.id.tv_threshold_sym;
      GWDTextView tvThresholdSym = ViewBindings.findChildViewById(rootView, id);
      if (tvThresholdSym == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_note_background;
      View viewNoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteBackground == null) {
        break missingId;
      }

      // Reached only with every reference non-null; the cast of rootView throws ClassCastException
      // if the layout's root element is not a ConstraintLayout.
      return new DetailDialogNotifySettingBinding((ConstraintLayout) rootView, bindWxLayout,
          blankView, bottomView, cbMultipleToggle, cbToggleLongNotify, cbToggleMoreNotify,
          contentLayout, edThresholdPrice, guideline, ivDialogClose, ivEditRemark, ivThresholdEdit,
          logRecyclerView, multipieceLayout, nestedScrollView, notifyLogLayout, smartRefreshLayout,
          tvBindWxLabel, tvLogLabel, tvLongNotifyLabel, tvMoreNotifyLabel, tvMultipleLabel,
          tvRemarkPlaceholder, tvRemarkText, tvRemarkTitle, tvSubmit, tvThresholdLabel,
          tvThresholdSym, tvTitle, viewNoteBackground);
    }
    // The resource name is looked up only on failure, so a successful bind does no string work;
    // the failure surfaces as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
