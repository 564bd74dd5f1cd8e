/*
 * Implements the title row's binding with dirty bits: each setter stores its value, sets one bit
 * (title 0x1, editing 0x2, showTitle 0x4) and asks for a rebind, and executeBindings takes and
 * clears the bits under the lock before drawing.
 */
package com.gallavan.history.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.gallavan.history.BR;

/** The date title over a group of history rows: shown unless showTitle is false or there is no title. */
public class HistoryItemProductTitleLayoutBindingImpl extends HistoryItemProductTitleLayoutBinding {
    /**
     * Bit 0x8 is set by invalidateAll to force a full first bind.
     */
    private long mDirtyFlags = -1L;

    public HistoryItemProductTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views: the root at index 0 and titleText at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private HistoryItemProductTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x8 alone already makes executeBindings redraw.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.editing == variableId) {
            setEditing((Boolean) variable);
        } else if (BR.showTitle == variableId) {
            setShowTitle((Boolean) variable);
        } else {
            // An unknown variable id returns false so the caller knows it was not taken.
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setEditing(@Nullable Boolean editing) {
        this.mEditing = editing;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.editing);
        super.requestRebind();
    }

    @Override
    public void setShowTitle(@Nullable Boolean showTitle) {
        this.mShowTitle = showTitle;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showTitle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter running during the draw sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0xd covers title, showTitle and invalidateAll but not editing, so a change to
        // editing alone redraws nothing.
        if ((dirtyFlags & 0xdL) != 0) {
            // A null showTitle counts as shown; only an explicit false hides the row. An empty or
            // null title also hides it, so showTitle true with title "" gives GONE.
            boolean shown = !Boolean.FALSE.equals(mShowTitle) && !TextUtils.isEmpty(mTitle);
            this.titleText.setText(mTitle);
            getRoot().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
