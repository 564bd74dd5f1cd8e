/*
 * Sets the visibility of the search screen's views from five nullable inputs: two lists and three
 * Boolean flags. Setters record bits 0x1 showHistory, 0x2 filterItems, 0x4 showResult, 0x8
 * keywords and 0x10 showFilter, with 0x20 for full invalidation, and each requests a rebind.
 * Later, executeBindings takes and clears those bits under the lock, computes each visibility
 * value, and sets only the views whose bits are set. Only View.VISIBLE (0) and View.GONE (8) are
 * written; no text or data is bound.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.gallavan.app.R;

public class FragmentBrandSearchBindingImpl extends FragmentBrandSearchBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // Views located by resource id fill slots 9 to 13 of the bindings array, and the private
        // constructor reads them by those indices.
        viewIdMap.put(R.id.search_bar_view, 9);
        viewIdMap.put(R.id.history_view, 10);
        viewIdMap.put(R.id.search_text, 11);
        viewIdMap.put(R.id.txt_cancel, 12);
        viewIdMap.put(R.id.state_page, 13);
    }
    /**
     * Starting at -1 keeps every bit set until the constructor's invalidateAll replaces it with
     * 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.view.View emptyFilterView;

    public FragmentBrandSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }
    private FragmentBrandSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDTextView) bindings[12]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (com.gallavan.core.view.GWDRecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.gallavan.core.view.StatePageView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.gallavan.core.view.filterview.TabCategoryLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        // Tags are cleared only on views found by binding tag; the id-mapped slots 9 to 13 keep
        // theirs.
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        this.rootLayout.setTag(null);
        this.clearSearch.setTag(null);
        // emptyFilterView sits in slot 2, has no public field, and is used only by
        // executeBindings.
        this.emptyFilterView = (android.view.View) bindings[2];
        this.emptyFilterView.setTag(null);
        this.swpList.setTag(null);
        this.historyWordsList.setTag(null);
        this.categoryTabs.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every group mask below, so this single assignment marks all views for
                // rebinding.
                mDirtyFlags = 0x20L;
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
        // Ids match each setter's notifyPropertyChanged argument; any other id returns false and
        // changes nothing.
        if (34 == variableId) {
            setShowHistory((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            // The cast checks only the raw List type, so a list of another element type passes
            // here.
            setFilterItems((java.util.List<com.gallavan.core.model.FilterItem>) variable);
        }
        else if (17 == variableId) {
            setShowResult((java.lang.Boolean) variable);
        }
        else if (39 == variableId) {
            setKeywords((java.util.List<java.lang.String>) variable);
        }
        else if (36 == variableId) {
            setShowFilter((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilterItems(@Nullable java.util.List<com.gallavan.core.model.FilterItem> FilterItems) {
        this.mFilterItems = FilterItems;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setShowHistory(@Nullable java.lang.Boolean ShowHistory) {
        this.mShowHistory = ShowHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setShowFilter(@Nullable java.lang.Boolean ShowFilter) {
        this.mShowFilter = ShowFilter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setShowResult(@Nullable java.lang.Boolean ShowResult) {
        this.mShowResult = ShowResult;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setKeywords(@Nullable java.util.List<java.lang.String> Keywords) {
        this.mKeywords = Keywords;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setter running during this pass leaves its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showHistory = mShowHistory;
        java.util.List<com.gallavan.core.model.FilterItem> filterItems = mFilterItems;
        java.lang.Boolean showResult = mShowResult;
        java.util.List<java.lang.String> keywords = mKeywords;
        java.lang.Boolean showFilter = mShowFilter;
        // 0x21 means showHistory changed or a full rebind; clearSearch shows only for TRUE, while
        // FALSE and null, unboxed to false, give 8.
        long showHistoryDirty = dirtyFlags & 0x21L;
        int emptyFilterVisibility = 0;
        int clearSearchVisibility;
        if (showHistoryDirty != 0L) {
            boolean history = ViewDataBinding.safeUnbox(showHistory);
            if (showHistoryDirty != 0L) {
                dirtyFlags |= history ? 2097152L : 1048576L;
            }
            if (!history) {
                clearSearchVisibility = 8;
            } else {
                clearSearchVisibility = 0;
            }
        } else {
            clearSearchVisibility = 0;
        }
        long filterItemsDirty = dirtyFlags & 0x22L;
        // keywordsMissing starts at 1 and drops to 0 only for a non-null list; when keywords are
        // not dirty it is forced to 0.
        int keywordsMissing = 1;
        int filterItemsMissing;
        if (filterItemsDirty != 0L) {
            if (filterItems == null) {
                filterItemsMissing = 1;
            } else {
                filterItemsMissing = 0;
            }
            if (filterItemsDirty != 0L) {
                // Branch bits: 0x1000 and 0x1000000 enable the isEmpty check below for a non-null
                // list, while 0x2000 and 0x2000000 mark a null one.
                if (filterItemsMissing != 0) {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x2000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x1000000L;
                }
            }
        } else {
            filterItemsMissing = 0;
        }
        long showResultDirty = dirtyFlags & 0x24L;
        int swpListVisibility;
        if (showResultDirty != 0L) {
            // swpList shows only when showResult is TRUE; null counts as false.
            boolean result = ViewDataBinding.safeUnbox(showResult);
            if (showResultDirty != 0L) {
                dirtyFlags |= result ? 131072L : 65536L;
            }
            if (!result) {
                swpListVisibility = 8;
            } else {
                swpListVisibility = 0;
            }
        } else {
            swpListVisibility = 0;
        }
        long keywordsDirty = dirtyFlags & 0x28L;
        if (keywordsDirty != 0L) {
            if (keywords != null) {
                keywordsMissing = 0;
            }
            if (keywordsDirty != 0L) {
                // 0x100 lets the keyword isEmpty check run; 0x200 records a null list.
                if (keywordsMissing != 0) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            keywordsMissing = 0;
        }
        long showFilterDirty = dirtyFlags & 0x30L;
        int topDividerVisibility;
        int bottomDividerVisibility;
        if (showFilterDirty != 0L) {
            boolean filter = ViewDataBinding.safeUnbox(showFilter);
            if (showFilterDirty != 0L) {
                long flags;
                long visibilityFlag;
                if (filter) {
                    flags = dirtyFlags | 0x80L;
                    visibilityFlag = 32768L;
                } else {
                    flags = dirtyFlags | 0x40L;
                    visibilityFlag = 16384L;
                }
                dirtyFlags = flags | visibilityFlag;
            }
            // showFilter TRUE hides topDivider and shows bottomDivider; FALSE or null does the
            // reverse, so exactly one divider is visible after each write.
            topDividerVisibility = filter ? 8 : 0;
            bottomDividerVisibility = filter ? 0 : 8;
        } else {
            topDividerVisibility = 0;
            bottomDividerVisibility = 0;
        }
        int emptyViewVisibility;
        int tabsVisibility;
        // Reached only for a non-null filter list. Example: an empty list gives
        // emptyViewVisibility 0 and tabsVisibility 8, while three items give 8 and 0.
        if ((dirtyFlags & 0x1001000L) != 0L) {
            boolean empty;
            if (filterItems != null) {
                empty = filterItems.isEmpty();
            } else {
                empty = false;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                dirtyFlags |= empty ? 2048L : 1024L;
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                dirtyFlags |= empty ? 8388608L : 4194304L;
            }
            // The empty view is hidden while there are filter items
            emptyViewVisibility = (dirtyFlags & 0x1000L) != 0L && !empty ? 8 : 0;
            if ((dirtyFlags & 0x1000000L) != 0L && empty) {
                tabsVisibility = 8;
            } else {
                tabsVisibility = 0;
            }
        } else {
            tabsVisibility = 0;
            emptyViewVisibility = 0;
        }
        long keywordsPresentDirty = dirtyFlags & 0x100L;
        int historyListVisibility;
        if (keywordsPresentDirty != 0L) {
            boolean empty;
            if (keywords != null) {
                empty = keywords.isEmpty();
            } else {
                empty = false;
            }
            if (keywordsPresentDirty != 0L) {
                // Example: an empty keyword list gives 8 and a non-empty one gives 0.
                dirtyFlags |= empty ? 524288L : 262144L;
            }
            if (empty) {
                historyListVisibility = 8;
            } else {
                historyListVisibility = 0;
            }
        } else {
            historyListVisibility = 0;
        }
        long keywordsBindDirty = dirtyFlags & 0x28L;
        // A null keyword list overrides the value to 8, so historyWordsList shows only for a
        // non-empty list.
        if (keywordsBindDirty != 0L) {
            if (keywordsMissing != 0) {
                historyListVisibility = 8;
            }
        } else {
            historyListVisibility = 0;
        }
        long filterItemsBindDirty = 0x22L & dirtyFlags;
        // Combined result: a null or empty filter list shows emptyFilterView and hides the tabs
        // and pager, and a non-empty list does the opposite; for null, emptyFilterVisibility keeps
        // its initial 0.
        if (filterItemsBindDirty != 0L) {
            if (filterItemsMissing == 0) {
                emptyFilterVisibility = emptyViewVisibility;
            }
            if (filterItemsMissing != 0) {
                tabsVisibility = 8;
            }
        } else {
            tabsVisibility = 0;
        }
        // Each write is gated by its own input bit or 0x20, so changing one input leaves the other
        // views untouched.
        if ((dirtyFlags & 0x30L) != 0L) {
            this.topDivider.setVisibility(topDividerVisibility);
            this.bottomDivider.setVisibility(bottomDividerVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0L) {
            this.clearSearch.setVisibility(clearSearchVisibility);
        }
        if (filterItemsBindDirty != 0L) {
            this.emptyFilterView.setVisibility(emptyFilterVisibility);
            this.categoryTabs.setVisibility(tabsVisibility);
            // categoryTabs and viewPager are always given the same visibility value.
            this.viewPager.setVisibility(tabsVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            this.swpList.setVisibility(swpListVisibility);
        }
        if (keywordsBindDirty != 0L) {
            this.historyWordsList.setVisibility(historyListVisibility);
        }
    }
}
