/*
 * Binds the footer row of a similar-products list. Setting FooterData, through setVariable with
 * BR.item or through setFooterInfo, stores it, sets dirty bit 0x1 and asks for a rebind.
 * invalidateAll uses bit 0x2 instead. executeBindings later takes and clears the flags under the
 * lock, then writes the names of the first and second FilterItem into the title and action texts.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarFooterAdapter;
import com.gallavan.core.model.FilterItem;

/**
 * Written in the generated form (the first commit holds only the abstract binding): the title
 * shows the first item's name, the action text the second's, and a missing item hides its text.
 */
public class DetailItemSimilarFooterLayoutBindingImpl extends DetailItemSimilarFooterLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 belongs to the root, so the two text views take slots 1 and 2.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.action_text, 2);
    }

    public DetailItemSimilarFooterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailItemSimilarFooterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The action text in slot 2 is passed before the title in slot 1, to match the parent
        // constructor's order. A local field count of 0 means no observable fields, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Bit 0x2 passes the 0x3 mask, so the first pass runs even with no item and hides both
        // texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing and drops a pending 0x1, but 0x2 alone still
                // triggers the full write.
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
        // Only BR.item is accepted. Any other id returns false, and a value of another type under
        // BR.item fails the cast.
        if (BR.item == variableId) {
            setFooterInfo((DetailSimilarFooterAdapter.FooterData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooterInfo(@Nullable DetailSimilarFooterAdapter.FooterData footerInfo) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.footerInfo = footerInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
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
            // Reading and clearing together means a setFooterInfo that arrives during the write
            // sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        DetailSimilarFooterAdapter.FooterData footerInfo = this.footerInfo;
        FilterItem first = footerInfo == null ? null : footerInfo.getFirstItem();
        FilterItem second = footerInfo == null ? null : footerInfo.getSecondItem();
        // Both bits share one branch, so every pass rewrites both texts. With flags of 0, nothing
        // is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, first == null ? null : first.name);
            // For example, a first item named "A" and a null second item give a visible title "A"
            // and a GONE action text holding null.
            this.titleText.setVisibility(first == null ? View.GONE : View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, second == null ? null : second.name);
            this.actionText.setVisibility(second == null ? View.GONE : View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
