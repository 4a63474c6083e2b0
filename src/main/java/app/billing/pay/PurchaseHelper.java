package app.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Starts a purchase of a SKU through Play Billing and hands the answer to onPayCallback.
 */
public final class PurchaseHelper {
    public static PurchaseListener onPayCallback;

    public interface PurchaseListener {
        void onPurchaseCancelled();

        void onPurchaseError(int code);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public static void purchase(Activity activity, String sku) {
        BillingClient client = BillingClient.newBuilder(activity)
                .setListener(PurchaseHelper::deliver).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).build());
                } else {
                    deliver(result, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static void deliver(BillingResult result, List<Purchase> purchases) {
        PurchaseListener listener = onPayCallback;
        if (listener == null) {
            return;
        }
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onPurchaseCancelled();
        } else {
            listener.onPurchaseError(result.getResponseCode());
        }
    }
}
