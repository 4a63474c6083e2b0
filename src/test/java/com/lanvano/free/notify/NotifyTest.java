/*
 * Drives the notification service, its persistent notification and its popups through Robolectric,
 * and checks what each tap, broadcast or scheduled task opens or shows. The tests share static
 * singletons: PermanentNotification.instance, NotificationHelper.instance, PrefsManager.instance
 * and the static CpuTempReader.sources list. reset therefore runs both before and after each test,
 * unregisters the notification objects from the default EventBus and puts the real sources back.
 * Helpers render the posted RemoteViews into a View so badges and icons can be read. last() drains
 * the started-activity queue, so each check sees only the newest start, and prompt() reads that
 * intent's "NotificationActivity" extra as the popup type.
 */
package com.lanvano.free.notify;

import static org.junit.Assert.*;
import static android.hardware.camera2.CameraCharacteristics.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.camera2.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import app.notify.*;
import app.service.PrefsManager;
import com.lanvano.free.R;
import com.lanvano.free.notification.*;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.LauncherActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

public class NotifyTest extends AppTest {
    /**
     * The reader's source list as it was at class load, kept so tests that point
     * CpuTempReader.sources at temp files can restore it.
     */
    static List<String> SOURCES = CpuTempReader.sources;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that create the service; reset destroys it so its receivers and tasks end
     * with the test.
     */
    ServiceController<NotificationService> service;

    // the singletons outlive each test's application
    @Before
    @After
    public void reset() {
        // JUnit makes a new test instance per test, so the field is still null in the @Before run
        // and the destroy only happens in @After.
        if (service != null) service.destroy();
        // Unregister before nulling the fields: once the references are dropped, a
        // still-subscribed old object could no longer be removed and would keep reacting to
        // strings posted by later tests.
        for (Object o : new Object[] {PermanentNotification.instance, NotificationHelper.instance})
            if (o != null) EventBus.getDefault().unregister(o);
        PermanentNotification.instance = null;
        NotificationHelper.instance = null;
        PrefsManager.instance = null;
        CpuTempReader.sources = SOURCES;
        // no 21:00-24:00 net prompt, no garbage prompt when the service starts
        prefs().putBoolean("net_unsafe_dialog_key", true).putLong("more_garbage_dialog_key", System.currentTimeMillis()).commit();
    }

    @Test
    public void launcherStartsServiceAndButtons() throws Exception {
        // Marks the first start as done, so the launcher starts the service rather than taking the
        // first-start path.
        prefs().putBoolean("app_first_start_key", false).commit();
        // A single readable source holding 37000; with the +8.5 on the first reading this yields
        // 45.5, the text checked below.
        CpuTempReader.sources = Arrays.asList(file("37000"));
        Robolectric.buildActivity(LauncherActivity.class).create();
        // The service is built from the exact intent the launcher started, so it runs as the
        // launcher asked.
        service = Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create();
        // 1001 is the persistent notification that view() and badge() render later; the service
        // must be in the foreground with it.
        assertEquals(1001, shadowOf(service.get()).getLastForegroundNotificationId());
        // CPU task's first reading (+8.5), data task's clean badge (never cleaned)
        await(() -> pn().temperature != 40f && pn().cleanNews);
        // Rendered once; each click fires the button's pending intent, and last() picks up the
        // activity it starts.
        View v = view(1001);
        assertEquals("45.5℃", ((TextView) v.findViewById(R.id.tv_temp)).getText().toString());
        String opened = "";
        // name() appends the BoostActivity extra, so the expected string lists class:extra pairs
        // in this click order.
        for (int id : new int[] {R.id.rl_notice_boost, R.id.ll_notice_cpu, R.id.rl_notice_clean, R.id.ll_notice_vpn}) {
            v.findViewById(id).performClick();
            opened += name(last());
        }
        assertEquals("BoostActivity:boost BoostActivity:cpu CleanActivity:null VpnActivity:null ", opened);

        // A back camera with a flash is registered only after the first render; flashIcon()
        // renders the notification again, so icon_notice_fla is the state before the flash tap.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(LENS_FACING, LENS_FACING_BACK);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", back);
        assertEquals(R.drawable.icon_notice_fla, flashIcon());
        v.findViewById(R.id.ll_notice_flash).performClick();
        // The torch toggle is handled on the main looper, so it must run before the torch mode is
        // read.
        idle();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.icon_notice_flash, flashIcon());

