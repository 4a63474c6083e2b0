package app.billing.pay.model;

import app.billing.pay.PayPlans;

/**
 * One plan of the subscription page: its length, the SKUs it buys directly or as a trial, and
 * whether it is the selected one.
 */
public final class SubscriptionPlan {
    public String duration;
    public String durationUnit;
    public String directSku;
    public String trialSku;
    public String discountLabel;
    public PayPlans payPlan;
    public PayPlans secondaryPayPlan;
    public Boolean selected;
}
