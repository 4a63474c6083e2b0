/*
 * Presents a prompt with a continue button and a close icon, forwarding each tap to a VpnListener
 * without dismissing the dialog itself. The listener is looked up at click time, so it can be
 * assigned after show; with none set, taps are ignored. Outside touches do not cancel it, but back
 * press still can, since setCancelable is not called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvano.free.R;

public final class VpnDialog extends Dialog {

    public VpnListener listener;

    public static final void onContinueClick(final VpnDialog dialog, final View view) {
        final VpnListener listener = dialog.listener;
        if (listener != null) {
            listener.onContinue();
        }
    }

    public static final void onCloseClick(final VpnDialog dialog, final View view) {
        final VpnListener listener = dialog.listener;
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_vpn);
        this.setCanceledOnTouchOutside(false);
        final Button continueButton = this.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(view -> onContinueClick(this, view));
        final ImageView closeIcon = this.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(view -> onCloseClick(this, view));
    }

    public VpnDialog(final Context context) {
        super(context, R.style.ScoreDialog);
    }

    public interface VpnListener {

        public void onContinue();

        public void onClose();

    }

}
