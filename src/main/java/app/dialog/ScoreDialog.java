/*
 * Asks the user for a star rating and routes them by score. Ratings above 3 clear a stored flag at
 * once and then open the app's store page; lower ones open a mail composer for feedback. Both
 * paths wait 500 ms via the rating bar before acting, and each ends by dismissing the dialog. The
 * close icon only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvano.free.dialog.KRatingBar;

import app.service.PrefsManager;

import com.lanvano.free.R;

public final class ScoreDialog extends Dialog {

    public static final void onCloseClick(final ScoreDialog dialog, final View it) {
        dialog.dismiss();
    }

    /**
     * Example: 4 or 5 stars take the store branch, while 3 stars or fewer, including 0, take the
     * feedback branch.
     */
    public static final void onRatingChanged(final ScoreDialog dialog, final int it) {
        if (it > 3) {
            final KRatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
            // Posting to the rating bar defers the launch by 500 ms; the dialog stays open until
            // openGooglePlay dismisses it.
            ratingBar.postDelayed(() -> openGooglePlay(dialog), 500L);
            // The flag is written as false immediately, before the delayed launch, and only for
            // high ratings; a low rating leaves it untouched.
            PrefsManager.getInstance(dialog.getContext()).prefs.edit().putBoolean("score_dialog_can_show_key", false).apply();
        } else {
            final KRatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
            ratingBar.postDelayed(() -> sendFeedbackEmail(dialog), 500L);
        }
    }

    public static final void openGooglePlay(final ScoreDialog dialog) {
        final Context context = dialog.getContext();
        final String packageName = context.getPackageName();
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added for
        // it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the market URI, startActivity throws and a toast reports it; the
        // dialog is dismissed either way.
        try {
            context.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    public static final void sendFeedbackEmail(final ScoreDialog dialog) {
        final Context context = dialog.getContext();
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@app-mail.example"));
        // only start the mail app when one can handle the intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
        // Dismissal follows whether or not a mail app was found.
        dialog.dismiss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_score);
        // Only outside touches are ignored; setCancelable is not called, so back press can still
        // cancel the dialog.
        this.setCanceledOnTouchOutside(false);
        final KRatingBar ratingBar = this.findViewById(R.id.ratingBar);
        // The listener is a plain field assignment, so a later assignment on the same bar would
        // replace it.
        ratingBar.onRatingChangeListener = rating -> onRatingChanged(this, rating);
        final ImageView iv_close_dialog = this.findViewById(R.id.iv_close_dialog);
        iv_close_dialog.setOnClickListener(view -> onCloseClick(this, view));
    }

    public ScoreDialog(final Context context) {
        super(context, R.style.ScoreDialog);
    }

}
