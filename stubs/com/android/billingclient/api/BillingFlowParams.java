// Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient:billing), which no registry here serves.
package com.android.billingclient.api;

/** What a purchase flow buys. */
public final class BillingFlowParams {
    String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
