package app.config;

/**
 * Process-wide mutable settings with no synchronization. upgradeMessage and storePackage stay null
 * until assigned. The other String fields start as "".
 */
public final class AppConfig {

    public static boolean uninstallPromptEnabled = true;

    public static boolean adsEnabled = true;

    public static boolean speedPromptEnabled = true;

    public static boolean batteryPromptEnabled = true;

    public static int maxRetryCount = 10;

    public static int cacheTimeoutSeconds = 120;

    public static int certVersion = 1;

    public static String certUrl = "";

    public static String ipAddress = "";

    public static String ipCountry = "";

    public static int loadStrategy = 1;

    public static int vpnGuidance = 0;

    public static boolean firstCleanEnabled = true;

    public static boolean vpnStartAdEnabled = true;

    public static float scaleFactor = 1.5f;

    public static int refreshIntervalSeconds = 30;

    public static int appVerLimit = 0;

    /**
     * Comma-separated country codes.
     */
    public static String allowedCountries = "US,DE";

    public static int forceUpdate = 0;

    /**
     * VPN routing, see applyVpnMode: 0 sends every app through the VPN.
     */
    public static int vpnMode = 0;

    public static String upgradeMessage;

    public static String storePackage;
}
