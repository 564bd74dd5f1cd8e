/*
 * Binds the sale-product detail layout. It locates the views of the inflated tree by binding tag
 * and by id, and keeps a bit set of pending changes. On each rebind pass it sets the top bar's
 * margin and magicIndicator's visibility, then runs the included bottom layout's own bindings.
 * Setters and the child's change callback only set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the object's lock and applies only the work
 * they select. The lifecycle owner is forwarded to the included binding so both use the same
 * owner.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.ScreenUtil;

public class DetailActivitySaleProductLayoutBindingImpl extends DetailActivitySaleProductLayoutBinding {

  /**
   * Slot 0 (contentLayout, the root) holds the include of detail_gallavan_bottom_layout, whose
   * binding lands in slot 3 of the 13-slot array.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
        new String[] {"detail_gallavan_bottom_layout"},
        new int[] {3},
        new int[] {com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout});
    // Views found by resource id rather than by binding tag take slots 4 to 12; slots 0 to 2 are
    // the tagged root, top bar and indicator.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.gallavan.app.detail.R.id.back, 4);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.title, 5);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.menu_icon, 6);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.smartRefreshLayout, 7);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.recycler_view, 8);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.navigator_bottom_divider, 9);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.price_protection_tip_view, 10);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.history_view, 11);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.state_page_view, 12);
  }
  /**
   * Bits: 0x1 means the included layout changed, 0x4 means priceProtected was set, 0x8 means full
   * invalidation. 0x10/0x20 and 0x40/0x80 are only ever set on the local copy inside
   * executeBindings. The -1 start value is replaced by the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;
  public DetailActivitySaleProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root once and fills a 13-slot array from the binding tags, the include
    // table and sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));  }
  private DetailActivitySaleProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 is the included bottom layout, which onFieldChange sees as local
    // field 0.
    super(bindingComponent, root, 1
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.gallavan.app.detail.widget.HistoryView) bindings[11]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
        , (android.widget.ImageView) bindings[6]
        , (android.view.View) bindings[9]
        , (com.gallavan.app.detail.widget.PriceProtectionTipView) bindings[10]
        , (com.gallavan.core.view.GWDRecyclerView) bindings[8]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
        , (com.gallavan.core.view.StatePageView) bindings[12]
        , (com.gallavan.core.view.GWDTextView) bindings[5]
        );
    // Clears the tags that marked these three views for mapBindings, leaving their tag slots free.
    this.topBar.setTag(null);
    this.contentLayout.setTag(null);
    this.magicIndicator.setTag(null);
    // Stores this binding on the root view so it can be looked up again from that view.
    setRootTag(root);
    // Schedules the first pass, which applies the margin and the indicator visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 8L is the only bit set, but it falls inside both the 0x8 and 0xC masks, so a full pass
      // runs the margin step and the visibility step.
      mDirtyFlags = 8L;
    }
    // The included layout is invalidated too, so executeBindingsOn(bottomLayout) has work on the
    // next pass.
    bottomLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Bindings are pending while this binding has any bit set or the child still has bindings to
      // run.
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
    // BR.product and BR.priceProtected are the only ids handled; any other id returns false.
    if (BR.product == variableId) {
      setProduct((com.gallavan.app.enty.QWProduct) variable);
    }
    else if (BR.priceProtected == variableId) {
      setPriceProtected((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProduct(@Nullable QWProduct Product) {
    this.product = Product;
  }
  public void setPriceProtected(@Nullable java.lang.Boolean PriceProtected) {
    // The value for BR.priceProtected is kept in indicatorVisible, and bit 0x4 makes the next pass
    // recompute magicIndicator's visibility.
    this.indicatorVisible = PriceProtected;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // Observers of the property are notified first; super.requestRebind then schedules the pass
    // rather than running it here.
    notifyPropertyChanged(BR.priceProtected);
    super.requestRebind();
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
    // Only a change reported as BR._all marks bit 0x1. No branch of executeBindings tests that
    // bit; it only keeps the flags nonzero until a pass reaches executeBindingsOn(bottomLayout).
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
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means a setter that runs during the pass sets
    // fresh bits for the following pass instead of having them wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean priceProtected = indicatorVisible;
    boolean priceProtectedJavaLangObjectNull = false;
    int priceProtectedViewVISIBLEViewGONE = 0;
    int boundMagicIndicatorAndroidViewVISIBLEAndroidViewGONE = 0;

    // 0xC is 0x4|0x8, so the indicator is recomputed after setPriceProtected or after a full
    // invalidation.
    if ((dirtyFlags & 0xcL) != 0) {
                // read priceProtected == null
                priceProtectedJavaLangObjectNull = (priceProtected) == (null);
                if((dirtyFlags & 0xcL) != 0) {
                    if(priceProtectedJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }
        // Reached only for a non-null value, so safeUnbox here never sees null.
        if ((dirtyFlags & 0x10L) != 0) {
                boolean priceProtectedUnboxed = safeUnbox(priceProtected);
                if((dirtyFlags & 0x10L) != 0) {
                    if(priceProtectedUnboxed) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if(priceProtectedUnboxed) {
                    priceProtectedViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    priceProtectedViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // Worked cases: null sets 0x20 and gives GONE. FALSE sets 0x10 then 0x40 and gives GONE.
        // TRUE sets 0x10 then 0x80 and gives VISIBLE. Only TRUE shows the indicator.
        if ((dirtyFlags & 0xcL) != 0) {
                // a missing value hides the indicator as well
                boundMagicIndicatorAndroidViewVISIBLEAndroidViewGONE = priceProtectedJavaLangObjectNull ? android.view.View.GONE : priceProtectedViewVISIBLEViewGONE;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on full invalidation. The top bar is pushed down by the status bar height,
            // read through the root view's context.
            BindingUtils.setMarginTop(this.topBar, ScreenUtil.getStatusBarHeight(getRoot().getContext()));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.magicIndicator.setVisibility(boundMagicIndicatorAndroidViewVISIBLEAndroidViewGONE);
        }
        // The child's pass runs on every pass, even when none of this binding's bits were set.
        executeBindingsOn(bottomLayout);
  }

@Override
public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Forwarded so the included layout's observed data follows the same lifecycle owner.
    super.setLifecycleOwner(lifecycleOwner);
    bottomLayout.setLifecycleOwner(lifecycleOwner);
}
}
