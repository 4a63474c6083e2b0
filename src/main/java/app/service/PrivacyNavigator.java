package app.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvano.free.R;

/**
 * Opens the privacy policy page in a browser.
 */
public final class PrivacyNavigator {
    public static final PrivacyNavigator INSTANCE = new PrivacyNavigator();

    private PrivacyNavigator() {
    }

    public void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.policy_url))));
    }
}
