/*
 * Clickable text span that opens the privacy screen through PrivacyNavigator when tapped, while
 * keeping the default link look.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvano.free.ui.PrivacyActivity;

import app.service.PrivacyNavigator;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacySpan extends ClickableSpan {
    public final PrivacyActivity activity;

    public PrivacySpan(PrivacyActivity privacyActivity) {
        this.activity = privacyActivity;
    }

    /**
     * The tapped widget is only null-checked; the navigation always starts from the activity given
     * at construction.
     */
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        PrivacyNavigator.INSTANCE.open(this.activity);
    }

    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        // The inherited ClickableSpan drawing applies the link color and underline.
        super.updateDrawState(textPaint);
    }
}
