/*
 * Drives the shop-around screen end to end. It opens the screen by route after consent and waits
 * for the server-fed category tabs and item cards. It then switches to one category's page in the
 * ViewPager and goes through the search home screen to a result screen, checking that only
 * matching items appear. Each step waits with TestApp.idleUntil, since the data arrive
 * asynchronously.
 */
package com.gallavan.app.qw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** /qw/list/activity lists the categories and their items, and its search finds items. */
@RunWith(RobolectricTestRunner.class)
public class ShopAroundJobTest {

    @Test
    public void listsCategoriesWithTheirItemsAndSearchFindsItems() {
        TestApp.useServer();
        Screens.startAgreed();
        ShopAroundActivity around = Screens.open("/qw/list/activity");
        View screen = around.getWindow().getDecorView();
        // The first item card's text marks the end of loading; assertions made before it would see
        // an empty list.
        TestApp.idleUntil(() -> Screens.texts(screen).contains("降噪蓝牙耳机 Pro X1"));
        List<String> shown = Screens.texts(screen);
        assertTrue(shown.containsAll(List.of("全部", "数码", "家居", "食品", "3家店铺在售", "¥879")));

        Screens.click(screen, "食品");
        ViewPager pager = around.findViewById(R.id.view_pager);
        // Reads the page shown for the clicked tab, so the wait below looks only inside it and not
        // at the whole window.
        View food = pager.getChildAt(pager.getCurrentItem());
        TestApp.idleUntil(() -> Screens.texts(food).contains("每日坚果 30袋"));
        System.out.println("food " + Screens.texts(food));

        TestApp.tap(around.findViewById(R.id.ed_search));
        QWSearchHomeActivity search = Screens.next();
        Screens.type((EditText) search.findViewById(R.id.edit_text_search), "快充");
        TestApp.tap(search.findViewById(R.id.tv_search));
        ShopAroundSearchResultActivity result = Screens.next();
        View found = result.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.texts(found).contains("65W 氮化镓快充充电器"));
        // The earphone title shares no part of the keyword 快充, so its absence shows the results
        // are filtered rather than the full list.
        assertFalse(Screens.texts(found).contains("降噪蓝牙耳机 Pro X1"));
    }
}
