/*
 * Binds the search-result page: ten view slots are located once by mapBindings, three inputs
 * update views, and the rest are kept as plain fields. The setters for showCategory, showFilter
 * and sortName each set one dirty bit, notify observers and request a rebind. executeBindings
 * snapshots and clears the bits under the lock and touches only the matching views. A full
 * invalidate (bit 0x8) refreshes both visibilities, and refreshes the sort button text only when a
 * sort name exists.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.BR;
import com.gallavan.app.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class FragmentSearchProductBindingImpl extends FragmentSearchProductBinding {

    /**
     * No layouts are included, so mapBindings relies only on binding tags and the id table below.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slot 1 the filter bar (tag binding_1); the rest are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sort_button, 2);
        sViewsWithIds.put(R.id.filter_recycler_view, 3);
        sViewsWithIds.put(R.id.category_button, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.product_recycler_view, 6);
        sViewsWithIds.put(R.id.state_page_view, 7);
        sViewsWithIds.put(R.id.sort_layout, 8);
        sViewsWithIds.put(R.id.sort_recycler_view, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // 0x1 showCategory, 0x2 showFilter, 0x4 sortName, 0x8 a full invalidate
    private long mDirtyFlags = -1L;

    public FragmentSearchProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is ten because the highest slot in the id table is 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentSearchProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field order must match the parent constructor. For example, slot 4
        // (category_button) goes first as categoryButton, and slot 2 (sort_button) goes fifth as
        // sortButton.
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (RecyclerView) bindings[3],
                (RecyclerView) bindings[6],
                (SmartRefreshLayout) bindings[5],
                (TextView) bindings[2],
                (FrameLayout) bindings[8],
                (RecyclerView) bindings[9],
                (StatePageView) bindings[7]);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        // Slot 1 is the filter bar. It has no public field and is driven only by showFilter in
        // executeBindings.
        mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x8, which each of the three checks in
            // executeBindings tests.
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
        // Each known id casts the value and forwards it to the typed setter; a value of the wrong
        // type throws ClassCastException. An unknown id falls to the else branch and returns
        // false.
        if (BR.showCategory == variableId) {
            setShowCategory((Boolean) variable);
        } else if (BR.showFilter == variableId) {
            setShowFilter((Boolean) variable);
        } else if (BR.sortItems == variableId) {
            setSortItems((List<FilterItem>) variable);
        } else if (BR.sortName == variableId) {
            setSortName((String) variable);
        } else if (BR.filterItems == variableId) {
            setFilterItems((List<FilterItem>) variable);
        } else if (BR.categories == variableId) {
            setCategories((List<FilterItem>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setShowCategory(@Nullable Boolean showCategory) {
        this.mShowCategory = showCategory;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showCategory);
        super.requestRebind();
    }

    @Override
    public void setShowFilter(@Nullable Boolean showFilter) {
        this.mShowFilter = showFilter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showFilter);
        super.requestRebind();
    }

    @Override
    public void setSortName(@Nullable String sortName) {
        this.mSortName = sortName;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.sortName);
        super.requestRebind();
    }

    /**
     * The lists are held for the layout's readers only; the page's adapters show them.
     */
    @Override
    public void setSortItems(@Nullable List<FilterItem> sortItems) {
        this.mSortItems = sortItems;
    }

    @Override
    public void setFilterItems(@Nullable List<FilterItem> filterItems) {
        this.mFilterItems = filterItems;
    }

    @Override
    public void setCategories(@Nullable List<FilterItem> categories) {
        this.mCategories = categories;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 combines showCategory (0x1) with the full-invalidate bit (0x8). Boolean.TRUE.equals
        // avoids unboxing null and treats it as hidden.
        if ((dirtyFlags & 0x9L) != 0) {
            categoryButton.setVisibility(Boolean.TRUE.equals(mShowCategory) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // mboundView1 is the whole filter bar row, so a false or null showFilter removes the
            // row from the layout with GONE.
            mboundView1.setVisibility(Boolean.TRUE.equals(mShowFilter) ? View.VISIBLE : View.GONE);
        }
        // After invalidateAll with no sort name, the flags are 0x8, the null check fails and the
        // button keeps its inflated text. After setSortName(null), the flags are 0x4 and
        // setText(null) clears the text. After setSortName("Price") the first part passes and the
        // name is shown.
        if ((dirtyFlags & 0x4L) != 0 || ((dirtyFlags & 0x8L) != 0 && mSortName != null)) {
            sortButton.setText(mSortName);
        }
    }
}
