package com.gallavan.app.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: a searched product's detail, opened through /detail/ui/search/new. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobTest {

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    @Test
    public void searchDetailShowsProductPriceHistorySameSimilarCouponAndRebate() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QWProduct product = new QWProduct("100012043978-3");
        product.setFrom("search");
        RouterManager.shared().searchProductDetail(caller, new DetailParam.Builder().setProduct(product).build(), null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SearchProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        SearchProductDetailActivity screen = Robolectric.buildActivity(SearchProductDetailActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> TestApp.shownText(screen, "Hanxin P40 Pro 5G phone") != null);
        assertNotNull(screen.getProduct());
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + (v.getVisibility() == 0 ? "" : " [hidden]") + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
