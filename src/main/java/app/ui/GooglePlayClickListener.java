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

/**
 * Dialog button callback that opens a store details page through the Google Play app.
 */
public final class GooglePlayClickListener implements Function2<DialogInterface, Integer, Unit> {
    public final MainActivity activity;

    public GooglePlayClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // The dialog is dismissed only when netType is 0; otherwise it stays open behind the store
        // page.
        if (AppConfig.netType == 0) {
            dialogInterface.dismiss();
        }
        // Without a configured package name, open this app's own store page
        if (TextUtils.isEmpty(AppConfig.appSecret)) {
            MainActivity mainActivity = this.activity;
            String packageName = mainActivity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "fun toGooglePlay(context: Context, packageName: String = context.packageName) {\n        val googlePlay = \"com.android.vending\";\n        val uri = Uri.parse(\"market://details?id=${packageName}\")\n        val intent = Intent(Intent.ACTION_VIEW, uri).apply {\n            setPackage(googlePlay)\n            if (context !is Activity) {\n                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)\n            }\n        }\n        try {\n            context.startActivity(intent)\n        } catch (e: Exception) {\n            e.printStackTrace()\n            Toast.makeText(\n                context,\n                context.getString(R.string.not_install_google_play),\n                Toast.LENGTH_SHORT\n            ).show()\n        }\n    }");
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Uri parse = Uri.parse(Intrinsics.stringPlus("market://details?id=", packageName));
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // Pinning the package to com.android.vending means no other app can take the link; if
            // that app is absent, startActivity throws.
            intent.setPackage("com.android.vending");
            try {
                mainActivity.startActivity(intent);
            } catch (Exception e) {
                // A missing store app ends up here, and the user gets a short toast instead of a
                // crash.
                e.printStackTrace();
                Toast.makeText(mainActivity, mainActivity.getString(R.string.not_install_google_play), 0).show();
            }
        } else {
            // Same launch as above, but for the package name held in AppConfig.appSecret.
            MainActivity mainActivity2 = this.activity;
            String str = AppConfig.appSecret;
            Intrinsics.checkNotNull(str);
            Intrinsics.checkNotNullParameter(mainActivity2, "context");
            Intrinsics.checkNotNullParameter(str, "packageName");
            Uri parse2 = Uri.parse(Intrinsics.stringPlus("market://details?id=", str));
            Intent intent2 = new Intent("android.intent.action.VIEW", parse2);
            intent2.setPackage("com.android.vending");
            try {
                mainActivity2.startActivity(intent2);
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(mainActivity2, mainActivity2.getString(R.string.not_install_google_play), 0).show();
            }
        }
        return Unit.INSTANCE;
    }
}
