/*
 * Abstract view binding for the collection list fragment layout. It holds the content container
 * and the bottom view as fields, plus two nullable Boolean variables that decide their visibility.
 * The subclass below maps the inflated views into this constructor and applies the variables in
 * executeBindings.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class UserFragmentCollectionAllLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View bottomView;

    /**
     * A null value is read as false by the subclass, so the content layout stays hidden until this
     * is set to true.
     */
    @Bindable
    protected Boolean contentVisible;

    @Bindable
    protected Boolean bottomVisible;

    protected UserFragmentCollectionAllLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                     LinearLayout contentLayout, GWDTextView cbAll, GWDTextView cbAllStk, GWDTextView deleted, Guideline guideline, GWDRecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, CollectionStatePageView statePageView, View bottomView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.bottomView = bottomView;
    }


}
