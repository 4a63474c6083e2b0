// Stand-in for the TradPlus ads SDK (com.tradplus.ads): a native ad that loads at once as a plain placeholder view.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.open.TPAdListener;

/**
 * Unlike the TradPlus SDK, which requests an ad for the unit and can report a failed load, this
 * stub ignores adUnitId, sends no ad request, and always reports a load with a fixed "Ad"
 * placeholder view.
 */
public class TPNative {
    private final Context context;
    private TPAdListener listener = new TPAdListener();
    private TextView view;

    public TPNative(Context context, String adUnitId) {
        this.context = context;
    }

    public void setAdListener(TPAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.DKGRAY);
            view.setBackgroundColor(Color.LTGRAY);
            view.setMinHeight(200);
            listener.onAdLoaded();
        });
    }

    public void showAd(ViewGroup container, TPAdListener showListener, String sceneId) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showListener.onAdShowed();
    }
}
