/*
 * Holds the single Android permission for drawing over other apps, SYSTEM_ALERT_WINDOW, as a
 * one-element array.
 */
package app.ui.permission;

public final class OverlayPermission {
    public static final String[] overlayPermissions = {"android.permission.SYSTEM_ALERT_WINDOW"};
}
