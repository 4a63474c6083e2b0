package app.ui;

import android.content.DialogInterface;

import com.lanvano.free.ui.MainActivity;

import app.config.AppConfig;

import l.f_2;
import l.m.a.p_2;
import l.m.b.Intrinsics;

/**
 * Always dismisses the dialog, and also finishes the activity only when netType is 1.
 */
public final class ExitDialogListener implements p_2 {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public Object h(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        Intrinsics.e(dialogInterface, "dialog");
        dialogInterface.dismiss();
        if (AppConfig.netType == 1) {
            this.activity.finish();
        }
        return f_2.a;
    }
}
