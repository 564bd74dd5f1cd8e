/*
 * Binds the developer_fragment_default layout to typed fields: three Switch controls, three
 * GWDTextViews with matching names, nine AppCompatTextViews in three copy, label and value sets,
 * three ConstraintLayouts named after those sets, and one plain header View. inflate creates the
 * tree and passes its root to bind, which looks up all nineteen child IDs in a fixed order and
 * calls the private constructor only when every lookup succeeds. An instance keeps nothing but
 * these final references and the root, so each instance belongs to one inflated tree.
 */
package com.dalvofen.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvofen.developer.R;
import com.gallavan.core.view.GWDTextView;

public final class DeveloperFragmentDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Switch here is the platform android.widget.Switch; a view with a matching ID but another class
   * makes bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final Switch switchForceClipboardText;

  @NonNull
  public final Switch switchForceHuaweiChannel;

  @NonNull
  public final Switch switchOpenDeveloper;

  @NonNull
  public final GWDTextView tvForceClipboardText;

  @NonNull
  public final GWDTextView tvForceHuaweiChannel;

  @NonNull
  public final GWDTextView tvOpenDeveloper;

  /**
   * The nine AppCompatTextView fields come in three sets sharing a prefix, each with a Copy, Label
   * and Value member; bind looks them up set by set in that order.
   */
  @NonNull
  public final AppCompatTextView tvUmengOaidCopy;

  @NonNull
  public final AppCompatTextView tvUmengOaidLabel;

  @NonNull
  public final AppCompatTextView tvUmengOaidValue;

  @NonNull
  public final AppCompatTextView tvUmengPushCopy;

  @NonNull
  public final AppCompatTextView tvUmengPushLabel;

  @NonNull
  public final AppCompatTextView tvUmengPushValue;

  @NonNull
  public final AppCompatTextView tvUmengTjCopy;

  @NonNull
  public final AppCompatTextView tvUmengTjLabel;

  @NonNull
  public final AppCompatTextView tvUmengTjValue;

  /**
   * Declared as plain View, so any view class in the layout satisfies this lookup; only its
   * absence fails bind.
   */
  @NonNull
  public final View umengHeaderView;

  @NonNull
  public final ConstraintLayout umengOaidLayout;

  @NonNull
  public final ConstraintLayout umengPushLayout;

  @NonNull
  public final ConstraintLayout umengTjLayout;

  /**
   * Private, so instances come only from bind; the nineteen arguments follow bind's lookup order
   * and must keep matching it if a view is added.
   */
  private DeveloperFragmentDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch switchForceClipboardText, @NonNull Switch switchForceHuaweiChannel,
      @NonNull Switch switchOpenDeveloper, @NonNull GWDTextView tvForceClipboardText,
      @NonNull GWDTextView tvForceHuaweiChannel, @NonNull GWDTextView tvOpenDeveloper,
      @NonNull AppCompatTextView tvUmengOaidCopy, @NonNull AppCompatTextView tvUmengOaidLabel,
      @NonNull AppCompatTextView tvUmengOaidValue, @NonNull AppCompatTextView tvUmengPushCopy,
      @NonNull AppCompatTextView tvUmengPushLabel, @NonNull AppCompatTextView tvUmengPushValue,
      @NonNull AppCompatTextView tvUmengTjCopy, @NonNull AppCompatTextView tvUmengTjLabel,
      @NonNull AppCompatTextView tvUmengTjValue, @NonNull View umengHeaderView,
      @NonNull ConstraintLayout umengOaidLayout, @NonNull ConstraintLayout umengPushLayout,
      @NonNull ConstraintLayout umengTjLayout) {
    this.rootView = rootView;
    this.switchForceClipboardText = switchForceClipboardText;
    this.switchForceHuaweiChannel = switchForceHuaweiChannel;
    this.switchOpenDeveloper = switchOpenDeveloper;
    this.tvForceClipboardText = tvForceClipboardText;
    this.tvForceHuaweiChannel = tvForceHuaweiChannel;
    this.tvOpenDeveloper = tvOpenDeveloper;
    this.tvUmengOaidCopy = tvUmengOaidCopy;
    this.tvUmengOaidLabel = tvUmengOaidLabel;
    this.tvUmengOaidValue = tvUmengOaidValue;
    this.tvUmengPushCopy = tvUmengPushCopy;
    this.tvUmengPushLabel = tvUmengPushLabel;
    this.tvUmengPushValue = tvUmengPushValue;
    this.tvUmengTjCopy = tvUmengTjCopy;
    this.tvUmengTjLabel = tvUmengTjLabel;
    this.tvUmengTjValue = tvUmengTjValue;
    this.umengHeaderView = umengHeaderView;
    this.umengOaidLayout = umengOaidLayout;
    this.umengPushLayout = umengPushLayout;
    this.umengTjLayout = umengTjLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root handed to bind, which is the top of the inflated tree
    // rather than any parent it was attached to.
    return rootView;
  }

  @NonNull
  public static DeveloperFragmentDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperFragmentDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind needs; passing
    // parent still lets it create suitable LayoutParams.
    View root = inflater.inflate(R.layout.developer_fragment_default, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperFragmentDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so a break leaves it naming the failed lookup; if
    // tv_open_developer is missing, the first five lookups succeed, the sixth breaks, and any
    // later missing IDs go unreported until that one exists.
    missingId: {
      id = R.id.switch_force_clipboard_text;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when the ID is absent.
      Switch switchForceClipboardText = ViewBindings.findChildViewById(rootView, id);
      if (switchForceClipboardText == null) {
        break missingId;
      }

      id = R.id.switch_force_huawei_channel;
      Switch switchForceHuaweiChannel = ViewBindings.findChildViewById(rootView, id);
      if (switchForceHuaweiChannel == null) {
        break missingId;
      }

      id = R.id.switch_open_developer;
      Switch switchOpenDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (switchOpenDeveloper == null) {
        break missingId;
      }

      id = R.id.tv_force_clipboard_text;
      GWDTextView tvForceClipboardText = ViewBindings.findChildViewById(rootView, id);
      if (tvForceClipboardText == null) {
        break missingId;
      }

      id = R.id.tv_force_huawei_channel;
      GWDTextView tvForceHuaweiChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvForceHuaweiChannel == null) {
        break missingId;
      }

      id = R.id.tv_open_developer;
      GWDTextView tvOpenDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDeveloper == null) {
        break missingId;
      }

      id = R.id.tv_umeng_oaid_copy;
      AppCompatTextView tvUmengOaidCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengOaidCopy == null) {
        break missingId;
      }

      id = R.id.tv_umeng_oaid_label;
      AppCompatTextView tvUmengOaidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengOaidLabel == null) {
        break missingId;
      }

      id = R.id.tv_umeng_oaid_value;
      AppCompatTextView tvUmengOaidValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengOaidValue == null) {
        break missingId;
      }

      id = R.id.tv_umeng_push_copy;
      AppCompatTextView tvUmengPushCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengPushCopy == null) {
        break missingId;
      }

      id = R.id.tv_umeng_push_label;
      AppCompatTextView tvUmengPushLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengPushLabel == null) {
        break missingId;
      }

      id = R.id.tv_umeng_push_value;
      AppCompatTextView tvUmengPushValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengPushValue == null) {
        break missingId;
      }

      id = R.id.tv_umeng_tj_copy;
      AppCompatTextView tvUmengTjCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengTjCopy == null) {
        break missingId;
      }

      id = R.id.tv_umeng_tj_label;
      AppCompatTextView tvUmengTjLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengTjLabel == null) {
        break missingId;
      }

      id = R.id.tv_umeng_tj_value;
      AppCompatTextView tvUmengTjValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUmengTjValue == null) {
        break missingId;
      }

      id = R.id.umeng_header_view;
      View umengHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (umengHeaderView == null) {
        break missingId;
      }

      // The three ConstraintLayout lookups come last, so a missing one is reported only if all
      // sixteen earlier views were found.
      id = R.id.umeng_oaid_layout;
      ConstraintLayout umengOaidLayout = ViewBindings.findChildViewById(rootView, id);
      if (umengOaidLayout == null) {
        break missingId;
      }

      id = R.id.umeng_push_layout;
      ConstraintLayout umengPushLayout = ViewBindings.findChildViewById(rootView, id);
      if (umengPushLayout == null) {
        break missingId;
      }

      id = R.id.umeng_tj_layout;
      ConstraintLayout umengTjLayout = ViewBindings.findChildViewById(rootView, id);
      if (umengTjLayout == null) {
        break missingId;
      }

      // Reached only after all nineteen checks pass; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new DeveloperFragmentDefaultBinding((ConstraintLayout) rootView,
          switchForceClipboardText, switchForceHuaweiChannel, switchOpenDeveloper,
          tvForceClipboardText, tvForceHuaweiChannel, tvOpenDeveloper, tvUmengOaidCopy,
          tvUmengOaidLabel, tvUmengOaidValue, tvUmengPushCopy, tvUmengPushLabel, tvUmengPushValue,
          tvUmengTjCopy, tvUmengTjLabel, tvUmengTjValue, umengHeaderView, umengOaidLayout,
          umengPushLayout, umengTjLayout);
    }
    // getResourceName converts the int ID held in id to its full resource name so the message
    // identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
