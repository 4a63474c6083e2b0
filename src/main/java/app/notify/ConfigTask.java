/*
 * Scheduled task registered under the name "config". Each time it runs, it takes the notification
 * service's application context and passes it to AdManager to preload the ad cache.
 */
package app.notify;

import android.content.Context;

import com.lanvano.free.notification.NotificationService;

import app.ads.AdManager;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigTask implements TaskScheduler.Task {
    public final NotificationService service;

    public ConfigTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public String getName() {
        // The name is the key TaskScheduler uses to find and cancel an earlier schedule of this
        // task.
        return "config";
    }

    @Override
    public void run() {
        Context applicationContext = this.service.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        AdManager.INSTANCE.preloadCache(applicationContext);
    }
}
