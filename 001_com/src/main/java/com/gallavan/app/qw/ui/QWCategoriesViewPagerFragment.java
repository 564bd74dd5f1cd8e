/*
 * Handles taps on category entries. A key starting with "!" only records an analytics event tagged
 * with this fragment's position name, and any other item opens ItemCategoryActivity with the item
 * attached. postCategoryEvent broadcasts the inherited filterItem on the default EventBus.
 */
package com.gallavan.app.qw.ui;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Collections;

import com.gallavan.app.qw.ItemCategoryActivity;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.CategoryViewPagerFragment;
import com.gallavan.core.util.EventTracker;

import org.greenrobot.eventbus.EventBus;

import com.gallavan.app.qw.event.CategoryEvent;

public class QWCategoriesViewPagerFragment extends CategoryViewPagerFragment {

    @Override
    public void onCategoryClick(FilterItem categoryItem) {
        if (null == categoryItem) {
            return;
        }
        // A null or empty key fails this test and falls to the else branch, so such items still
        // open the category screen.
        if (!TextUtils.isEmpty(categoryItem.key) && categoryItem.key.startsWith("!")) {
            EventTracker.getInstance(getActivity())
                    .onEvent("900022", Collections.singletonMap("position", getPositionName()));
        } else {
            Intent intent = new Intent(requireActivity(), ItemCategoryActivity.class);
            intent.putExtra("category", categoryItem);
            startActivity(intent);
        }
    }

    /**
     * Subclasses can override this to change the "position" value sent with the tracked event.
     */
    protected String getPositionName() {
        return "货比三家";
    }

    public void postCategoryEvent() {
        CategoryEvent categoryEvent = new CategoryEvent();
        categoryEvent.setItem(filterItem);
        EventBus.getDefault().post(categoryEvent);
    }
}
