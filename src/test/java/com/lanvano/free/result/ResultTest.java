/*
 * Opens ResultActivity with a function title and its data in the intent extras, then checks the
 * summary text, the stored finish time, the suggestion rows, the optimization score and where each
 * button, dialog and rating leads. The score and rows come from finish times kept in PrefsManager
 * prefs. Each of boost, CPU and battery not run within the last hour costs 25 points and gets a
 * row, and the VPN row is always listed. PrefsManager.instance is dropped before each test so the
 * singleton is rebuilt. next() drains the main looper before reading the started intent.
 */
package com.lanvano.free.result;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.coroutine.VpnControlViewModel;
import app.dialog.ScoreDialog;
import app.service.PrefsManager;
import com.lanvano.free.R;
import com.lanvano.free.base.BaseActivity;
import com.lanvano.free.bean.ResultBean;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.ResultActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ResultTest extends AppTest {
    @Before
    public void fresh() {
        PrefsManager.instance = null;
    }

    /**
     * setup() runs create, start and resume, so the activity's text, rows and stored keys exist
     * when this returns.
     */
    private static ResultActivity open(String title, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result_TYPE_key", title).putExtra("result_data_key", data);
        BaseActivity.startFlag = false; // no hot-start splash
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The started screen and its boost type. */
    private static String next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The regex keeps only the text after the last dot; a missing BoostActivity extra reads as
        // "null".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("BoostActivity");
    }

    private static String rows(ResultActivity a) {
        StringBuilder s = new StringBuilder();
        // A layout id of 1 marks the ad row; the other rows are named by their type.
        for (ResultBean b : a.getAdapter().getData()) s.append(b.getLayoutId() == 1 ? "ad" : b.type).append(',');
        return s.toString();
    }

    @Test
    public void boostResultRecordsScoresAndLeadsOn() {
        ResultActivity a = open("Phone Boost", "12");
        // Twelve apps are reported as 24 MB freed, 2 MB each.
        assertEquals("12 apps closed, 24 MB of memory freed", text(a, R.id.tv_data));
        assertTrue(prefs().getLong("boost_finished_key", 0) > 0);
        // After the ad come the functions other than the one just run, with VPN last.
        assertEquals("ad,CPU Cooler,Battery Saver,Junk Clean,VPN,", rows(a));
        // Only boost is recent, so three are pending: 100 - 3 × 25 = 25.
        assertEquals("25%", text(a, R.id.tv_progress));
        assertEquals("Your phone has been optimized to 25% so far.", text(a, R.id.tv_result));
        // Continue opens the first pending suggestion, here the CPU cooler, and closes the result.
        a.findViewById(R.id.anim_continue).performClick();
        assertEquals("BoostActivity cpu", next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachFunctionShowsItsTextAndStoresItsKey() {
        String[][] cases = {
            {"Junk Clean", "1.5 GB", "1.5 GB of junk cleaned", "garbage_finished_key"},
            {"CPU Cooler", "3", "3 apps closed, the CPU is cooling down", "cpu_finished_key"},
            {"Battery Saver", "4", "4 apps closed, battery life extended", "battery_finished_key"},
            {"VPN", "5", "VPN disconnected after 5 minutes", null},
            {"VPN", "5", "VPN connected, your connection is protected", "vpn_finished_key"}};
        for (String[] c : cases) {
            // The VPN text and key follow the connected flag: disconnected shows the minutes and
            // stores nothing.
            VpnControlViewModel.Companion.setConnected(c[3] != null);
            assertEquals(c[2], text(open(c[0], c[1]), R.id.tv_data));
            // The disconnected VPN case runs before the connected one, so vpn_finished_key is
            // still absent when it is checked.
            assertEquals(c[3] != null, prefs().getLong(c[3] == null ? "vpn_finished_key" : c[3], 0) > 0);
        }
        // The flag is static; it is reset so later tests start disconnected.
        VpnControlViewModel.Companion.setConnected(false);
    }

    @Test
    public void scoreCountsSuggestionsNotRunWithinTheHour() {
        String[] keys = {"boost_finished_key", "cpu_finished_key", "battery_finished_key"};
        String[] rows = {"ad,VPN,", "ad,Phone Boost,VPN,", "ad,Phone Boost,CPU Cooler,VPN,", "ad,Phone Boost,CPU Cooler,Battery Saver,VPN,"};
        ResultActivity a = null;
        // Counts pending down from 3 to 0, so each open sees one fewer pending function than the
        // one before.
        for (int pending = 3; pending >= 0; pending--) {
            long now = System.currentTimeMillis();
            // The first `pending` keys are 61 minutes old, outside the hour, and the rest 59; with
            // pending = 1 only boost counts, giving 75% and "ad,Phone Boost,VPN,". apply() updates
            // the in-memory values at once, so the open right after sees them.
            for (int k = 0; k < 3; k++) prefs().edit().putLong(keys[k], now - (k < pending ? 61 : 59) * 60_000L).apply();
            a = open("Junk Clean", "1 GB");
            assertEquals((100 - 25 * pending) + "%", text(a, R.id.tv_progress));
            assertEquals(rows[pending], rows(a));
        }
        a.onBackPressed(); // at 100 straight home
        assertEquals("MainActivity null", next(a));
    }

    @Test
    public void rowButtonsAndOptimizeDialogLeadOn() {
        ResultActivity a = open("Battery Saver", "2");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Without a measure and layout the RecyclerView binds no view holders and the lookups
        // below return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000); // room for every row
        String[] want = {"BoostActivity boost", "BoostActivity cpu", "CleanActivity null", "VpnActivity null"};
        // Row 0 is the ad, so the function rows are 1 to 4.
        for (int row = 1; row <= 4; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_title).performClick();
            assertEquals(want[row - 1], next(a));
        }
        assertTrue(a.isFinishing());

        // Back opens the optimize dialog with the score; continue leads to the first pending
        // suggestion and abandon goes home, and both close the screen.
        for (int button : new int[] {R.id.tv_continue, R.id.tv_abandon}) {
            a = open("Battery Saver", "2");
            a.onBackPressed();
            assertEquals("Your phone has been optimized to 25% so far.",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_optimized)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            assertEquals(button == R.id.tv_continue ? "BoostActivity boost" : "MainActivity null", next(a));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void ratingDialogOnThirdUseAtMostEveryTwoDays() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "mail.Send";
        // Gives the low-rating mail intent an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app-mail.example")), mail);
        ResultActivity a = null;
        // The dialog shows on the 3rd open; the 4th to 6th fall within two days of it, and the 7th
        // comes after the show time is moved 49 hours back.
        for (int use = 1; use <= 7; use++) {
            if (use == 7) prefs().edit().putLong("score_dialog_showing_time_key", System.currentTimeMillis() - 49 * 3_600_000L).apply();
            ShadowDialog.reset();
            a = open("CPU Cooler", "1");
            assertEquals(use == 3 || use == 7, ShadowDialog.getLatestDialog() instanceof ScoreDialog);
            if (use == 3) assertEquals("mailto", rate(a, 3).getScheme());
        }
        assertEquals("market://details?id=" + a.getPackageName(), rate(a, 4).getDataString());
    }

    private static Intent rate(Activity a, int stars) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).getChildAt(stars - 1).performClick();
        // The start after a star tap is delayed; 600 ms of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(a).getNextStartedActivity();
    }
}
