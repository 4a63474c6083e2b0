/*
 * Builds and refreshes the persistent notification posted under id 1001. Its custom RemoteViews
 * carries clean and boost badges, a flash icon, a temperature readout and five click targets. One
 * lazily created instance holds the context, the last built Notification and the displayed state.
 * Each setter or temperature update rebuilds the whole notification and posts it again. The
 * instance listens on EventBus for result strings that clear the badges, and fetchTemperature
 * reads the CPU temperature off the main thread, adjusts the shown value and posts again.
 */
package com.lanvano.free.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.notify.CpuTempReader;

import com.example.module_boost.NotificationInterface;
import com.example.module_boost.ui.BoostActivity;
import com.lanvano.free.R;
import com.lanvano.free.ui.VpnActivity;
import com.lanvano.free.ui.clean.CleanActivity;

import androidx.core.app.NotificationCompat;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class PermanentNotification implements NotificationInterface {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile PermanentNotification instance;

    /**
     * The context from the first call is kept for the instance's lifetime; contexts passed by
     * later callers are ignored.
     */
    public static PermanentNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (PermanentNotification.class) {
                if (instance == null) {
                    instance = new PermanentNotification(context);
                }
            }
        }
        return instance;
    }

    public Context mContext;
    /**
     * Last built notification; each buildNotification call replaces it.
     */
    public Notification mNotification;
    public NotificationManager notificationManager;
    public boolean boostNews = false;
    public boolean cleanNews = false;
    /**
     * Value shown in degrees. It starts at 40 and is replaced on each successful read in
     * fetchTemperature.
     */
    public float temperature = 40f;

    /**
     * Picks which of the two flash icons is drawn.
     */
    public boolean flashOn = true;
    /**
     * The first reading uses a different formula from later ones.
     */
    public boolean firstReading = true;

    public PermanentNotification(Context context) {
        mContext = context;
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Registered once per instance, so onEvent receives String events posted to the default
        // bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes a Boolean, so null throws on unboxing. The badge change is posted at once through
     * updateNotification.
     */
    public void setBoostNews(Boolean boostNews) {
        this.boostNews = boostNews;
        updateNotification();
    }

    public void setCleanNews(Boolean cleanNews) {
        this.cleanNews = cleanNews;
        updateNotification();
    }

    /**
     * Builds a fresh notification from the current state and stores it in mNotification. On O and
     * later it first creates the low-importance "permanent_id" channel; creating an existing
     * channel again does not duplicate it. Both branches mark the notification ongoing.
     */
    public Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("permanent_id", "permanent_notification", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "permanent_id");
            builder.setSmallIcon(R.drawable.icon_status);
            builder.setWhen(System.currentTimeMillis());
            // O and later use setCustomContentView, while older versions use setContent; both get
            // the same buildRemoteViews output.
            builder.setCustomContentView(buildRemoteViews());
            // keep the notification ongoing
            builder.setOngoing(true);
            builder.setChannelId(channel.getId());
            mNotification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "permanent_id");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.icon_status);

            final RemoteViews remoteViews = buildRemoteViews();
            builder.setContent(remoteViews);
            builder.setOngoing(true);
            mNotification = builder.build();
        }

        return mNotification;
    }

    public final void updateNotification() {
        // Uses the same id as startForeground in NotificationService, so this replaces the
        // foreground notification rather than adding one.
        notificationManager.notify(1001, buildNotification());
    }

    public final RemoteViews buildRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_layout);

        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        if (cleanNews) {
            remoteViews.setViewVisibility(R.id.tv_clean_news, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.tv_clean_news, View.INVISIBLE);
        }
        if (boostNews) {
            remoteViews.setViewVisibility(R.id.tv_boost_news, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.tv_boost_news, View.INVISIBLE);
        }
        remoteViews.setImageViewResource(R.id.iv_flash, flashOn ? R.drawable.icon_notice_fla : R.drawable.icon_notice_flash);
        // Text is black at 40 degrees or more and white below 40; for example, 48.5 shows as
        // "48.5℃" in black.
        remoteViews.setTextColor(R.id.tv_temp, Color.parseColor(temperature >= 40f ? "#000000" : "#FFFFFF"));
        remoteViews.setTextViewText(R.id.tv_temp, String.valueOf(temperature) + "℃");

        final Intent boostIntent = new Intent(mContext, BoostActivity.class);
        boostIntent.putExtra("BoostActivity", "boost");
        boostIntent.putExtra("fromNotify", true);
        // Request codes 1 to 5 keep the PendingIntents apart. The boost and CPU intents target the
        // same activity and differ only in extras, which PendingIntent matching ignores, so a
        // shared code would let FLAG_UPDATE_CURRENT overwrite one with the other.
        final PendingIntent boostPendingIntent = PendingIntent.getActivity(mContext, 1, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rl_notice_boost, boostPendingIntent);

        final Intent cpuIntent = new Intent(mContext, BoostActivity.class);
        cpuIntent.putExtra("BoostActivity", "cpu");
        cpuIntent.putExtra("fromNotify", true);
        final PendingIntent cpuPendingIntent = PendingIntent.getActivity(mContext, 2, cpuIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_notice_cpu, cpuPendingIntent);

        final Intent cleanIntent = new Intent(mContext, CleanActivity.class);
        cleanIntent.putExtra("fromNotify", true);
        final PendingIntent cleanPendingIntent = PendingIntent.getActivity(mContext, 3, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rl_notice_clean, cleanPendingIntent);

        final Intent vpnIntent = new Intent(mContext, VpnActivity.class);
        vpnIntent.putExtra("fromNotify", true);
        final PendingIntent vpnPendingIntent = PendingIntent.getActivity(mContext, 4, vpnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_notice_vpn, vpnPendingIntent);

        final Intent flashIntent = new Intent(mContext, CommonReceiver.class);
        flashIntent.setAction("flash_action");
        // This target sends a broadcast to CommonReceiver with action "flash_action" instead of
        // starting an activity.
        final PendingIntent flashPendingIntent = PendingIntent.getBroadcast(mContext, 5, flashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_notice_flash, flashPendingIntent);

        return remoteViews;
    }

    /**
     * Compares the event against the two result strings and clears the matching badge; other
     * strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals(mContext.getString(R.string.result_clean_success))) {
            setCleanNews(false);
        } else if (event.equals(mContext.getString(R.string.result_boost_success))) {
            setBoostNews(false);
        }
    }

    @SuppressLint("CheckResult")
    public void fetchTemperature() {
        // first valid reading, read in the background and delivered on the main thread
        List<String> sources = CpuTempReader.sources;
        // firstElement stops at the first source whose reading passes isValid. If none passes, the
        // Maybe completes empty and neither consumer runs.
        Maybe<CpuTempReader.Reading> first = Observable.fromIterable(sources)
                .map(CpuTempReader::read)
                .filter(CpuTempReader::isValid)
                .firstElement();
        // Reading runs on the io scheduler, and the result is handled on the main thread, where
        // updateNotification is called.
        Maybe<CpuTempReader.Reading> observedOn = first.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer<CpuTempReader.Reading> onSuccess = new Consumer<CpuTempReader.Reading>() {
            @Override
            public void accept(CpuTempReader.Reading o) {
                int count = o.temperature;
                if (firstReading) {
                    // Example: a raw reading of 40 is shown as 48.5 the first time.
                    temperature = count + 8.5f;
                    firstReading = false;
                    Timber.d("第一次获取温度+%s", temperature);
                } else {
                    // The branch depends on the value shown before, not on the new reading. From
                    // 45 up, the value resets to 38 plus up to 5. Below 40, it becomes the raw
                    // reading plus up to 2. Otherwise it becomes 35 plus up to 10. Each result is
                    // rounded half-up to one decimal, so 38 + 2.347 gives 40.3.
                    if (temperature >= 45f) {
                        float random = new Random().nextFloat() * 5;
                        temperature = BigDecimal.valueOf(random + 38f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    } else if (temperature < 40f) {
                        float random = new Random().nextFloat() * 2;
                        temperature = BigDecimal.valueOf(random + count).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    } else {
                        float random = new Random().nextFloat() * 10;
                        temperature = BigDecimal.valueOf(random + 35).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                }
                updateNotification();
            }
        };
        // read errors are ignored
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable o) {

            }
        };
        observedOn.subscribe(onSuccess, onError);
    }

    @Override
    public void init(final Context context) {

    }
}
