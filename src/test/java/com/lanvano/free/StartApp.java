/*
 * Walks the app from its launch intent through at most ten screens. The loop builds each activity,
 * lets the main looper run, draws the decor view to a PNG, and then takes the next started intent.
 * It stops when no activity is started. The local API server on port 8089 answers the app's
 * requests the whole time and is stopped in finally.
 */
package com.lanvano.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.lanvano.free.testsupport.AppTest;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import server.ApiStandInServer;

/**
 * The README's start command (not part of the test run): starts the API stand-in server, lets
 * Robolectric create CleanerApplication, starts the launcher intent and follows each screen the
 * app opens, saving a screenshot of each under target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The server must be listening before the first activity is set up.
        com.sun.net.httpserver.HttpServer server = ApiStandInServer.start(8089);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The cap of ten stops a loop of screens that keep starting each other.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start and resume before the screenshot.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // 500 ms lets posted work and the first frames run before the view is drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Screen 1 of LauncherActivity is saved as 01-LauncherActivity.png.
                save(activity, String.format("%02d-%s.png", screen, type.getSimpleName()));
                System.out.println("screen " + screen + ": " + type.getName());
                // Ten seconds lets delayed work, such as a splash timer, start the next screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                // getNextStartedActivity consumes the intent and returns null when none was
                // started, which ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop(0);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid root still gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
