package com.gallavan.app.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.floatball.ui.FloatBallProxyActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A product link opened through /detail/ui/url/url, and the float ball's product opened on
 * the come-back page (/detail/ui/url/comback), turn into its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlProductDetailJobTest {

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    private static Activity open(String url, boolean comeBack) {
        Intent intent;
        if (comeBack) {
            // the float ball's compare item hands its product to the proxy, which opens the come-back page
            UrlProduct product = new UrlProduct(null);
            product.setUrl(url);
            Intent ball = new Intent(RuntimeEnvironment.getApplication(), FloatBallProxyActivity.class)
                    .putExtra(FloatBallProxyActivity._STATE, FloatBallProxyActivity.URL_PRODUCT_ACT)
                    .putExtra(FloatBallProxyActivity.PRODUCT, product);
            Robolectric.buildActivity(FloatBallProxyActivity.class, ball).setup();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } else {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            RouterManager.shared().urlProductDetail(caller, new UrlDetailParam.Builder().setUrl(url).setFlag(-1).build(), null);
            intent = shadowOf(caller).getNextStartedActivity();
        }
        Class<? extends Activity> screen = comeBack ? GWDComeBackUrlActivity.class : UrlProductDetailActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aLinkTurnsIntoItsProduct() {
        Activity screen = open("https://item.jd.com/100012043978.html", false);
        TestApp.idleUntil(() -> TestApp.shownText(screen, "Hanxin P40 Pro 5G phone") != null);
        // the header reads as a row: the picture, with the title beside it
        View title = TestApp.shownText(screen, "Hanxin P40 Pro 5G phone");
        View header = title;
        while (!(header.getParent() instanceof RecyclerView)) {
            header = (View) header.getParent();
        }
        View picture = header.findViewById(com.gallavan.app.detail.R.id.iv_image);
        assertTrue(Screens.inRow(picture, title));
        // the shop with its sales count beside it
        assertTrue(Screens.inRow(TestApp.shownText(screen, "JD-JD self-run"), TestApp.shownText(screen, "1.80万销量")));
        // the price-protection icon stands only beside a protected product's price, which this one is not
        assertFalse(Screens.seen(header.findViewById(com.gallavan.app.detail.R.id.iv_worth_icon)));
        // a product with a red-packet rebate reads its amount beside its label
        Activity rebated = open("https://item.jd.com/663202.html", false);
        View window = rebated.getWindow().getDecorView();
        TestApp.idleUntil(() -> Screens.find(window, "25") != null);
        View amount = Screens.find(window, "25");
        assertTrue(Screens.inRow(amount, ((View) amount.getParent()).findViewById(com.gallavan.app.detail.R.id.tv_rebate_value_label)));
        Activity comeBack = open("https://item.jd.com/100012043978.html", true);
        TestApp.idleUntil(() -> shows(comeBack, "Hanxin P40 Pro 5G phone"));
    }

    @Test
    public void aLinkTheServerCannotResolveShowsTheEmptyPage() {
        Activity screen = open("https://item.jd.com/404.html", false);
        TestApp.idleUntil(() -> TestApp.shownText(screen, "抱歉～未找到该商品价格信息") != null);
        Activity comeBack = open("https://item.jd.com/404.html", true);
        TestApp.idleUntil(() -> shows(comeBack, "抱歉～未找到该商品价格信息"));
    }

    /** Whether the screen's own window (not an earlier screen's) shows the text. */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }
}
