/*
 * Binds a string and a Boolean flag to a suggestion item: the text goes to textView and the flag
 * sets the visibility of a divider view. Setters and setVariable set bits in mDirtyFlags and
 * request a rebind. executeBindings reads and clears the bits under a lock, then writes only the
 * views whose input changed. The constructor calls invalidateAll so both views are written once.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gallavan.core.view.GWDTextView;

public class ItemSuggestLayoutBindingImpl extends ItemSuggestLayoutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View dividerView;
    /**
     * Bit 0x1 marks new text, 0x2 a new hidden flag and 0x4 a full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // With no id map, every view is located in the layout by its binding tag, filling the
        // three slots.
        sViewsWithIds = null;
    }

    public ItemSuggestLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemSuggestLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the text view. Slots 0 and 2, the root and the divider, are kept in this
        // class.
        super(bindingComponent, root, 0, (GWDTextView) bindings[1]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        dividerView = (View) bindings[2];
        dividerView.setTag(null);
        textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setHidden(@Nullable Boolean hidden) {
        this.mHidden = hidden;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is matched by both masks 0x5 and 0x6, so a full refresh rewrites the text
                // and the divider.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (41 == variableId) {
            setText((String) variable);
        }
        else if (21 == variableId) {
            setHidden((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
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
        String text = mText;
        Boolean hidden = mHidden;
        boolean booleanUnBoxHidden = false;
        int hiddenVisibility = 0;

            if ((dirtyFlags & 0x6L) != 0) {

                    // safeUnbox turns a null Boolean into false, so an unset flag leaves the
                    // divider visible.
                    booleanUnBoxHidden = androidx.databinding.ViewDataBinding.safeUnbox(hidden);
            if((dirtyFlags & 0x6L) != 0) {
                if(booleanUnBoxHidden) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // Example: setHidden(true) sets 0x2 and then 0x10, giving 8 (GONE); setHidden(false)
            // or setHidden(null) gives 0 (VISIBLE).
            hiddenVisibility = ((booleanUnBoxHidden) ? (8) : (0));
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // The hidden flag controls only the divider; the text view's visibility is never
            // changed here.
            this.dividerView.setVisibility(hiddenVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Runs when the text changed or a full refresh is due. A null text is passed straight
            // to the adapter.
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
