package app.notify;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanvano.free.notification.NotificationService;
import com.lanvano.free.notification.PermanentNotification;

import app.service.PrefsManager;

/**
 * Checks the stored clean data: when the last clean (garbage_finished_key) is a day or more ago,
 * or there was none, the clean badge of the permanent notification shows. A finished clean
 * clears it again through the result_clean_success event.
 */
public final class DataCheckTask implements TaskScheduler.Task {
    public final NotificationService service;

    public DataCheckTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public String getName() {
        return "data";
    }

    @Override
    public void run() {
        Context applicationContext = this.service.getApplicationContext();
        long last = PrefsManager.getInstance(applicationContext).getGarbageFinishedTime();
        if (System.currentTimeMillis() - last >= DateUtils.DAY_IN_MILLIS) {
            PermanentNotification.getInstance(applicationContext).setCleanNews(true);
        }
    }
}
