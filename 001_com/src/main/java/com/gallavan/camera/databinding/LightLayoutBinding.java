/*
 * Binds a small layout with a LinearLayout root holding one image and one text view. inflate
 * builds it from the layout resource and passes the root to bind, which looks up both children and
 * throws naming whichever one is missing first.
 */
package com.gallavan.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.camera.R;

public final class LightLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lightImg;

  @NonNull
  public final TextView lightText;

  private LightLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView lightImg,
      @NonNull TextView lightText) {
    this.rootView = rootView;
    this.lightImg = lightImg;
    this.lightText = lightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the LinearLayout itself; attachToParent then adds
    // it only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.light_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightLayoutBinding bind(@NonNull View rootView) {
    // Records the id being looked up; if lightImg is missing, light_text is never searched and the
    // message names light_img.
    int id;
    missingId: {
      id = R.id.light_img;
      ImageView lightImg = ViewBindings.findChildViewById(rootView, id);
      if (lightImg == null) {
        break missingId;
      }

      id = R.id.light_text;
      TextView lightText = ViewBindings.findChildViewById(rootView, id);
      if (lightText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new LightLayoutBinding((LinearLayout) rootView, lightImg, lightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
