/*
 * A category page shown inside an auto-height view pager. It takes a FilterItem through its
 * arguments and takes the pager and its page index through its constructor. A category click
 * either records a tracking event or opens a search limited to that category. The more-categories
 * action starts a separate activity with the inherited filterItem.
 */
package com.gallavan.app.lowest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.CategoryViewPagerFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.AutoHeightViewPager;

import java.util.HashMap;

/**
 * The annotation silences lint's check on the two-argument constructor below, which stores
 * viewPager and position on the instance rather than in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class LowestCategoryFragmentNew extends CategoryViewPagerFragment {

    /**
     * A public no-argument constructor is what the framework uses when it creates the fragment
     * itself.
     */
    public LowestCategoryFragmentNew() {
    }

    /**
     * The item goes into the arguments under the inherited FILTER_ARG_KEY, while the pager and
     * page index go through the constructor.
     */
    public static LowestCategoryFragmentNew newInstance(FilterItem item, AutoHeightViewPager mViewPager, int position) {
        LowestCategoryFragmentNew fragment = new LowestCategoryFragmentNew(mViewPager, position);
        Bundle bundle = new Bundle();
        bundle.putParcelable(FILTER_ARG_KEY, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LowestCategoryFragmentNew(AutoHeightViewPager mViewPager, int position) {
        this.viewPager = mViewPager;
        this.position = position;
    }

    @Override
    public void onCategoryClick(FilterItem item) {
        if (item == null) return;
        // A key that begins with "!" does not navigate; it only records an event with the page
        // label as "position", and nothing happens if the fragment has no activity.
        if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!") && getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("position", getTrackingPosition());
            EventTracker.getInstance(getActivity()).onEvent("1900007", map);
        } else {
            // Any other key, for example "123", opens search with radio "lowest"="1", source
            // "lowest" and the item's key, name and value as the category.
            EventTracker.getInstance(getContext()).onEvent("1900002");
            SearchParam.Builder builder = new SearchParam.Builder();
            builder.putRadio("lowest", "1");
            builder.from("lowest");
            builder.setCategory(item.key, item.name, item.value);
            SearchParam searchParam = builder.build();
            Router.getInstance().openSearch(getActivity(), searchParam, null);
        }
    }

    @Override
    public void onClickMoreCategory() {
        // requireActivity throws if the fragment is not attached.
        com.gallavan.app.lowest.ui.LowestMoreCategoryActivity.Companion.start(requireActivity(), filterItem);
    }

    /**
     * The label goes into the "!" click event map; subclasses may return another one.
     */
    protected String getTrackingPosition() {
        return "历史新低价";
    }
}
