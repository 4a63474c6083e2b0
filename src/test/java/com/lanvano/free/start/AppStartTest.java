/*
 * Runs the start-up flow through Robolectric controllers and the intents each screen starts. A
 * first start goes through the privacy screen to the first clean; a later start waits on cached
 * ads and reaches MainActivity once. A return from the background shows the splash unless a flag
 * or the subscribe screen skips it. fresh() drops the PrefsManager singleton and empties the
 * AdManager cache, so every test starts with default prefs and no cached ads.
 */
package com.lanvano.free.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import app.ads.AdManager;
import app.service.PrefsManager;
import com.example.module_boost.ui.BoostActivity;
import com.lanvano.free.R;
import com.lanvano.free.base.BaseActivity;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.*;
import com.seldefen.billing.SubscribeActivity;
import com.sun.net.httpserver.HttpServer;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.ApiStandInServer;

public class AppStartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void fresh() {
        PrefsManager.instance = null;
        ads().clear();
        // Taken after the reset, so it is the new instance's prefs.
        prefs = PrefsManager.getInstance(app).prefs;
    }

    private static java.util.HashMap<String, Object> ads() {
        // The live cache map; clearing or trimming it changes what the launcher finds.
        return AdManager.INSTANCE.getAdCache();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertStarts(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsPrivacyThenAgreeingReachesFirstClean() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherActivity> first = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        // The first start finishes the launcher and starts the privacy screen, whose intent is
        // read next.
        assertTrue(first.get().isFinishing());
        ActivityController<PrivacyActivity> privacy = Robolectric.buildActivity(PrivacyActivity.class, next()).setup();

        TextView text = privacy.get().findViewById(R.id.tv_privacy);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.policy_url), browser.getDataString());

        privacy.get().findViewById(R.id.btn_agree).performClick();
        assertFalse(prefs.getBoolean("app_first_start_key", true));
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class, next()).setup();
        // Six seconds of looper time let the splash timers run out; first_clean_key is left unset
        // here, so the splash leads to the first clean.
        idle(6000);
        assertStarts(FirstCleanActivity.class, next());
        assertTrue(splash.get().isFinishing());
        // Controllers are destroyed to end their lifecycles before the next test.
        first.pause().stop().destroy();
        privacy.pause().stop().destroy();
        splash.pause().stop().destroy();
    }

    /** A second start skips privacy; a cached start ad and the others' later load events start home once. */
    @Test
    public void secondStartWithAdsGoesHomeOnce() throws Exception {
        prefs.edit().putBoolean("app_first_start_key", false).putBoolean("first_clean_key", false).apply();
        HttpServer server = ApiStandInServer.start(8089);
        try {
            AdManager.INSTANCE.preloadCache(app);
            // Polls for up to 10 s, running 10 ms of looper time per 20 ms sleep, until four ads
            // are cached.
            for (long end = System.currentTimeMillis() + 10000; ads().size() < 4 && System.currentTimeMillis() < end; Thread.sleep(20)) idle(10);
        } finally {
            // Stopped in finally so a failed preload does not leave port 8089 bound.
            server.stop(0);
        }
        // Only the "start" ad stays cached; the others load later, and the second next() proves
        // their load events do not start home again.
        ads().keySet().retainAll(java.util.Collections.singleton("start"));
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        idle(2000);
        assertStarts(MainActivity.class, next());
        assertNull(next());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void returnFromBackgroundShowsSplashUnlessSkipped() {
        prefs.edit().putBoolean("app_first_start_key", false).apply(); // during the first clean
        ActivityController<FirstCleanActivity> screen = Robolectric.buildActivity(FirstCleanActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        // A background-to-foreground cycle starts the launcher with to_previous set; that splash
        // finishes without starting anything, and the first screen stays open.
        screen.pause().stop().restart().resume();
        Intent hot = next();
        assertStarts(LauncherActivity.class, hot);
        assertTrue(hot.getBooleanExtra("to_previous", false));
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class, hot).setup();
        idle(6000);
        assertTrue(splash.get().isFinishing());
        assertNull(next());
        splash.pause().stop().destroy();
        assertFalse(screen.get().isFinishing());

        // The flag suppresses one splash and is cleared by that check.
        BoostActivity.leftForSettings = true;
        screen.pause().stop().restart().resume();
        assertNull(next());
        assertFalse(BoostActivity.leftForSettings);

        screen.pause().stop();
        // Opening the subscribe screen starts no splash and leaves startFlag set.
        ActivityController<SubscribeActivity> subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup();
        assertNull(next());
        assertTrue(BaseActivity.startFlag);
        subscribe.pause().stop().destroy();
        screen.destroy();
    }
}
