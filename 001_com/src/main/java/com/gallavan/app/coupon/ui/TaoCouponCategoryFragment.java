/*
 * A category page for the coupon screen that turns taps into navigation: a category tap opens
 * search for that category, and the more action opens the full category list.
 */
package com.gallavan.app.coupon.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.CategoryViewPagerFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.AutoHeightViewPager;

@SuppressLint("ValidFragment")
public class TaoCouponCategoryFragment extends CategoryViewPagerFragment {

    public TaoCouponCategoryFragment() {}

    /**
     * The filter item goes into the arguments under the parent's key. The pager and index are set
     * only through the constructor.
     */
    public static TaoCouponCategoryFragment newInstance(FilterItem filterItem, AutoHeightViewPager pager, int index) {
        TaoCouponCategoryFragment fragment = new TaoCouponCategoryFragment(pager, index);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CategoryViewPagerFragment.FILTER_ARG_KEY, filterItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TaoCouponCategoryFragment(AutoHeightViewPager pager, int index) {
        this.viewPager = pager;
        this.position = index;
    }

    @Override
    public void onCategoryClick(FilterItem item) {
        // Logs an event, then searches with the category name as the search word and its key, name
        // and value as the category filter.
        EventTracker.getInstance(TaoCouponCategoryFragment.this.getActivity()).onEvent("200001");
        SearchParam.Builder builder = new SearchParam.Builder();
        builder.setWord(item.name);
                builder.setCategory(item.key, item.name, item.value);
        SearchParam param = builder.build();
        Router.getInstance().openSearch(this.getActivity(), param, null);

    }

    @Override
    public void onClickMoreCategory() {
        // Passes the inherited filterItem to the category activity as the "filter" extra.
        startActivity(new android.content.Intent(getActivity(), TaoCouponCategoryActivity.class).putExtra("filter", filterItem));
    }

}
