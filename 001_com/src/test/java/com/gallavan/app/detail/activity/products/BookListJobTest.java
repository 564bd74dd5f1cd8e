package com.gallavan.app.detail.activity.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.gallavan.test.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The books of an author or a publisher, listed by /detail/category/{author,publish}/ui. */
@RunWith(RobolectricTestRunner.class)
public class BookListJobTest {

    @Before
    public void start() {
        TestApp.useServer();
        TestApp.agree();
    }

    /** Opens the list the way a products link does: through the products screen and its "c" kind. */
    private static Activity open(String kind, Class<? extends Activity> screen, String key, String value) {
        // For example, kind "author" with key author and value Donald E. Knuth gives params
        // {"author":"Donald E. Knuth"}, and the same value is also passed as gwdTitle.
        Uri link = new Uri.Builder().scheme("gallavan").authority("products").appendQueryParameter("c", kind)
                .appendQueryParameter("gwdTitle", value).appendQueryParameter("params", "{\"" + key + "\":\"" + value + "\"}").build();
        Robolectric.buildActivity(ProductsTradeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // The forwarded intent is read from the application's queue of started activities, and it
        // must name the expected list class before that screen is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void authorAndPublisherListTheirBooks() {
        Activity author = open("author", AuthorCategoryActivity.class, "author", "Donald E. Knuth");
        TestApp.idleUntil(() -> TestApp.shownText(author, "The Art of Computer Programming, Volume 2") != null);
        // The author list must hold only that author's books, so a title that the publisher list
        // below does show has to be absent here.
        assertNull(TestApp.shownText(author, "The C++ Programming Language"));

        Activity publisher = open("publish", PublishCategoryActivity.class, "publisher", "Addison-Wesley");
        TestApp.idleUntil(() -> TestApp.shownText(publisher, "The C++ Programming Language") != null
                && TestApp.shownText(publisher, "The Art of Computer Programming, Volume 1") != null);
    }
}
