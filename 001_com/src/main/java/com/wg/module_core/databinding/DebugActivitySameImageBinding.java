/*
 * Typed holder for a layout whose ConstraintLayout root contains seven buttons. inflate creates
 * the view tree and bind finds each button by id in a fixed order, so every public field is
 * non-null once a binding exists. If any button is absent, bind throws and no binding is created.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wg.module_core.R;

public final class DebugActivitySameImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDu;

  @NonNull
  public final Button btnDy;

  @NonNull
  public final Button btnJd;

  @NonNull
  public final Button btnPdd;

  @NonNull
  public final Button btnTaobao;

  @NonNull
  public final Button btnVip;

  @NonNull
  public final Button btnXhs;

  private DebugActivitySameImageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDu,
      @NonNull Button btnDy, @NonNull Button btnJd, @NonNull Button btnPdd,
      @NonNull Button btnTaobao, @NonNull Button btnVip, @NonNull Button btnXhs) {
    this.rootView = rootView;
    this.btnDu = btnDu;
    this.btnDy = btnDy;
    this.btnJd = btnJd;
    this.btnPdd = btnPdd;
    this.btnTaobao = btnTaobao;
    this.btnVip = btnVip;
    this.btnXhs = btnXhs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugActivitySameImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout parameters are not used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivitySameImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root even when a parent is given; the
    // add below attaches it explicitly.
    View root = inflater.inflate(R.layout.debug_activity_same_image, parent, false);
    if (attachToParent) {
      // Requires a non-null parent in this case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugActivitySameImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If btn_jd and btn_xhs were both
    // absent, only btn_jd would be reported, because id still holds it at the break.
    missingId: {
      id = R.id.btn_du;
      Button btnDu = ViewBindings.findChildViewById(rootView, id);
      if (btnDu == null) {
        break missingId;
      }

      id = R.id.btn_dy;
      Button btnDy = ViewBindings.findChildViewById(rootView, id);
      if (btnDy == null) {
        break missingId;
      }

      id = R.id.btn_jd;
      Button btnJd = ViewBindings.findChildViewById(rootView, id);
      if (btnJd == null) {
        break missingId;
      }

      id = R.id.btn_pdd;
      Button btnPdd = ViewBindings.findChildViewById(rootView, id);
      if (btnPdd == null) {
        break missingId;
      }

      id = R.id.btn_taobao;
      Button btnTaobao = ViewBindings.findChildViewById(rootView, id);
      if (btnTaobao == null) {
        break missingId;
      }

      id = R.id.btn_vip;
      Button btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.btn_xhs;
      Button btnXhs = ViewBindings.findChildViewById(rootView, id);
      if (btnXhs == null) {
        break missingId;
      }

      // Every button has been found at this point. The cast requires the root to be a
      // ConstraintLayout.
      return new DebugActivitySameImageBinding((ConstraintLayout) rootView, btnDu, btnDy, btnJd,
          btnPdd, btnTaobao, btnVip, btnXhs);
    }
    // getResourceName gives the id's full resource name, so the exception names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
