/*
 * Binds the search-product detail layout, which has no data variables. Its own only work is giving
 * the top bar a top margin equal to the status bar height, once per full invalidation. It then
 * runs the included bottom layout's bindings. In mDirtyFlags, bit 0x2 means the margin still has
 * to be applied and bit 0x1 means the child changed. executeBindings swaps the flags out under the
 * lock and acts on them. The lifecycle owner is passed down to the included binding.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.ScreenUtil;

public class DetailActivitySearchProductLayoutBindingImpl extends DetailActivitySearchProductLayoutBinding {

  /**
   * The bottom layout include sits under slot 0, the root contentLayout, and its binding goes to
   * slot 2 of 12.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, 
        new String[] {"detail_gallavan_bottom_layout"},
        new int[] {2},
        new int[] {com.gallavan.app.detail.R.layout.detail_gallavan_bottom_layout});
    // Slots 3 to 11 are views looked up by id. magicIndicator is one of them, at slot 6, so it
    // carries no binding tag to clear.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.gallavan.app.detail.R.id.back, 3);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.title, 4);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.menu_icon, 5);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.magic_indicator, 6);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.smartRefreshLayout, 7);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.recycler_view, 8);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.history_view, 9);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.price_protection_tip_view, 10);
    sViewsWithIds.put(com.gallavan.app.detail.R.id.state_page_view, 11);
  }
  /**
   * Starts at -1, but the constructor's invalidateAll replaces it with 2.
   */
  private long mDirtyFlags = -1L;
  public DetailActivitySearchProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));  }
  private DetailActivitySearchProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root, 1 the tagged top bar and 2 the included binding; the leading 1 is the
    // local field count for that include.
    super(bindingComponent, root, 1
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.gallavan.app.detail.widget.HistoryView) bindings[9]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (com.gallavan.app.detail.widget.PriceProtectionTipView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
        , (com.gallavan.core.view.StatePageView) bindings[11]
        , (com.gallavan.core.view.GWDTextView) bindings[4]
        );
    // Only the tagged views have their binding tags cleared; views found by id are left as they
    // are.
    this.topBar.setTag(null);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 is the one executeBindings tests, so every full invalidation reapplies the margin.
      mDirtyFlags = 2L;
    }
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
    // A pending pass in the included layout also counts, so callers waiting on this binding wait
    // for the child too.
    if (bottomLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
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
    // Marks 0x1 only for a whole-object change. executeBindings has no branch on that bit; it only
    // leaves a pending pass that reaches the child.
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
    synchronized(this) {
      // Swapping under the lock keeps bits set by a concurrent invalidateAll for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        if ((dirtyFlags & 0x2L) != 0) {
            // The status bar height comes from the top bar's own context, and passes where only
            // the child changed (0x1) leave the margin untouched.
            BindingUtils.setMarginTop(this.topBar, ScreenUtil.getStatusBarHeight(this.topBar.getContext()));
        }
        // Runs on every pass, so the child's pending bindings execute even when none of this
        // binding's bits were set.
        executeBindingsOn(bottomLayout);
  }

@Override
public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included binding observes with the same lifecycle owner.
    bottomLayout.setLifecycleOwner(lifecycleOwner);
}
}
