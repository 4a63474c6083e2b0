/*
 * Builds and posts a single prompt notification from a short type string. show wraps the custom
 * layout from buildRemoteViews in a notification on a high-importance channel and posts it under
 * the fixed id 1002, so a new prompt replaces the previous one. It then logs the matching
 * analytics event. The lazily created singleton registers with the default EventBus when
 * constructed and cancels id 1002 when a "cancel" string event arrives.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.example.module_boost.ui.BoostActivity;
import com.lanvano.free.R;
import com.lanvano.free.analytics.Analytics;
import com.lanvano.free.ui.VpnActivity;
import com.lanvano.free.ui.clean.CleanActivity;

import app.service.PrefsManager;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationHelper {

  /**
   * Volatile, so the double-checked locking in getInstance publishes a fully constructed helper to
   * other threads.
   */
  public static volatile NotificationHelper instance;
  /**
   * The context from whichever call first creates the singleton is kept for its whole lifetime.
   * The tasks here pass the application context.
   */
  public Context context;
  /**
   * Holds the last notification posted by show. Nothing in this class reads it.
   */
  public Notification currentNotification;
  public NotificationManager nm;

  public NotificationHelper(Context context) {
    this.context = context;
    nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Registration is what lets onEvent receive events. Nothing in this class unregisters it.
    EventBus.getDefault().register(this);
  }

  /**
   * The unlocked check avoids synchronizing once the instance exists, and the inner check stops
   * two threads from both constructing one. The context argument is ignored after the first call.
   */
  public static NotificationHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (NotificationHelper.class) {
        if (instance == null) {
          instance = new NotificationHelper(context);
        }
      }
    }
    return instance;
  }

  @SuppressLint("StringFormatMatches")
  public final RemoteViews buildRemoteViews(String type) {
    RemoteViews remoteViews =
        new RemoteViews(context.getPackageName(), R.layout.top_notification);

    PendingIntent openPendingIntent = null;
    switch (type) {
      case "more_garbage":
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_dialog_clean);
        long now = System.currentTimeMillis();
        long finishedTime = PrefsManager.getInstance(context).getGarbageFinishedTime();
        // abs keeps the count positive even if the stored finish time lies in the future.
        long elapsed = Math.abs(now - finishedTime);
        // whole days since the last clean, at least 1
        int days = elapsed >= 86400000L && now != 0L && finishedTime != 0L
            ? (int) (elapsed / 86400000L) : 1;
        // Example: a clean 3.5 days ago gives 302400000 ms, which integer division turns into 3
        // days. A finish time of 0 falls back to 1.
        remoteViews.setTextViewText(R.id.tv_content,
            context.getString(R.string.garbage_notice_dialog, days));
        remoteViews.setTextViewText(R.id.tv_continue,
            context.getString(R.string.result_clean_title));
        Intent immediateCleanIntent = new Intent(context, CleanActivity.class);
        immediateCleanIntent.putExtra("fromNotifyDialog", true);
        openPendingIntent = PendingIntent.getActivity(context, 100,
            immediateCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        break;
      case "self_starting":
        remoteViews.setImageViewResource(R.id.iv_icon,
            R.drawable.icon_dialog_boost);
        // The count shown comes from nextInt(30) + 5, a random value from 5 to 34.
        remoteViews.setTextViewText(R.id.tv_content,
            context.getString(R.string.self_starting_notice_dialog, new Random().nextInt(30) + 5));
        remoteViews.setTextViewText(R.id.tv_continue,
            context.getString(R.string.result_boost_title));
        Intent immediateBoostIntent = new Intent(context, BoostActivity.class);
        immediateBoostIntent.putExtra("fromNotifyDialog", true);
        // self_starting and low_power both open BoostActivity and differ only in this extra's
        // value: "boost" versus "battery".
        immediateBoostIntent.putExtra("BoostActivity", "boost");
        openPendingIntent =
            PendingIntent.getActivity(context, 101, immediateBoostIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        break;
      case "net_unsafe":
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_dialog_vpn);
        remoteViews.setTextViewText(R.id.tv_content,
            context.getString(R.string.vpn_notice_dialog));
        remoteViews.setTextViewText(R.id.tv_continue,
            context.getString(R.string.result_cpn_title));
        Intent immediateVpnIntent = new Intent(context, VpnActivity.class);
        immediateVpnIntent.putExtra("fromNotifyDialog", true);
        openPendingIntent =
            PendingIntent.getActivity(context, 102, immediateVpnIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        break;
      case "low_power":
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_dialog_battery);
        remoteViews.setTextViewText(R.id.tv_content,
            context.getString(R.string.battery_notice_dialog));
        remoteViews.setTextViewText(R.id.tv_continue,
            context.getString(R.string.result_boost_title));
        Intent immediateBatteryIntent = new Intent(context, BoostActivity.class);
        immediateBatteryIntent.putExtra("fromNotifyDialog", true);
        immediateBatteryIntent.putExtra("BoostActivity", "battery");
        openPendingIntent =
            PendingIntent.getActivity(context, 103, immediateBatteryIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        break;
      case "uninstall":
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_dialog_battery);
        // nextInt(90) + 10 yields a random value from 10 to 99.
        remoteViews.setTextViewText(R.id.tv_content,
            context.getString(R.string.uninstall_notice_dialog,
                new Random().nextInt(90) + 10));
        remoteViews.setTextViewText(R.id.tv_continue,
            context.getString(R.string.result_clean_title));
        Intent uninstallCleanIntent = new Intent(context, CleanActivity.class);
        // This case sets the extra "fromNotifyDialog1", whereas the other cases use
        // "fromNotifyDialog".
        uninstallCleanIntent.putExtra("fromNotifyDialog1", true);
        openPendingIntent =
            PendingIntent.getActivity(context, 104, uninstallCleanIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        break;
      // An unknown type gets the bare layout, with no PendingIntent set on rl_open.
      default:
        return remoteViews;
    }

    remoteViews.setOnClickPendingIntent(R.id.rl_open, openPendingIntent);
    return remoteViews;
  }

  /**
   * On Android 8.0 and above, the channel must exist before posting. Repeated
   * createNotificationChannel calls with the same id leave its importance as first created.
   */
  public void show(String type) {
    // 当Android的版本大于或则等于Android 8.0的时候
    Notification notification = null;
    if (Build.VERSION.SDK_INT >= 26) {
      /*
       * 创建一个通知渠道（channel）
       */
      NotificationChannel channel =
          new NotificationChannel("no_permanent_id", "no_permanent_notification",
              NotificationManager.IMPORTANCE_HIGH);
      nm.createNotificationChannel(channel);

      NotificationCompat.Builder builder =
          new NotificationCompat.Builder(context, "no_permanent_id");
      // Ongoing stops the prompt from being swiped away. The "cancel" event in onEvent is what
      // removes it.
      builder.setOngoing(true);
      builder.setAutoCancel(true);

      builder.setSmallIcon(R.drawable.icon_status);
      builder.setWhen(System.currentTimeMillis());
      builder.setContent(buildRemoteViews(type));
      builder.setChannelId(channel.getId());
      notification = builder.build();
    } else {
      // Below API 26, NotificationCompat ignores the channel id passed to the builder.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "no_permanent_id");

      builder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(R.drawable.icon_status);
      builder.setContent(buildRemoteViews(type));
      builder.setAutoCancel(true);
      builder.setOngoing(true);
      notification = builder.build();
    }

    currentNotification = notification;
    // The fixed id means each prompt replaces the previous one, and onEvent cancels by this same
    // id.
    nm.notify(1002, notification);

    // The analytics labels differ from the type strings. An unknown type is posted without a log
    // entry.
    switch (type) {
      case "more_garbage":
        Analytics.getInstance().logHomePopShow("rubbish");
        break;
      case "self_starting":
        Analytics.getInstance().logHomePopShow("selfstart");
        break;
      case "net_unsafe":
        Analytics.getInstance().logHomePopShow("unsafeweb");
        break;
      case "low_power":
        Analytics.getInstance().logHomePopShow("lowbattery");
        break;
      case "uninstall":
        Analytics.getInstance().logHomePopShow("uninstall");
        break;
    }
  }

  @Subscribe
  public void onEvent(String type) {
    if (type.equals("cancel")) {
      nm.cancel(1002);
    }
  }
}
