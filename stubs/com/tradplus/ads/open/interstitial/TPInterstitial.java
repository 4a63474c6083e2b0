// Stand-in for the TradPlus ads SDK (com.tradplus.ads): a full-screen ad that loads at once and shows nothing visible.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.open.TPAdListener;

public class TPInterstitial {
    private TPAdListener listener = new TPAdListener();

    public TPInterstitial(Context context, String adUnitId) {
    }

    public void setAdListener(TPAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void showAd(Activity activity, String sceneId) {
        // Both callbacks run inside this call, on the caller's thread.
        listener.onAdShowed();
        listener.onAdClosed();
    }
}
