/*
 * A dialog button callback for leaving the boost screen. It logs an exit event to analytics,
 * tagged with the function that matches the activity's boost type. It then asks the activity to
 * show its back ad, dismisses the dialog and clears leftByBack.
 */
package app.boost.listener;

import android.content.DialogInterface;

import com.example.module_boost.ui.BoostActivity;
import com.lanvano.free.analytics.Analytics;
import com.lanvano.free.analytics.AppFunction;
import com.lanvano.free.analytics.FunctionExitLogBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogListener implements Function2<DialogInterface, Integer, Unit> {
    public final BoostActivity activity;
    public ExitDialogListener(BoostActivity activity){
        this.activity = activity;
    }
    @Override
    public Unit invoke(DialogInterface dialogInterface, Integer which) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // Map the boost type to the function reported to analytics
        AppFunction function;
        // A switch on a String calls hashCode, so a null boostType throws instead of reaching
        // default. For example, "cpu" maps to CPU, while any unlisted type maps to UnKnown.
        switch (activity.boostType) {
            case "boost":
                function = AppFunction.Speedup;
                break;
            case "cpu":
                function = AppFunction.CPU;
                break;
            case "battery":
                function = AppFunction.Battery;
                break;
            default:
                function = AppFunction.UnKnown;
                break;
        }
        Analytics analytics = Analytics.Companion.getInstance();
        analytics.logEvent("page_functioningexit", new FunctionExitLogBlock(function));
        // The event is logged first, so it is recorded even if showBackAd throws, though the
        // dialog then stays open.
        activity.showBackAd();
        dialogInterface.dismiss();
        activity.leftByBack = false;
        return Unit.INSTANCE;
    }
}
