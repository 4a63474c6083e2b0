/*
 * Robolectric tests for MainActivity covering the screens it opens, the upgrade and VPN dialogs
 * that AppConfig drives, and the badges that finish times drive. start resets the PrefsManager
 * singleton, builds the activity, idles, and clears the started activities, so next returns only
 * what a test's own click opens. config writes a status-1 JSON into the loader's cache, reruns
 * AdManager.preloadCache, and waits for AppConfig.storePackage to be set as the sign that the
 * config was applied. resetConfig restores the static AppConfig and CommonReceiver fields after
 * each test, because they outlive any single activity.
 */
package com.lanvano.free.home;

import static com.common.util.text.format.SizeFormatter.formatSize;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import app.ads.AdManager;
import app.config.AppConfig;
import app.dialog.VpnDialog;
import app.event.CleanFinishEvent;
import app.kit.base.cache.FileCache;
import app.service.PrefsManager;
import com.example.module_boost.ui.BoostActivity;
import com.google.android.material.navigation.NavigationView;
import com.lanvano.free.R;
import com.lanvano.free.notification.CommonReceiver;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.*;
import com.lanvano.free.ui.clean.CleanActivity;
import com.lanvano.free.ui.setting.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class HomeTest extends AppTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void resetConfig() {
        // Restored after every test so that config values and the battery level set by one test
        // never reach another.
        AppConfig.appVerLimit = AppConfig.forceUpdate = AppConfig.vpnGuidance = 0;
        AppConfig.upgradeMessage = AppConfig.storePackage = null;
        CommonReceiver.batteryLevel = 80;
    }

    private MainActivity start() {
        PrefsManager.instance = null;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        app.clearNextStartedActivities(); // the splash that a first start opens
        return home;
    }

    private String next() {
        Intent next = app.getNextStartedActivity();
        // Returns the class name for an explicit intent, the action for an implicit one such as
        // the mail intent, and null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private void drawer(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void homeOpensEveryFunction() throws Exception {
        MainActivity home = start();
        TextView label = home.findViewById(R.id.garbageFound);
        // Before any clean, the label shows 512 MB, the same figure the clean entry passes as the
        // "size" extra.
        assertEquals(home.getString(R.string.garbage_found, formatSize(512L << 20)), label.getText());
        home.findViewById(R.id.innerCircle).performClick();
        Intent clean = app.getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(512L << 20, clean.getLongExtra("size", 0));
        String[] kinds = {"boost", "cpu", "battery"};
        int[] ids = {R.id.entranceBoost, R.id.entranceCpu, R.id.entranceBattery};
        for (int i = 0; i < 3; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(kinds[i], app.getNextStartedActivity().getStringExtra("BoostActivity"));
        }
        home.findViewById(R.id.entranceVpn).performClick();
        assertEquals(VpnActivity.class.getName(), next());
        drawer(home, R.id.menu_id_setting);
        assertEquals(SettingActivity.class.getName(), next());
        drawer(home, R.id.menu_id_about);
        assertEquals(AboutActivity.class.getName(), next());
        drawer(home, R.id.menu_id_feedback);
        // Feedback starts nothing while no app handles mailto; once one is registered with an
        // ACTION_SENDTO filter, the intent is sent.
        assertNull(next());
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        drawer(home, R.id.menu_id_feedback);
        assertEquals(Intent.ACTION_SENDTO, next());
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_permission, 0);
        assertEquals(AuthorityActivity.class.getName(), next());

        // A CleanFinishEvent posted on the default EventBus updates the label to the given size,
        // here 3 MB.
        EventBus.getDefault().post(new CleanFinishEvent(3L << 20));
        assertEquals(home.getString(R.string.garbage_found, formatSize(3L << 20)), label.getText());
    }

    private Dialog upgrade(MainActivity home) {
        DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Need Upgrade");
        return fragment == null ? null : fragment.getDialog();
    }

    /** Loads the global config as the app does at start, here from the loader's cache (no server runs). */
    private static void config(String fields) throws InterruptedException {
        FileCache.get(RuntimeEnvironment.getApplication(), "cache_file_name").put("data", "{\"status\":1," + fields + "}");
        // Cleared so the await waits for this load to set the field, instead of seeing the value
        // left by the previous load.
        AppConfig.storePackage = null;
        AdManager.INSTANCE.preloadCache(RuntimeEnvironment.getApplication());
        await(() -> AppConfig.storePackage != null);
    }

    @Test
    public void configSwitchesTheUpgradeDialog() throws Exception {
        // appVerLimit 9 with forceUpdate 1 shows the "Need Upgrade" dialog: positive opens the
        // market page for jumpPkg and keeps the dialog open, while negative closes it and finishes
        // the home screen.
        config("\"appVerLimit\":9,\"forceUpdate\":1,\"context\":\"Version 2 is out\",\"jumpPkg\":\"new.app\"");
        MainActivity home = start();
        Dialog dialog = upgrade(home);
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.message)).getText());
        dialog.findViewById(R.id.positive).performClick();
        assertEquals("market://details?id=new.app", app.getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());

        // forceUpdate 0: not shown again within 48 hours; cancel only dismisses
        config("\"appVerLimit\":9,\"forceUpdate\":0,\"jumpPkg\":\"\"");
        // The prefs key written when the dialog showed keeps it hidden on this start; removing the
        // key brings the dialog back.
        assertNull(upgrade(start()));
        PrefsManager.instance.prefs.edit().remove("force_update_dialog_show_key").commit();
        home = start();
        dialog = upgrade(home);
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void vpnDialogContinueOpensVpn() throws Exception {
        // vpGuidance 1 makes the start show a VpnDialog, whose continue button opens VpnActivity
        // with show_vp_dialog set to true.
        config("\"vpGuidance\":1,\"jumpPkg\":\"\"");
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VpnDialog);
        dialog.findViewById(R.id.btn_continue).performClick();
        Intent vpn = app.getNextStartedActivity();
        assertEquals(VpnActivity.class.getName(), vpn.getComponent().getClassName());
        assertTrue(vpn.getBooleanExtra("show_vp_dialog", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void badgesFollowFinishTimes() {
        PrefsManager.instance = null;
        long now = System.currentTimeMillis();
        SharedPreferences prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication()).prefs;
        // Boost and battery finished 31 minutes ago and CPU 29 minutes ago; only the CPU badge is
        // hidden, so the cutoff lies between 29 and 31 minutes.
        prefs.edit().putLong("boost_finished_key", now - 31 * 60_000).putLong("cpu_finished_key", now - 29 * 60_000)
                .putLong("battery_finished_key", now - 31 * 60_000).commit();
        CommonReceiver.batteryLevel = 40;
        MainActivity home = start();
        TextView boost = home.findViewById(R.id.newsBoost);
        // The boost badge shows a percentage in [70, 90), and the battery badge shows the 40%
        // level.
        int value = Integer.parseInt(boost.getText().toString().replace("%", ""));
        assertTrue(boost.getVisibility() == View.VISIBLE && value >= 70 && value < 90);
        assertEquals(View.GONE, home.findViewById(R.id.newsCpu).getVisibility());
        assertEquals("40%", ((TextView) home.findViewById(R.id.newsBattery)).getText().toString());
        CommonReceiver.batteryLevel = 80;
        // A boost finish time of 0 hides the boost badge, and a battery level of 80 hides the
        // battery badge.
        prefs.edit().putLong("boost_finished_key", 0).commit();
        home = start();
        assertEquals(View.GONE, home.findViewById(R.id.newsBoost).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.newsBattery).getVisibility());
    }
}
