package app.billing.pay.model;

/**
 * One benefit page of the subscription banner.
 */
public final class BannerItem {
    public int backgroundRes;
    public int iconRes;
    public String title;
    public String description;
}
