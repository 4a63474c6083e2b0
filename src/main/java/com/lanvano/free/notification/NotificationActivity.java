/*
 * Shows a one-off prompt chosen by the "NotificationActivity" intent extra and closes its own task
 * once the user acts on it. Half a second after onCreate, four of the five recognised types open a
 * top-anchored PopupWindow through showDialog and log the show, and two of them also write a
 * preference. The "uninstall" type instead reveals a dialog already in the activity layout. The
 * popup's continue button reads the same notificationType field to pick an ARouter destination.
 * Each button and each popup dismissal ends in finishAndRemoveTask, and onDestroy dismisses any
 * popup still showing.
 */
package com.lanvano.free.notification;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.service.PrefsManager;

import com.alibaba.android.arouter.launcher.ARouter;

import com.example.module_boost.view.RadarView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvano.free.R;
import com.lanvano.free.analytics.Analytics;

import kotlin.random.Random;

public final class NotificationActivity extends AppCompatActivity {
    /**
     * Null until showDialog runs, and it stays null for the "uninstall" type, which is why every
     * use checks it.
     */
    public PopupWindow popupWindow;
    /**
     * Read once in onCreate. A missing extra leaves it null, and then neither the delayed block
     * nor the continue button does anything.
     */
    public String notificationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notificationType = getIntent().getStringExtra("NotificationActivity");
        ((RelativeLayout) findViewById(R.id.rl_root)).postDelayed(() -> {
            if (notificationType != null) {
                // Values other than the five cases match nothing and show nothing.
                switch (notificationType) {
                    case "net_unsafe":
                        showDialog(getString(R.string.vpn_notice_dialog), getString(R.string.result_cpn_title), R.drawable.icon_dialog_vpn);
                        Analytics.Companion.getInstance().logHomePopShow("unsafeweb");

                        PrefsManager unsafePrefs = PrefsManager.getInstance(NotificationActivity.this);
                        // Stores a true flag under "net_unsafe_dialog_key"; apply writes it
                        // asynchronously.
                        unsafePrefs.editor.putBoolean("net_unsafe_dialog_key", true);
                        unsafePrefs.editor.apply();
                        break;
                    case "low_power":
                        showDialog(getString(R.string.battery_notice_dialog), getString(R.string.result_boost_title), R.drawable.icon_dialog_battery);
                        Analytics.Companion.getInstance().logHomePopShow("lowbattery");

                        break;
                    case "self_starting":
                        // Kotlin's nextInt(5, 30) excludes the upper bound, so the message gets a
                        // count from 5 to 29.
                        showDialog(getString(R.string.self_starting_notice_dialog, Random.Default.nextInt(5, 30)), getString(R.string.result_boost_title), R.drawable.icon_dialog_boost);
                        Analytics.Companion.getInstance().logHomePopShow("selfstart");

                        break;
                    case "more_garbage":
                        long now = System.currentTimeMillis();
                        long last = PrefsManager.getInstance(NotificationActivity.this).getGarbageFinishedTime();
                        // whole days since the last cleaning, at least one
                        long elapsed = Math.abs(now - last);
                        // Example: a last cleaning 2.5 days ago gives elapsed 216000000 ms and
                        // days 2. A stored time of 0, or a gap under one day, gives 1. Taking abs
                        // keeps a last time later than now from producing a negative count.
                        int days = elapsed >= 86400000L && now != 0L && last != 0L ? (int) (elapsed / 86400000L) : 1;
                        showDialog(getString(R.string.garbage_notice_dialog, days), getString(R.string.result_clean_title), R.drawable.icon_dialog_clean);
                        Analytics.Companion.getInstance().logHomePopShow("rubbish");
                        PrefsManager garbagePrefs = PrefsManager.getInstance(NotificationActivity.this);
                        // Saves the time this prompt was shown, not the time cleaning finished.
                        garbagePrefs.editor.putLong("more_garbage_dialog_key", System.currentTimeMillis());
                        garbagePrefs.editor.apply();

                        break;
                    // No popup here, so popupWindow stays null and its dismiss listener never
                    // runs; each of the three buttons ends the task directly.
                    case "uninstall":
                        ((RelativeLayout) findViewById(R.id.rl_dialog)).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.uninstall_notice_dialog, Random.Default.nextInt(10, 100)));

                        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(v -> {
                            finishAndRemoveTask();
                        });
                        ((TextView) findViewById(R.id.tv_quit)).setOnClickListener(v -> {
                            finishAndRemoveTask();
                        });
                        ((TextView) findViewById(R.id.tv_clean)).setOnClickListener(v -> {
                            Analytics.Companion.getInstance().logOpenPopup("uninstall");
                            ARouter.getInstance().build("/clean/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(NotificationActivity.this);
                            finishAndRemoveTask();
                        });
                        Analytics.Companion.getInstance().logHomePopShow("uninstall");
                        break;
                }
            }
        }, 500);
        // Runs immediately in onCreate, before the delayed prompt.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getClass().getSimpleName(), null);
    }

    /**
     * Builds the popup from dialog_top_notification with the given text, button label and icon,
     * sized with RadarView.dp2px at 340 by 110. Any dismissal, including one from an outside
     * touch, reaches the dismiss listener, which finishes and removes the task. The continue
     * button routes by notificationType before that happens.
     */
    public final void showDialog(String dialogContent, String btnText, int imageResource) {
        View view = LayoutInflater.from(NotificationActivity.this).inflate(R.layout.dialog_top_notification, null);
        popupWindow = new PopupWindow(view, RadarView.dp2px(this, 340), RadarView.dp2px(this, 110));
        // Outside touches together with focus let a tap beyond the popup dismiss it, which then
        // closes the activity through the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        if (popupWindow != null) popupWindow.setFocusable(true);
        if (popupWindow != null) popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow != null) popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(imageResource);
        TextView contentText = view.findViewById(R.id.tv_content);
        if (contentText != null) {
            contentText.setText(dialogContent);
        }
        TextView continueBtn = view.findViewById(R.id.tv_continue);
        if (continueBtn != null) {
            continueBtn.setText(btnText);
            // The "uninstall" type never reaches this listener, so it has no case here.
            continueBtn.setOnClickListener(v -> {
                if (notificationType != null) {
                    switch (notificationType) {
                        case "net_unsafe":
                            ARouter.getInstance().build("/vpn/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(NotificationActivity.this);
                            Analytics.Companion.getInstance().logOpenPopup("unsafeweb");
                            break;
                        case "low_power":
                            ARouter.getInstance().build("/boost/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("BoostActivity", "battery").navigation(NotificationActivity.this);
                            Analytics.Companion.getInstance().logOpenPopup("lowbattery");
                            break;
                        case "self_starting":
                            ARouter.getInstance().build("/boost/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("BoostActivity", "boost").navigation(NotificationActivity.this);
                            Analytics.Companion.getInstance().logOpenPopup("selfstart");
                            break;
                        case "more_garbage":
                            ARouter.getInstance().build("/clean/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(NotificationActivity.this);
                            Analytics.Companion.getInstance().logOpenPopup("rubbish");
                            break;
                    }
                }
                // Dismissing also fires the dismiss listener, which calls finishAndRemoveTask too.
                // The explicit call below still ends the task when the popup was not showing.
                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
                finishAndRemoveTask();
            });
        }

        ((RelativeLayout) findViewById(R.id.rl_root)).post(() -> {
            if (!isFinishing()) {
                if (popupWindow != null) popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            }
        });
        // The popup is already dismissed when this listener runs, so the isShowing check makes the
        // inner dismiss a no-op.
        if (popupWindow != null) popupWindow.setOnDismissListener(() -> {
            if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
            finishAndRemoveTask();
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the popup window from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        super.onDestroy();
    }
}
