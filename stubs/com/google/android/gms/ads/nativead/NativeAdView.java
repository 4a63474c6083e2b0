// Stand-in for Google Mobile Ads' NativeAdView (com.google.android.gms:play-services-ads): a plain container view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
