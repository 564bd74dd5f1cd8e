/*
 * Binds the follow-update screen layout to one nullable Boolean, followState, and keeps two views'
 * visibility in step with it. The constructor maps 27 views, passes them to the base class, tags
 * the root and requests a full rebind. setFollowState and invalidateAll record changes as bits in
 * mDirtyFlags under the instance lock and ask for a rebind. executeBindings then takes and clears
 * those bits and applies only the updates they select.
 */
package com.gallavan.app.detail.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.FollowNotifyDialog;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;

import com.gallavan.app.detail.BR;

public class DetailActivityUpdateFollowBindingImpl extends DetailActivityUpdateFollowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout ids to slots 4 to 26 of the 27-slot bindings array. Slots 0 to 3 are not listed
     * here; those views are found by their tags, which the constructor clears afterwards.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.back, 4);
        viewIdToIndex.put(R.id.notify_close, 5);
        viewIdToIndex.put(R.id.notify_setting, 6);
        viewIdToIndex.put(R.id.operat_layout, 7);
        viewIdToIndex.put(R.id.sub_title, 8);
        viewIdToIndex.put(R.id.sub_tips, 9);
        viewIdToIndex.put(R.id.recycler_view, 10);
        viewIdToIndex.put(R.id.tip_market, 11);
        viewIdToIndex.put(R.id.radio_group, 12);
        viewIdToIndex.put(R.id.rb_all_markets, 13);
        viewIdToIndex.put(R.id.rb_this_market, 14);
        viewIdToIndex.put(R.id.more_notify_layout, 15);
        viewIdToIndex.put(R.id.more_notify_title, 16);
        viewIdToIndex.put(R.id.more_notify_tip, 17);
        viewIdToIndex.put(R.id.check_view, 18);
        viewIdToIndex.put(R.id.wechat_notify_layout, 19);
        viewIdToIndex.put(R.id.line, 20);
        viewIdToIndex.put(R.id.wechat_notify_title, 21);
        viewIdToIndex.put(R.id.wechat_notify_desc, 22);
        viewIdToIndex.put(R.id.wechat_notify_bind, 23);
        viewIdToIndex.put(R.id.submit, 24);
        viewIdToIndex.put(R.id.loading_layout, 25);
        viewIdToIndex.put(R.id.follow_notify_dialog, 26);
    }

    public DetailActivityUpdateFollowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 27 views indexed as in
        // viewIdToIndex, which the private constructor casts and passes to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, includedLayouts, viewIdToIndex));
    }
    private DetailActivityUpdateFollowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[4]
            , (CheckView) bindings[18]
            , (ConstraintLayout) bindings[0]
            , (FollowNotifyDialog) bindings[26]
            , (View) bindings[20]
            , (GWDLoadingLayout) bindings[25]
            , (ConstraintLayout) bindings[15]
            , (ImageView) bindings[17]
            , (GWDTextView) bindings[16]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (RadioGroup) bindings[12]
            , (RadioButton) bindings[13]
            , (RadioButton) bindings[14]
            , (GWDRecyclerView) bindings[10]
            , (GWDTextView) bindings[9]
            , (GWDTextView) bindings[8]
            , (GWDTextView) bindings[24]
            , (GWDTextView) bindings[11]
            , (View) bindings[2]
            , (TextView) bindings[23]
            , (GWDTextView) bindings[22]
            , (ConstraintLayout) bindings[19]
            , (GWDTextView) bindings[21]
            );
        // The tags that mapBindings used to find these four views are cleared once the views have
        // been matched.
        this.appBar.setTag(null);
        this.container.setTag(null);
        this.notifyLayout.setTag(null);
        this.topView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Must run last: the full-rebind flag makes the first executeBindings set both
        // visibilities and the appBar padding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces rather than ORs the flags. Dropping a pending 0x1 loses nothing, because 0x2
        // alone passes the 0x3 mask that refreshes the followState views.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a recorded change has not yet been cleared by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.followState is accepted; any other id returns false, so the caller learns the
        // layout has no such variable. A non-Boolean value for followState throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.followState == variableId) {
            setFollowState((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFollowState(@Nullable Boolean FollowState) {
        // The value is stored before the flag is set, so a pass that sees 0x1 reads the new value.
        // Null is allowed and later unboxes to false.
        this.mFollowState = FollowState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.followState);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A setter that runs during the pass sets a
        // fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean followState = mFollowState;
        int followStateViewGONEViewVISIBLE = 0;
        int followStateViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxFollowState = false;

        // Either bit, 0x1 or 0x2, recomputes visibility. Example: setFollowState(true) leaves
        // dirtyFlags at 0x1, so notifyLayout becomes VISIBLE and topView GONE; null or false gives
        // the reverse.
        if ((dirtyFlags & 0x3L) != 0) {

                androidxDatabindingViewDataBindingSafeUnboxFollowState = ViewDataBinding.safeUnbox(followState);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxFollowState) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                followStateViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxFollowState) ? (View.GONE) : (View.VISIBLE));
            followStateViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxFollowState) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.notifyLayout.setVisibility(followStateViewVISIBLEViewGONE);
            this.topView.setVisibility(followStateViewGONEViewVISIBLE);
        }
        // With dirtyFlags at 0x1, the test 0x1 & 0x2 is 0, so a followState change alone does not
        // reapply the status-bar padding.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingUtils.setTopPadding(this.appBar, AppUtils.getStatusBarHeight());
        }
    }
    // 0x1: followState changed, 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
