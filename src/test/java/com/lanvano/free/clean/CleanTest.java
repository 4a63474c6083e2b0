/*
 * Robolectric tests for the junk scan on CleanActivity and the countdown on CLeaningActivity. junk
 * creates files of a given length under the emulated external storage. scan builds CleanActivity
 * from an intent whose "size" extra is the estimate, polls until the clean button is enabled, and
 * reads each row as "title size". Rows come as groups (app cache, log files, obsolete APKs, big
 * files, ad junk), each followed by its items, and the ad junk group makes up whatever part of the
 * estimate the files did not reach. Cleaning deletes the ticked files and starts CLeaningActivity
 * with "total" and "size" extras; that screen counts down and then returns to MainActivity.
 */
package com.lanvano.free.clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.service.PrefsManager;
import com.airbnb.lottie.LottieAnimationView;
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

/** The junk scan and clean; a tall screen so every row of the list is laid out. */
@Config(qualifiers = "h1200dp")
public class CleanTest extends AppTest {
    /**
     * 1 << 20 is 1,048,576 bytes, so 60 * MB is shown as "60.0 MB".
     */
    private static final long MB = 1L << 20;
    private final Application app = RuntimeEnvironment.getApplication();

    private static File junk(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact size without writing any bytes.
            raf.setLength(size);
        }
        return file;
    }

    private static void idle() throws Exception {
        Thread.sleep(5);
        // Each step sleeps 5 ms of real time so background results get posted, then advances 50 ms
        // of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the clean screen, waits for the scan to end and returns "title size" of each row. */
    private static List<String> scan(Intent intent, CleanActivity[] out) throws Exception {
        CleanActivity clean = out[0] = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        // Waits up to 400 steps for the scan to end, which enabling the clean button marks; the
        // extra idle lets the list bind its rows.
        for (int i = 0; i < 400 && !clean.findViewById(R.id.cleanButton).isEnabled(); i++) idle();
        idle();
        List<String> rows = new ArrayList<>();
        RecyclerView list = clean.findViewById(R.id.garbageList);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.title) + " " + text(list.getChildAt(i), R.id.garbageSize));
        }
        return rows;
    }

    private static View row(CleanActivity clean, int position) {
        return ((RecyclerView) clean.findViewById(R.id.garbageList)).getChildAt(position);
    }

    @Test
    public void scanUntickCleanCountDownAndShowRemainder() throws Exception {
        PrefsManager.instance = null;
        // Sizes are shown in units of 1024: 3000 bytes is 2.93, shown as "2.9 KB"; 5000 is shown
        // as "4.9 KB"; 2000 is 1.95, shown as "2.0 KB".
        File cache = junk("Android/data/" + app.getPackageName() + "/cache/img.bin", 3000);
        File log = junk("logs/app.log", 2000);
        File apk = junk("Download/stray.apk", 5000);
        File big = junk("Movies/big.mp4", 60 * MB);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.innerCircle).performClick();
        CleanActivity[] clean = new CleanActivity[1];
        // home asks for its estimate: 512 MB after no clean yet; the ad cache makes up the rest
        assertEquals(List.of("App cache 2.9 KB", "Phone Cleaner 2.9 KB", "Log files 2.0 KB", "app.log 2.0 KB",
                "Obsolete APKs 4.9 KB", "stray.apk 4.9 KB", "Big files 0 B", "big.mp4 60.0 MB",
                "Ad junk 512.0 MB", "AD cache 512.0 MB"), scan(shadowOf(app).getNextStartedActivity(), clean));
        // Unticking row 2, the log group, drops its size to "0 B", so the log file survives the
        // clean.
        row(clean[0], 2).findViewById(R.id.checked).performClick();
        idle();
        assertEquals("0 B", text(row(clean[0], 2), R.id.garbageSize));
        shadowOf(app).clearNextStartedActivities();
        clean[0].findViewById(R.id.cleanButton).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertFalse(cache.exists() || apk.exists());
        assertTrue(log.exists() && big.exists());
        // total is the 512 MB estimate; size subtracts the unticked 2000-byte log, so 536,870,912
        // − 2000 = 536,868,912.
        assertEquals(512 * MB, next.getLongExtra("total", 0));
        assertEquals(512 * MB - 2000, next.getLongExtra("size", 0));

        CLeaningActivity cleaning = Robolectric.buildActivity(CLeaningActivity.class, next).setup().get();
        TextView left = cleaning.findViewById(R.id.garbageSize);
        List<String> shown = new ArrayList<>();
        // Robolectric's windows stay hidden and its animators repeat an endless loop only once
        LottieAnimationView lottie = cleaning.findViewById(R.id.cleaningAnimation), bg = cleaning.findViewById(R.id.cleaningBgAnimation);
        for (int i = 0; i < 100 && (lottie.getDrawable() == null || bg.getDrawable() == null); i++) idle();
        // The raised repeat count keeps the update listener sampling the size text for the whole
        // countdown.
        lottie.setRepeatCount(1000);
        lottie.addAnimatorUpdateListener(a -> shown.add(left.getText().toString()));
        lottie.getDrawable().setVisible(true, false);
        bg.getDrawable().setVisible(true, false);
        // Idles until the size text is hidden, which marks the end of the countdown.
        for (int i = 0; i < 100 && left.getVisibility() == View.VISIBLE; i++) idle();
        // about five seconds of frames from the cleaned size down to nothing
        double first = Double.parseDouble(shown.get(0).replace(" MB", ""));
        // The first frame lies in (480, 512] MB and the last is "0 B"; more than 250 distinct
        // values show the count passed through many steps.
        assertTrue(shown.get(0), first > 480 && first <= 512);
        assertEquals("0 B", shown.get(shown.size() - 1));
        assertTrue(new java.util.HashSet<>(shown).size() > 250);
        assertEquals("512.0 MB of junk removed", text(cleaning.getWindow().getDecorView(), R.id.completeMessage));
        // The home screen now reports the 2000 bytes left behind by the clean.
        assertEquals("2.0 KB junk found", text(home.getWindow().getDecorView(), R.id.garbageFound));
        // Keeps reading started activities until one other than CLeaningActivity appears; it must
        // be MainActivity.
        for (int i = 0; i < 40 && next.getComponent().getClassName().endsWith("CLeaningActivity"); i++) {
            idle();
            if (shadowOf(app).peekNextStartedActivity() != null) next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyStorageScansAndAdCacheMakesUpTheEstimate() throws Exception {
        CleanActivity[] clean = new CleanActivity[1];
        // The size extra sets a 1000-byte estimate; with no files, every file group shows 0 B and
        // ad junk takes all 1000 B.
        Intent intent = new Intent(app, CleanActivity.class).putExtra("size", 1000L);
        assertEquals(List.of("App cache 0 B", "Log files 0 B", "Obsolete APKs 0 B", "Big files 0 B", "Ad junk 1000 B",
                "AD cache 1000 B"), scan(intent, clean));
        assertEquals("1000 B", text(clean[0].getWindow().getDecorView(), R.id.foundSize));
        // a big log is a log; found beyond the estimate leaves the ad cache a tenth to a fifth of it
        junk("huge.log", 60 * MB);
        List<String> rows = scan(intent, clean);
        assertEquals(List.of("App cache 0 B", "Log files 60.0 MB", "huge.log 60.0 MB", "Obsolete APKs 0 B", "Big files 0 B"),
                rows.subList(0, 5));
        // Stripping the non-digits gives the ad junk byte count, which must fall in [100, 200) of
        // the 1000-byte estimate once the files alone exceed it.
        long ads = Long.parseLong(rows.get(5).replaceAll("\\D", ""));
        assertTrue(rows.toString(), ads >= 100 && ads < 200 && rows.get(6).equals("AD cache " + ads + " B"));
        // For an argument of 239,999 the estimate is exactly 3 MB.
        assertEquals(3 * MB, CleanActivity.Companion.estimateGarbageSize(4 * 60_000 - 1));
    }

    @Test
    public void itemsTickTheirGroupAndBigFilesOnlyOneByOne() throws Exception {
        junk("Android/data/" + app.getPackageName() + "/cache/a.bin", 1000);
        junk("app.log", 2000);
        File big = junk("film.mkv", 70 * MB);
        CleanActivity[] clean = new CleanActivity[1];
        scan(new Intent(app, CleanActivity.class).putExtra("size", 1000L), clean);
        // Row order here: 0 is the app cache group and 1 its item, 2 and 3 the log group and its
        // item, 4 the APK group, and 5 and 6 the big files group and film.mkv.
        CheckBox cacheGroup = row(clean[0], 0).findViewById(R.id.checked);
        // Unticking the group's only item drops the group to 0 B and unchecks it; ticking the
        // group again ticks the item back.
        row(clean[0], 1).findViewById(R.id.checked).performClick();
        idle();
        assertEquals("0 B", text(row(clean[0], 0), R.id.garbageSize));
        assertFalse(cacheGroup.isChecked());
        cacheGroup.performClick();
        idle();
        assertEquals("1000 B", text(row(clean[0], 0), R.id.garbageSize));
        assertTrue(row(clean[0], 1).findViewById(R.id.checked).isSelected());
        // The big files group checkbox is disabled, so a big file is ticked only through its own
        // row.
        assertFalse(row(clean[0], 5).findViewById(R.id.checked).isEnabled());
        row(clean[0], 6).findViewById(R.id.checked).performClick();
        idle();
        assertEquals("Big files 70.0 MB", text(row(clean[0], 5), R.id.title) + " " + text(row(clean[0], 5), R.id.garbageSize));
        clean[0].findViewById(R.id.cleanButton).performClick();
        // The clean runs asynchronously, so this polls until the ticked big file is gone.
        for (int i = 0; i < 100 && big.exists(); i++) idle();
        assertFalse(big.exists());
    }
}
