/*
 * Click handler for the exit dialog, invoked as a Kotlin two-argument function with the dialog and
 * the clicked button value.
 */
package app.ui.setting.listener;

import android.content.DialogInterface;

import com.lanvano.free.ui.setting.SettingActivity;

import app.config.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 退出确认对话框
 */
public final class ExitDialogListener implements Function2<DialogInterface, Integer, Unit> {
    public final SettingActivity activity;

    public ExitDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        // The button value is never read, so every button of the dialog behaves the same way.
        DialogInterface d = (DialogInterface) dialog;
        // The dialog is dismissed on every click. The activity finishes only when
        // AppConfig.forceUpdate is 1.
        d.dismiss();
        if (AppConfig.forceUpdate == 1) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
