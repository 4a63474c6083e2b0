/*
 * Handles the usage-access permission dialog on the boost screen. Agreeing opens the system
 * usage-access settings for a result with request code 103. It then dismisses the dialog and sets
 * a static flag saying the user went to settings. Refusing starts the scan without the permission
 * and dismisses the dialog.
 */
package app.boost.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.example.module_boost.ui.BoostActivity;

import app.dialog.PermissionDialog;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class UsageAccessListener implements PermissionDialog.PermissionListener {
    public final BoostActivity activity;
    public UsageAccessListener(BoostActivity activity){this.activity = activity;}
    @Override
    public void onAgree() {
        Activity context = activity;
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            context.startActivityForResult(intent, 103);
        } catch (ActivityNotFoundException e) {
            Timber.e("Start usage access settings activity fail!");
        }
        activity.getPermissionsDialog().dismiss();
        BoostActivity.leftForSettings = true;
    }

    @Override
    public void onRefuse() {
        activity.startScan();
        activity.getPermissionsDialog().dismiss();
    }
}
