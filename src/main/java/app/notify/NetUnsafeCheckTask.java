package app.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.lanvano.free.notification.NotificationActivity;
import com.lanvano.free.notification.NotificationService;

import app.service.OverlayPermission;
import app.service.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class NetUnsafeCheckTask implements TaskScheduler.Task {
    public final NotificationService service;

    public NetUnsafeCheckTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public String getName() {
        return "net_unsafe";
    }

    @Override
    public void run() {
        try {
            boolean outsideEvening;
            Context applicationContext = this.service.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Intrinsics.checkNotNullParameter(applicationContext, "context");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date now = timeFormat.parse(timeFormat.format(new Date()));
            Date start = timeFormat.parse("21:00");
            Date end = timeFormat.parse("24:00");
            Calendar nowCalendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(nowCalendar, "getInstance()");
            nowCalendar.setTime(now);
            Calendar startCalendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(startCalendar, "getInstance()");
            startCalendar.setTime(start);
            Calendar endCalendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(endCalendar, "getInstance()");
            endCalendar.setTime(end);
            boolean atLeastM = false;
            boolean afterStart = nowCalendar.after(startCalendar);
            if (!afterStart || !nowCalendar.before(endCalendar)) {
                outsideEvening = true;
            } else {
                outsideEvening = false;
            }
            boolean inEvening = !outsideEvening;
            String shownKey = "net_unsafe_dialog_key";
            if (inEvening && !PrefsManager.getInstance(applicationContext).prefs.getBoolean(shownKey, false)) {
                Context context = this.service.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                if (OverlayPermission.INSTANCE.hasPermission(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        atLeastM = true;
                    }
                    if (atLeastM ? Settings.canDrawOverlays(this.service.getApplicationContext()) : true) {
                        Intent intent = new Intent(this.service.getApplicationContext(), NotificationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("NotificationActivity", "net_unsafe");
                        this.service.startActivity(intent);
                        return;
                    }
                    NotificationHelper.getInstance(this.service.getApplicationContext()).show("net_unsafe");
                    PrefsManager prefsManager = PrefsManager.getInstance(this.service.getApplicationContext());
                    prefsManager.editor.putBoolean(shownKey, true);
                    prefsManager.editor.apply();
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions such as ParseException unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
