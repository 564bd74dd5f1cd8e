package com.gallavan.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.gallavan.app.home.adapter.ZDMProductAdapter;
import com.gallavan.app.home.model.ZDMData;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.home.ui.HomeFragment;
import com.gallavan.app.home.ui.ZDMCategoryActivity;
import com.gallavan.app.home.ui.ZDMFragment;
import com.gallavan.core.model.FilterItem;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Job 4: the home tab lists the deals the server holds per category; the category page opens. */
@RunWith(RobolectricTestRunner.class)
public class DealFeedJobTest {

    @Test
    public void eachCategoryTabListsItsDealsAndTheCategoryPageListsTheCategories() {
        TestApp.useServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Shell.agreeAtLauncher()).setup().get();
        HomeFragment homeTab = (HomeFragment) ((HomeActivity.ViewPagerAdapter) home.getViewBinding().container.getAdapter()).getItemFragment(0);
        ViewPager categories = homeTab.getViewBinding().viewPager;
        TestApp.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == held("categories").size());

        TestApp.idleUntil(() -> titles(categories, 0).equals(heldTitles("all")));
        categories.setCurrentItem(1);
        TestApp.idleUntil(() -> titles(categories, 1).equals(heldTitles("digital")));

        // the category page (opened with a category) lists the server's category tree
        ZDMCategoryActivity.Companion.start(home, new FilterItem("digital", "数码"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        ZDMCategoryActivity page = Robolectric.buildActivity(ZDMCategoryActivity.class, opened).setup().get();
        TestApp.idleUntil(() -> Shell.texts(page).contains("家居"));
    }

    private static TreeSet<String> titles(ViewPager categories, int index) {
        TreeSet<String> titles = new TreeSet<>();
        ZDMFragment tab = (ZDMFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) categories.getAdapter()).getItem(index);
        if (tab.getView() == null) {
            return titles;
        }
        DelegateAdapter delegate = (DelegateAdapter) tab.getViewBinding().recyclerView.getAdapter();
        List<ZDMData> deals = ((ZDMProductAdapter) delegate.findAdapterByIndex(0)).getDataSources();
        for (ZDMData deal : deals == null ? new ArrayList<ZDMData>() : deals) {
            if (deal.getProduct() != null) {
                titles.add(deal.getProduct().getTitle());
            }
        }
        return titles;
    }

    private static List<JsonElement> held(String name) {
        List<JsonElement> list = new ArrayList<>();
        StandInServer.data("shell").getAsJsonObject().getAsJsonArray(name).forEach(list::add);
        return list;
    }

    private static TreeSet<String> heldTitles(String tab) {
        TreeSet<String> titles = new TreeSet<>();
        for (JsonElement e : held("products")) {
            JsonObject p = e.getAsJsonObject();
            if ("all".equals(tab) || tab.equals(p.get("tab").getAsString())) {
                titles.add(p.get("title").getAsString());
            }
        }
        return titles;
    }
}
