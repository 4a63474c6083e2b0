/*
 * One instance per control, told apart by which. At click time, it reads the plan on the
 * activity's current page and then buys a SKU or opens a page. It shares subscriptionPlans and
 * currentPage with SubscribeActivity and reads them only when clicked.
 */
package com.seldefen.billing;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvano.free.R;

import app.billing.pay.PurchaseHelper;
import app.billing.pay.model.SubscriptionPlan;

/**
 * Click handler of the subscription page: 0 buys the selected plan's direct SKU, 1 its trial SKU,
 * 2 opens the policy page, 3 the terms page.
 */
public final class SubscribeClickListener implements View.OnClickListener {
    public final int which;
    public final SubscribeActivity activity;

    public SubscribeClickListener(int which, SubscribeActivity subscribeActivity) {
        this.which = which;
        this.activity = subscribeActivity;
    }

    @Override
    public void onClick(View view) {
        // The plan is looked up on every click, even for the page links, so the current page must
        // be a valid index into subscriptionPlans.
        SubscriptionPlan plan = activity.subscriptionPlans.get(activity.currentPage);
        switch (which) {
            case 0:
                PurchaseHelper.purchase(activity, plan.directSku);
                break;
            case 1:
                PurchaseHelper.purchase(activity, plan.trialSku);
                break;
            case 2:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.policy_url))));
                break;
            // Any value of which other than 0, 1 or 2 also opens the terms page.
            default:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))));
                break;
        }
    }
}
