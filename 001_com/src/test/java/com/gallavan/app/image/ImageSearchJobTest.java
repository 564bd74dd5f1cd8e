/*
 * Image search is run across three screens. The home screen loads from the test server. The pick
 * request is answered with a single-colour PNG written to the cache. The crop screen submits the
 * picture, and the results route is resolved to an empty activity registered by the test. The
 * search endpoint's answer is wrapped so that it carries sort options, and finally the real
 * results activity is built from the same intent to check the listing.
 */
package com.gallavan.app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.detail.activity.ImageSameProductDetailActivityNew;
import com.gallavan.app.image.picture.crop.CropActivity;
import com.gallavan.router.image.IImageSameService;
import com.gallavan.standin.StandInServer;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** /image/same/home takes a picture, /image/picture/crop/ui crops it, and the same-image results open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSearchJobTest {

    /** The results screen is a later part's; the route the app asks for is what this job owns. */
    public static class ResultsScreen extends Activity {
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndItsSameProductsOpen() throws Exception {
        // The original handler is kept so the wrapper can take its answer and add data.opt.extra
        // to it. The cast requires that answer to be a JsonObject with that path.
        StandInServer server = TestApp.useServer();
        // the server's sort of the results comes without a flag
        StandInServer.Handler searching = server.handler("/app/searchImage");
        server.register("/app/searchImage", call -> {
            JsonObject answer = (JsonObject) searching.handle(call);
            answer.getAsJsonObject("data").getAsJsonObject("opt").add("extra", JsonParser.parseString(
                    "{\"sbutton\":[{\"key\":\"sales\",\"value\":[{\"text\":\"销量\",\"value\":\"sales\"}]}]}"));
            return answer;
        });
        Screens.startAgreed();
        // Registering the results path to an empty activity lets the test read the intent the app
        // sends without running the real screen.
        GoRouter.getInstance().register("/detail/ui/imageSame/new", ResultsScreen.class);
        Application app = RuntimeEnvironment.getApplication();
        ImageSameActivity home = Screens.open("/image/same/home");
        TestApp.idleUntil(() -> Screens.texts(home.getWindow().getDecorView()).contains("同款低至879"));
        // the server gives the sample label 史低价 a single colour: it is drawn in that colour
        View label = Screens.find(home.getWindow().getDecorView(), "史低价");
        // Native graphics mode makes draw() write real pixels. The pixel at x = 1, half the
        // label's height down, is compared with the colour the server gives.
        Bitmap drawn = Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(drawn));
        assertEquals(Color.parseColor("#3B8B3B"), drawn.getPixel(1, label.getHeight() / 2));

        TestApp.tap(home.findViewById(R.id.submit));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The picker start is recorded on the application as well, so the queue is cleared;
        // otherwise the later wait for a started activity would see the picker.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File photo = new File(app.getCacheDir(), "red-earphone.png");
        // A 300×300 bitmap filled with one colour, saved as PNG. PNG is lossless, so the quality
        // argument of 100 has no effect.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.parseColor("#D7263D"));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked item is returned as a file URI in the result's data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        CropActivity crop = Screens.next();
        // Submitting is delayed until the crop view has a drawable, that is, until the picture has
        // loaded.
        TestApp.idleUntil(() -> ((android.widget.ImageView) crop.findViewById(R.id.crop_image_view)).getDrawable() != null);
        TestApp.tap(crop.findViewById(R.id.submit));
        TestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultsScreen.class.getName(), results.getComponent().getClassName());
        // The server log records each call as method, host and path.
        assertTrue(server.log().contains("POST app.pricehelper.example /app/searchImage"));
        // The intent carries only the image path. The search results are read from the
        // IImageSameService found through GoRouter.
        String same = GoRouter.getInstance().getService(IImageSameService.class).getImageSameData();
        assertTrue(results.getStringExtra("imagePath").endsWith(".jpg"));
        // the server found the products whose pictures are nearest the picture's colour: the red earphones
        assertTrue(same.contains("\"dp_id\":\"jd-7700104\"") && same.contains("\"dp_id\":\"tb-7700105\""));
        assertFalse(same.contains("降噪蓝牙耳机 Pro X1"));

        // the results screen lists them under the server's sort
        Activity shown = Robolectric.buildActivity(ImageSameProductDetailActivityNew.class,
                new Intent(results).setClass(app, ImageSameProductDetailActivityNew.class)).setup().get();
        TestApp.idleUntil(() -> Screens.texts(shown.getWindow().getDecorView()).containsAll(List.of("销量", "运动蓝牙耳机 S2")));
    }
}
