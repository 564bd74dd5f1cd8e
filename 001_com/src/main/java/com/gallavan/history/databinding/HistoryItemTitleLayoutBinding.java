/*
 * Binds the date title row that both the list screen and each list row embed through their own
 * bind calls. bind finds the date checkbox and date title under the root and reuses the root
 * itself as titleLayout. It can also be created directly with inflate.
 */
package com.gallavan.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.history.R;

public final class HistoryItemTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dateCb;

  @NonNull
  public final AppCompatTextView dateTitle;

  /**
   * The same object that getRoot returns, since bind assigns the root here instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  private HistoryItemTitleLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dateCb,
      @NonNull AppCompatTextView dateTitle, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.dateCb = dateCb;
    this.dateTitle = dateTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_item_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemTitleLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Only two children are looked up. When called from an enclosing binding, a miss here throws
    // before the enclosing binding checks its remaining views.
    missingId: {
      id = R.id.date_cb;
      ImageView dateCb = ViewBindings.findChildViewById(rootView, id);
      if (dateCb == null) {
        break missingId;
      }

      id = R.id.date_title;
      AppCompatTextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      // The root itself serves as the title layout, so no lookup is made. Only a root that is not
      // a ConstraintLayout can fail here, with ClassCastException.
      ConstraintLayout titleLayout = (ConstraintLayout) rootView;

      return new HistoryItemTitleLayoutBinding((ConstraintLayout) rootView, dateCb, dateTitle,
          titleLayout);
    }
    // The id still holds date_cb or date_title, whichever lookup returned null first, and the
    // message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
