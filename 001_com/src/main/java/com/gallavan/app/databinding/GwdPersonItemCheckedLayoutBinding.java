/*
 * Binds the checkable person-list row layout: a LinearLayout root with a title, a subtitle, a
 * check view, and a divider above and below. Either inflate overload ends in bind, which requires
 * all five children before creating the holder. If any child is missing, bind throws with the
 * resource name of the first one not found, in field order.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDTextView;

public final class GwdPersonItemCheckedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final CheckView checkView;

  /**
   * A plain TextView, while title is a GWDTextView. Each lookup casts to its field's type, so a
   * view of another class under that id throws ClassCastException in bind.
   */
  @NonNull
  public final TextView subTitle;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final View topDivider;

  private GwdPersonItemCheckedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull CheckView checkView, @NonNull TextView subTitle,
      @NonNull GWDTextView title, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.checkView = checkView;
    this.subTitle = subTitle;
    this.title = title;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwdPersonItemCheckedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the row detached and without container-derived layout params. A caller placing it in
    // a list usually wants the three-argument form with the list as parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwdPersonItemCheckedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, because attachToRoot is false. addView
    // attaches the row only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.gwd_person_item_checked_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwdPersonItemCheckedLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still holding that lookup's target, so a
    // single throw handles all five checks.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.check_view;
      CheckView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new GwdPersonItemCheckedLayoutBinding((LinearLayout) rootView, bottomDivider,
          checkView, subTitle, title, topDivider);
    }
    // For example, if check_view is missing, bottom_divider passed first, so the message ends in
    // "<package>:id/check_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
