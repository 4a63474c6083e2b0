package app.common.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.example.module_boost.ui.BoostActivity;
import com.lanvano.free.base.BaseActivity;
import com.lanvano.free.ui.LauncherActivity;
import com.lanvano.free.ui.PrivacyActivity;

import kotlin.jvm.internal.Ref;

/**
 * Counts started activities. When the count leaves zero, the app has come back to the foreground,
 * and the splash is shown over the screen the user returns to (the splash only finishes then).
 */
public final class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    private final Ref.IntRef startedCount;
    private final Application application;

    public ActivityCounter(Ref.IntRef startedCount, Application application) {
        this.startedCount = startedCount;
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The splash and the privacy screen are the app's entry, and a prompt pops up over other
        // apps: none is a return to the app.
        if (startedCount.element++ == 0
                && !(activity instanceof LauncherActivity) && !(activity instanceof PrivacyActivity)
                && !(activity instanceof com.lanvano.free.notification.NotificationActivity)) {
            if (BoostActivity.leftForSettings) {
                // The app was left for a settings page on purpose.
                BoostActivity.leftForSettings = false;
            } else if (BaseActivity.startFlag) {
                application.startActivity(new Intent(application, LauncherActivity.class)
                        .putExtra("to_previous", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // A screen that clears the flag does so in each onStart before this runs, so it holds for
        // that one start only.
        BaseActivity.startFlag = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount.element--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
