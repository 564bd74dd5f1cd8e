/*
 * Concrete binding for the home fragment layout, which declares no variables. The constructor maps
 * 29 view slots by id or tag, casts each slot into the base constructor, clears the binding tags
 * and tags the root with this binding. The dirty-flag methods only track whether a rebind is
 * pending, since executeBindings has no values to write and just clears the flags.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.gallavan.app.R;

public class GwdFragmentHomeLayoutBindingImpl extends GwdFragmentHomeLayoutBinding  {

    /**
     * No layouts are bound through the include mechanism; the float-ball view at slot 2 is wrapped
     * separately with HomeFloatBallLayoutBinding.bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots 0 and 1 are absent because
        // those views are found by their binding tags instead.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_floatingBallParent, 2);
        viewsWithIds.put(R.id.top_image, 3);
        viewsWithIds.put(R.id.top_bg, 4);
        viewsWithIds.put(R.id.constraint_layout2, 5);
        viewsWithIds.put(R.id.search_bar_bg, 6);
        viewsWithIds.put(R.id.ic_scan_code, 7);
        viewsWithIds.put(R.id.vertical_tv, 8);
        viewsWithIds.put(R.id.ic_camera, 9);
        viewsWithIds.put(R.id.smartRefreshLayout, 10);
        viewsWithIds.put(R.id.header, 11);
        viewsWithIds.put(R.id.apbar_layout, 12);
        viewsWithIds.put(R.id.collapsing_toolbar_layout, 13);
        viewsWithIds.put(R.id.top_bar, 14);
        viewsWithIds.put(R.id.copy_url_layout, 15);
        viewsWithIds.put(R.id.top_recycler_view, 16);
        viewsWithIds.put(R.id.magic_indicator, 17);
        viewsWithIds.put(R.id.gwd_banner_view, 18);
        viewsWithIds.put(R.id.ll_floating_click_layout, 19);
        viewsWithIds.put(R.id.gwd_text_view, 20);
        viewsWithIds.put(R.id.lowest_view, 21);
        viewsWithIds.put(R.id.tab, 22);
        viewsWithIds.put(R.id.state_view, 23);
        viewsWithIds.put(R.id.view_pager2, 24);
        viewsWithIds.put(R.id.expand_category_view, 25);
        viewsWithIds.put(R.id.bottom_task_view, 26);
        viewsWithIds.put(R.id.bottom_task_login_hint_view, 27);
        viewsWithIds.put(R.id.gwd_loading_layout, 28);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public GwdFragmentHomeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots cover indices 0 to 28, the highest index used in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includedLayouts, viewsWithIds));
    }
    private GwdFragmentHomeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Each cast takes the slot named in the map: for example,
        // slot 12 (apbar_layout) becomes the AppBarLayout argument and slot 0 becomes root. A null
        // slot 2 gives a null float-ball binding instead of a bind call.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (android.view.View) bindings[27]
            , (com.gallavan.core.view.BottomTaskLoginView) bindings[26]
            , (android.widget.ImageView) bindings[9]
            , (com.gallavan.core.view.ClassicsHeader) bindings[11]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (com.gallavan.core.view.filterview.ExpandCategoryView) bindings[25]
            , bindings[2] != null ? HomeFloatBallLayoutBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.gallavan.core.view.GWDTextView) bindings[20]
            , (com.gallavan.core.view.GWDBannerView) bindings[18]
            , (com.gallavan.core.view.GWDLoadingLayout) bindings[28]
            , (com.gallavan.app.home.widget.LowestView) bindings[21]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[10]
            , (com.gallavan.core.view.StatePageView) bindings[23]
            , (com.gallavan.core.view.filterview.GWDTabLayout) bindings[22]
            , (android.view.View) bindings[14]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.gallavan.core.view.VerticalTextview) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[24]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Removes the binding tags that marked slots 0 and 1 now that they are mapped.
        this.rootLayout.setTag(null);
        this.root.setTag(null);
        // Attaches this binding to the root so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
        // Marks the binding dirty so that a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, as there are no variables to flag; the lock keeps writes
                // and reads of the flags from overlapping.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start with all bits set, so this reports pending work until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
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
        // No observed fields exist, so no change ever asks for a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into views; clearing the flags under the lock ends the
            // pending state seen by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
