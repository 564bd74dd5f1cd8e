/*
 * Binds the app-settings screen layout to typed fields so callers can reach its views without id
 * lookups. A caller either inflates the layout through one of the inflate methods, which then call
 * bind, or passes an already inflated view straight to bind. bind looks up every required child id
 * in a fixed order and builds the binding only if all of them are found. Otherwise it throws at
 * the first missing id and names that id.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;

/**
 * Each public field is final and set once in the constructor, so one binding always points at the
 * views of a single inflated layout.
 */
public final class ActivityAppSettingBinding implements ViewBinding {
  /**
   * Same object as root below; getRoot returns it to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final GWDTextView appVersionName;

  @NonNull
  public final RelativeLayout appbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout clearCache;

  @NonNull
  public final CheckView cvPersonalizedReminder;

  @NonNull
  public final ConstraintLayout layoutDarkMode;

  @NonNull
  public final GWDTextView logout;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ConstraintLayout msgReportLayout;

  @NonNull
  public final RelativeLayout personalizedReminderLayout;

  @NonNull
  public final RelativeLayout privacyLayout;

  /**
   * Not looked up by id: bind fills it with the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final GWDTextView subTitle;

  @NonNull
  public final GWDTextView tvDarkModeDesc;

  @NonNull
  public final GWDTextView tvDarkModeTitle;

  @NonNull
  public final GWDTextView tvMsgReport;

  @NonNull
  public final GWDTextView tvMsgReportDesc;

  @NonNull
  public final ConstraintLayout updateLayout;

  @NonNull
  public final RelativeLayout userLincesLayout;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActivityAppSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull GWDTextView appVersionName, @NonNull RelativeLayout appbar, @NonNull ImageView back,
      @NonNull RelativeLayout clearCache, @NonNull CheckView cvPersonalizedReminder,
      @NonNull ConstraintLayout layoutDarkMode, @NonNull GWDTextView logout,
      @NonNull ImageView more, @NonNull ConstraintLayout msgReportLayout,
      @NonNull RelativeLayout personalizedReminderLayout, @NonNull RelativeLayout privacyLayout,
      @NonNull ConstraintLayout root, @NonNull GWDTextView subTitle,
      @NonNull GWDTextView tvDarkModeDesc, @NonNull GWDTextView tvDarkModeTitle,
      @NonNull GWDTextView tvMsgReport, @NonNull GWDTextView tvMsgReportDesc,
      @NonNull ConstraintLayout updateLayout, @NonNull RelativeLayout userLincesLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appVersionName = appVersionName;
    this.appbar = appbar;
    this.back = back;
    this.clearCache = clearCache;
    this.cvPersonalizedReminder = cvPersonalizedReminder;
    this.layoutDarkMode = layoutDarkMode;
    this.logout = logout;
    this.more = more;
    this.msgReportLayout = msgReportLayout;
    this.personalizedReminderLayout = personalizedReminderLayout;
    this.privacyLayout = privacyLayout;
    this.root = root;
    this.subTitle = subTitle;
    this.tvDarkModeDesc = tvDarkModeDesc;
    this.tvDarkModeTitle = tvDarkModeTitle;
    this.tvMsgReport = tvMsgReport;
    this.tvMsgReportDesc = tvMsgReportDesc;
    this.updateLayout = updateLayout;
    this.userLincesLayout = userLincesLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params; attaching is done by hand
    // below, which keeps the returned root as the layout's own root.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    // Passing true with a null parent fails here, because addView is called on the null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, and a root that is not a ConstraintLayout fails
   * with a ClassCastException at the casts below.
   */
  @NonNull
  public static ActivityAppSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // was missing. For example, if app_icon is found but app_version_name is not, the block ends
    // with id equal to R.id.app_version_name, and no id after that one is checked.
    missingId: {
      id = R.id.app_icon;
      // findChildViewById searches below rootView, so an id placed on the root itself would not be
      // found here.
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_version_name;
      GWDTextView appVersionName = ViewBindings.findChildViewById(rootView, id);
      if (appVersionName == null) {
        break missingId;
      }

      id = R.id.appbar;
      RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      RelativeLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.cv_personalized_reminder;
      CheckView cvPersonalizedReminder = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonalizedReminder == null) {
        break missingId;
      }

      id = R.id.layout_dark_mode;
      ConstraintLayout layoutDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutDarkMode == null) {
        break missingId;
      }

      id = R.id.logout;
      GWDTextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.msg_report_layout;
      ConstraintLayout msgReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgReportLayout == null) {
        break missingId;
      }

      id = R.id.personalized_reminder_layout;
      RelativeLayout personalizedReminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalizedReminderLayout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      RelativeLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      // Placed in layout field order; this cast cannot return null, so it needs no check.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sub_title;
      GWDTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tv_dark_mode_desc;
      GWDTextView tvDarkModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeDesc == null) {
        break missingId;
      }

      id = R.id.tv_dark_mode_title;
      GWDTextView tvDarkModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_report;
      GWDTextView tvMsgReport = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgReport == null) {
        break missingId;
      }

      id = R.id.tv_msg_report_desc;
      GWDTextView tvMsgReportDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgReportDesc == null) {
        break missingId;
      }

      id = R.id.update_layout;
      ConstraintLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.user_linces_layout;
      RelativeLayout userLincesLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLincesLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so each @NonNull field really holds a
      // view.
      return new ActivityAppSettingBinding((ConstraintLayout) rootView, appIcon, appVersionName,
          appbar, back, clearCache, cvPersonalizedReminder, layoutDarkMode, logout, more,
          msgReportLayout, personalizedReminderLayout, privacyLayout, root, subTitle, tvDarkModeDesc,
          tvDarkModeTitle, tvMsgReport, tvMsgReportDesc, updateLayout, userLincesLayout);
    }
    // getResourceName turns the int id into its full name in package:type/entry form for the
    // message; it throws NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that no longer matches this class, such as a view that was removed or
    // renamed, instead of returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
