// Stand-in for the TradPlus ads SDK (com.tradplus.ads): initialisation has nothing to set up.
package com.tradplus.ads.open;

import android.content.Context;

public final class TradPlusSdk {
    public static void initSdk(Context context, String appId) {
    }
}
