/*
 * Binds the editing flag to the action text and applies a title bar configuration once per full
 * refresh. Setters and invalidateAll record pending work as bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object's lock and updates
 * only the views whose bits are set. Views that have ids are found once by mapBindings and passed
 * to the base constructor by their slot index.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.user.BR;

import com.gallavan.app.user.R;
import com.gallavan.core.util.TitleBarBindingAdapter;
import com.gallavan.core.util.TitleBarConfig;

public class UserFragmentCollectionLayoutBindingImpl extends UserFragmentCollectionLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view to its slot in the bindings array. Slots 0 to 2 are not listed
        // because they belong to the root, titleLayout and actionText, whose tags the constructor
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawerLayout, 3);
        sViewsWithIds.put(R.id.magic_indicator, 4);
        sViewsWithIds.put(R.id.sort_tv, 5);
        sViewsWithIds.put(R.id.search, 6);
        sViewsWithIds.put(R.id.wechat_notify_layout, 7);
        sViewsWithIds.put(R.id.notify_close, 8);
        sViewsWithIds.put(R.id.focusOnWeChat, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
        sViewsWithIds.put(R.id.right_layout, 11);
        sViewsWithIds.put(R.id.filter_recycler_view, 12);
        sViewsWithIds.put(R.id.cancel, 13);
        sViewsWithIds.put(R.id.submit, 14);
        sViewsWithIds.put(R.id.login_layout, 15);
        sViewsWithIds.put(R.id.guideline, 16);
        sViewsWithIds.put(R.id.login, 17);
        sViewsWithIds.put(R.id.sync_car_tip_layout, 18);
        sViewsWithIds.put(R.id.into_sync_shop_car_tip, 19);
        sViewsWithIds.put(R.id.deleted_sync_shop_car_tip, 20);
        sViewsWithIds.put(R.id.collect_framelayout, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UserFragmentCollectionLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-two slots cover indices 0 through 21, which reaches the highest slot assigned
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private UserFragmentCollectionLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the base constructor's parameter order. A wrong index either
        // throws ClassCastException or hands the wrong view to a field.
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDTextView) bindings[13]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.gallavan.core.view.GWDRecyclerView) bindings[12]
            , (com.gallavan.core.view.GWDTextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (com.gallavan.core.view.GWDTextView) bindings[19]
            , (com.gallavan.core.view.GWDTextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.gallavan.core.view.GWDTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Each of these views had a tag only so it could be found during mapping, so the tag is
        // cleared afterwards.
        this.actionText.setTag(null);
        this.titleLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets the action text and also binds the title bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 1 alone. Bit 0 is not needed here,
                // because executeBindings treats either bit as a reason to refresh the text.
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
        // Only BR.editing is accepted, and any other id returns false. A value that is not a
        // Boolean throws ClassCastException at the cast.
        if (BR.editing == variableId) {
            setEditing((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEditing(@Nullable java.lang.Boolean Editing) {
        this.editing = Editing;
        synchronized(this) {
            // Bit 0 marks only the text as stale, so the next pass leaves the title bar alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editing);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the local field count is 0, so no change is
        // ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter that runs during this pass
        // sets bits for the next pass and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean editing = this.editing;
        java.lang.String editingTvText = null;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero. With editing
        // still null, safeUnbox gives false and the text becomes "编辑". After setEditing(true) the
        // flags are 0x1 and the text becomes "取消".
        if ((dirtyFlags & 0x3L) != 0) {
            // read Editing
            boolean editingJavaLangBooleanFalse = false;
            // read Editing
            editingJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(editing);


            if ((dirtyFlags & 0x3L) != 0) {
                if(editingJavaLangBooleanFalse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Editing ? "取消" : "编辑"
                editingTvText = ((editingJavaLangBooleanFalse) ? ("取消") : ("编辑"));
        }
        // Runs only after invalidateAll, because no setter sets bit 1. TitleBarConfig.value() is
        // read again on each such pass.
        if ((0x2L & dirtyFlags) != 0) {

            TitleBarBindingAdapter.bind(this.titleLayout, TitleBarConfig.value());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same 0x3 test as above guarantees that editingTvText was computed before this
            // line uses it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, editingTvText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Editing
        flag 1 (0x2L): null
        flag 2 (0x4L): Editing ? "取消" : "编辑"
        flag 3 (0x8L): Editing ? "取消" : "编辑"
    flag mapping end*/
}
