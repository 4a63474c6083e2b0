/*
 * Button callback for a dialog that sends the user to a Google Play listing, either for this app
 * or for the package named in AppConfig.storePackage. Both config values are read at click time.
 * It builds a market details intent limited to the Play Store app and starts it from the bound
 * MainActivity. If the launch throws, the error is logged and a short toast is shown instead.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvano.free.ui.MainActivity;

import com.lanvano.free.R;

import app.config.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class GooglePlayClickListener implements Function2<DialogInterface, Integer, Unit> {
    public final MainActivity activity;

    public GooglePlayClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        which.intValue();
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The dialog is dismissed only when forceUpdate is 0; otherwise it stays open behind the
        // store page.
        if (AppConfig.forceUpdate == 0) {
            dialog.dismiss();
        }
        // Without a configured package name, open this app's own store page
        if (TextUtils.isEmpty(AppConfig.storePackage)) {
            MainActivity mainActivity = this.activity;
            String packageName = mainActivity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Because the intent is pinned to the Play Store package, startActivity throws
            // ActivityNotFoundException when that app is missing or disabled, and the catch below
            // turns that into the toast.
            intent.setPackage("com.android.vending");
            try {
                mainActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same launch as above, but for the package name held in AppConfig.storePackage.
            MainActivity mainActivity = this.activity;
            String packageName = AppConfig.storePackage;
            // isEmpty returned false, so the value is non-null here; this call only states that
            // for the Kotlin checks.
            Intrinsics.checkNotNull(packageName);
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            try {
                mainActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
            }
        }
        // The Unit return satisfies Function2; callers get no result from it.
        return Unit.INSTANCE;
    }
}
