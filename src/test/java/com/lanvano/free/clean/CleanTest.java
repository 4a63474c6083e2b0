package com.lanvano.free.clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.service.PrefsManager;
import com.common.util.text.format.CoroutineHelper;
import com.lanvano.free.R;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.MainActivity;
import com.lanvano.free.ui.clean.CleanActivity;
import com.lanvano.free.ui.cleaning.CLeaningActivity;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1200dp")
public class CleanTest extends AppTest {
    private static final long MB = 1L << 20;

    private static File junk(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    private static void idle() throws Exception {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** "title size" of each row the list shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.garbageSize)).getText());
        }
        return rows;
    }

    static String st(CLeaningActivity c) {
        com.airbnb.lottie.LottieAnimationView a = c.findViewById(R.id.cleaningAnimation);
        return a.getDrawable() + " " + (a.getDrawable() == null ? "" : a.getDrawable().isVisible()) + " " + a.isAnimating() + " " + a.isAttachedToWindow() + " " + a.getWindowVisibility();
    }
    @Test
    public void scanUntickCleanCountDownAndShowRemainder() throws Exception {
        PrefsManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        File cache = junk("Android/data/" + app.getPackageName() + "/cache/img.bin", 3000);
        File log = junk("logs/app.log", 2000);
        File apk = junk("Download/stray.apk", 5000);
        File big = junk("Movies/big.mp4", 60 * MB);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.innerCircle).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println(intent + " " + intent.getExtras());
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        View cleanButton = clean.findViewById(R.id.cleanButton);
        for (int i = 0; i < 300 && !cleanButton.isEnabled(); i++) idle();
        RecyclerView list = clean.findViewById(R.id.garbageList);
        assertEquals(List.of("App cache 2.9 KB", "Lanvano Cleaner 2.9 KB", "Log files 2.0 KB", "app.log 2.0 KB",
                "Obsolete APKs 4.9 KB", "stray.apk 4.9 KB", "Big files 0 B", "big.mp4 60.0 MB",
                "Ad junk 512.0 MB", "AD cache 512.0 MB"), rows(list));
        // untick the log group
        list.getChildAt(2).findViewById(R.id.checked).performClick();
        idle();
        System.out.println(rows(list));
        cleanButton.performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertFalse(cache.exists() || apk.exists());
        assertTrue(log.exists() && big.exists());
        long size = next.getLongExtra("size", 0), total = next.getLongExtra("total", 0);
        assertEquals(512 * MB, total);
        assertEquals(512 * MB - 2000, size);

        org.robolectric.android.controller.ActivityController<CLeaningActivity> c = Robolectric.buildActivity(CLeaningActivity.class, next);
        CLeaningActivity cleaning = c.get();
        c.create(); System.out.println("create " + st(cleaning));
        c.start(); System.out.println("start " + st(cleaning));
        c.postCreate(null).resume(); System.out.println("resume " + st(cleaning));
        c.visible(); System.out.println("visible " + st(cleaning));
        idle(); System.out.println("idle " + st(cleaning));

        TextView left = cleaning.findViewById(R.id.garbageSize);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300 && left.getVisibility() == View.VISIBLE; i++) {
            idle();
            shown.add(left.getText().toString());
            com.airbnb.lottie.LottieAnimationView a = cleaning.findViewById(R.id.cleaningAnimation), b = cleaning.findViewById(R.id.cleaningBgAnimation);
            if (i % 20 == 0) System.out.println(a.isAnimating() + " " + a.getFrame() + " " + a.getDrawable().isVisible() + " " + a.isShown() + " " + a.isAttachedToWindow() + " " + android.provider.Settings.Global.getFloat(cleaning.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, -1f) + " " + b.isAnimating() + " " + b.getVisibility()+ " " + b.getProgress());
        }
        System.out.println(shown);
        System.out.println(((TextView) home.findViewById(R.id.garbageFound)).getText());
        System.out.println(shadowOf(app).getNextStartedActivity());
    }
}
