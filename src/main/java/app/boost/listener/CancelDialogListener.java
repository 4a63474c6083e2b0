/*
 * A dialog button callback that dismisses the dialog and clears the activity's paused and
 * leftByBack flags. It returns Unit, as the Kotlin function type requires.
 */
package app.boost.listener;

import android.content.DialogInterface;

import com.example.module_boost.ui.BoostActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CancelDialogListener implements Function2<DialogInterface, Integer, Unit> {

    public final BoostActivity activity;

    public CancelDialogListener(BoostActivity activity){
        this.activity = activity;
    }

    @Override
    public Unit invoke(DialogInterface dialogInterface, Integer which) {
        // Throws if the dialog is null. The button index is never read.
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
        activity.paused = false;
        activity.leftByBack = false;
        return Unit.INSTANCE;
    }
}
