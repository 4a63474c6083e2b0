/*
 * Shows a blocking permission prompt whose texts come from optional int fields and whose two
 * buttons report to a PermissionListener. The fields must be set before onCreate runs, because
 * onCreate reads them only once while filling the layout; a zero field keeps the layout's own
 * text. Back press and outside touches cannot cancel it. Neither click handler dismisses the
 * dialog, so closing it is left to the listener's owner.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvano.free.R;

public final class PermissionDialog extends Dialog {

    /**
     * 同意按钮的文本.
     */
    public int agreeTextRes;

    /**
     * 不同意按钮的文本.
     */
    public int refuseTextRes;

    public int text1;
    public int text2;

    public int nameRes;

    /**
     * Read at click time, so it may be set or replaced after the dialog is shown; with null, both
     * buttons do nothing.
     */
    public PermissionListener listener;

    public static final void onRefuseClick(final PermissionDialog dialog, final View view) {
        final PermissionListener listener = dialog.listener;
        if (listener != null) {
            listener.onRefuse();
        }
    }

    public static final void onAgreeClick(final PermissionDialog dialog, final View view) {
        final PermissionListener listener = dialog.listener;
        if (listener != null) {
            listener.onAgree();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_permissions);
        // Together these block both outside-touch and back-press cancellation.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Zero counts as unset for every text field here, so only a non-zero id replaces the
        // layout text.
        if (this.nameRes != 0) {
            final TextView tv_permission_name = this.findViewById(R.id.tv_permission_name);
            tv_permission_name.setText(this.nameRes);
        }
        if (this.text1 != 0) {
            final TextView text1View = this.findViewById(R.id.text1);
            text1View.setText(this.text1);
        }
        if (this.text2 != 0) {
            final TextView text2View = this.findViewById(R.id.text2);
            text2View.setText(this.text2);
        }
        if (this.refuseTextRes != 0) {
            final Button btn_refuse = this.findViewById(R.id.btn_refuse);
            btn_refuse.setText(this.refuseTextRes);
        }
        // The click listener is attached whether or not a custom label was set, so the button
        // reports taps in both cases.
        final Button btn_refuse = this.findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(view -> onRefuseClick(this, view));
        if (this.agreeTextRes != 0) {
            final Button btn_agree = this.findViewById(R.id.btn_agree);
            btn_agree.setText(this.agreeTextRes);
        }
        final Button btn_agree = this.findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(view -> onAgreeClick(this, view));
    }

    public PermissionDialog(final Context context) {
        super(context, R.style.ScoreDialog);
    }

    public interface PermissionListener {

        public void onRefuse();

        public void onAgree();

    }

}
