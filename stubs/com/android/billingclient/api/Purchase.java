// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing), which no registry here serves.
package com.android.billingclient.api;

/** A purchase as the store reports it. */
public class Purchase {
}
