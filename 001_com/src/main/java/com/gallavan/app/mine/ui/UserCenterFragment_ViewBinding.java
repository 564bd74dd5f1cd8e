/*
 * Connects UserCenterFragment to its views through ButterKnife. The constructor finds the recycler
 * view, name label and settings icon in the source view, stores them in the fragment's fields and
 * installs debouncing click listeners that call onClickPerson and onClickSetup. unbind reverses
 * all of this and may be called only once.
 */
package com.gallavan.app.mine.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private UserCenterFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's fields are cleared.
   */
  private View personNameView;

  private View setupView;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw when the id is missing from the layout, and the message names the
    // field.
    target.mRVMenu = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVMenu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.person_name, "field 'personName' and method 'onClickPerson'");
    target.personName = Utils.castView(view, R.id.person_name, "field 'personName'", TextView.class);
    personNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPerson(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_app_setup, "field 'ivSetting' and method 'onClickSetup'");
    target.ivSetting = Utils.castView(view, R.id.person_app_setup, "field 'ivSetting'", ImageView.class);
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetup(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVMenu = null;
    target.personName = null;
    target.ivSetting = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    personNameView.setOnClickListener(null);
    personNameView = null;
    setupView.setOnClickListener(null);
    setupView = null;
  }
}
