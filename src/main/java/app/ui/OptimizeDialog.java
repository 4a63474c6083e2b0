/*
 * Modal dialog that tells the user how much the phone was optimized, shows the caller's figure in
 * an orange highlight, and reports the user's button choice to a Callback. The owner sets listener
 * after construction; while it is null, clicks do nothing. Touching outside does not close the
 * dialog. Neither button dismisses it, so the Callback has to do that.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvano.free.R;

import kotlin.jvm.internal.Intrinsics;

public final class OptimizeDialog extends Dialog {
    /**
     * Assigned by the owner after construction; left null, both buttons are inert.
     */
    public Callback listener;
    /**
     * Passed as the format argument of the message string; the exact text "100" widens the
     * highlight by one character.
     */
    public String optimizeNum;

    /**
     * Receives the user's choice; implementations decide whether and when to dismiss the dialog.
     */
    public interface Callback {
        void onAbandon();

        void onContinue();
    }

    public OptimizeDialog(Context context, String optimizeNum) {
        // The ScoreDialog style sets the window appearance.
        super(context, R.style.ScoreDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(optimizeNum, "optimizeNum");
        this.optimizeNum = optimizeNum;
    }

    /**
     * Static click target; the dialog arrives as a parameter, and the listener is read at click
     * time, so a listener set after onCreate still receives the click.
     */
    public static final void onAbandonClick(OptimizeDialog optimizeDialog, View view) {
        Intrinsics.checkNotNullParameter(optimizeDialog, "this$0");
        Callback callback = optimizeDialog.listener;
        if (callback != null) {
            callback.onAbandon();
        }
    }

    public static final void onContinueClick(OptimizeDialog optimizeDialog, View view) {
        Intrinsics.checkNotNullParameter(optimizeDialog, "this$0");
        Callback callback = optimizeDialog.listener;
        if (callback != null) {
            callback.onContinue();
        }
    }

    /**
     * Runs when the dialog is first created: it inflates the layout, builds the highlighted
     * message and wires both buttons.
     */
    public void onCreate(Bundle bundle) {
        int highlightEnd;
        super.onCreate(bundle);
        setContentView(R.layout.dialog_optimize);
        setCanceledOnTouchOutside(false);
        // For optimizeNum "85", the localized message is produced with 85 in place of its format
        // argument.
        String string = getContext().getString(R.string.your_phone_has_been_optimized, this.optimizeNum);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.your_phone_has_been_optimized,numStr)");
        SpannableString spannableString = new SpannableString(string);
        // The highlighted number is one character longer for "100"
        if (Intrinsics.areEqual(this.optimizeNum, "100")) {
            highlightEnd = 37;
        } else {
            highlightEnd = 36;
        }
        // Colors characters 33 up to highlightEnd, exclusive: 33 to 35 normally, 33 to 36 for
        // "100". This only matches while every translation puts the number at index 33, and setSpan
        // throws if the text is shorter than highlightEnd.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8844")), 33, highlightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.tv_optimized)).setText(spannableString);
        ((TextView) findViewById(R.id.tv_abandon)).setOnClickListener(view -> onAbandonClick(this, view));
        ((TextView) findViewById(R.id.tv_continue)).setOnClickListener(view -> onContinueClick(this, view));
    }
}
