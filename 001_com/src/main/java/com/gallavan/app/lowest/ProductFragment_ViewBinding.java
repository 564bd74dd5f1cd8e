/*
 * Looks up each view the product fragment needs in a source view and assigns it to the matching
 * field of the target fragment, using ButterKnife's Utils helpers. All lookups happen in the
 * constructor, so the fields are set once it returns, and unbind leaves them as they are.
 */
package com.gallavan.app.lowest;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ProductFragment_ViewBinding implements Unbinder {

    @UiThread
    public ProductFragment_ViewBinding(ProductFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.sortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'sortRecyclerView'", RecyclerView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", AutoHeightViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        // The sub-category layout is taken as a plain View, so no type cast is checked for it.
        target.mSubCategoryLayout = Utils.findRequiredView(source, R.id.sub_category_layout, "field 'mSubCategoryLayout'");
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.gwd_loading_layout, "field 'mLoadingLayout'", GWDLoadingLayout.class);
    }

    @Override
    public void unbind() {
    }
}
