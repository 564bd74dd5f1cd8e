/*
 * start sets up the network, builds the launcher activity and gathers its window roots: the
 * activity's decor view plus the latest dialog if it is showing. printTexts then walks each root
 * depth-first, and savePicture draws all the roots, in that same order, onto one white PNG sized
 * to the first root.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvofen.developer.net.NetProvider;
import com.dalvofen.developer.vm.DeveloperHomeProvider;
import com.gallavan.app.splash.SplashActivity;
import com.gallavan.test.Screens;
import com.gallavan.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (README): the server stand-in on loopback, the app pointed at it through its
 * developer network setting, then the launcher activity built with the real Application the
 * manifest names. Prints the texts the screen shows, dialogs included, and saves a picture of it
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The developer switch, the ZL switch and the IP setting are set before the activity is
        // built, so they are in place when the launcher activity is created.
        StandInServer server = StandInServer.shared();
        new DeveloperHomeProvider().setOpenDeveloper(true);
        NetProvider net = new NetProvider();
        net.setOpenZL(true);
        net.setIpConfig(server.address());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs the work that setup posted to the main looper, so the screen and any dialog are
        // read after it has run.
        ShadowLooper.idleMainLooper();

        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // Only the most recent dialog is included, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        System.out.println("== " + activity.getClass().getName() + " (server stand-in at " + server.address() + ")");
        for (View root : roots) {
            printTexts(root);
        }
        savePicture(roots, new File("target/start-screen.png"));
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the method returns before visiting
        // the children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && Screens.seen(view)) {
            CharSequence text = ((TextView) view).getText();
            // Blank or whitespace-only texts are skipped, so the printout holds only readable
            // lines.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void savePicture(List<View> roots, File file) throws Exception {
        View screen = roots.get(0);
        // Bitmap.createBitmap rejects a width or height of 0, so a root with no size yet still
        // yields a 1×1 picture.
        int width = Math.max(1, screen.getWidth());
        int height = Math.max(1, screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            // Each root is centred on the first one: a 1080×1920 screen and an 800×400 dialog give
            // an offset of (140, 760); save and restore keep offsets from adding up across roots.
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        // FileOutputStream does not create directories, so target/ must already exist under the
        // working directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
