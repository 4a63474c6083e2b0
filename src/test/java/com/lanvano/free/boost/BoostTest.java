package com.lanvano.free.boost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import app.boost.core.AppInfo;
import app.dialog.PermissionDialog;
import app.service.PrefsManager;
import com.airbnb.lottie.LottieAnimationView;
import com.example.module_boost.ui.BoostActivity;
import com.example.module_boost.view.RadarView;
import com.lanvano.free.R;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.MainActivity;
import com.lanvano.free.ui.ResultActivity;
import java.time.Duration;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

public class BoostTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        PrefsManager.instance = null;
    }

    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private BoostActivity start(String type) {
        Intent intent = new Intent(app, BoostActivity.class).putExtra("BoostActivity", type);
        return Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
    }

    /** The listed app names, once the loading thread has filled the list. */
    private static TreeSet<String> listed(BoostActivity a) throws InterruptedException {
        for (int t = 0; t < 400 && a.getApps().isEmpty(); t++) Thread.sleep(10);
        TreeSet<String> names = new TreeSet<>();
        for (AppInfo info : a.getApps()) names.add(info.packageName);
        return names;
    }

    private static void assertScreen(BoostActivity a, String title, String anim) throws InterruptedException {
        assertEquals(title, ((Toolbar) a.findViewById(R.id.topbar)).getTitle());
        LottieAnimationView view = a.findViewById(R.id.animView);
        for (int t = 0; t < 400 && view.getComposition() == null; t++) idle(0);
        assertTrue(view.getComposition().toString().contains(anim));
    }

    @Test
    public void boostSweepsUserAppsAndOpensResult() throws Exception {
        install("com.user.one", 0);
        install("com.user.two", 0);
        install("com.sys.one", ApplicationInfo.FLAG_SYSTEM);
        install("com.android.vending", 0);
        BoostActivity a = start("boost");
        assertScreen(a, "Phone Boost", "plane");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        assertEquals("[com.user.one, com.user.two]", listed(a).toString());
        Intent next = null;
        for (int t = 0; t < 400 && next == null; t++) {
            idle(200);
            next = shadowOf(a).getNextStartedActivity();
            System.out.println("DBG up=" + android.os.SystemClock.uptimeMillis() + " text=" + ((TextView) a.findViewById(R.id.tv_close_app)).getText() + " next=" + next);
        }
        assertEquals("Closing 2 of 2 apps", ((TextView) a.findViewById(R.id.tv_close_app)).getText().toString());
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Phone Boost", next.getStringExtra("result_TYPE_key"));
        assertEquals("2", next.getStringExtra("result_data_key"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cpuAndBatteryTitlesAndPermissionDialogOnce() throws Exception {
        BoostActivity cpu = start("cpu");
        assertScreen(cpu, "CPU Cooler", "cpu");
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(cpu).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        BoostActivity battery = start("battery");
        assertScreen(battery, "Battery Saver", "battery");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((RadarView) battery.findViewById(R.id.radarView_arc)).isScanning());
    }

    @Test
    public void backDuringSweepAsksToContinueOrStop() throws Exception {
        install("com.user.one", 0);
        BoostActivity a = start("boost");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        listed(a);
        a.onBackPressed();
        idle(3500);
        TextView count = a.findViewById(R.id.tv_close_app);
        assertEquals("", count.getText().toString());
        DialogFragment back = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("backDialog");
        assertEquals("Boosting is in progress. Stop it?", ((TextView) back.getView().findViewById(R.id.message)).getText());
        back.getView().findViewById(R.id.positive).performClick();
        for (int t = 0; t < 400 && count.getText().length() == 0; t++) idle(0);
        assertEquals("Closing 1 of 1 apps", count.getText().toString());
        a.onBackPressed();
        idle(0);
        back = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("backDialog");
        back.getView().findViewById(R.id.negative).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void appListRules() throws Exception {
        for (int i = 10; i < 42; i++) install("com.user.app" + i, 0);
        BoostActivity cpu = start("cpu");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        assertEquals(30, listed(cpu).size());

        ShadowDialog.reset();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        long now = System.currentTimeMillis();
        for (String pkg : new String[] {"com.user.app10", "com.android.systemui", app.getPackageName()}) {
            shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now).build());
        }
        install("com.android.systemui", ApplicationInfo.FLAG_SYSTEM);
        BoostActivity a = start("boost");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[com.user.app10]", listed(a).toString());
    }
}
