/*
 * Covers the settings screen and its sub-screens: notice switches that silence CommonReceiver's
 * prompts, the rating and update entries, and a permission page whose rows follow system state.
 * prompts() sets the screen-on counter to 14 and clears the battery interval, then hands the
 * receiver a screen-on and a low-battery intent directly. It reports whether each one started an
 * activity. AppConfig's update fields are static, so they are zeroed after each test.
 */
package com.lanvano.free.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import app.config.AppConfig;
import app.dialog.ScoreDialog;
import app.service.PrefsManager;
import app.ui.setting.listener.StoragePermissions;
import com.lanvano.free.R;
import com.lanvano.free.notification.CommonReceiver;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.setting.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class SettingsTest extends AppTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(context);

    @After
    public void resetConfig() {
        AppConfig.appVerLimit = AppConfig.forceUpdate = 0;
    }

    /** Screen on (15th) and low battery: does the receiver open its prompt? */
    private boolean[] prompts() {
        // At 14, the next screen-on is the 15th, the one that prompts; with the interval key gone
        // the battery prompt is not held back by an earlier one.
        PrefsManager.getInstance(context).prefs.edit().putInt("screen_off_times_dialog_key", 14).remove("battery_dialog_interval_key").commit();
        CommonReceiver receiver = new CommonReceiver();
        receiver.onReceive(context, new Intent("android.intent.action.SCREEN_ON"));
        boolean speed = app.getNextStartedActivity() != null;
        receiver.onReceive(context, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20));
        boolean battery = app.getNextStartedActivity() != null;
        // Leftover starts are cleared so later checks in the test see only their own.
        app.clearNextStartedActivities();
        return new boolean[] {speed, battery};
    }

    @Test
    public void settingsJob() {
        // Fresh PrefsManager, so the switch states start from the stored defaults.
        PrefsManager.instance = null;
        // Prompts need overlay permission; without it both flags would be false regardless of the
        // switches.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drops starts made during setup, so the next read is the notice screen.
        app.clearNextStartedActivities();
        setting.findViewById(R.id.rl_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // Before the switches are touched both prompts fire; after they are turned off neither
        // does.
        assertArrayEquals(new boolean[] {true, true}, prompts());
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        notice.findViewById(R.id.switch_speed).performClick();
        notice.findViewById(R.id.switch_electricity).performClick();
        notice.findViewById(R.id.switch_garbage).performClick();
        // A new notice screen reads the saved state, so the garbage switch shows as off.
        notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertFalse(((CompoundButton) notice.findViewById(R.id.switch_garbage)).isChecked());
        assertArrayEquals(new boolean[] {false, false}, prompts());

        setting.findViewById(R.id.rl_like_us).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        setting.findViewById(R.id.rl_update).performClick();
        // With both AppConfig fields at zero only the up-to-date toast appears.
        assertEquals(setting.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        AppConfig.appVerLimit = 9;
        AppConfig.forceUpdate = 1;
        setting.findViewById(R.id.rl_update).performClick();
        // The fragment is added by a pending transaction, so the looper must run before the "Need
        // Upgrade" lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("Need Upgrade");
        dialog.getDialog().findViewById(R.id.positive).performClick();
        assertEquals("market://details?id=" + setting.getPackageName(), app.getNextStartedActivity().getDataString());
        // The update is forced, so refusing it closes the settings screen.
        dialog.getDialog().findViewById(R.id.negative).performClick();
        assertTrue(setting.isFinishing());
    }

    /** Per row: icon view, its plain and blue icon, granted mark, enable button. */
    private static final int[][] ROWS = {
            {R.id.iv_storage, R.drawable.icon_storage, R.drawable.icon_storage_blue, R.id.get_storage, R.id.enable_storage},
            {R.id.iv_usage, R.drawable.icon_useage, R.drawable.icon_useage_blue, R.id.get_usage, R.id.enable_usage},
            {R.id.iv_notification, R.drawable.icon_notice, R.drawable.icon_notice_blue, R.id.get_notification, R.id.enable_notification}};

    private void assertRow(AuthorityActivity page, int row, boolean on) {
        // Off expects the plain icon, a hidden mark and a visible button; on expects the blue
        // icon, a visible mark and no button.
        int[] r = ROWS[row];
        assertArrayEquals(new int[] {r[on ? 2 : 1], on ? View.VISIBLE : View.GONE, on ? View.GONE : View.VISIBLE}, new int[] {
                shadowOf(((ImageView) page.findViewById(r[0])).getDrawable()).getCreatedFromResId(),
                page.findViewById(r[3]).getVisibility(), page.findViewById(r[4]).getVisibility()});
    }

    @Test
    public void permissionRowsFollowSystemState() {
        ActivityController<AuthorityActivity> controller = Robolectric.buildActivity(AuthorityActivity.class).setup();
        AuthorityActivity page = controller.get();
        assertRow(page, 0, false);
        assertRow(page, 1, false);
        assertRow(page, 2, false);

        page.findViewById(R.id.enable_storage).performClick();
        // The enable button requests exactly StoragePermissions.permissions.
        assertArrayEquals(StoragePermissions.permissions, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // The row follows the system grant, not the result array: two denials leave it off, and
        // after granting, new int[2] (zeros, which is PERMISSION_GRANTED) turns it on.
        page.onRequestPermissionsResult(0, StoragePermissions.permissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertRow(page, 0, false);
        app.grantPermissions(StoragePermissions.permissions);
        page.onRequestPermissionsResult(0, StoragePermissions.permissions, new int[2]);
        assertRow(page, 0, true);

        // Usage access and the notification row both lead to system settings, the latter to the
        // overlay page for this package.
        page.findViewById(R.id.enable_usage).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, app.getNextStartedActivity().getAction());
        page.findViewById(R.id.enable_notification).performClick();
        Intent overlay = app.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + page.getPackageName(), overlay.getDataString());

        long now = System.currentTimeMillis();
        // Usage stats from another app within the last hour make usage access read as granted.
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) page.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("other.app").setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now - 60_000).build());
        ShadowSettings.setCanDrawOverlays(true);
        // The rows are checked again only when the page returns to the foreground, so it is cycled
        // through pause to resume.
        controller.pause().stop().restart().start().resume();
        assertRow(page, 1, true);
        assertRow(page, 2, true);
    }
}
