/*
 * Gives typed access to the detail_item_follow_state_layout_new1 resource: a root LinearLayout
 * plus thirty-four required descendants, including CheckView toggles, an AppCompatEditText with a
 * clear icon, several ConstraintLayout and LinearLayout groups, and many GWDTextView labels.
 * Control runs from either inflate overload into bind, which resolves every id in a fixed sequence
 * and calls the private constructor only once all are found, so a live instance never holds a null
 * reference. Several id names (iv_edit_remark, the three tv_remark ids and view_note_background)
 * also appear in DetailItemFollowStateLayoutBinding, and since both classes read the same R class,
 * those constants are identical across the two trees. The fields are set once at construction, and
 * nothing else is cached.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;

public final class DetailItemFollowStateLayoutNew1Binding implements ViewBinding {
  /**
   * Only the root is private and exposed through getRoot; every child below is a public final
   * field fixed at construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bindedWechatLayout;

  /**
   * The three CheckView fields are stored as bind found them; this class sets no listener or state
   * on them.
   */
  @NonNull
  public final CheckView cvCheck;

  @NonNull
  public final CheckView cvLongNotify;

  @NonNull
  public final CheckView cvMoreNotify;

  @NonNull
  public final ConstraintLayout downLayout;

  /**
   * The binding never reads, filters or parses what is typed here; handling of the entered value
   * is left to the caller.
   */
  @NonNull
  public final AppCompatEditText edittextSetPrice;

  @NonNull
  public final LinearLayout followContentLayout;

  /**
   * Nothing in this class links this icon to edittextSetPrice; any clearing on tap has to be wired
   * up by the caller.
   */
  @NonNull
  public final AppCompatImageView ivClearSetPrice;

  @NonNull
  public final AppCompatImageView ivEditRemark;

  /**
   * Declared as a plain ImageView, unlike the two AppCompatImageView fields, so methods specific
   * to that subclass cannot be reached through this reference.
   */
  @NonNull
  public final ImageView ivNextNotifyPrice;

  /**
   * Bound from the bare id name line, so the lookup constant is R.id.line.
   */
  @NonNull
  public final View line;

  @NonNull
  public final GWDTextView logLabel;

  @NonNull
  public final ConstraintLayout logLayout;

  @NonNull
  public final GWDTextView nextNotifyPrice;

  @NonNull
  public final GWDTextView nextNotifyPriceTitle;

  @NonNull
  public final GWDTextView notifyTitle;

  @NonNull
  public final GWDTextView notifyTitleDesc;

  @NonNull
  public final LinearLayout notifyTitleLayout;

  @NonNull
  public final GWDTextView tvDownInfo;

  @NonNull
  public final GWDTextView tvLog;

  @NonNull
  public final GWDTextView tvLongNotifyDesc;

  @NonNull
  public final GWDTextView tvLongNotifyTitle;

  @NonNull
  public final GWDTextView tvMoreNotifyDesc;

  @NonNull
  public final GWDTextView tvMoreNotifyTitle;

  @NonNull
  public final GWDTextView tvRemarkPlaceholder;

  @NonNull
  public final GWDTextView tvRemarkText;

  @NonNull
  public final GWDTextView tvRemarkTitle;

  @NonNull
  public final GWDTextView tvReopen;

  @NonNull
  public final GWDTextView tvSure;

  @NonNull
  public final GWDTextView tvSym;

  @NonNull
  public final View viewLineLongNotify;

  @NonNull
  public final View viewNoteBackground;

  /**
   * One of four fields held as plain View, along with line, viewLineLongNotify and
   * viewNoteBackground; only View methods can be used on them without a cast.
   */
  @NonNull
  public final View viewSetNotifyPriceBackground;

  @NonNull
  public final GWDTextView wechatNotifyTitle;

  /**
   * Parameter order must match the argument list in bind exactly. Many parameters share the type
   * GWDTextView, so swapping two of them still compiles but binds the wrong views.
   */
  private DetailItemFollowStateLayoutNew1Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bindedWechatLayout, @NonNull CheckView cvCheck,
      @NonNull CheckView cvLongNotify, @NonNull CheckView cvMoreNotify,
      @NonNull ConstraintLayout downLayout, @NonNull AppCompatEditText edittextSetPrice,
      @NonNull LinearLayout followContentLayout, @NonNull AppCompatImageView ivClearSetPrice,
      @NonNull AppCompatImageView ivEditRemark, @NonNull ImageView ivNextNotifyPrice,
      @NonNull View line, @NonNull GWDTextView logLabel, @NonNull ConstraintLayout logLayout,
      @NonNull GWDTextView nextNotifyPrice, @NonNull GWDTextView nextNotifyPriceTitle,
      @NonNull GWDTextView notifyTitle, @NonNull GWDTextView notifyTitleDesc,
      @NonNull LinearLayout notifyTitleLayout, @NonNull GWDTextView tvDownInfo,
      @NonNull GWDTextView tvLog, @NonNull GWDTextView tvLongNotifyDesc,
      @NonNull GWDTextView tvLongNotifyTitle, @NonNull GWDTextView tvMoreNotifyDesc,
      @NonNull GWDTextView tvMoreNotifyTitle, @NonNull GWDTextView tvRemarkPlaceholder,
      @NonNull GWDTextView tvRemarkText, @NonNull GWDTextView tvRemarkTitle,
      @NonNull GWDTextView tvReopen, @NonNull GWDTextView tvSure, @NonNull GWDTextView tvSym,
      @NonNull View viewLineLongNotify, @NonNull View viewNoteBackground,
      @NonNull View viewSetNotifyPriceBackground, @NonNull GWDTextView wechatNotifyTitle) {
    this.rootView = rootView;
    this.bindedWechatLayout = bindedWechatLayout;
    this.cvCheck = cvCheck;
    this.cvLongNotify = cvLongNotify;
    this.cvMoreNotify = cvMoreNotify;
    this.downLayout = downLayout;
    this.edittextSetPrice = edittextSetPrice;
    this.followContentLayout = followContentLayout;
    this.ivClearSetPrice = ivClearSetPrice;
    this.ivEditRemark = ivEditRemark;
    this.ivNextNotifyPrice = ivNextNotifyPrice;
    this.line = line;
    this.logLabel = logLabel;
    this.logLayout = logLayout;
    this.nextNotifyPrice = nextNotifyPrice;
    this.nextNotifyPriceTitle = nextNotifyPriceTitle;
    this.notifyTitle = notifyTitle;
    this.notifyTitleDesc = notifyTitleDesc;
    this.notifyTitleLayout = notifyTitleLayout;
    this.tvDownInfo = tvDownInfo;
    this.tvLog = tvLog;
    this.tvLongNotifyDesc = tvLongNotifyDesc;
    this.tvLongNotifyTitle = tvLongNotifyTitle;
    this.tvMoreNotifyDesc = tvMoreNotifyDesc;
    this.tvMoreNotifyTitle = tvMoreNotifyTitle;
    this.tvRemarkPlaceholder = tvRemarkPlaceholder;
    this.tvRemarkText = tvRemarkText;
    this.tvRemarkTitle = tvRemarkTitle;
    this.tvReopen = tvReopen;
    this.tvSure = tvSure;
    this.tvSym = tvSym;
    this.viewLineLongNotify = viewLineLongNotify;
    this.viewNoteBackground = viewNoteBackground;
    this.viewSetNotifyPriceBackground = viewSetNotifyPriceBackground;
    this.wechatNotifyTitle = wechatNotifyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always returns the LinearLayout captured by bind, never a fresh lookup.
    return rootView;
  }

  @NonNull
  public static DetailItemFollowStateLayoutNew1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the root then carries no parent-generated layout
    // params until a caller adds it to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemFollowStateLayoutNew1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that the returned view is always the layout's
    // own root, which bind needs as its search base and for the cast to LinearLayout.
    View root = inflater.inflate(R.layout.detail_item_follow_state_layout_new1, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null, so callers must
      // pass a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemFollowStateLayoutNew1Binding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view so that its id can be reported.
    int id;
    // A break from any failed lookup jumps past the return to the code after this block, while id
    // keeps the value that failed.
    missingId: {
      id = R.id.binded_wechat_layout;
      // findChildViewById searches descendants of rootView, not the root itself, and yields null
      // when nothing matches. The assignment casts to ConstraintLayout, so a view of a different
      // class under this id throws ClassCastException instead of breaking out.
      ConstraintLayout bindedWechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindedWechatLayout == null) {
        break missingId;
      }

      id = R.id.cv_check;
      CheckView cvCheck = ViewBindings.findChildViewById(rootView, id);
      if (cvCheck == null) {
        break missingId;
      }

      id = R.id.cv_long_notify;
      CheckView cvLongNotify = ViewBindings.findChildViewById(rootView, id);
      if (cvLongNotify == null) {
        break missingId;
      }

      id = R.id.cv_more_notify;
      CheckView cvMoreNotify = ViewBindings.findChildViewById(rootView, id);
      if (cvMoreNotify == null) {
        break missingId;
      }

      id = R.id.down_layout;
      ConstraintLayout downLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLayout == null) {
        break missingId;
      }

      id = R.id.edittext_set_price;
      // The declared type AppCompatEditText is enforced at this assignment; a plain EditText under
      // edittext_set_price would fail here with ClassCastException, not report a missing id.
      AppCompatEditText edittextSetPrice = ViewBindings.findChildViewById(rootView, id);
      if (edittextSetPrice == null) {
        break missingId;
      }

      id = R.id.follow_content_layout;
      LinearLayout followContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (followContentLayout == null) {
        break missingId;
      }

      id = R.id.iv_clear_set_price;
      AppCompatImageView ivClearSetPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSetPrice == null) {
        break missingId;
      }

      id = R.id.iv_edit_remark;
      AppCompatImageView ivEditRemark = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRemark == null) {
        break missingId;
      }

      id = R.id.iv_next_notify_price;
      ImageView ivNextNotifyPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivNextNotifyPrice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.log_label;
      GWDTextView logLabel = ViewBindings.findChildViewById(rootView, id);
      if (logLabel == null) {
        break missingId;
      }

      id = R.id.log_layout;
      ConstraintLayout logLayout = ViewBindings.findChildViewById(rootView, id);
      if (logLayout == null) {
        break missingId;
      }

      id = R.id.next_notify_price;
      GWDTextView nextNotifyPrice = ViewBindings.findChildViewById(rootView, id);
      if (nextNotifyPrice == null) {
        break missingId;
      }

      id = R.id.next_notify_price_title;
      GWDTextView nextNotifyPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextNotifyPriceTitle == null) {
        break missingId;
      }

      id = R.id.notify_title;
      GWDTextView notifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (notifyTitle == null) {
        break missingId;
      }

      id = R.id.notify_title_desc;
      GWDTextView notifyTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (notifyTitleDesc == null) {
        break missingId;
      }

      id = R.id.notify_title_layout;
      // This LinearLayout is found anywhere below the root, however deeply it sits inside other
      // groups.
      LinearLayout notifyTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_down_info;
      GWDTextView tvDownInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownInfo == null) {
        break missingId;
      }

      id = R.id.tv_log;
      GWDTextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tv_long_notify_desc;
      GWDTextView tvLongNotifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLongNotifyDesc == null) {
        break missingId;
      }

      id = R.id.tv_long_notify_title;
      GWDTextView tvLongNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLongNotifyTitle == null) {
        break missingId;
      }

      id = R.id.tv_more_notify_desc;
      GWDTextView tvMoreNotifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNotifyDesc == null) {
        break missingId;
      }

      id = R.id.tv_more_notify_title;
      GWDTextView tvMoreNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNotifyTitle == null) {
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

      id = R.id.tv_reopen;
      GWDTextView tvReopen = ViewBindings.findChildViewById(rootView, id);
      if (tvReopen == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      GWDTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_sym;
      GWDTextView tvSym = ViewBindings.findChildViewById(rootView, id);
      if (tvSym == null) {
        break missingId;
      }

      id = R.id.view_line_long_notify;
      View viewLineLongNotify = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLongNotify == null) {
        break missingId;
      }

      id = R.id.view_note_background;
      View viewNoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteBackground == null) {
        break missingId;
      }

      id = R.id.view_set_notify_price_background;
      View viewSetNotifyPriceBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSetNotifyPriceBackground == null) {
        break missingId;
      }

      // The last id in the alphabetical sequence; passing this check means all thirty-four lookups
      // succeeded.
      id = R.id.wechat_notify_title;
      GWDTextView wechatNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (wechatNotifyTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout is the only check made on the root itself, and it comes after
      // every child has been found, so a wrong root type surfaces as ClassCastException, not as a
      // missing id.
      return new DetailItemFollowStateLayoutNew1Binding((LinearLayout) rootView, bindedWechatLayout,
          cvCheck, cvLongNotify, cvMoreNotify, downLayout, edittextSetPrice, followContentLayout,
          ivClearSetPrice, ivEditRemark, ivNextNotifyPrice, line, logLabel, logLayout,
          nextNotifyPrice, nextNotifyPriceTitle, notifyTitle, notifyTitleDesc, notifyTitleLayout,
          tvDownInfo, tvLog, tvLongNotifyDesc, tvLongNotifyTitle, tvMoreNotifyDesc,
          tvMoreNotifyTitle, tvRemarkPlaceholder, tvRemarkText, tvRemarkTitle, tvReopen, tvSure,
          tvSym, viewLineLongNotify, viewNoteBackground, viewSetNotifyPriceBackground,
          wechatNotifyTitle);
    }
    // Example: if every lookup up to tv_sure succeeds but tv_sym is absent, the break fires with
    // id equal to R.id.tv_sym, and getResourceName turns it into a package:id/tv_sym name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Bind therefore either returns a complete binding or throws; it never returns null or a
    // partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
