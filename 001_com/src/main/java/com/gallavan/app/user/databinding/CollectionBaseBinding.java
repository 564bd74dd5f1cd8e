/*
 * Holds the views of the layout that the list pages use directly, along with the edit-mode
 * variable. CollectionBaseBindingImpl fills the fields from the inflated views and turns edit mode
 * into the edit bar's visibility.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of user_fragment_collection_all_layout as the older favourites list pages use it: the
 * list, its state page and, in edit mode, the bar with select-all, select-failed and delete.
 */
public abstract class CollectionBaseBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;
    @NonNull
    public final GWDRecyclerView recyclerView;
    @NonNull
    public final CollectionStatePageView statePageView;
    /**
     * The edit bar. The binding shows it when mEditMode is true and sets it to GONE otherwise.
     */
    @NonNull
    public final LinearLayout editLayout;
    @NonNull
    public final GWDTextView cbAll;
    @NonNull
    public final GWDTextView cbAllStk;
    @NonNull
    public final GWDTextView deleted;
    /**
     * Last value given to setEditMode. Null is bound as false, so the edit bar stays hidden.
     */
    @Bindable
    protected Boolean mEditMode;

    protected CollectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout smartRefreshLayout,
                                    GWDRecyclerView recyclerView, CollectionStatePageView statePageView, LinearLayout editLayout,
                                    GWDTextView cbAll, GWDTextView cbAllStk, GWDTextView deleted) {
        super(_bindingComponent, _root, _localFieldCount);
        this.smartRefreshLayout = smartRefreshLayout;
        this.recyclerView = recyclerView;
        this.statePageView = statePageView;
        this.editLayout = editLayout;
        this.cbAll = cbAll;
        this.cbAllStk = cbAllStk;
        this.deleted = deleted;
    }

    /**
     * Implemented by CollectionBaseBindingImpl, which stores the value, marks it dirty and
     * schedules a rebind instead of updating the view at once.
     */
    public abstract void setEditMode(@Nullable Boolean editMode);

    /**
     * Returns the stored Boolean as given, so the result can be null.
     */
    @Nullable
    public Boolean getEditMode() {
        return mEditMode;
    }
}
