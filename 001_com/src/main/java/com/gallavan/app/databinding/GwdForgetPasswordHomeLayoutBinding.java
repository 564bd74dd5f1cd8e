package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

/**
 * Binding for gwd_forget_password_home_layout. bind fills all eight views or throws, so no field
 * is ever null.
 */
public final class GwdForgetPasswordHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  private GwdForgetPasswordHomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull View divider, @NonNull EditText etContent,
      @NonNull TextView nextBtn, @NonNull RecyclerView recyclerView, @NonNull TextView subTitle,
      @NonNull TextView tip, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.divider = divider;
    this.etContent = etContent;
    this.nextBtn = nextBtn;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwdForgetPasswordHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's own layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwdForgetPasswordHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, and attaching is done by addView so bind sees the root
    // itself. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.gwd_forget_password_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwdForgetPasswordHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order follows the fields. With several views absent, only the first is named in the
    // error.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_content;
      // The declared type must match the layout's view class, or this assignment throws
      // ClassCastException.
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new GwdForgetPasswordHomeLayoutBinding((ConstraintLayout) rootView, back, divider,
          etContent, nextBtn, recyclerView, subTitle, tip, title);
    }
    // getResourceName gives the id's readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
