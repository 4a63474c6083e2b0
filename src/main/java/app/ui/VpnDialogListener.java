/*
 * Listener for VpnDialog tied to MainActivity: close only dismisses the dialog, and continue
 * routes to the VPN main screen with a flag asking it to show its dialog, then dismisses.
 */
package app.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvano.free.ui.MainActivity;

import app.dialog.VpnDialog;

public final class VpnDialogListener implements VpnDialog.VpnListener {
    public final MainActivity activity;
    public final VpnDialog dialog;

    public VpnDialogListener(MainActivity mainActivity, VpnDialog vpnDialog) {
        this.activity = mainActivity;
        this.dialog = vpnDialog;
    }

    @Override
    public void onClose() {
        this.dialog.dismiss();
    }

    @Override
    public void onContinue() {
        // ARouter resolves the "/vpn/main" path; the activity is the navigation context, so the
        // new screen starts from it.
        ARouter.getInstance().build("/vpn/main").withBoolean("show_vp_dialog", true).navigation(this.activity);
        this.dialog.dismiss();
    }
}
