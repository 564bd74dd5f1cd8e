/*
 * Pager page that displays one category's sub-items and routes taps to tracking and search.
 * newInstance puts the FilterItem in the arguments under FILTER_ARG_KEY. It passes the pager and
 * page index to the constructor, so those two live only on this instance and not in the bundle.
 * onCategoryClick treats keys that start with "!" as tracking-only entries, and any other item
 * opens a search scoped to that category. onClickMoreCategory passes the inherited filterItem to
 * the full category screen.
 */
package com.gallavan.app.zdm.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.CategoryViewPagerFragment;
import com.gallavan.core.view.AutoHeightViewPager;

import java.util.HashMap;
import java.util.Map;

import com.gallavan.core.util.EventTracker;

public class ZDMCategoriesViewPagerFragment extends CategoryViewPagerFragment {

    /**
     * This constructor leaves viewPager and position unset; only the two-argument form fills them.
     */
    public ZDMCategoriesViewPagerFragment() {}

    public ZDMCategoriesViewPagerFragment(AutoHeightViewPager viewPager, int index) {
        this.viewPager = viewPager;
        this.position = index;
    }

    public static ZDMCategoriesViewPagerFragment newInstance(FilterItem item, AutoHeightViewPager viewPager, int index) {
        ZDMCategoriesViewPagerFragment fragment = new ZDMCategoriesViewPagerFragment(viewPager, index);
        Bundle bundle = new Bundle();
        bundle.putParcelable(FILTER_ARG_KEY, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String getPositionName() {
        return "值得买";
    }

    @Override
    public void onCategoryClick(FilterItem item) {
        if (item == null) return;
        // A key such as "!more" sends only the event tagged with getPositionName and returns
        // without opening a search.
        if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!")) {
            Map<String, String> params = new HashMap<>();
            params.put("position", getPositionName());
            EventTracker.getInstance(getActivity()).onEvent("900022", params);
            return;
        }

        // Other items are tracked with position "key-name", such as "5-Shoes", before the search
        // opens through Router.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("position", item.key + "-" + item.name);
        EventTracker.getInstance(getActivity()).onEvent("100008", params);
        SearchParam shoppingParam = new SearchParam.Builder()
                .setWord(item.name)
                .from("lowest")
                .setCategory(item.key, item.name, item.value)
                .build();
        Router.getInstance().openSearch(getActivity(), shoppingParam, null);
    }

    @Override
    public void onClickMoreCategory() {
        com.gallavan.app.home.ui.ZDMCategoryActivity.Companion.start(requireActivity(), filterItem);
    }
}
