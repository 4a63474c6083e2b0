/*
 * Handles the two choices of the optimize dialog shown from ResultActivity. Continue closes the
 * dialog, starts the screen that matches the first entry of the activity's displayBeans by
 * comparing its type text with localized string resources, and then finishes the activity. Abandon
 * closes the dialog and asks the activity to show its back ad.
 */
package app.ui;

import android.content.Intent;

import com.example.module_boost.ui.BoostActivity;
import com.lanvano.free.R;
import com.lanvano.free.bean.ResultBean;
import com.lanvano.free.ui.ResultActivity;
import com.lanvano.free.ui.VpnActivity;
import com.lanvano.free.ui.clean.CleanActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResultDialogCallback implements OptimizeDialog.Callback {
    public final ResultActivity activity;
    public final OptimizeDialog dialog;

    public ResultDialogCallback(OptimizeDialog optimizeDialog, ResultActivity resultActivity) {
        this.dialog = optimizeDialog;
        this.activity = resultActivity;
    }

    @Override
    public void onContinue() {
        this.dialog.dismiss();
        // With an empty list the VPN screen opens and the method returns early, so the activity is
        // not finished in that case.
        ResultBean resultBean = CollectionsKt.firstOrNull(this.activity.displayBeans);
        if (resultBean == null) {
            this.activity.startActivity(new Intent(this.activity, VpnActivity.class));
            return;
        } else {
            ResultActivity resultActivity = this.activity;
            String type = resultBean.type;
            Intent intent = null;
            // A type equal to none of the four strings leaves intent null: nothing is started, but
            // the activity still finishes.
            if (Intrinsics.areEqual(type, resultActivity.getString(R.string.clean))) {
                intent = new Intent(resultActivity, CleanActivity.class);
            } else if (Intrinsics.areEqual(type, resultActivity.getString(R.string.phone_boost))) {
                intent = new Intent(resultActivity, BoostActivity.class);
                // The BoostActivity extra selects the mode: "boost" here, and "cpu" and "battery"
                // in the branches below.
                intent.putExtra("BoostActivity", "boost");
            } else if (Intrinsics.areEqual(type, resultActivity.getString(R.string.cpu_cooler))) {
                intent = new Intent(resultActivity, BoostActivity.class);
                intent.putExtra("BoostActivity", "cpu");
            } else if (Intrinsics.areEqual(type, resultActivity.getString(R.string.battery_saver))) {
                intent = new Intent(resultActivity, BoostActivity.class);
                intent.putExtra("BoostActivity", "battery");
            }
            if (intent != null) {
                resultActivity.startActivity(intent);
            }
        }
        this.activity.finish();
    }

    @Override
    public void onAbandon() {
        this.dialog.dismiss();
        this.activity.showBackAd();
    }
}
