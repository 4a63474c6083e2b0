package app.config;

/**
 * Process-wide mutable settings with no synchronization. appKey and appSecret stay null until
 * assigned. The other String fields start as "".
 */
public final class AppConfig {

    public static boolean logEnabled = true;

    public static boolean adsEnabled = true;

    public static boolean cacheEnabled = true;

    public static boolean debugEnabled = true;

    public static int maxRetryCount = 10;

    public static int cacheTimeoutSeconds = 120;

    public static int requestLevel = 1;

    public static String channel = "";

    public static String userId = "";

    public static String deviceId = "";

    public static int loadStrategy = 1;

    public static int sequence = 0;

    public static boolean preloadEnabled = true;

    public static boolean autoRefreshEnabled = true;

    public static float scaleFactor = 1.5f;

    public static int refreshIntervalSeconds = 30;

    public static int platform = 0;

    /**
     * Comma-separated country codes.
     */
    public static String allowedCountries = "US,DE";

    public static int netType = 0;

    /**
     * VPN routing, see applyVpnMode: 0 sends every app through the VPN.
     */
    public static int vpnMode = 0;

    public static String appKey;

    public static String appSecret;
}
