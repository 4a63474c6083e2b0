/*
 * Scheduled task keyed "cpu" that, on each run, asks the PermanentNotification singleton (built
 * from the service's application context) to fetch the temperature.
 */
package app.notify;

import com.lanvano.free.notification.NotificationService;
import com.lanvano.free.notification.PermanentNotification;

public final class CpuCheckTask implements TaskScheduler.Task {
    public final NotificationService service;

    public CpuCheckTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public String getName() {
        return "cpu";
    }

    @Override
    public void run() {
        PermanentNotification.getInstance(service.getApplicationContext()).fetchTemperature();
    }
}
