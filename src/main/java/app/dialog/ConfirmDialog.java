/*
 * Holds a confirmation dialog's settings in a mutable builder and relays button clicks and
 * dismissal to the callbacks stored there. A caller fills a fresh builder through create, and the
 * dialog wraps it. The click helpers read the builder's listeners at click time and hand them the
 * inner Dialog with the matching DialogInterface button constant. Because the builder is the
 * shared state, a listener set on it after construction still takes effect.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.lanvano.free.R;
import com.lanvano.free.base.dialog.BaseDialog;
import com.lanvano.free.base.dialog.BuilderBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfirmDialog extends BaseDialog {

    /**
     * 弹窗数据对象
     */
    public final ConfirmDialogBuilder builder;

    public final int layoutRes = R.layout.dialog_alert;

    public ConfirmDialog(final ConfirmDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * The block runs synchronously on the new builder, so every field it sets is in place before
     * the constructor captures the builder.
     */
    public static final ConfirmDialog create(final BuilderBlock builder) {
        final ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder();
        builder.invoke(dialogBuilder);
        return new ConfirmDialog(dialogBuilder);
    }

    public ConfirmDialog() {
        this.builder = new ConfirmDialogBuilder();
    }

    public static final void onNegativeClick(final ConfirmDialogBuilder data, final ConfirmDialog dialog, final View view) {
        final Function2<? super DialogInterface, ? super Integer, Unit> listener = data.negativeListener;
        if (listener != null) {
            final Dialog innerDialog = dialog.getDialog();
            listener.invoke(innerDialog, Integer.valueOf(DialogInterface.BUTTON_NEGATIVE));
        }
    }

    /**
     * Works like onNegativeClick, but reads positiveListener and passes BUTTON_POSITIVE (-1)
     * instead of BUTTON_NEGATIVE (-2); with no listener set the click does nothing.
     */
    public static final void onPositiveClick(final ConfirmDialogBuilder data, final ConfirmDialog dialog, final View view) {
        final Function2<? super DialogInterface, ? super Integer, Unit> listener = data.positiveListener;
        if (listener != null) {
            final Dialog innerDialog = dialog.getDialog();
            listener.invoke(innerDialog, Integer.valueOf(DialogInterface.BUTTON_POSITIVE));
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The base handling runs first, and the dismiss callback is invoked after it, only when
        // one was set.
        super.onDismiss(dialog);
        final Function0<Unit> dismissListener = this.builder.dismissListener;
        if (dismissListener != null) {
            dismissListener.invoke();
        }
    }

    public static final class ConfirmDialogBuilder {

        /**
         * Defaults of cancelable on and a 0.1 dim apply unless the build block changes them.
         */
        public boolean cancelable = true;

        public float dimAmount = 0.1F;

        public Function0<Unit> dismissListener;

        public String message;

        public int negativeText;

        public Function2<? super DialogInterface, ? super Integer, Unit> negativeListener;

        public int positiveText;

        public Function2<? super DialogInterface, ? super Integer, Unit> positiveListener;

        public int messageRes;

        public final void setDismissListener(final Function0<Unit> dismissListener) {
            this.dismissListener = dismissListener;
        }

        /**
         * Label and callback are stored together, so a second call replaces both; a null listener
         * makes taps on that button do nothing.
         */
        public final void setNegativeButton(final int message, final Function2<? super DialogInterface, ? super Integer, Unit> negativeListener) {
            this.negativeText = message;
            this.negativeListener = negativeListener;
        }

        public final void setPositiveButton(final int message, final Function2<? super DialogInterface, ? super Integer, Unit> positiveListener) {
            this.positiveText = message;
            this.positiveListener = positiveListener;
        }

    }

}
