/*
 * Fills HotyangmaoActivity's annotated view fields from the source view by id and sends clicks on
 * the back view to target.back(). unbind reverses this. The required-view lookups throw when an id
 * is missing or the view has the wrong type, and the quoted field name appears in that error
 * message.
 */
package com.gallavan.app.home.ui;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.home.widget.HideCardView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HotyangmaoActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled. unbind sets it to null, and that null is what marks
     * the bindings as cleared.
     */
    private HotyangmaoActivity target;

    /**
     * Kept only so that unbind can detach the click listener it set here.
     */
    private View viewBack;

    public HotyangmaoActivity_ViewBinding(final HotyangmaoActivity target, View source) {
        this.target = target;

        // Reused for each view that receives a click listener; here that is only the back view.
        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.hot_list_top, "field 'ivTop'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", HideCardView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
        target.mHotAppBar = Utils.findRequiredViewAsType(source, R.id.hot_appbar, "field 'mHotAppBar'", AppBarLayout.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.mToolBarContent = Utils.findRequiredView(source, R.id.toolbar_content, "field 'mToolBarContent'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        // ButterKnife's debouncing listener ignores a click that arrives right after another one,
        // so a quick double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        HotyangmaoActivity target = this.target;
        // A second call to unbind throws here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call fails at the check above instead
        // of clearing twice.
        this.target = null;

        target.mRecyclerView = null;
        target.ivTop = null;
        target.cardView = null;
        target.toolbar = null;
        target.mTVTitle = null;
        target.mHotAppBar = null;
        target.statePageView = null;
        target.mToolBarContent = null;
        target.mRefreshLayout = null;
        target.status_bar_view = null;

        // Detaching the listener drops the view's reference to the activity through the anonymous
        // click handler.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
