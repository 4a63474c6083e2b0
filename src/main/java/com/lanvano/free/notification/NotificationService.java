/*
 * Long-running service that schedules five periodic tasks through TaskScheduler and listens for
 * package-removal, screen-on and battery broadcasts with one CommonReceiver. On Android O and
 * later it also runs in the foreground with the persistent notification. A "cpu_finished" start
 * command reschedules the CPU task and refreshes the temperature shown in that notification.
 * onDestroy shuts the scheduler down and unregisters the receiver.
 */
package com.lanvano.free.notification;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import app.notify.CpuCheckTask;
import app.notify.GarbageCheckTask;
import app.notify.NetUnsafeCheckTask;
import app.notify.DataCheckTask;
import app.notify.ConfigTask;
import app.notify.TaskScheduler;

public final class NotificationService extends Service {
    /**
     * Kept so that onStartCommand can reschedule cpuTask.
     */
    public TaskScheduler.Task configTask, dataTask, netUnsafeTask, cpuTask, garbageTask;
    private CommonReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Arguments are delay then period in ms. The CPU task runs every 3 minutes from now, the
        // next three tasks run every 2 hours from now, and the config task runs every hour
        // starting one hour from now.
        TaskScheduler.schedule(cpuTask = new CpuCheckTask(this), 0, 180000L);
        TaskScheduler.schedule(garbageTask = new GarbageCheckTask(this), 0, 7200000L);
        TaskScheduler.schedule(netUnsafeTask = new NetUnsafeCheckTask(this), 0, 7200000L);
        TaskScheduler.schedule(dataTask = new DataCheckTask(this), 0, 7200000L);
        TaskScheduler.schedule(configTask = new ConfigTask(this), 3600000L, 3600000L);

        receiver = new CommonReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_SCREEN_ON);
        filter2.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Screen-on and battery-changed broadcasts reach only receivers registered at runtime, so
        // the same receiver gets a second filter for them.
        registerReceiver(receiver, filter2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // PermanentNotification.updateNotification posts with the same id 1001, so its updates
            // replace this foreground notification.
            startForeground(1001, PermanentNotification.getInstance(NotificationService.this).buildNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which the null check handles.
        String key = intent == null ? null : intent.getStringExtra("schedule_key");
        if ("cpu_finished".equals(key)) {
            // next CPU check after 10 minutes, then every 3 minutes again
            TaskScheduler.schedule(cpuTask, 600000L, 180000L);
            PermanentNotification.getInstance(getApplicationContext()).fetchTemperature();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        TaskScheduler.shutdown();
        // A single unregisterReceiver call removes both registrations.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
