/*
 * Checks the scan page's album path. For each code a picture is generated with ZXing, written to
 * the cache directory as a PNG and served under a content uri through the shadow content resolver.
 * It is then handed back to CameraActivity as the album's result. The activity decodes it and
 * starts a screen: an EAN-13 code leads to a search for the product the server names, and a QR
 * code holding a link leads to the web client. Native graphics mode makes bitmaps really encode
 * and decode.
 */
package com.gallavan.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.gallavan.app.search.ui.SearchResultActivity;
import com.gallavan.camera.ui.CameraActivity;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** /camera/ui decodes a bar code or QR code from a picture and opens what it names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobTest {

    /**
     * Used by both helpers, for the cache directory and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBarCodeOpensASearchForItsProductAndAQrCodeTheLinkItHolds() throws Exception {
        TestApp.useServer();
        Screens.startAgreed();
        // what the platform does with the manifest's providers when the process starts
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.gallavan.app.mlkitinitprovider");

        Intent search = scan(BarcodeFormat.EAN_13, "6901234567908");
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // The expected word comes from the server's data for this code, not from the code's
        // digits.
        assertEquals("运动蓝牙耳机 S2", search.getStringExtra("_word"));

        Intent link = scan(BarcodeFormat.QR_CODE, "https://www.example.com/sale?id=7");
        assertEquals(WebClientActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.example.com/sale?id=7", link.getStringExtra("_open_url"));
    }

    /** Picks a picture of the code from the album on the scan page and returns what the app opens. */
    private Intent scan(BarcodeFormat format, String text) throws Exception {
        // Each call opens a new scan page, so the two scans do not share a screen.
        CameraActivity camera = Screens.open("/camera/ui");
        TestApp.tap(camera.findViewById(R.id.zxing_picture_select_icon));
        // The album request is captured so it can be answered later with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        // Empties the queue of started activities, so the wait and read below see only what the
        // app opens after decoding.
        shadowOf(app).clearNextStartedActivities();
        // the album answers with the picked picture's content uri, which the platform serves
        Uri picked = Uri.parse("content://media/external/images/media/" + format.ordinal());
        File file = picture(format, text);
        // The supplier opens a new stream on every call, so the picture can be read more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                // A Supplier cannot throw checked exceptions, so the IOException is wrapped.
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private File picture(BarcodeFormat format, String text) throws Exception {
        // QR codes are drawn square at 400 by 400; the bar code is 400 wide and 200 high.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 400, format == BarcodeFormat.QR_CODE ? 400 : 200);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        // Copies each matrix cell into one pixel, set cells black and the rest white, so the
        // bitmap matches the matrix one to one.
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file is named after the format, for example EAN_13.png, so the two pictures do not
        // overwrite each other.
        File file = new File(app.getCacheDir(), format + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Lossless PNG keeps the bars' edges exact for decoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
