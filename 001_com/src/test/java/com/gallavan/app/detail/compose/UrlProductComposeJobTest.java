/*
 * Opens UrlProductComposeActivity directly with a product link in its "url" extra, against the
 * test server, and waits until the Compose content shows the product title. composeShows comes
 * from ProductDetailJobTest.
 */
package com.gallavan.app.detail.compose;

import static com.gallavan.app.detail.activity.ProductDetailJobTest.composeShows;

import android.app.Activity;
import android.content.Intent;

import com.gallavan.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Compose link screen: a product link given as its "url" extra renders as the product's Compose detail. */
@RunWith(RobolectricTestRunner.class)
public class UrlProductComposeJobTest {

    @Test
    public void aLinkRendersItsProductInCompose() {
        TestApp.useServer();
        TestApp.agree();
        // No router call is made; the intent names the Compose activity itself and carries the
        // link as a plain string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlProductComposeActivity.class)
                .putExtra("url", "https://item.jd.com/100012043978.html");
        Activity screen = Robolectric.buildActivity(UrlProductComposeActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> composeShows(screen, "Hanxin P40 Pro 5G phone"));
    }
}
