/*
 * Pushes a DetailSimilarHeaderAdapter.SimilarHeaderData value into a header row. setHeaderInfo or
 * setVariable stores it in item and marks bit 0x1, invalidateAll marks bit 0x2, and the data
 * binding library later runs executeBindings on a rebind. executeBindings snapshots the flags
 * under the lock and turns each nullable read into extra branch bits. From those bits it derives a
 * count text, a title and the visibility of two buttons. Views are written only when bit 0x1 or
 * 0x2 was set.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarHeaderAdapter;

public class DetailItemProductHeaderBindingImpl extends DetailItemProductHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the space view is looked up by id, into slot 5 of the six-slot bindings array; the
     * other slots, which the constructor casts into the buttons, texts and root, are not in this
     * table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.space, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemProductHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 passed to mapBindings is the array size, so every index cast in the private
        // constructor must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DetailItemProductHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Each bound view has its tag cleared after mapping, and invalidateAll then schedules the
        // first full bind.
        this.firstButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondButton.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a full rebind is recorded without the
                // headerData-set bit; executeBindings handles both through the 0x3 mask.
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
        if (BR.headerData == variableId) {
            setHeaderInfo((DetailSimilarHeaderAdapter.SimilarHeaderData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Views are not updated here; the new value shows only when executeBindings runs. null is
     * accepted and leads to both texts cleared and both buttons set to 8.
     */
    public void setHeaderInfo(@Nullable DetailSimilarHeaderAdapter.SimilarHeaderData HeaderInfo) {
        this.item = HeaderInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.headerData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setter running during the bind sets fresh
        // bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DetailSimilarHeaderAdapter.SimilarHeaderData headerData = item;
        int firstButtonVisibility = 0;
        boolean headerDataIsNull;

        // A null headerData sets 0x20, 0x80, 0x800 and 0x2000, and a non-null one sets 0x10, 0x40,
        // 0x400 and 0x1000; the later reads test only the non-null bits, so with null data none of
        // them run.
        if ((dirtyFlags & 0x3L) != 0) {
            headerDataIsNull = headerData == null;
            if (headerDataIsNull) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
            }
        }
        else {
            headerDataIsNull = false;
        }

        java.lang.String headerDataTitle;
        int headerDataCount;
        boolean headerDataCountPositive;
        boolean hideButtons;
        // 0x1450 is the union of the four non-null bits.
        if ((dirtyFlags & 0x1450L) != 0) {
            // read headerData.title
            headerDataTitle = ((dirtyFlags & 0x10L) != 0 && headerData != null) ? headerData.title : null;
            if ((dirtyFlags & 0x40L) != 0) {
                // read headerData.count > 0
                headerDataCount = headerData != null ? headerData.count : 0;
                headerDataCountPositive = headerDataCount > 0;
                // A count above zero sets 0x8, which lets the count text be formatted; zero or a
                // negative count sets 0x4 and the text stays null.
                if (headerDataCountPositive) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            else {
                headerDataCount = 0;
                headerDataCountPositive = false;
            }
            // Bits 0x200/0x100 record hideButtons for the second button and 0x8000/0x4000 for the
            // first; only the shown bits 0x100 and 0x4000 lead to reading the per-button flags.
            if ((dirtyFlags & 0x1400L) != 0) {
                // read !headerData.showButtons
                hideButtons = !(headerData != null ? headerData.showButtons : false);
                if ((dirtyFlags & 0x400L) != 0) {
                    if (hideButtons) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x1000L) != 0) {
                    if (hideButtons) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            else {
                hideButtons = false;
            }
        }
        else {
            headerDataTitle = null;
            hideButtons = false;
            headerDataCount = 0;
            headerDataCountPositive = false;
        }
        if ((dirtyFlags & 0x3L) == 0 || headerDataIsNull) {
            headerDataTitle = null;
        }

        int firstButtonState;
        if ((dirtyFlags & 0x4000L) != 0) {
            // read headerData.showFirstButton
            boolean showFirstButton = headerData != null ? headerData.showFirstButton : false;
            // Visibility uses the Android values 8 (View.GONE) and 0 (View.VISIBLE), so
            // showFirstButton false gives 8.
            dirtyFlags |= showFirstButton ? 0x80000L : 0x40000L;
            firstButtonState = !showFirstButton ? 0x8 : 0x0;
        }
        else {
            firstButtonState = 0;
        }
        // For example, with count 3 and bit 0x8 set, the format string is filled with 3.
        java.lang.String countText = (dirtyFlags & 0x8L) != 0
                ? java.lang.String.format("为您找到%d个在售商品", headerDataCount) : null;

        int secondButtonState;
        if ((dirtyFlags & 0x100L) != 0) {
            // read headerData.showSecondButton
            boolean showSecondButton = headerData != null ? headerData.showSecondButton : false;
            dirtyFlags |= showSecondButton ? 0x20000L : 0x10000L;
            secondButtonState = !showSecondButton ? 0x8 : 0x0;
        }
        else {
            secondButtonState = 0;
        }
        if ((dirtyFlags & 0x40L) == 0 || !headerDataCountPositive) {
            countText = null;
        }
        // buttons are gone while headerData.showButtons is false
        if ((dirtyFlags & 0x400L) != 0) {
            if (hideButtons) {
                secondButtonState = 0x8;
            }
        }
        else {
            // Without bit 0x400 the data was null or unchanged; this 0 is replaced by 8 below for
            // null data and is never applied when nothing changed.
            secondButtonState = 0;
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            if (hideButtons) {
                firstButtonState = 0x8;
            }
        }
        else {
            firstButtonState = 0;
        }

        int secondButtonVisibility;
        java.lang.String headerCountText;
        // Worked case: non-null data with showButtons true, showFirstButton false,
        // showSecondButton true and count 3 gives 8 for the first button, 0 for the second, the
        // count text for 3 and the title; null data gives 8 for both buttons and null for both
        // texts.
        if ((dirtyFlags & 0x3L) != 0) {
            secondButtonVisibility = headerDataIsNull ? 0x8 : secondButtonState;
            firstButtonVisibility = headerDataIsNull ? 0x8 : firstButtonState;
            headerCountText = headerDataIsNull ? null : countText;
        }
        else {
            headerCountText = null;
            secondButtonVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // firstText receives the count text and secondText the title.
            this.firstButton.setVisibility(firstButtonVisibility);
            this.secondButton.setVisibility(secondButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, headerCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, headerDataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
