package app.service

import android.content.Context
import android.content.pm.PackageManager
import app.ui.permission.OverlayPermission.overlayPermissions

/**
 * Gate for the prompts: the app's manifest asks for every permission of
 * app.ui.permission.OverlayPermission, so the user can allow drawing over other apps. Callers
 * then test Settings.canDrawOverlays to choose between the popup and a notification.
 */
object OverlayPermission {

    @JvmStatic
    fun isGranted(context: Context): Boolean {
        val requested = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_PERMISSIONS
        ).requestedPermissions ?: return false
        return overlayPermissions.all { it in requested }
    }

    fun hasPermission(context: Context): Boolean = isGranted(context)
}
