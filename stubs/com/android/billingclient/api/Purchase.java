// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing), which no registry here serves.
package com.android.billingclient.api;

/** A purchase as the store reports it. */
public class Purchase {
    private final String originalJson;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
