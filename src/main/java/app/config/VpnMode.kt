package app.config

import android.app.Application
import vpnkit.internal.core.impl.openvpn.OpenVpnConfig

/**
 * Sets the routing of the VPN profile: in global mode (0) every app goes through the VPN, in any
 * other mode only this app does.
 */
fun applyVpnMode(mode: Int, application: Application) {
    val profile = OpenVpnConfig.Holder.INSTANCE.profile ?: return
    profile.mAllowedAppsVpnAreDisallowed = mode == 0
    profile.mAllowedAppsVpn = if (mode == 0) HashSet() else hashSetOf(application.packageName)
}
