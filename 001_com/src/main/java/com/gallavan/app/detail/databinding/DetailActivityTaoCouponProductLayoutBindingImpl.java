/*
 * Binds the Tao coupon product detail layout. It maps the inflated views into a 12-slot array and
 * routes BR.product and BR.scrollRatio through setVariable. Pending work is tracked in
 * mDirtyFlags. A rebind pass clears those flags and runs only the included bottom layout's
 * bindings, setting no view of this layout itself. The lifecycle owner is forwarded to the
 * included binding.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.enty.QWProduct;

public class DetailActivityTaoCouponProductLayoutBindingImpl extends DetailActivityTaoCouponProductLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The bottom layout include lies under slot 0, the root contentLayout, and its binding takes
    // slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, 
        new String[] {"detail_gallavan_bottom_layout"},
        new int[] {1},
        new int[] {com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout});
    // All other views, slots 2 to 11, are found by id, so only the root needs its tag cleared.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.gallavan.app.detail.R.id.smartRefreshLayout, 2);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.recycler_view, 3);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.app_bar, 4);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.statusBarView, 5);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.app_bar_background, 6);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.back, 7);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.title, 8);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.menu_icon, 9);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.history_view, 10);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.state_page_view, 11);
  }
  /**
   * Replaced with 8 by the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;
  public DetailActivityTaoCouponProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));  }
  private DetailActivityTaoCouponProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order: appBar is slot 4, the bottom layout slot 1, the
    // root slot 0 and the title slot 8.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[4]
        , (android.view.View) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.gallavan.app.detail.widget.HistoryView) bindings[10]
        , (android.widget.ImageView) bindings[9]
        , (com.gallavan.core.view.GWDRecyclerView) bindings[3]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
        , (com.gallavan.core.view.StatePageView) bindings[11]
        , (android.view.View) bindings[5]
        , (com.gallavan.core.view.GWDTextView) bindings[8]
        );
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 8L marks a full invalidation. executeBindings reads no bit, so the value only keeps
      // hasPendingBindings true until the next pass.
      mDirtyFlags = 8L;
    }
    // The child is invalidated as well, so its next pass rebinds all of its own views.
    bottomLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (bottomLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids other than BR.product and BR.scrollRatio fall through and return false.
    if (BR.product == variableId) {
      setProduct((com.gallavan.app.enty.QWProduct) variable);
    }
    else if (BR.scrollRatio == variableId) {
      setScrollRatio((java.lang.Float) variable);
    }
    else {
      variableSet = false;
    }
          return variableSet;
  }

        public void setScrollRatio(@Nullable java.lang.Float ScrollRatio) {
        }

  @Override
  public void setProduct(@Nullable QWProduct Product) {
    this.product = Product;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBottomLayout((com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomLayout(com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding BottomLayout, int fieldId) {
    // Only whole-object changes of the included binding mark 0x1; other field ids return false and
    // are not treated as changes here.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared without being read, because no view of this layout depends on them.
    synchronized(this) {
      mDirtyFlags = 0;
    }
        // The child's bindings run on every pass.
        executeBindingsOn(bottomLayout);
  }

@Override
public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The included binding observes with the same lifecycle owner.
    super.setLifecycleOwner(lifecycleOwner);
    bottomLayout.setLifecycleOwner(lifecycleOwner);
}
}
