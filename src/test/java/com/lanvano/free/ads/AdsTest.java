/*
 * Drives AdManager through remote config written to RemoteConfigLoader's file cache, with no
 * server. The tests watch AdManager's live ad cache and the Firebase Analytics log lines. The
 * first test runs the launcher, home and result screens. The second checks the switches and the
 * reuse rule of loadNextAd. Both tests share the live cache map and clear it when they end, so the
 * next test starts empty.
 */
package com.lanvano.free.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdManager;
import app.config.RemoteConfigLoader;
import app.kit.base.cache.FileCache;
import app.service.PrefsManager;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvano.free.R;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.LauncherActivity;
import com.lanvano.free.ui.MainActivity;
import com.lanvano.free.ui.ResultActivity;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is AdManager's own map, not a copy, so the asserts see every load and replacement.
     */
    private final Map<String, Object> cache = AdManager.INSTANCE.getAdCache();

    /**
     * For example, position("start", 1, s) gives {"position":"start","adSwitch":1,"adSource":[s]}.
     * An adSwitch of 0 turns the position off.
     */
    private static String position(String name, int on, String sources) {
        return "{\"position\":\"" + name + "\",\"adSwitch\":" + on + ",\"adSource\":[" + sources + "]}";
    }

    /** Hands the config to AdManager as at start, through the loader's cache (no server runs). */
    private void config(String... positions) {
        RemoteConfigLoader.disposables.clear(); // drops the start's own request, made before the cache was written
        // The positions are wrapped as the adCfgs array of a status-1 response under the data key.
        FileCache.get(app, "cache_file_name").put("data", "{\"status\":1,\"adCfgs\":[" + String.join(",", positions) + "]}");
        cache.clear();
        // preloadCache runs after the cache is cleared, so every entry found afterwards comes from
        // this config.
        AdManager.INSTANCE.preloadCache(app);
    }

    private boolean logged(String event) {
        // The whole message must match, such as "Homepage_click Bundle[{function=speedup}]".
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.equals(event));
    }

    @Test
    public void adsLoadAtStartAndScreensShowThem() throws Exception {
        // Dropping the singleton makes PrefsManager build a new instance on the next call.
        PrefsManager.instance = null;
        // commit() writes at once, so the launcher reads these flags when it is set up.
        PrefsManager.getInstance(app).prefs.edit().putBoolean("app_first_start_key", false).putBoolean("first_clean_key", false).commit();
        String source = "{\"adPlaceID\":\"p\",\"weight\":\"1\"}";
        // All four positions share one source and are switched on.
        config(position("start", 1, source), position("finish", 1, source), position("home", 1, source), position("recommend", 1, source));
        // With the choreographer paused, the idleFor calls below decide when frames run.
        ShadowChoreographer.setPaused(true); // frames come only as the clock advances
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        // All four positions must be loaded before the splash decides which route to take.
        await(() -> cache.size() == 4);
        Object start = cache.get("start");
        // Having heard "start" and "home", the splash runs its short slide (about 1 s, not 5 s) and shows the start ad.
        for (int step = 0; step < 20 && shadowOf(app).peekNextStartedActivity() == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // After showing it, the splash has a new start ad loaded in place of the old one.
        assertNotSame(start, cache.get("start"));
        assertNotNull(cache.get("start"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The home position's ad fills the adView container.
        assertTrue(((ViewGroup) main.get().findViewById(R.id.adView)).getChildAt(0) instanceof NativeAdView);
        main.get().findViewById(R.id.entranceBoost).performClick();
        assertTrue(logged("Homepage_click Bundle[{function=speedup}]"));

        // The clean string selects the clean result page, which the pagename=clean event checks.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("result_TYPE_key", app.getString(R.string.clean));
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
        RecyclerView list = result.get().findViewById(R.id.recyclerView);
        boolean adRow = false;
        // Only rows that have been laid out are searched for the ad container.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = list.getChildAt(i).findViewById(R.id.fl_ad);
            adRow |= row != null && row.getChildAt(0) instanceof NativeAdView;
        }
        assertTrue(adRow);
        assertTrue(logged("Successpage_show Bundle[{pagename=clean}]"));
        // The screens are destroyed in reverse order of creation before the cache is cleared.
        result.destroy();
        main.destroy();
        splash.destroy();
        cache.clear();
    }

    @Test
    public void onlySwitchedOnPositionsLoadAndCachedAdsAreKept() throws Exception {
        // Start is off, finish is on, and each has its own place id.
        config(position("start", 0, "{\"adPlaceID\":\"s\",\"weight\":\"9\"}"),
                position("finish", 1, "{\"adPlaceID\":\"f\",\"weight\":\"9\"}"));
        await(() -> cache.containsKey("finish"));
        // Only the switched-on position was loaded.
        assertEquals(Collections.singleton("finish"), cache.keySet());
        Object finish = cache.get("finish");
        // A cached ad is kept when asked to, and replaced otherwise; a position off never loads.
        AdManager.INSTANCE.loadNextAd("finish", true);
        // A position that is switched off never loads, even when asked to.
        AdManager.INSTANCE.loadNextAd("start", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(finish, cache.get("finish"));
        // false replaces the cached ad with a new one.
        AdManager.INSTANCE.loadNextAd("finish", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(finish, cache.get("finish"));
        // The cache still holds only finish after both reloads.
        assertEquals(Collections.singleton("finish"), cache.keySet());
        cache.clear();
    }
}
