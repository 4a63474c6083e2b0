// Stand-in for the TradPlus ads SDK (com.tradplus.ads): initialisation only records the app id.
package com.tradplus.ads.open;

import android.content.Context;

public final class TradPlusSdk {
    public static String appId;

    public static void initSdk(Context context, String appId) {
        TradPlusSdk.appId = appId;
    }
}
