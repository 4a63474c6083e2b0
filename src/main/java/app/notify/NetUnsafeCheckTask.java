/*
 * Periodic task keyed "net_unsafe" that prompts about unsafe networks during the evening window
 * between 21:00 and midnight. It reduces the current wall-clock time to hours and minutes and
 * compares it with the window. It then checks a stored shown flag and the overlay permission. It
 * opens NotificationActivity directly when overlays can be drawn, or else posts a "net_unsafe"
 * notification through NotificationHelper. The flag is set only on the notification path.
 */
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
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat2 = simpleDateFormat;
            // Formatting and then reparsing with HH:mm strips the date, so all three Dates fall on
            // the same base day (1 January 1970, default time zone) and compare by time of day
            // alone.
            Date parse = simpleDateFormat2.parse(simpleDateFormat2.format(new Date()));
            Date parse2 = simpleDateFormat2.parse("21:00");
            // With default lenient parsing, "24:00" rolls over to midnight of the following base
            // day, so it is later than every HH:mm value.
            Date dateParse2 = simpleDateFormat2.parse("24:00");
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
            calendar.setTime(parse);
            Calendar calendar2 = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar2, "getInstance()");
            calendar2.setTime(parse2);
            Calendar calendar3 = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar3, "getInstance()");
            calendar3.setTime(dateParse2);
            int i = 0;
            // after is strict, so exactly 21:00 counts as outside and 21:01 through 23:59 as
            // inside. Example: at 22:30 the calendar is after 21:00 and before 24:00, so
            // outsideEvening is false.
            boolean afterStart = calendar.after(calendar2);
            if (!afterStart || !calendar.before(calendar3)) {
                outsideEvening = true;
            } else {
                outsideEvening = false;
            }
            boolean inEvening = !outsideEvening;
            String str = "net_unsafe_dialog_key";
            // The flag defaults to false, so the prompt stays eligible every evening until the
            // notification path records it.
            if (inEvening && !Boolean.valueOf(PrefsManager.getInstance(applicationContext).prefs.getBoolean(str, false)).booleanValue()) {
                OverlayPermission overlayPermission = OverlayPermission.INSTANCE;
                Context context = this.service.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                if (overlayPermission.hasPermission(context)) {
                    // i becomes 1 only on API 23 and above, where the overlay grant has to be
                    // checked at runtime. Below that, the condition is taken as true.
                    if (Build.VERSION.SDK_INT >= 23) {
                        i = 1;
                    }
                    if (i != 0 ? Settings.canDrawOverlays(this.service.getApplicationContext()) : true) {
                        Intent intent = new Intent(this.service.getApplicationContext(), NotificationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("NotificationActivity", "net_unsafe");
                        this.service.startActivity(intent);
                        return;
                    }
                    NotificationHelper.getInstance(this.service.getApplicationContext()).show("net_unsafe");
                    // The flag is written after the notification is posted. apply commits it to
                    // disk asynchronously.
                    PrefsManager instance = PrefsManager.getInstance(this.service.getApplicationContext());
                    instance.editor.putBoolean(str, true);
                    instance.editor.apply();
                }
            }
        } catch (Throwable throwable) {
            // run cannot declare checked exceptions, so the generic helper lets ParseException and
            // the like escape without wrapping.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions such as ParseException unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