        assertEquals(View.VISIBLE, badge(R.id.tv_clean_news));
        // Posting the clean-success string on the EventBus is what clears the clean badge.
        EventBus.getDefault().post(app.getString(R.string.result_clean_success));
        assertEquals(View.INVISIBLE, badge(R.id.tv_clean_news));
    }

    @Test
    public void receiverPrompts() {
        // No temperature file is read, so the temperature the test sets itself below is not
        // overwritten.
        CpuTempReader.sources = Collections.emptyList();
        service = Robolectric.buildService(NotificationService.class).create();
        ShadowSettings.setCanDrawOverlays(true);
        // Screen-on broadcasts are counted; the 1st to 14th start nothing, and the 15th starts the
        // self_starting popup.
        for (int i = 1; i <= 15; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            assertEquals(i == 15 ? "self_starting" : null, prompt());
        }
        // low battery: once an hour; hot and not boosted for 4 h: boost badge
        pn().temperature = 41f;
        // Level 30 prompts; level 20 right after gets nothing, because the last battery prompt was
        // under an hour ago.
        assertEquals("low_power", battery(30));
        assertNull(battery(20));
        // The badge shows with the 41° set above; the boost-success post hides it again.
        assertEquals(View.VISIBLE, badge(R.id.tv_boost_news));
        EventBus.getDefault().post(app.getString(R.string.result_boost_success));
        assertEquals(View.INVISIBLE, badge(R.id.tv_boost_news));
        // 3601000 ms is one hour and one second, so the hourly gap has passed; level 31 still gets
        // no prompt while 30 does.
        prefs().putLong("battery_dialog_interval_key", System.currentTimeMillis() - 3601000).commit();
        assertNull(battery(31));
        assertEquals("low_power", battery(30));

        // With overlays denied, a package removal is shown as notification 1002 instead of a popup
        // activity.
        ShadowSettings.setCanDrawOverlays(false);
        // an update sends the removal flagged as replacing: no prompt
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:a.b")).putExtra(Intent.EXTRA_REPLACING, true));
        assertNull(prompt());
        assertNull(manager().getNotification(1002));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:a.b")));
        assertNull(prompt());
        // A real removal also turns on the clean badge of the persistent notification.
        assertTrue(pn().cleanNews);
        view(1002).findViewById(R.id.rl_open).performClick();
        Intent open = last();
        assertEquals("CleanActivity:null ", name(open));
        // The extra tells the clean screen it was opened from this notification.
        assertTrue(open.getBooleanExtra("fromNotifyDialog1", false));
        EventBus.getDefault().post("cancel"); // as the opened screen does
        // The "cancel" post removes notification 1002.
        assertNull(manager().getNotification(1002));
    }

    @Test
    public void popupButtons() {
        String opened = "";
        // Each popup type is opened through the NotificationActivity extra; "uninstall" has its
        // button in the activity layout, the rest in a popup window.
        for (String type : new String[] {"net_unsafe", "low_power", "self_starting", "more_garbage", "uninstall"}) {
            NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class,
                    new Intent().putExtra("NotificationActivity", type)).setup().get();
            // The popup window appears after a delay; one second of looper time lets it show
            // before its button is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            (type.equals("uninstall") ? a.findViewById(R.id.tv_clean)
                    : shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_continue)).performClick();
            opened += name(last());
            // The type is the assert message, so a failure names the popup that did not finish.
            assertTrue(type, a.isFinishing());
        }
        assertEquals("VpnActivity:null BoostActivity:battery BoostActivity:boost CleanActivity:null CleanActivity:null ", opened);
        assertTrue(PrefsManager.getInstance(app).prefs.getLong("more_garbage_dialog_key", 0) > 0);
    }

    @Test
    public void tasksRules() throws Exception {
        // get() without create(): the service only serves as the tasks' context here.
        NotificationService s = Robolectric.buildService(NotificationService.class).get();
        // CPU: invalid readings skipped; the first +8.5, one at 45+ drops to 38-43
        CpuTempReader.sources = Arrays.asList("/no/file", file("150000"), file("37000"));
        new CpuCheckTask(s).run();
        // The reading lands asynchronously; 40 is the value before any reading, so the wait ends
        // when the result arrives.
        await(() -> pn().temperature != 40f);
        assertEquals(45.5f, pn().temperature, 0f);
        // The stored 45.5 is at or above 45, so this reading is replaced by a value from 38 to 43.
        new CpuCheckTask(s).run();
        await(() -> pn().temperature != 45.5f);
        assertTrue(pn().temperature >= 38f && pn().temperature <= 43f);

        // data: the clean badge shows a day or more after the last clean
        prefs().putLong("garbage_finished_key", System.currentTimeMillis() - 3600000).commit();
        new DataCheckTask(s).run();
        assertFalse(pn().cleanNews);
        prefs().putLong("garbage_finished_key", System.currentTimeMillis() - 86400000).commit();
        new DataCheckTask(s).run();
        assertTrue(pn().cleanNews);

        // garbage: prompts when never prompted, then again on another day, 16 h after the last
        // prompt; never with the reminder off
        ShadowSettings.setCanDrawOverlays(true);
        // A missing key stands for never prompted.
        prefs().remove("more_garbage_dialog_key").commit();
        new GarbageCheckTask(s).run();
        assertEquals("more_garbage", prompt());
        // One minute ago is neither another day nor 16 h back, so no prompt.
        prefs().putLong("more_garbage_dialog_key", System.currentTimeMillis() - 60000).commit();
        new GarbageCheckTask(s).run();
        assertNull(prompt());
        // 48 hours ago meets both the other-day and the 16 h rule.
        prefs().putLong("more_garbage_dialog_key", System.currentTimeMillis() - 2 * 86400000L).commit();
        new GarbageCheckTask(s).run();
        assertEquals("more_garbage", prompt());
        // The reminder switch wins even when no prompt was ever shown.
        prefs().remove("more_garbage_dialog_key").putBoolean("garbage_remind_key", false).commit();
        new GarbageCheckTask(s).run();
        assertNull(prompt());

        // after a CPU cool-down the next check waits 10 min
        service = Robolectric.buildService(NotificationService.class).create();
        // The "cpu_finished" schedule key reschedules the "cpu" task; more than 590 s left shows
        // the roughly 600 s wait, with margin for elapsed time.
        service.get().onStartCommand(new Intent().putExtra("schedule_key", "cpu_finished"), 0, 1);
        assertTrue(TaskScheduler.scheduledTasks.get("cpu").getDelay(java.util.concurrent.TimeUnit.SECONDS) > 590);
    }

    /**
     * An editor on "setting_info", the file read through PrefsManager; each call returns a new
     * editor, so chain the puts and commit on the same call.
     */
    SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("setting_info", Context.MODE_PRIVATE).edit();
    }

    /**
     * Null until the service or a task creates the notification.
     */
    static PermanentNotification pn() {
        return PermanentNotification.instance;
    }

    ShadowNotificationManager manager() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /**
     * Inflates the notification's RemoteViews into a detached FrameLayout; the notification must
     * already be posted.
     */
    View view(int id) {
        return manager().getNotification(id).contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Badges are always read from the persistent notification 1001, rendered afresh each time.
     */
    int badge(int id) {
        return view(1001).findViewById(id).getVisibility();
    }

    int flashIcon() {
        // The resource id the shown drawable was created from.
        return shadowOf(((ImageView) view(1001).findViewById(R.id.iv_flash)).getDrawable()).getCreatedFromResId();
    }

    String battery(int level) {
        // Only the "level" extra is sent, with no scale.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        return prompt();
    }

    String prompt() {
        Intent i = last();
        // Null when nothing was started since the last drain.
        return i == null ? null : i.getStringExtra("NotificationActivity");
    }

    /** The latest started activity; older ones are dropped. */
    Intent last() {
        // Idle first so starts still queued on the main looper are recorded.
        idle();
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return last;
    }

    static String name(Intent i) {
        // Keeps the text after the last dot of the class name and adds the BoostActivity extra
        // ("null" when absent) and a space, so several results join into one comparable string.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + ":" + i.getStringExtra("BoostActivity") + " ";
    }

    static String file(String text) throws Exception {
        // The file is removed when the JVM exits; the path Files.write returns is what
        // CpuTempReader.sources takes.
        File f = File.createTempFile("temp", null);
        f.deleteOnExit();
        return Files.write(f.toPath(), text.getBytes()).toString();
    }

    static void idle() {
        // Runs only tasks already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
