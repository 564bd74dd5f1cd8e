/*
 * Writes a footer string into footerText and hides the whole footer when that string is null or
 * empty. setFooterText stores the string, raises bit 0x1 under the lock, notifies listeners and
 * requests a rebind; invalidateAll raises 0x2. executeBindings takes and clears the flags and,
 * when either bit is set, applies both the root visibility and the text in one step.
 */
package com.gallavan.app.detail.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gallavan.app.detail.BR;

public class DetailItemDetailFooterLayoutBindingImpl extends DetailItemDetailFooterLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, both views come from view tags: the root ConstraintLayout in slot 0 and
        // footerText in slot 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bit 0x1: footer text, 0x2: full rebind; higher bits are set while binding
    private long mDirtyFlags = -1L;

    public DetailItemDetailFooterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DetailItemDetailFooterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Forces both the visibility and the text to be written on the next pass.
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
        if (BR.footerText == variableId) {
            // A non-String value throws ClassCastException from the cast; other ids return false.
            setFooterText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooterText(@Nullable java.lang.String FooterText) {
        // The string is stored before the bit is raised, so a pass that sees 0x1 reads the new
        // value.
        this.mFooterText = FooterText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.footerText);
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
            mDirtyFlags = 0;
        }
        java.lang.String footerTextValue = mFooterText;
        boolean footerTextNull;
        if ((dirtyFlags & 0x3L) != 0) {
            // 0x4 marks a non-null string, 0x8 a null one.
            footerTextNull = footerTextValue == null;
            if (footerTextNull) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
        } else {
            footerTextNull = false;
        }

        int emptyVisibility;
        if ((dirtyFlags & 0x4L) != 0) {
            // TextUtils.isEmpty is true for an empty string, so "" also hides the footer.
            boolean footerTextEmpty = TextUtils.isEmpty(footerTextValue);
            dirtyFlags |= footerTextEmpty ? 0x20L : 0x10L;
            emptyVisibility = footerTextEmpty ? View.GONE : View.VISIBLE;
        } else {
            emptyVisibility = 0;
        }

        // the footer is hidden when its text is missing or empty
        int rootVisibility = 0;
        // Example: null and "" both give GONE, while a one-character string gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            rootVisibility = footerTextNull ? View.GONE : emptyVisibility;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView0.setVisibility(rootVisibility);
            // The text is written even when the root is hidden, and this includes null.
            TextViewBindingAdapter.setText(this.footerText, footerTextValue);
        }
    }
}
