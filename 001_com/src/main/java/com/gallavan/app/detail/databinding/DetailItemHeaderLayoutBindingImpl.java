/*
 * Shows a line of header text and hides the whole row when that text is empty. setHeaderText
 * stores the string, raises bit 0x1 and schedules a rebind. executeBindings copies and clears the
 * flags under the lock, then sets the root's visibility and the text view's content in the same
 * pass.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;

public class DetailItemHeaderLayoutBindingImpl extends DetailItemHeaderLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because every view here is bound. mapBindings finds the root in slot 0 and
        // headerTextView in slot 1 by their layout tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.gallavan.core.view.GWDTextView headerTextView;

    public DetailItemHeaderLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DetailItemHeaderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerTextView = (com.gallavan.core.view.GWDTextView) bindings[1];
        this.headerTextView.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set. If no header has been set before the first pass, headerText is still
        // null and the row is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending 0x1 with 0x2. Both pass the 0x3 mask, so no update is lost.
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
        // setVariable keys on BR.headerText, and any other id returns false.
        if (BR.headerText == variableId) {
            setHeaderText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderText(@Nullable java.lang.String headerText) {
        this.headerText = headerText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.headerText);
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
            dirtyFlags = mDirtyFlags;
            // Zeroed inside the same lock that copied it, so a setHeaderText during the pass
            // raises a bit for the next one.
            mDirtyFlags = 0;
        }
        int textUtilsIsEmptyHeaderTextVISIBLEGONE = 0;
        java.lang.String headerText = this.headerText;
        boolean textUtilsIsEmptyHeaderText = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // read TextUtils.isEmpty(headerText)
                textUtilsIsEmptyHeaderText = android.text.TextUtils.isEmpty(headerText);
            // TextUtils.isEmpty is true for null and for a zero-length string. Bits 0x8 and 0x4
            // only record that outcome on the local copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(textUtilsIsEmptyHeaderText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read TextUtils.isEmpty(headerText) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyHeaderTextVISIBLEGONE = ((textUtilsIsEmptyHeaderText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: "Top" gives VISIBLE and that text. Null or "" gives GONE, and the text view
            // is still handed the same value.
            this.rootLayout.setVisibility(textUtilsIsEmptyHeaderTextVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTextView, headerText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
