/*
 * Periodic task keyed "garbage" that decides whether to prompt the user to clean again. It reads a
 * stored timestamp from PrefsManager and requires both a different calendar day and more than 16
 * hours elapsed. It then checks the reminder setting, the ads flag and the overlay permission.
 * When all of these pass, it marks PermanentNotification with clean news. It then opens
 * NotificationActivity directly when overlays can be drawn, or else posts a "more_garbage"
 * notification through NotificationHelper. This task does not write the timestamp it reads.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.lanvano.free.notification.NotificationActivity;
import com.lanvano.free.notification.NotificationService;
import com.lanvano.free.notification.PermanentNotification;

import app.config.AppConfig;
import app.service.OverlayPermission;
import app.service.PrefsManager;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class GarbageCheckTask implements TaskScheduler.Task {
    public final NotificationService service;

    public GarbageCheckTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public String getName() {
        return "garbage";
    }

    @Override
    public void run() {
        Context applicationContext = this.service.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(applicationContext, "context");
        Long moreGarbageDialog = PrefsManager.getInstance(applicationContext).prefs.getLong("more_garbage_dialog_key", 0L);
        boolean shouldShow = false;
        // Never shown (0) counts as shown long ago
        if (moreGarbageDialog != null) {
            Intrinsics.checkNotNullExpressionValue(moreGarbageDialog, "time");
            // If the stored time lies in the future, elapsed is negative and fails the 16-hour
            // test below, so no prompt is shown.
            long elapsed = System.currentTimeMillis() - moreGarbageDialog.longValue();
            Date now = new Date(System.currentTimeMillis());
            Date last = new Date(moreGarbageDialog.longValue());
            boolean sameDay = false;
            // within 24 hours the same day of month means the same date
            if (Math.abs(now.getTime() - last.getTime()) <= 86400000L) {
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(now);
                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTime(last);
                // Example: last at 23:00 on the 5th and now 08:00 on the 6th are 9 hours apart but
                // on different days of the month, so sameDay is false. Dates more than 24 hours
                // apart skip this check and stay false.
                sameDay = nowCalendar.get(Calendar.DAY_OF_MONTH) == lastCalendar.get(Calendar.DAY_OF_MONTH);
            }
            // 57600000 ms is 16 hours. In the example above, 9 hours fails this test, so the
            // prompt waits until after 15:00 on the 6th.
            shouldShow = !sameDay && elapsed > 57600000L;
        }
        if (shouldShow) {
            // The reminder setting defaults to true, so a user who never changed it is eligible.
            Boolean isRemind = PrefsManager.getInstance(this.service.getApplicationContext()).prefs.getBoolean("garbage_remind_key", true);
            Intrinsics.checkNotNullExpressionValue(isRemind, "getInstance(applicationContext).garbageRemindInfo");
            if (isRemind.booleanValue() && AppConfig.adsEnabled) {
                OverlayPermission overlayPermission = OverlayPermission.INSTANCE;
                Context context = this.service.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                if (overlayPermission.hasPermission(context)) {
                    PermanentNotification instance = PermanentNotification.getInstance(this.service.getApplicationContext());
                    instance.setCleanNews(Boolean.valueOf(true));
                    // Below API 23 there is no runtime overlay grant to query, so the condition is
                    // taken as true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(this.service.getApplicationContext()) : true) {
                        Intent intent = new Intent(this.service.getApplicationContext(), NotificationActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                        // context, which has no task of its own.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The extra carries the prompt type, the same string that
                        // NotificationHelper.show accepts.
                        intent.putExtra("NotificationActivity", "more_garbage");
                        this.service.startActivity(intent);
                        // Returning here skips the notification fallback, so each run produces at
                        // most one of the two.
                        return;
                    }
                    NotificationHelper.getInstance(this.service.getApplicationContext()).show("more_garbage");
                }
            }
        }
    }
}
