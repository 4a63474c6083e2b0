/*
 * Button callback for a dialog, written as a Kotlin two-argument function bound to one
 * MainActivity, that closes the dialog and may also close the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.lanvano.free.ui.MainActivity;

import app.config.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Always dismisses the dialog, and also finishes the activity only when forceUpdate is 1.
 */
public final class ExitDialogListener implements Function2<DialogInterface, Integer, Unit> {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
        // forceUpdate is read at click time, so a value changed after the dialog was built still
        // applies; any value other than 1, such as 0, leaves the activity open.
        if (AppConfig.forceUpdate == 1) {
            this.activity.finish();
        }
        return Unit.INSTANCE;
    }
}
