/*
 * Robolectric tests for BoostActivity in its "boost", "cpu" and "battery" modes, chosen by the
 * extra named "BoostActivity". install registers packages through the shadow PackageManager.
 * listed polls the activity's getApps list with real sleeps while a background scan fills it. idle
 * advances the main looper's fake clock so queued animation and sweep steps run. Most tests answer
 * the usage-access dialog first, then check the listed apps, the closing text, the back dialog,
 * and whether ResultActivity or MainActivity follows.
 */
package com.lanvano.free.boost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;
import app.boost.core.AppInfo;
import app.service.PrefsManager;
import com.airbnb.lottie.LottieAnimationView;
import com.example.module_boost.ui.BoostActivity;
import com.example.module_boost.view.RadarView;
import com.lanvano.free.R;
import com.lanvano.free.base.BaseActivity;
import com.lanvano.free.testsupport.AppTest;
import java.time.Duration;
import java.util.TreeSet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

public class BoostTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) throws InterruptedException {
        // The short real sleep lets background threads post their work before the looper advances
        // by ms of fake time.
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Flags of 0 make a user app; FLAG_SYSTEM marks an app the list must leave out, as the
        // first test asserts.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private BoostActivity start(String type) {
        // Clearing the singleton makes the next getInstance build a fresh PrefsManager for this
        // activity.
        PrefsManager.instance = null;
        BaseActivity.startFlag = false; // no hot-start splash
        Intent intent = new Intent(app, BoostActivity.class).putExtra("BoostActivity", type);
        return Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
    }

    private static String listed(BoostActivity a) throws InterruptedException {
        // Waits up to about ten seconds of real time (1000 × 10 ms) for the list to fill; if it is
        // still empty after that, the result is "[]".
        for (int t = 0; t < 1000 && a.getApps().isEmpty(); t++) Thread.sleep(10);
        TreeSet<String> names = new TreeSet<>();
        for (AppInfo info : a.getApps()) names.add(info.appName);
        // The TreeSet sorts the names so the string is stable; more than three names collapse to a
        // count, so 30 names give "30 apps".
        return names.size() > 3 ? names.size() + " apps" : names.toString();
    }

    private static LottieAnimationView lottie(BoostActivity a, int id) throws InterruptedException {
        LottieAnimationView view = a.findViewById(id);
        // Lottie loads compositions asynchronously, so this idles until one is set; assertScreen
        // then matches the composition's text against the animation name.
        for (int t = 0; t < 1000 && view.getComposition() == null; t++) idle(0);
        return view;
    }

    private static void assertScreen(BoostActivity a, String title, String anim) throws InterruptedException {
        assertEquals(title, ((Toolbar) a.findViewById(R.id.topbar)).getTitle());
        assertTrue(lottie(a, R.id.animView).getComposition().toString().contains(anim));
    }

    private static String text(BoostActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void boostSweepsUserAppsAndOpensResult() throws Exception {
        install("com.user.one", 0);
        install("com.user.two", 0);
        install("com.sys.one", ApplicationInfo.FLAG_SYSTEM);
        // Installed as a user app, yet absent from the expected list, so this package is left out
        // by name.
        install("com.android.vending", 0);
        BoostActivity a = start("boost");
        assertScreen(a, "Phone Boost", "plane");
        // Robolectric's windows stay hidden; Lottie plays only when shown
        lottie(a, R.id.completeView).getDrawable().setVisible(true, false);
        // With usage access declined, the list holds the user apps installed above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        assertEquals("[com.user.one, com.user.two]", listed(a));
        Intent next = null;
        // Polls for up to 400 steps of 100 ms fake time until the sweep starts the next screen.
        for (int t = 0; t < 400 && next == null; t++) {
            idle(100);
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals("Closing 2 of 2 apps", text(a, R.id.tv_close_app));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_appicon)).getDrawable());
        assertEquals("com.lanvano.free.ui.ResultActivity", next.getComponent().getClassName());
        // The result screen receives the mode's title and the number of closed apps, here 2.
        assertEquals("Phone Boost 2", next.getStringExtra("result_TYPE_key") + " " + next.getStringExtra("result_data_key"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cpuAndBatteryTitlesAndPermissionDialogOnce() throws Exception {
        BoostActivity cpu = start("cpu");
        assertScreen(cpu, "CPU Cooler", "cpu");
        // Agreeing opens the system usage-access settings; after the reset the battery screen
        // shows no dialog, so the question is asked only once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(cpu).getNextStartedActivity().getAction());
        ShadowDialog.reset();
        BoostActivity battery = start("battery");
        assertScreen(battery, "Battery Saver", "battery");
        assertNull(ShadowDialog.getLatestDialog());
        // After 3.5 s of fake time the radar sweep is running.
        idle(3500);
        assertTrue(((RadarView) battery.findViewById(R.id.radarView_sweep)).isScanning());
    }

    @Test
    public void backDuringSweepAsksToContinueOrStop() throws Exception {
        install("com.user.one", 0);
        BoostActivity a = start("boost");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        listed(a);
        // Pressing back mid-sweep shows "backDialog", and after 3.5 s the closing text is still
        // empty, so the sweep waits for an answer.
        a.onBackPressed();
        idle(3500);
        assertEquals("", text(a, R.id.tv_close_app));
        DialogFragment back = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("backDialog");
        back.getDialog().onBackPressed(); // the dialog's back key does not close it
        assertTrue(back.getDialog().isShowing());
        // Choosing positive resumes the sweep until it reports "Closing 1 of 1 apps"; a second
        // back followed by negative opens MainActivity and finishes this screen.
        back.getView().findViewById(R.id.positive).performClick();
        for (int t = 0; t < 1000 && text(a, R.id.tv_close_app).isEmpty(); t++) idle(0);
        assertEquals("Closing 1 of 1 apps", text(a, R.id.tv_close_app));
        a.onBackPressed();
        idle(0);
        a.getSupportFragmentManager().findFragmentByTag("backDialog").getView().findViewById(R.id.negative).performClick();
        idle(0);
        assertEquals("com.lanvano.free.ui.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotationMidSweepSkipsTheStepsQueuedForTheOldScreen() throws Exception {
        install("com.user.one", 0);
        BoostActivity a = start("boost");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        // runOneTask advances one task at a time until the sweep layout becomes visible, so the
        // sweep's later steps are still queued and not yet run.
        for (int t = 0; t < 10000 && a.findViewById(R.id.ll_animate_sweep).getVisibility() != View.VISIBLE; t++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // Then waits in real time until more work has been posted to the looper, before the
        // lifecycle is ended.
        for (int t = 0; t < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); t++) Thread.sleep(10);
        // the sweep's steps are queued; a rotation pauses, stops and destroys the screen in one step
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnStop(a);
        instrumentation.callActivityOnDestroy(a);
        idle(0);
        // The empty text shows that steps queued before destroy did not update the destroyed
        // screen.
        assertEquals("", text(a, R.id.tv_close_app));
    }

    @Test
    public void appListRules() throws Exception {
        // Installs 32 user apps (10 to 41); the list shows 30 of them.
        for (int i = 10; i < 42; i++) install("com.user.app" + i, 0);
        BoostActivity cpu = start("cpu");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        assertEquals("30 apps", listed(cpu));

        // usage access: apps used lately, yet no system app nor this one
        install("com.android.systemui", ApplicationInfo.FLAG_SYSTEM);
        long now = System.currentTimeMillis();
        // Adds recent usage for a user app, a system app and this app itself; only the user app is
        // listed.
        for (String pkg : new String[] {"com.user.app10", "com.android.systemui", app.getPackageName()}) {
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now).build());
        }
        // This start shows no permission dialog, and the list follows the usage stats instead of
        // every installed app.
        assertEquals("[com.user.app10]", listed(start("boost")));
    }
}
