/*
 * Binds the drawer screen, whose root is the DrawerLayout itself in slot 0, so no separate root
 * field exists. Bit 0x1 marks the visible variable and bit 0x2 a full invalidation.
 * executeBindings sets toggleLayout's visibility from visible when either bit is present. It
 * offsets gridList below the status bar only on a full invalidation, so this runs on the first
 * bind and on later invalidateAll calls, but not after setVisible alone.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class HomeActivityIndextaocoupon2BindingImpl extends HomeActivityIndextaocoupon2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 15 come from view ids. Slots 0 (drawer), 1 (toggle) and 2 (grid) have no
        // entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawer_overlayer, 3);
        sViewsWithIds.put(R.id.coordinatorLayout, 4);
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.layout, 6);
        sViewsWithIds.put(R.id.grid_title, 7);
        sViewsWithIds.put(R.id.search_layout, 8);
        sViewsWithIds.put(R.id.search_button, 9);
        sViewsWithIds.put(R.id.tabCategoryLayout, 10);
        sViewsWithIds.put(R.id.btn_category, 11);
        sViewsWithIds.put(R.id.viewPager, 12);
        sViewsWithIds.put(R.id.product_list, 13);
        sViewsWithIds.put(R.id.state_page, 14);
        sViewsWithIds.put(R.id.grid_toolbar, 15);
    }

    // bit flags of pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1;

    public HomeActivityIndextaocoupon2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots, covering every view handed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludedLayouts, sViewsWithIds));
    }
    private HomeActivityIndextaocoupon2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the base constructor's parameter order; productList, for example, is
        // slot 13 but the second argument.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[13]
            , (AppBarLayout) bindings[5]
            , (ImageView) bindings[11]
            , (GWDRecyclerView) bindings[2]
            , (CoordinatorLayout) bindings[4]
            , (DrawerLayout) bindings[0]
            , (View) bindings[3]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[15]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[8]
            , (StatePageView) bindings[14]
            , (TabCategoryLayout) bindings[10]
            , (ViewPager) bindings[12]
            );
        this.toggleLayout.setTag(null);
        this.gridList.setTag(null);
        // Only the three views outside the id table have their tags cleared; the drawer is also
        // the root that setRootTag marks next.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial -1 so the first pass matches both the 0x3 and 0x2 masks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the same id setVisible passes to notifyPropertyChanged.
        if (1 == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        // The field is written before bit 0x1 is set, so the pass triggered by requestRebind reads
        // the new value.
        this.visible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock so changes made during the pass schedule a
            // new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = this.visible;
        int visibleVisibilityGone = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(visible)
                    boolean visibleSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(visible);
                if((dirtyFlags & 0x3L) != 0) {
                    if(visibleSafeUnbox) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // visible ? VISIBLE : GONE
            visibleVisibilityGone = (visibleSafeUnbox) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setVisible(false) sets 0x1, and 0x1 & 0x3 is nonzero, so toggleLayout
            // becomes GONE.
            this.toggleLayout.setVisibility(visibleVisibilityGone);
        }
        // Bit 0x2 is set only by invalidateAll, and statusBarHeight is read at that moment; after
        // setVisible alone, 0x1 & 0x2 is 0 and the margin is not touched.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingUtils.setMarginTop(this.gridList, LayoutUtils.statusBarHeight());
        }
    }
}
