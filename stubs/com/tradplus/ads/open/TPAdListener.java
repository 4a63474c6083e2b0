// Stand-in for the TradPlus ads SDK (com.tradplus.ads): the callbacks of an ad's load and show.
package com.tradplus.ads.open;

public class TPAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(String error) {
    }

    public void onAdShowed() {
    }

    public void onAdClosed() {
    }
}
