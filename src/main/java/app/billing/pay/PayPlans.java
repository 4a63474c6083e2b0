package app.billing.pay;

/**
 * The pay plans a subscription plan names.
 */
public enum PayPlans {
    ONE_MONTH,
    THREE_MONTHS,
    THREE_MONTHS_SECONDARY,
    TWELVE_MONTHS,
    TWELVE_MONTHS_SECONDARY
}
