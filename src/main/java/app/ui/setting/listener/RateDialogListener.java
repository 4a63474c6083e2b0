/*
 * Click handler for the rate dialog: depending on AppConfig.forceUpdate it may dismiss the dialog,
 * and it then opens a Google Play details page, either for this app or for the package named in
 * AppConfig.storePackage.
 */
package app.ui.setting.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvano.free.ui.setting.SettingActivity;

import com.lanvano.free.R;
import app.config.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 评价对话框按钮回调
 */
public final class RateDialogListener implements Function2<DialogInterface, Integer, Unit> {
    public final SettingActivity activity;

    public RateDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        // The button value is never read, so every button opens the store page.
        DialogInterface d = (DialogInterface) dialog;
        // The dialog is dismissed only when AppConfig.forceUpdate is 0. Otherwise it stays open
        // behind the store page.
        if (AppConfig.forceUpdate == 0) {
            d.dismiss();
        }

        // When storePackage is empty, the store page is for this app's own package. Otherwise the
        // value of storePackage is used as the package id.
        if (TextUtils.isEmpty(AppConfig.storePackage)) {
            /******************************
             * 前往 Google Play 评分
             ******************************/
            Context context = activity;
            final String packageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the intent to the Play Store package leaves no other app to handle it; if
            // that package is missing, startActivity throws ActivityNotFoundException, which is
            // caught below.
            intent.setPackage("com.android.vending");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is logged and shown as a short toast, and the method still returns
                // normally.
                Toast.makeText(context, context.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
            }
        } else {
            Context context = activity;
            // The configured id is put into the URI as given, so it is used as a bare package
            // name.
            String packageName = AppConfig.storePackage;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
            }
        }
        return Unit.INSTANCE;
    }
}
