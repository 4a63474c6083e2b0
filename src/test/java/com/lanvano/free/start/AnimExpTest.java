package com.lanvano.free.start;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import com.lanvano.free.ui.LauncherActivity;
public class AnimExpTest extends com.lanvano.free.testsupport.AppTest {
    @Test public void t() {
        app.service.PrefsManager.instance = null;
        app.service.PrefsManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("app_first_start_key", false).putBoolean("first_clean_key", false).apply();
        org.robolectric.android.controller.ActivityController<LauncherActivity> c = org.robolectric.Robolectric.buildActivity(LauncherActivity.class).create();
        System.out.println("DBG created " + AppStartTest.st(c.get(), "startAnimator") + " " + android.os.SystemClock.uptimeMillis());
        c.start(); System.out.println("DBG started " + AppStartTest.st(c.get(), "startAnimator"));
        c.postCreate(null).resume(); System.out.println("DBG resumed " + AppStartTest.st(c.get(), "startAnimator"));
        org.robolectric.shadows.ShadowPausedLooper sl = (org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 30 && !sl.isIdle(); i++) { System.out.println("DBG task at " + sl.getNextScheduledTaskTime() + " now " + android.os.SystemClock.uptimeMillis()); sl.runOneTask(); }
        System.out.println("DBG pre-visible " + AppStartTest.st(c.get(), "startAnimator") + " " + android.os.SystemClock.uptimeMillis());
        c.visible(); System.out.println("DBG visible " + AppStartTest.st(c.get(), "startAnimator") + " " + android.os.SystemClock.uptimeMillis());
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("DBG " + AppStartTest.st(c.get(), "startAnimator") + " " + AppStartTest.st(c.get(), "finishAnimator")); }
    }
}
