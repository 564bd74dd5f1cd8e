/*
 * Binds LoginActivity's loading layout from the given root view when constructed, looking it up by
 * id and type.
 */
package com.gallavan.app.user.login.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDLoadingLayout;

import viewbinding.ViewFinder;

public class LoginActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.mLoadingLayout = ViewFinder.findViewAsType(source,
  R.id.loading_layout, "field 'mLoadingLayout'", GWDLoadingLayout.class);
  }

  /**
   * Does nothing, so the bound field keeps its view reference after unbinding.
   */
  @Override
  public void unbind() {
  }
}
